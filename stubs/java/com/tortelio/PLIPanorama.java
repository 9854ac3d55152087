// Stand-in for PanoramaGL's PLIPanorama (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): a scene with its camera.
package com.tortelio;

public interface PLIPanorama {

	PLICamera getCamera();
}
