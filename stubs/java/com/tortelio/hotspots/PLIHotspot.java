// Stand-in for PanoramaGL's PLIHotspot (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): a clickable spot of a panorama (none is made).
package com.tortelio.hotspots;

public interface PLIHotspot {
}
