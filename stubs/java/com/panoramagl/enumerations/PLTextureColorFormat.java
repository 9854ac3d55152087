// Stand-in for PanoramaGL's PLTextureColorFormat (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): the pixel format of a texture.
package com.panoramagl.enumerations;

public enum PLTextureColorFormat {
	PLTextureColorFormatRGB565
}
