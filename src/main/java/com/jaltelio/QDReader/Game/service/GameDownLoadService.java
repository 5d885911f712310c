/*
 * Queues game downloads that arrive as start intents and runs them one at a time, with an ongoing
 * notification. onStart appends the DownloadTaskInfo from each intent to the queue. Only when no
 * download is active (currentIndex is -1) does it set the index to 0, pass that task's version
 * code to DownloadManager and call startDownload. startDownload posts the notification and hands
 * the task to a StorageCheckTask on a new thread. Other classes in the package read and change the
 * service's private state through the static accessors, and reportDownload and installApk are
 * reached the same way.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.Game.GameJsonLoader;
import com.jaltelio.QDReader.Game.GameStorage;
import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDownLoadService extends Service {
	private Context appContext;
	private boolean destroyed;

	private NotificationManager getNotificationManager;
	private Notification notification;

	private DownloadBinder binder;
	private Handler handler;

	private Map taskMap;
	private List downloadList;

	/**
	 * -1 means nothing is downloading; onStart starts a task only while the index is -1.
	 */
	private int currentIndex = -1;

	private List<DownloadTaskInfo> queue;
	private int total;
	private int downloadState;
	private GameJsonLoader downloader;
	private Intent bindIntent;
	private int retryCount;

	/**
	 * The context and binder both refer to this service, and the handler is built with a reference
	 * back to it, so helpers can reach the service's state.
	 */
	public GameDownLoadService() {
		appContext = this;
		binder = new DownloadBinder(this);

		taskMap = new HashMap();
		downloadList = new ArrayList();
		currentIndex = -1;
		queue = new ArrayList();
		handler = new DownloadHandler(this);
	}

	/**
	 * The static accessors below let other classes in this package read and write this service's
	 * private fields.
	 */
	static NotificationManager getNotificationManager(GameDownLoadService service) {
		return service.getNotificationManager;
	}

	static int getCurrentIndex(GameDownLoadService service) {
		return service.currentIndex;
	}

	static Notification getNotification(GameDownLoadService service) {
		return service.notification;
	}

	static void setDownloadState(GameDownLoadService service, int state) {
		service.downloadState = state;
	}

	static GameJsonLoader getDownloader(GameDownLoadService service) {
		return service.downloader;
	}

	static Handler getHandler(GameDownLoadService service) {
		return service.handler;
	}

	static Context getAppContext(GameDownLoadService service) {
		return service.appContext;
	}

	static int getDownloadState(GameDownLoadService service) {
		return service.downloadState;
	}

	static int getTotal(GameDownLoadService service) {
		return service.total;
	}

	static void setTotal(GameDownLoadService service, int total) {
		service.total = total;
	}

	static void setNotification(GameDownLoadService service, Notification notification) {
		service.notification = notification;
	}
	
	private void startDownload(DownloadTaskInfo taskInfo) {
		String url = taskInfo.getUrl();// 下载地址
		// The file name is everything after the last slash, so ".../games/abc.apk" gives
		// "abc.apk"; a URL with no slash gives the whole URL.
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		String tickerText = "开始下载" + taskInfo.getTitle();
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.download_button,
				tickerText, when);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(appContext.getPackageName(),
				R.layout.download_notification_layout);
		// Drops the first ten characters of the file name, so the name must be at least ten
		// characters long or substring throws.
		contentView.setTextViewText(R.id.fileName, fileName.substring(10,
						fileName.length()));
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(GameDownLoadService.this,
				QDGameActivity.class);
		// Tapping the notification opens QDGameActivity; FLAG_UPDATE_CURRENT refreshes an existing
		// PendingIntent, and the mutability flag is required on recent Android versions.
		PendingIntent contentIntent = PendingIntent.getActivity(appContext,
				0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		// Every download posts under id 0, so each new notification replaces the previous one.
		getNotificationManager.notify(0, notification);

		// The storage check and the rest of the download run off the main thread.
		Thread startThread = new Thread(new StorageCheckTask(this, taskInfo));
		startThread.start();
	}

	static void setCurrentIndex(GameDownLoadService service, int index) {
		service.currentIndex = index;
	}

	static void startDownload(GameDownLoadService service, DownloadTaskInfo taskInfo) {
		service.startDownload(taskInfo);
	}

	static int getRetryCount(GameDownLoadService service) {
		return service.retryCount;
	}

	// Address that records the downloaded game for the user
	static String buildReportUrl(DownloadTaskInfo taskInfo) {
		return "http://4.if.bookapp.example/GameArea/AddUserDownLoadGame.ashx?gid="
				+ taskInfo.getGameId() + "&v=2.2";
	}

	static void setRetryCount(GameDownLoadService service, int count) {
		service.retryCount = count;
	}

	static void reportDownload(GameDownLoadService service, DownloadTaskInfo taskInfo) {
		if (service.downloader == null) {
			service.downloader = new GameJsonLoader(service.appContext);
		}
		new Thread(new DownloadStarter(service, taskInfo)).start();
	}

	// Opens the package installer for a downloaded file in the game folder, shared through the app's FileProvider
	static void installApk(GameDownLoadService service, String fileName) {
		String path = GameStorage.getDir() + "/" + fileName;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority must match the "<package>.fileprovider" provider in the manifest; the read
		// grant lets the installer open the content URI.
		intent.setDataAndType(FileProvider.getUriForFile(service, service.getPackageName() + ".fileprovider", new File(path)), "application/vnd.android.package-archive");
		service.startActivity(intent);
	}

	static List<DownloadTaskInfo> getQueue(GameDownLoadService service) {
		return service.queue;
	}

	@Override
	public IBinder onBind(Intent intent) {
		bindIntent = intent;
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Each new service instance starts idle with an empty queue.
		currentIndex = -1;
		queue.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			// The extra "downLoadQueueMember" must hold a serialized DownloadTaskInfo.
			DownloadTaskInfo taskInfo = (DownloadTaskInfo) intent.getSerializableExtra("downLoadQueueMember");
			queue.add(taskInfo);
			if (currentIndex == -1) {
				currentIndex = 0;
				DownloadManager.getInstance().setProgress(((DownloadTaskInfo) queue.get(currentIndex)).getVersionCode());
				startDownload((DownloadTaskInfo) queue.get(currentIndex));
			}
		}
	}

}
