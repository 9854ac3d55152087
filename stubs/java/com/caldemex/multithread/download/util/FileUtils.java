// Stand-in for the multithread download library (com.caldemex.multithread.download, no registry
// serves it): where downloads go when nothing else is said.
package com.caldemex.multithread.download.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

	/** The app's external Download folder, or its private files folder when there is none. */
	public static File getDefaultDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		return dir != null ? dir : context.getFilesDir();
	}
}
