// Stand-in for PanoramaGL's PLPosition (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): a point in the 3D scene.
package com.panoramagl.structs;

public class PLPosition {
}
