// Stand-in for PanoramaGL's PLView (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): the Activity that shows a panorama. Its content is an
// empty view, handed to onContentViewCreated so a subclass can wrap it; a panorama set or reached
// by a transition is kept, and nothing is loaded or drawn.
package com.panoramagl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.panoramagl.transitions.PLITransition;

public class PLView extends Activity implements PLIView {

	private PLViewListener mListener;
	private PLIPanorama mPanorama;
	private boolean mLocked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onContentViewCreated(new View(this)));
	}

	protected View onContentViewCreated(View contentView) {
		return contentView;
	}

	public void setListener(PLViewListener listener) {
		mListener = listener;
	}

	/** 还没有全景图时为 null */
	public PLICamera getCamera() {
		return mPanorama == null ? null : mPanorama.getCamera();
	}

	public void setPanorama(PLIPanorama panorama) {
		mPanorama = panorama;
	}

	public void setLocked(boolean locked) {
		mLocked = locked;
	}

	public void reset() {
	}

	/** 过渡不播放动画：当场开始、换上全景图、结束 */
	public void startTransition(PLITransition transition, PLIPanorama panorama) {
		if (mListener != null)
			mListener.onDidBeginTransition(this, transition);
		setPanorama(panorama);
		if (mListener != null)
			mListener.onDidEndTransition(this, transition);
	}
}
