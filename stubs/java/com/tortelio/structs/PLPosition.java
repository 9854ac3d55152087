// Stand-in for PanoramaGL's PLPosition (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): a point in the 3D scene.
package com.tortelio.structs;

public class PLPosition {
}
