// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// one request: the headers of RequestParams and its file parts sent as a multipart/form-data
// body over HttpURLConnection, on the calling thread.
package com.android.volley.updown.http.client;

import com.android.volley.updown.exception.HttpException;
import com.android.volley.updown.http.RequestParams;
import com.android.volley.updown.http.callback.RequestCallBackHandler;
import com.android.volley.updown.http.client.entity.FileUploadEntity;
import com.android.volley.updown.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}

	private static final String CRLF = "\r\n";

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;

	public HttpRequest(HttpMethod method, String url, RequestParams params) {
		this.method = method;
		this.url = url;
		this.params = params;
	}

	/**
	 * Sends the request and returns the answer body (UTF-8). The upload progress of each file
	 * goes to the handler. A status of 300 or more, or an I/O error, throws HttpException.
	 */
	public String execute(RequestCallBackHandler handler) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
				if (header.getValue() != null) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			String boundary = "----updown" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setDoOutput(true);

			// 每个文件部分的头，先算出总长度以便定长发送
			List<File> files = new ArrayList<File>();
			List<String> types = new ArrayList<String>();
			List<byte[]> heads = new ArrayList<byte[]>();
			long length = 0;
			for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
				File file = part.getValue();
				String type = URLConnection.guessContentTypeFromName(file.getName());
				if (type == null) {
					type = "application/octet-stream";
				}
				byte[] head = ("--" + boundary + CRLF + "Content-Disposition: form-data; name=\""
						+ part.getKey() + "\"; filename=\"" + file.getName() + "\"" + CRLF
						+ "Content-Type: " + type + CRLF + CRLF).getBytes("UTF-8");
				files.add(file);
				types.add(type);
				heads.add(head);
				length += head.length + file.length() + CRLF.length();
			}
			byte[] end = ("--" + boundary + "--" + CRLF).getBytes("UTF-8");
			length += end.length;
			conn.setFixedLengthStreamingMode(length);

			OutputStream out = conn.getOutputStream();
			try {
				for (int i = 0; i < files.size(); i++) {
					out.write(heads.get(i));
					FileUploadEntity entity = new FileUploadEntity(files.get(i), types.get(i));
					entity.setCallBackHandler(handler);
					entity.writeTo(out);
					out.write(CRLF.getBytes("UTF-8"));
				}
				out.write(end);
				out.flush();
			} finally {
				IOUtils.closeQuietly(out);
			}

			int code = conn.getResponseCode();
			String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
			if (code >= 300) {
				throw new HttpException("HTTP " + code + " " + body, null);
			}
			return body;
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
