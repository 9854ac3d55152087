// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// closes streams without throwing.
package com.android.volley.updown.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
