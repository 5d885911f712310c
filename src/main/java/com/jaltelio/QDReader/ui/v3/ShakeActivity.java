/*
 * Runs a shake-to-discover screen: while the activity is in the foreground it listens to the
 * accelerometer, and a strong enough shake starts a book search. When a shake is detected, the
 * screen closes the drawer, hides the previous result list, plays a sound, shows a progress dialog
 * and animates the logo. The search is then handed to SearchCallback. The matching flag is shared
 * between onSensorChanged and showShakeList. A shake sets it, and while it is set further shakes
 * are ignored. showShakeList clears it when it reveals the results. Views must be looked up in
 * onCreate before the listeners and adapters that use them are attached.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.jaltelio.QDReader.service.BookService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C1460788.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements SensorEventListener {
	
	//属性声明********************************************************************************************
	private SensorManager sensorManager;
	
	private BookService bookService; 
	
	LayoutInflater inflater;
	
	private Button backButton;
	private SlidingDrawer drawer;
	private ImageView handleImage;
	
	private MediaPlayer soundPlayer;   //摇一摇音效播放器
	
	private MediaPlayer matchPlayer;   //匹配成功音效播放器
	
	private long lastShakeTime; //上次摇一摇的时间
	
	ArrayList bookList = new ArrayList();
	ListView recordList;
	RecordAdapter recordAdapter;
	
	ListView shakeList;
	ShakeListAdapter shakeAdapter;
	JSONObject resultJson;
	JSONArray bookArray;
	
	private Boolean busy = false;
	
	int pendingCount = 3;
	
	int position = 0; 
	
	/**
	 * Set when a shake is accepted and cleared only in showShakeList, so no second search can
	 * start until the results are shown.
	 */
	private boolean matching = false;
	
	//搜索对话框
	ProgressDialog searchDialog;
	
	ImageView shakeImage; //摇一摇logo图片
	
	//Handler 事件处理
	Handler handler = new ShakeHandler(this); 
	
	/**
	 * Replaces bookList with the stored shake records and attaches a new adapter each time;
	 * recordList is only assigned in onCreate, so this must run after it.
	 */
	public final void loadBooks()
	{
		bookList = getDataAccess().getShakeRecords();
		recordAdapter = new RecordAdapter(this);
		recordList.setAdapter(recordAdapter);
	}

	public final void showShakeList()
	{
		// Undoes the INVISIBLE set when a shake is detected.
		shakeList.setVisibility(View.VISIBLE);
		shakeList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.transout));
		if (shakeAdapter == null)
			shakeAdapter = new ShakeListAdapter(this);
		// A single adapter is kept across searches; later calls only ask it to redraw.
		shakeList.setAdapter(shakeAdapter);
		shakeAdapter.notifyDataSetChanged();
		// Clearing the flag here lets the next shake start a new search.
		matching = false;
	}

	public final void openBook(int i)
	{
		Intent intent = new Intent();
		// ShowBookActivity reads this key and falls back to 0 when it is absent.
		intent.putExtra("QDBookId", i);
		intent.setClass(this, ShowBookActivity.class);
		startActivity(intent);
	}

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Features must be requested before setContentView or the
		// call throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(2048, 2048);
		setContentView(R.layout.shake_layout);

		inflater = LayoutInflater.from(this);
		bookService = new BookService(this);

		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);

		backButton = (Button) findViewById(R.id.btnBack);
		handleImage = (ImageView) findViewById(R.id.handle);
		drawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		drawer.setVisibility(View.VISIBLE);
		shakeList = (ListView)findViewById(R.id.shake_list);
		shakeImage = (ImageView)findViewById(R.id.shake_image);
		
		//载入摇一摇声音效果
		soundPlayer = MediaPlayer.create(getApplication(), R.raw.shake_sound_male);
		//载入匹配成功声音效果
		matchPlayer = MediaPlayer.create(getApplication(), R.raw.shake_match);
		recordList = (ListView) findViewById(R.id.shake_recore_list);
		
		backButton.setOnClickListener(new BackButtonClickListener(this));
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		drawer.setOnDrawerScrollListener(new DrawerScrollListener(this));
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
		shakeList.setOnItemClickListener(new ShakeListItemClickListener(this));
	

	}
	
	@Override
	protected void onPause(){
		// Sensor callbacks stop while the screen is not in the foreground; onResume registers them
		// again.
		sensorManager.unregisterListener(this);//取消监听 
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//监听 
		sensorManager.registerListener(this,  
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
				SensorManager.SENSOR_DELAY_NORMAL); 
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings less than 100 ms after the last accepted one are dropped. For example, with
		// events at 0, 60 and 130 ms, the one at 60 is skipped and the one at 130 is kept. Every
		// accepted reading moves lastShakeTime, not only the ones that count as shakes.
		long t = System.currentTimeMillis();
		if((t - lastShakeTime) < 100){
			return;
		}
		lastShakeTime = t;
		
		int sensorType = event.sensor.getType();
		//values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if(sensorType == Sensor.TYPE_ACCELEROMETER){
			// Accelerometer values are in m/s², so a phone lying still (about 9.8 on Z) stays
			// under 14. A reading of 15 on any one axis counts as a shake.
			if((Math.abs(values[0]) > 14  
					||Math.abs(values[1]) > 14
					||Math.abs(values[2]) > 14) && !matching){
				if(drawer.isOpened()){
					drawer.close();
				}
				shakeList.setVisibility(View.INVISIBLE);
				matching = true;
				try {
					if(soundPlayer != null){
						// A stopped MediaPlayer must be prepared again before start. Errors are
						// only logged, so a sound failure does not stop the search.
						soundPlayer.stop(); 
						soundPlayer.prepare();//准备
						soundPlayer.start();//播放  
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			    String progressMessage = "正在搜寻你可能喜欢的书\n" + getRandomMotto();
				// The dialog is indeterminate and can be cancelled by the user.
				searchDialog = ProgressDialog.show(ShakeActivity.this, "", progressMessage, true, true);
	
				runInBackground(new SearchCallback(this));
				shakeImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			}
		}
	}
	
	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);//取消监听 
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Fields are nulled after release so the null check in onSensorChanged skips the players.
		if (soundPlayer != null) {
			soundPlayer.release();
			soundPlayer = null;
		}
		if (matchPlayer != null) {
			matchPlayer.release();
			matchPlayer = null;
		}
		super.onDestroy();
	}
	
}
