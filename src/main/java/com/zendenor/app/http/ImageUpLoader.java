package com.zendenor.app.http;

import android.content.Context;

import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.zendenor.app.models.UserImageBean;
import com.zendenor.app.utils.MyGsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Uploads an image with its fields as multipart/form-data (file part "file"). The reply is the
 * stored picture, {"picid","picpath","isdefault"}, handed to Success as a UserImageBean.
 */
public class ImageUpLoader {
	private static final String UPLOAD_URL = "http://www.jobs.example/api/upload.php";
	private final HttpJsonProvider provider;
	private final HttpActionListener listener;

	public ImageUpLoader(Context context, HttpActionListener listener) {
		this.provider = new HttpJsonProvider(context, listener);
		this.listener = listener;
	}

	public void uploadImage(final String httpFlag, final File file, final Map<String, String> params) {
		provider.send(httpFlag, UPLOAD_URL, params, new HttpJsonProvider.BodyWriter() {
			@Override
			public void write(HttpURLConnection conn) throws IOException {
				String boundary = "----upload" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				StringBuilder head = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						if (e.getValue() != null) {
							head.append("--").append(boundary).append("\r\n")
									.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
									.append(e.getValue()).append("\r\n");
						}
					}
				}
				head.append("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: application/octet-stream\r\n\r\n");
				byte[] headBytes = head.toString().getBytes("UTF-8");
				byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
				conn.setFixedLengthStreamingMode(headBytes.length + file.length() + tail.length);
				OutputStream out = conn.getOutputStream();
				out.write(headBytes);
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				out.write(tail);
				out.close();
			}
		}, new DataParse() {
			@Override
			public void onParse(String response) throws Exception {
				UserImageBean bean = new MyGsonBuilder().createGson().fromJson(response, UserImageBean.class);
				if (bean == null) {
					throw new IllegalStateException("empty reply");
				}
				listener.handleActionSuccess(httpFlag, bean);
			}
		});
	}
}
