// Stand-in for PanoramaGL's PLIHotspot (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): a clickable spot of a panorama (none is made).
package com.panoramagl.hotspots;

public interface PLIHotspot {
}
