// Stand-in for PanoramaGL's PLTextureColorFormat (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): the pixel format of a texture.
package com.tortelio.enumerations;

public enum PLTextureColorFormat {
	PLTextureColorFormatRGB565
}
