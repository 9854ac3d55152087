// Stand-in for PanoramaGL's CGPoint (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): a point on the screen.
package com.panoramagl.ios.structs;

public class CGPoint {
}
