// Stand-in for PanoramaGL's PLViewListener (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): hears the viewer's hotspot clicks, loaders and
// transitions.
package com.tortelio;

import com.tortelio.hotspots.PLIHotspot;
import com.tortelio.ios.structs.CGPoint;
import com.tortelio.loaders.PLILoader;
import com.tortelio.structs.PLPosition;
import com.tortelio.transitions.PLITransition;

public abstract class PLViewListener {

	public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPoint,
			PLPosition scene3DPoint) {
	}

	public void onDidBeginLoader(PLIView view, PLILoader loader) {
	}

	public void onDidCompleteLoader(PLIView view, PLILoader loader) {
	}

	public void onDidErrorLoader(PLIView view, PLILoader loader, String error) {
	}

	public void onDidBeginTransition(PLIView view, PLITransition transition) {
	}

	public void onDidStopTransition(PLIView view, PLITransition transition,
			int progressPercentage) {
	}

	public void onDidEndTransition(PLIView view, PLITransition transition) {
	}
}
