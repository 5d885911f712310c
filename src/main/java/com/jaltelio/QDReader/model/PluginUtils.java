/*
 * Loads plugin descriptors from an XML file in the download directory and decides whether a plugin
 * must be installed or updated. loadPluginList turns each plugin element into a PluginInfo and
 * keeps only those whose minVersionCode is at or below the app's versionCode. checkPlugin looks up
 * the package through the package manager. When the package is missing, or hasNewVersion finds a
 * higher server versionCode, it shows a dialog whose download button passes the apk URL and plugin
 * id to DownloadClickListener.
 */
package com.jaltelio.QDReader.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.jaltelio.QDReader.util.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C1460788.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PluginUtils {

	/**
	 * Returns null instead of throwing when the package is not installed or the lookup fails, so
	 * callers test for null.
	 */
	public static PackageInfo getPackageInfo2(Context context, String packageName, int flag) {
		PackageInfo pkg = null;
		try {
			pkg = context.getPackageManager().getPackageInfo(packageName, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkg;
	}

	/**
	 * Any failure stops the whole loop, for example a missing or non-numeric pluginId, flag,
	 * versionCode or minVersionCode, where getAttribute gives an empty string and parseInt throws.
	 * The list then holds only the plugins added before the failing element, and it is empty if
	 * the file is absent.
	 */
	public static ArrayList loadPluginList(BaseApplication app) {
		String fileName = app.getStorage().getDownloadDir() + "/QDReaderAndroidUpdateNew.xml";
		ArrayList result = new ArrayList();
		InputStream in = null;
		try {
			in = new FileInputStream(fileName);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持时保持默认设置
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);

			Element element = doc.getDocumentElement();
			NodeList nodelst = element.getElementsByTagName("plugin");

			// getElementsByTagName matches plugin elements at any depth, in document order.
			for (int i = 0; i < nodelst.getLength(); i++) {
				Element e = (Element) nodelst.item(i);
				PluginInfo info = new PluginInfo();
				info.pluginId = Integer.parseInt(e.getAttribute("pluginId"));
				info.packageName = e.getAttribute("package");
				info.apk = e.getAttribute("apk");
				info.className = e.getAttribute("className");
				info.name = e.getAttribute("name");
				info.flag = Integer.parseInt(e.getAttribute("flag"));
				info.versionCode = Integer.parseInt(e.getAttribute("versionCode"));
				info.versionName = e.getAttribute("versionName");
				info.title = e.getAttribute("title");
				info.description = e.getAttribute("description");
				info.updateDescription = e.getAttribute("updateDescription");
				info.minVersionCode = Integer.parseInt(e.getAttribute("minVersionCode"));
				// 该插件对此版本适用
				if (info.minVersionCode <= app.versionCode) {
					// Example: with app.versionCode 50, a plugin with minVersionCode 50 is kept
					// and one with 60 is dropped.
					result.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file even when parsing throws. A failure to close is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return result;
	}
	/**
	 * 显示是否需要安装插件的提示框
	 */
	private static void showDownloadDialog(final BaseActivity activity, final int position, final String apk,
			String title, String message) {
		// No dialog is attached to an activity that is missing or already finishing.
		if (null == activity || activity.isFinishing()) {
			return;
		}
		// The download button carries the apk URL and position into DownloadClickListener. The
		// cancel button only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(title)
				.setIcon(R.drawable.icon).setMessage(message)
				.setPositiveButton(activity.getResources().getString(R.string.xiazai), new DownloadClickListener(apk, activity, position))
				.setNegativeButton(activity.getResources().getString(R.string.quxiao), new CancelClickListener()).show();
	}
	/**
	 * 是否已经了有了新版本
	 */
	public static boolean hasNewVersion(Context context, PluginInfo info) {
		// A package that is not installed has nothing to update. checkPlugin handles that case
		// before calling here.
		PackageInfo packageInfo = getPackageInfo2(context, info.packageName, info.flag);
		if (packageInfo == null)
			return false;

		// When offline, this reports no update, so no download dialog is offered.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return false;
		}
		// Stays -1 if the package is not in the installed list, so any non-negative server
		// versionCode then counts as newer.
		int currentVersionCode = -1;
		{
			String packagename = info.packageName; // 插件的包名
			List<PackageInfo> packagelist = context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packagelist.size(); i++) {
				PackageInfo pak = packagelist.get(i);
				String apkname = pak.packageName;
				if (apkname.equals(packagename)) {
					currentVersionCode = pak.versionCode; // 已安装插件的版本号
					break;
				}
			}
		}
		// 如果服务端版本号- 当前版本号 大于 0 说明有新的版本
		if (info.versionCode > currentVersionCode) {
			// Example: server 12 against installed 11 gives true. Equal codes, 12 against 12, give
			// false.
			return true;
		}
		return false;
	}
	/**
	 * 检查插件是否需要安装
	 * 
	 * @return false：需要更新或安装  true：不需要更新或安装
	 */
	public static boolean checkPlugin(BaseActivity activity, final PluginInfo info) {
		// Null info returns false, the same result as "needs install", but no dialog is shown.
		if (info == null) {
			return false;
		}
		
		PackageInfo packageInfo = getPackageInfo2(activity, info.packageName, info.flag);
		// A missing package gets the description text. The update branch below uses
		// updateDescription instead.
		if (packageInfo == null) {			
			showDownloadDialog(activity, info.pluginId, info.apk, info.title, info.description);
			return false;
		} else {
			if (hasNewVersion(activity, info)) {
				showDownloadDialog(activity, info.pluginId, info.apk, info.title, info.updateDescription);
				return false;
			}
		}
		// Reached only when the package is installed and hasNewVersion reports no update, which
		// includes being offline.
		return true;
	}

}
