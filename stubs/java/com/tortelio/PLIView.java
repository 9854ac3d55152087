// Stand-in for PanoramaGL's PLIView (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): the viewer as its listener sees it.
package com.tortelio;

public interface PLIView {
}
