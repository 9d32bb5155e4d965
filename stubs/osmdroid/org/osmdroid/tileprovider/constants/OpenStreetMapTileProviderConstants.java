// Stand-in for osmdroid's OpenStreetMapTileProviderConstants (patched osmdroid not served). The app only
// wipes this tile cache folder when the server's map version changes; this stand-in fetches no tiles.
package org.osmdroid.tileprovider.constants;

import android.os.Environment;

import java.io.File;

public class OpenStreetMapTileProviderConstants {

	public static final File OSMDROID_PATH = new File(Environment.getExternalStorageDirectory(), "osmdroid");
}
