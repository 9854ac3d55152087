// Stand-in for PanoramaGL's PLTransitionBlend (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): a cross-fade of the given seconds; the stand-in
// viewer changes panoramas at once.
package com.panoramagl.transitions;

public class PLTransitionBlend implements PLITransition {

	private final float mDuration;

	public PLTransitionBlend(float duration) {
		mDuration = duration;
	}
}
