/*
 * Lists the folders and the .txt, .umd, .epub and .chm files under a folder, and lets the user
 * toggle each file onto or off the local shelf through BookShelfManager. shelfNames is filled in
 * onCreate from the stored books and records which paths are shelved. populateList rebuilds
 * fileList and a new adapter on each move, whether from opening the screen, navigateUp or the back
 * key. A background thread runs scanDirectory recursively and sends messages to scanHandler: what
 * 2 carries each directory visited, and what 0 carries a found book entry. toggleScan chooses from
 * inScanMode and scanState, so callers set those flags before calling it.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfManager;
import com.jaltelio.QDReader.model.VersionInfo;
import com.jaltelio.QDReader_C1460788.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists local book files, lets the user add or remove them from the local shelf, and can walk the
 * whole of the external storage looking for them.
 */
public class FileBrowserActivity extends BaseActivity {
	public File currentDir;

	public FileListAdapter fileAdapter;

	TextView pathText;

	ListView fileListView;

	Button searchButton;

	Button backButton;

	ArrayList fileList;

	public ArrayList shelfNames;

	/**
	 * 0 means toggleScan lists currentDir and 1 means it starts a scan; onKeyDown resets it to 0
	 * when back is pressed.
	 */
	int scanState = 0;

	public int categoryId = 0;

	Handler scanHandler = new ScanHandler(this);

	/**
	 * scanDirectory does nothing while this is false, so clearing it in toggleScan stops a running
	 * walk at the next file the walk reaches.
	 */
	boolean inScanMode = false;

	/**
	 * Membership in shelfNames decides the direction. Removing deletes the stored files only when
	 * queryBookStatus finds a record, but the box is unchecked either way. Adding passes level,
	 * the type code 2 to 5 used in the list rows, to addLocalBookFile. The method always returns
	 * true.
	 */
	boolean toggleShelfBook(String path, CheckBox c, int level) {
		if (shelfNames.contains(path)) {
			BookItem bi = getDataAccess().queryBookStatus(path);
			if (bi != null) {
				BookShelfManager.deleteBookFiles(bi, getDataAccess());
				shelfNames.remove(path);
				toastHelper.showMessage(this,
						"已从本地书架移除", 0);
			}
			c.setChecked(false);
			c.setButtonDrawable(R.drawable.unchecked);
		} else {
			BookShelfManager.addLocalBookFile(path, level, getDataAccess());
			shelfNames.add(path);
			toastHelper.showMessage(this,
					"已添加至本地书架", 0);

			c.setChecked(true);
			c.setButtonDrawable(R.drawable.checked);
		}
		return true;
	}

	/**
	 * Three states: leave scan mode; list currentDir (scanState 0); or, when scanState is 1, clear
	 * the list and start a background scan from the external storage.
	 */
	public final void toggleScan() {
		if (inScanMode) {
			searchButton.setText("返回文件夹");
			inScanMode = false;
		} else if (scanState == 0) {
			searchButton.setText("扫描文件");
			if (currentDir.isDirectory()) {
				populateList(currentDir.listFiles());
			}
		} else if (scanState == 1) {
			searchButton.setText("停止扫描");

			// The scan fills the list from scratch, so the entries of the folder shown before are
			// dropped first.
			fileList = new ArrayList();
			fileAdapter.notifyDataSetChanged();

			// A scan always starts at the storage root, whatever folder was being shown.
			currentDir = Environment.getExternalStorageDirectory();
			new Thread(new ScanRunnable(this)).start();
		}
	}

	/**
	 * Returns false at the filesystem root, where getParent is null, or when the parent is not a
	 * directory; onKeyDown treats false as the signal to finish. In the second case currentDir has
	 * still moved.
	 */
	boolean navigateUp() {
		if (currentDir.getParent() != null) {
			currentDir = new File(currentDir.getParent());
			if (currentDir.isDirectory()) {
				populateList(currentDir.listFiles());
				return true;
			}
		}
		return false;
	}

	/**
	 * Row levels: 0 is the up row, 1 a folder, 2 .txt, 3 .umd, 4 .epub and 5 .chm; files of any
	 * other type are skipped. The size label is bytes / 1024 with one decimal, so 1536 bytes gives
	 * "1.5k". A null array, as from an unreadable folder, leaves only the up row and skips
	 * sorting.
	 */
	void populateList(File[] fileArray) {
		fileList = new ArrayList();
		VersionInfo vi = new VersionInfo();
		vi.hash = "上一层";
		vi.level = 0;
		fileList.add(vi);
		if (fileArray != null) {
			DecimalFormat df = new DecimalFormat("#0.0");
			for (int i = 0; i < fileArray.length; i++) {
				File item = fileArray[i];
				if (item.isDirectory()) {
					vi = new VersionInfo();
					vi.level = 1;
					vi.hash = item.getName();
					vi.path = item.getAbsolutePath();
					fileList.add(vi);
				} else if (item.getName().toLowerCase().endsWith(".txt")) {
					vi = new VersionInfo();
					vi.level = 2;
					vi.hash = item.getName();
					vi.path = item.getAbsolutePath();
					vi.label = df.format((item.length() * 1.0) / 1024) + "k";
					fileList.add(vi);
				} else if (item.getName().toLowerCase().endsWith(".umd")) {
					vi = new VersionInfo();
					vi.level = 3;
					vi.hash = item.getName();
					vi.path = item.getAbsolutePath();
					vi.label = df.format((item.length() * 1.0) / 1024) + "k";
					fileList.add(vi);				
				} else if (item.getName().toLowerCase().endsWith(".epub")) {
					vi = new VersionInfo();
					vi.level = 4;
					vi.hash = item.getName();
					vi.path = item.getAbsolutePath();
					vi.label = df.format((item.length() * 1.0) / 1024) + "k";
					fileList.add(vi);
				} else if (item.getName().toLowerCase().endsWith(".chm")) {
					vi = new VersionInfo();
					vi.level = 5;
					vi.hash = item.getName();
					vi.path = item.getAbsolutePath();
					vi.label = df.format((item.length() * 1.0) / 1024) + "k";
					fileList.add(vi);				
				}
			}

			// The up row is sorted along with the rest, so FileNameComparator decides where it
			// ends up.
			Collections.sort(fileList, new FileNameComparator(this));
		}

		// A new adapter is attached on every call rather than notifying the old one of the change.
		fileAdapter = new FileListAdapter(this, this);
		fileListView.setAdapter(fileAdapter);

		pathText.setText("路径:" + currentDir.getAbsolutePath());
	}

	/**
	 * Walks depth first on the scan thread, so recursion depth equals folder depth. Each folder
	 * path is sent before its children are visited. Matching files become rows built the same way
	 * as in populateList. A folder whose listFiles returns null is reported but not entered.
	 */
	public final void scanDirectory(File currentFile) {
		if (inScanMode) {
			if (currentFile.isDirectory()) {
				Message m = new Message();
				m.what = 2;
				m.obj = currentFile.getAbsolutePath();
				scanHandler.sendMessage(m);

				File[] filelist = currentFile.listFiles();
				if (filelist != null) {
					for (File child : filelist) {
						scanDirectory(child);
					}
				}
			} else if (currentFile.getName().toLowerCase().endsWith(".txt")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				VersionInfo vi = new VersionInfo();

				vi.level = 2;
				vi.hash = currentFile.getName();
				vi.path = currentFile.getAbsolutePath();
				vi.label = df.format((currentFile.length() * 1.0) / 1024)
						+ "k";

				Message m = new Message();
				m.what = 0;
				m.obj = vi;
				scanHandler.sendMessage(m);
			} else if (currentFile.getName().toLowerCase().endsWith(".umd")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				VersionInfo vi = new VersionInfo();

				vi.level = 3;
				vi.hash = currentFile.getName();
				vi.path = currentFile.getAbsolutePath();
				vi.label = df.format((currentFile.length() * 1.0) / 1024)
						+ "k";

				Message m = new Message();
				m.what = 0;
				m.obj = vi;
				scanHandler.sendMessage(m);
			} 
			else if (currentFile.getName().toLowerCase().endsWith(".epub")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				VersionInfo vi = new VersionInfo();

				vi.level = 4;
				vi.hash = currentFile.getName();
				vi.path = currentFile.getAbsolutePath();
				vi.label = df.format((currentFile.length() * 1.0) / 1024)
						+ "k";

				Message m = new Message();
				m.what = 0;
				m.obj = vi;
				scanHandler.sendMessage(m);
			} 
			else if (currentFile.getName().toLowerCase().endsWith(".chm")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				VersionInfo vi = new VersionInfo();

				vi.level = 5;
				vi.hash = currentFile.getName();
				vi.path = currentFile.getAbsolutePath();
				vi.label = df.format((currentFile.length() * 1.0) / 1024)
						+ "k";

				Message m = new Message();
				m.what = 0;
				m.obj = vi;
				scanHandler.sendMessage(m);
			}	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. The order matters: leave scan mode first, else drop
		// scanState to 0 and relist currentDir, else go up a folder, else close the screen. Other
		// keys return false without calling super.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			if (inScanMode) {
				toggleScan();
			} else if (scanState == 1) {
				scanState = 0;
				toggleScan();
			} else if (!navigateUp()) {
				finish();
			}
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.filebrowser);

		// The value is -1 when the extra is missing; loadBooks uses it to choose which shelf books
		// count as already added.
		categoryId = getIntent().getIntExtra("categoryId", -1);

		pathText = (TextView) findViewById(R.id.filepath);
		fileListView = (ListView) findViewById(R.id.localfilelist);
		searchButton = (Button) findViewById(R.id.btnSearchFiles);
		backButton = (Button) findViewById(R.id.btnBack);

		shelfNames = new ArrayList();
		
		String sortField = SettingsStore.getString(getDataAccess(),
				"SettingSortField", "LastReadTime desc");
		
		// Only each book's filePath is kept, so the sort order has no effect on the membership
		// checks.
		ArrayList<BookItem> list = getDataAccess().loadBooks(false, sortField, categoryId);
		
		for (BookItem bookItem : list) {
			shelfNames.add(bookItem.filePath);
		}
		
		currentDir = Environment.getExternalStorageDirectory();

		fileListView.setOnItemClickListener(new FileItemClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));

		// With scanState 0 and inScanMode false, this lists the external storage.
		toggleScan();

		// shelfNames is never null at this point. An empty shelf posts ScanPromptTask, which runs
		// on the main thread after onCreate returns.
		if (shelfNames == null || shelfNames.size() == 0) {
			scanHandler.post(new ScanPromptTask(this));
		}
	}
}
