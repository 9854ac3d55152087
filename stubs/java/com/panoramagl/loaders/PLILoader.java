// Stand-in for PanoramaGL's PLILoader (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): loads a panorama (none is loaded).
package com.panoramagl.loaders;

public interface PLILoader {
}
