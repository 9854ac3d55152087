// Stand-in for PanoramaGL's PLIView (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): the viewer as its listener sees it.
package com.panoramagl;

public interface PLIView {
}
