// Stand-in for PanoramaGL's CGPoint (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): a point on the screen.
package com.tortelio.ios.structs;

public class CGPoint {
}
