// Stand-in for PanoramaGL's PLIPanorama (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): a scene with its camera.
package com.panoramagl;

public interface PLIPanorama {

	PLICamera getCamera();
}
