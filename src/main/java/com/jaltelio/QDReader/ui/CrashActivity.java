package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.jaltelio.QDReader.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Offers to send the report of the app's last crash. A crash is written to crash.txt by the
 * handler that install sets; the next start opens this screen, whose button sends the report.
 */
public class CrashActivity extends BaseActivity {
	String report;

	static File reportFile(Context context) {
		return new File(context.getFilesDir(), "crash.txt");
	}

	/**
	 * Keeps the platform's handler for after the report is written.
	 */
	static void install(Context context) {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(reportFile(context), previous));
	}

	/**
	 * Posts the report to the server on a worker and deletes it.
	 */
	static void sendCrashReport(CrashActivity activity) {
		final String report = activity.report;
		reportFile(activity).delete();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap params = new HashMap();
				params.put("Report", report);
				NetworkUtil.post("http://api.reader.example/api/CrashReport.ashx", params);
			}
		}).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			report = new String(Files.readAllBytes(reportFile(this).toPath()), "UTF-8");
		} catch (Exception e) {
			finish();
			return;
		}
		CrashDialogClickListener listener = new CrashDialogClickListener(this);
		new AlertDialog.Builder(this).setTitle("程序出错").setCancelable(false)
				.setMessage("很抱歉，程序上次运行时出错了，将发送错误报告帮助我们改进。")
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * Writes the stack trace to the report file, then lets the previous handler end the app.
	 */
	static final class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final File file;
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(File file, Thread.UncaughtExceptionHandler previous) {
			this.file = file;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable error) {
			try {
				StringWriter trace = new StringWriter();
				error.printStackTrace(new PrintWriter(trace));
				FileOutputStream out = new FileOutputStream(file);
				out.write(trace.toString().getBytes("UTF-8"));
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (previous != null) {
				previous.uncaughtException(thread, error);
			}
		}
	}
}
