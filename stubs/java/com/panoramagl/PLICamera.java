// Stand-in for PanoramaGL's PLICamera (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): the camera of a panorama.
package com.panoramagl;

public interface PLICamera {

	void lookAt(float pitch, float yaw);

	void zoomIn(boolean animated);

	void zoomOut(boolean animated);
}
