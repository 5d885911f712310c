package com.jaltelio.QDReader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's HTTP transport. Every request carries the user agent, the login cookie and, when the
 * setting SettingGZip is on, asks for a gzip body. Failures give null (or false), never an
 * exception.
 */
public final class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String get(Context context, String url) {
		return get(context, url, "UTF-8");
	}

	public static String get(Context context, String url, String charset) {
		return text(request(url, null), charset);
	}

	/** Posts params as a form; a null map posts an empty form. */
	public static String post(String url, Map params) {
		StringBuilder form = new StringBuilder();
		try {
			if (params != null) {
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					if (form.length() > 0)
						form.append('&');
					form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
			return text(request(url, form.toString().getBytes("UTF-8")), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONObject getJson(Context context, String url) {
		try {
			String body = get(context, url);
			return body == null ? null : new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONArray getJsonArray(Context context, String url) {
		try {
			String body = get(context, url);
			return body == null ? null : new JSONArray(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Saves the body to path; nothing is written when the request fails. */
	public static boolean downloadFile(Context context, String url, String path) {
		byte[] body = request(url, null);
		if (body == null)
			return false;
		File file = new File(path);
		File part = new File(path + ".part");
		try {
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(part);
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return false;
		}
	}

	private static String text(byte[] body, String charset) {
		try {
			return body == null ? null : new String(body, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] request(String url, byte[] form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			BaseApplication app = BaseApplication.getInstance();
			if (app != null && app.userAgent != null)
				connection.setRequestProperty("User-Agent", app.userAgent);
			if (app != null && app.isGzipEnabled())
				connection.setRequestProperty("Accept-Encoding", "gzip");
			String token = SessionManager.getToken();
			if (token != null && token.length() > 0)
				connection.setRequestProperty("Cookie", token);
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
				in = new GZIPInputStream(in);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			in.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
