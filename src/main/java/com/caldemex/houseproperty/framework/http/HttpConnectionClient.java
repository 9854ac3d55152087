/*
 * Blocking client over HttpURLConnection: httpRequest opens a connection, may write a JSON body,
 * reads the whole reply into content and returns the status. Call getContent after it and
 * releaseConnect when done; the shared fields mean one request at a time per instance.
 */
package com.caldemex.houseproperty.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpURLConnection 请求：JSON 请求体，返回码与返回内容。
 */
public class HttpConnectionClient {
	private HttpURLConnection connection;
	private String content = "";

	public int httpRequest(String url, String jsonBody, HttpMethod method) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method.name());
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// A body goes out only for POST or PUT with non-empty text; GET and DELETE ignore
		// jsonBody.
		if (jsonBody != null && jsonBody.length() > 0 && (method == HttpMethod.POST || method == HttpMethod.PUT)) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(jsonBody.getBytes("UTF-8"));
			out.close();
		}
		int code = connection.getResponseCode();
		// Status 400 and above reads the error stream, which may be null; content is then empty.
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			in.close();
		}
		// Set only after a full read, so if an IOException is thrown, the previous reply's content
		// remains.
		content = buffer.toString("UTF-8");
		return code;
	}

	public String getContent() {
		return content;
	}

	public void releaseConnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
