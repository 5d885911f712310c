/*
 * Downloads one URL into a folder over a single HttpURLConnection. getFileSize opens the request
 * once and keeps it, and download reuses that open connection to stream the body into a file named
 * after the URL's last path segment. After each chunk it reports the running byte total to the
 * callback. getNotification builds the ongoing status-bar entry for the transfer.
 */
package com.jaltelio.QDReader.Game;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

import com.jaltelio.QDReader_C1460788.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one file over HTTP into a folder, reporting the bytes received so far to a GameCallback.
 */
public final class FileDownloader {
	public GameCallback[] listeners = new GameCallback[0];
	private final Context context;
	private final String url;
	private final File saveDir;
	private HttpURLConnection connection;

	public FileDownloader(Context context, String url, File saveDir) {
		this.context = context;
		this.url = url;
		this.saveDir = saveDir;
	}

	private String getFileName() {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public Notification getNotification() {
		Notification notification = new Notification(R.drawable.download_button, "开始下载" + getFileName(), System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the user from clearing the notification while the download
		// runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
		notification.contentView.setTextViewText(R.id.fileName, getFileName());
		return notification;
	}

	/** Opens the request and returns the file's length in bytes, -1 when the server does not say. */
	public int getFileSize() throws IOException {
		if (connection == null) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			int code = connection.getResponseCode();
			// A non-200 reply closes and clears the connection, so a later call opens a new
			// request.
			if (code != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				connection = null;
				throw new IOException("HTTP " + code + " for " + url);
			}
		}
		return connection.getContentLength();
	}

	public void download(GameCallback callback, Handler handler) throws IOException {
		listeners = new GameCallback[] { callback };
		// This opens the connection that the next lines read from; the size it returns is not used
		// here.
		getFileSize();
		saveDir.mkdirs();
		File file = new File(saveDir, getFileName());
		InputStream in = connection.getInputStream();
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			// If the file cannot be created, the input and the connection are closed before the
			// error is rethrown.
			in.close();
			connection.disconnect();
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			int received = 0;
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				received += count;
				// The total is cumulative. With full 8192-byte reads the callback sees 8192, then
				// 16384, and so on.
				callback.onSelect(received);
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
	}
}
