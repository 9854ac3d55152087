// Stand-in for PanoramaGL's PLILoader (com.tortelio, the PanoramaGL panorama viewer; no registry serves it): loads a panorama (none is loaded).
package com.tortelio.loaders;

public interface PLILoader {
}
