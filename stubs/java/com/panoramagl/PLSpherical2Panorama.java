// Stand-in for PanoramaGL's PLSpherical2Panorama (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): a spherical scene that keeps its picture and
// camera and draws nothing.
package com.panoramagl;

public class PLSpherical2Panorama implements PLIPanorama {

	private final PLCamera mCamera = new PLCamera();
	private PLImage mImage;

	public void setImage(PLImage image) {
		mImage = image;
	}

	@Override
	public PLICamera getCamera() {
		return mCamera;
	}
}
