package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ChapterDownloader;
import com.jaltelio.QDReader_C1460788.R;

/**
 * One plugin's entry: its icon, name and state. A tap opens an installed plugin, or offers to
 * download and install one that is missing.
 */
public class PluginView extends LinearLayout {
	BaseActivity context;
	PluginInfo pluginInfo;
	TextView statusText;
	ProgressBar progressBar;
	ImageView iconView;
	String pluginUrl;
	boolean isLoadingPlugin;
	private Handler handler = new PluginMessageHandler(this);

	public PluginView(BaseActivity context, PluginInfo pluginInfo) {
		super(context);
		this.context = context;
		this.pluginInfo = pluginInfo;
		LayoutInflater.from(context).inflate(R.layout.plugin_item, this);
		iconView = (ImageView) findViewById(R.id.book_cover);
		((TextView) findViewById(R.id.book_name)).setText(pluginInfo.name);
		statusText = (TextView) findViewById(R.id.txtStatus);
		progressBar = (ProgressBar) findViewById(R.id.current_loading);
		setOnClickListener(new PluginClickListener(this));
		new Thread(new PluginUpdateRunnable(this)).start();
	}

	static Handler getHandler(PluginView view) {
		return view.handler;
	}

	/**
	 * The plugin is not installed: offer its download.
	 */
	static void showPluginState(PluginView view) {
		view.statusText.setText("未安装");
		view.pluginUrl = view.pluginInfo.apk;
		if (!view.context.isFinishing()) {
			new AlertDialog.Builder(view.context).setTitle(view.pluginInfo.title).setMessage(view.pluginInfo.description)
					.setPositiveButton("下载", new DownloadConfirmListener(view))
					.setNegativeButton("取消", new DialogCancelListener(view)).show();
		}
	}

	/**
	 * The plugin is installed: open it.
	 */
	static void showPluginState(PluginView view, String packageName, String url) {
		Intent intent = view.context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			view.context.startActivity(intent);
		}
	}

	static void showPluginState(PluginView view, String status) {
		view.statusText.setText(status);
	}

	/**
	 * An installed plugin's icon needs no other state.
	 */
	static void showPluginState(Drawable icon) {
	}

	/**
	 * Downloads the plugin from pluginUrl and hands it to the installer; runs off the UI thread.
	 */
	static void loadPlugin(PluginView view) {
		new ChapterDownloader(view.context).startDownload(view.pluginInfo.pluginId);
		view.handler.obtainMessage(2, "已下载").sendToTarget();
	}

	final Drawable loadIcon() {
		try {
			return context.getPackageManager().getApplicationIcon(pluginInfo.packageName);
		} catch (Exception e) {
			return null;
		}
	}
}
