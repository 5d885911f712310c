/*
 * Builds the "my games" screen: it inflates a root layout, adds three game rows tagged 0 to 2 and
 * an update-all footer, and collects each row's progress widgets into an ItemViewHolder list whose
 * index matches the row tag. Package-level static accessors let the listener, handler and task
 * classes read and change this view's state, start GameDownLoadService or show the non-wifi
 * confirmation dialog. The DownloadManager singleton gets a DownloadStateHandler here, and
 * startDownload ties it to one row's holder. Only the three-argument constructor builds the
 * screen.
 */
package com.jaltelio.QDReader.Game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.ItemViewHolder;
import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.Game.service.DownloadTaskInfo;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.util.ArrayList;
import java.util.List;

public class QDMyGameViewManage extends LinearLayout
{
    private String apkUrl = "http://apk.example/userApk/1000000001/00000000000000000000000000000000.apk";
    private TextView allGameText;
    private LinearLayout itemLayout;
    private LinearLayout updateBottomLayout;
    private TextView updateAllGameText;
    private RelativeLayout updateGameLayout;
    private Context context;
    /**
     * Index i holds the holder for the row tagged i, so valid indexes are 0 to 2 once initViews
     * has run.
     */
    private List itemHolders = new ArrayList();
    private GameJsonLoader gameController;
    private Handler handler;
    /**
     * Changed only through setCurrentIndex and read through getCurrentIndex, both used by other
     * classes in the package.
     */
    private int currentIndex;
    /**
     * Snapshot taken once at construction with flag 0; later installs or removals are not
     * reflected.
     */
    private List installedPackages;
    private RelativeLayout gameScreenView;
	private LayoutInflater inflater;
	
	// Accessors used by the listener and handler classes of this package.
	static TextView getUpdateAllGameText(QDMyGameViewManage manage)
    {
		return manage.updateAllGameText;
	}
	static RelativeLayout getUpdateGameLayout(QDMyGameViewManage manage) {
		return manage.updateGameLayout;
	}
	static String getApkUrl(QDMyGameViewManage manage) {
		return manage.apkUrl;
	}
	static Handler getHandler(QDMyGameViewManage manage) {
		return manage.handler;
	}
	static List getItemHolders(QDMyGameViewManage manage) {
		return manage.itemHolders;
	}
	static GameJsonLoader getGameController(QDMyGameViewManage manage) {
		return manage.gameController;
	}
	static int getCurrentIndex(QDMyGameViewManage manage) {
		return manage.currentIndex;
	}
	static Context getContext(QDMyGameViewManage manage)
    {
        return manage.context;
    }
    static void setCurrentIndex(QDMyGameViewManage manage, int v) {
		manage.currentIndex=v;
	}
    /**
     * The task travels as the "downLoadQueueMember" extra, so DownloadTaskInfo must be
     * Serializable or Parcelable for this putExtra call to compile.
     */
    static void startDownloadService(QDMyGameViewManage manage,DownloadTaskInfo dm){
    	Intent intent = new Intent(manage.context, GameDownLoadService.class);
    	intent.putExtra("downLoadQueueMember", dm);
    	manage.context.startService(intent);
    }
    /**
     * The confirm listener gets isCurrentOdd and the pressed button so it can act on that row
     * after the user agrees; cancel gets only this view.
     */
    static void showWifiWarning(QDMyGameViewManage manage,boolean isCurrentOdd, Button clickButton)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(manage.context);
    	builder.setMessage("当前非wifi网络,是否确认下载？");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认",new WifiConfirmListener(manage, isCurrentOdd, clickButton));
		builder.setNegativeButton("取消", new WifiCancelListener(manage));
		builder.create().show();
    }
    static TextView getAllGameText(QDMyGameViewManage manage)
    {
        return manage.allGameText;
    }
   
    /**
     * This constructor skips initViews, so every view field stays null and itemHolders stays
     * empty; startDownload on such an instance throws IndexOutOfBoundsException.
     */
    public QDMyGameViewManage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    /**
     * The context must be a BaseActivity, because initViews casts it to queue the list fetch.
     */
    public QDMyGameViewManage(Context context, LayoutInflater inflater,GameJsonLoader gameController)
    {
        super(context);
        this.inflater = inflater;
        this.context = context;
        this.gameController = gameController;
        
        // Must come before addView and the listener setup, which read gameScreenView,
        // updateBottomLayout, allGameText and updateGameLayout; all of these are assigned only
        // here.
        initViews();
        addView(gameScreenView);
        
        updateBottomLayout.setOnClickListener(new UpdateAllClickListener(this));
        
        // The constructor registers DownloadStateHandler. startDownload registers a new one once
        // the row holder is known.
        DownloadManager.getInstance().setHandler(new DownloadStateHandler(this));
        allGameText.setOnClickListener(new MyGameTabListener(this));
        updateGameLayout.setOnClickListener(new MyGameTabSwitchListener(this));
        handler = new ProgressHandler(this);
        installedPackages = context.getPackageManager().getInstalledPackages(0);
    }
    
    private void initViews(){
    	gameScreenView = (RelativeLayout)inflater.inflate(R.layout.qidian_game_screentwo, null);
    	allGameText = (TextView)gameScreenView.findViewById(R.id.allGame);
    	updateGameLayout = (RelativeLayout)gameScreenView.findViewById(R.id.updateGameLayout);
    	itemLayout = (LinearLayout)gameScreenView.findViewById(R.id.itemLayout);
    	// Each row is tagged with a boxed Integer 0 to 2; the button copies this tag later so a
    	// click can be traced to its row.
    	for (int i=0;i<3;i++){
    		View inflatedLayout = inflater.inflate(R.layout.mygame_listview_item, null);
    		inflatedLayout.setTag(Integer.valueOf(i));
    		itemLayout.addView(inflatedLayout);
    	}
    	updateBottomLayout = (LinearLayout)inflater.inflate(R.layout.game_update_bottom_layout, null);
    	updateAllGameText = (TextView)updateBottomLayout.findViewById(R.id.updateAllGame);
    	// The footer is added after the rows, so it becomes child 3 and the second loop's
    	// getChildAt(0..2) still returns rows only.
    	itemLayout.addView(updateBottomLayout);
    	
        for(int i = 0; i < 3; i++) {
            View localView = itemLayout.getChildAt(i);
            Button actionBtn = (Button)localView.findViewById(R.id.actionBtn);
            actionBtn.setTag(localView.getTag());
            ProgressBar progressBar = (ProgressBar)localView.findViewById(R.id.progressBar);
            FrameLayout progressLayout = (FrameLayout)localView.findViewById(R.id.progressLayout);
            TextView percentText = (TextView) localView.findViewById(R.id.percentText);
            ItemViewHolder holder = new ItemViewHolder();
            holder.progressBar = progressBar;
            holder.actionButton = actionBtn;
            holder.progressLayout = progressLayout;
            holder.percentText = percentText;
            itemHolders.add(holder);
            localView.findViewById(R.id.gameName);
            // All three buttons share one listener type; each instance tells rows apart only
            // through the button tag.
            actionBtn.setOnClickListener(new MyGameActionListener(this));
        }
    	
        ((BaseActivity)context).runInBackground(new MyGameListFetchTask(this));
    }
	/**
	 * Asks DownloadManager for a row index: -1 means nothing to resume, and any other value
	 * selects a row, so 1 rebinds the second row's holder.
	 */
	public final void resumeDownload()
    {
        int i = DownloadManager.getInstance().getProgress();
        if(-1 != i) {
            startDownload(i);
        }
    }
    /**
     * Replaces the manager's downloader and handler each time, so only the last row passed
     * receives progress updates; i outside 0 to 2 throws.
     */
    public final void startDownload(int i)
    {
        DownloadManager.getInstance().setDownloader((ItemViewHolder)itemHolders.get(i));
        DownloadManager.getInstance().setHandler(new DownloadStateHandler(this));
    }
	
}
