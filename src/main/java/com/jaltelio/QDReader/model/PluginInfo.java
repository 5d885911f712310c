/*
 * Plugin descriptor filled by PluginUtils.loadPluginList from the attributes of one plugin
 * element. checkPlugin uses packageName and flag to look up the installed package, versionCode to
 * test for updates, and apk, title and the descriptions for the download dialog.
 */
package com.jaltelio.QDReader.model;

public final class PluginInfo {

	/**
	 * 插件包名
	 */
	public String	packageName;
	public String	className;
	public String	name;
	public String	remark;
	public String	apk;
	public int		flag;
	/**
	 * 插件版本号
	 */
	public int		versionCode;
	/**
	 *插件版本名
	 */
	public String	versionName;
	/**
	 * 下载提示框的标题
	 */
	public String	title;
	/**
	 * 没有下载时显示的说明内容
	 */
	public String	description;
	/**
	 * 新版本更新说明
	 */
	public String	updateDescription;
	/**
	 * 最低适用的应用版本号，应用版本低于该值时不显示
	 */
	public int		minVersionCode;
	public int		pluginId;
}
