// Stand-in for osmdroid's ResourceProxy: the app names only the nested type ResourceProxy.string, as the
// (always null) name-resource argument of its XYTileSource subclass. The library is replaced because the
// app needs a patched osmdroid that no registry serves.
package org.osmdroid;

public interface ResourceProxy {

	/** Ids of the library's own strings; the app passes null, so none is listed. */
	enum string {
	}
}
