// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// the request headers and the file parts of a multipart/form-data body.
package com.android.volley.updown.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addBodyParameter(String key, File file) {
		files.put(key, file);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, File> getFiles() {
		return files;
	}
}
