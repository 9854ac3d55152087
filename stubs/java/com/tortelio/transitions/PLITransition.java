// Stand-in for PanoramaGL's PLITransition (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): a change from one panorama to another.
package com.tortelio.transitions;

public interface PLITransition {
}
