// Stand-in for PanoramaGL's camera (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): keeps where it looks and how far it is zoomed; nothing is
// drawn from it.
package com.panoramagl;

public class PLCamera implements PLICamera {

	private float mPitch, mYaw;
	private int mZoomLevel;

	@Override
	public void lookAt(float pitch, float yaw) {
		mPitch = pitch;
		mYaw = yaw;
	}

	@Override
	public void zoomIn(boolean animated) {
		mZoomLevel++;
	}

	@Override
	public void zoomOut(boolean animated) {
		mZoomLevel--;
	}
}
