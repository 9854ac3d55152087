// Stand-in for PanoramaGL's PLITransition (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): a change from one panorama to another.
package com.panoramagl.transitions;

public interface PLITransition {
}
