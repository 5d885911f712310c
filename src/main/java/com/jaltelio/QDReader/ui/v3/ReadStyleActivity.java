/*
 * Lets the reader adjust reading style (font size, font file, font and background colour,
 * background image, line spacing) and saves the choices through SettingsStore keys such as
 * "SettingFontSize", "SettingFont", "SettingBackImage" and "SettingLineHeight". onCreate fills the
 * summary labels from the stored setting items and hands every row's click to one shared
 * ReadStyleClickListener. The listener classes receive this activity and reach its views and
 * dialogs through the static accessors. Line-spacing and background-image lists are managed
 * dialogs built in onCreateDialog, while a gallery pick comes back through onActivityResult under
 * request code 101.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.ThreeButtonDialog;
import com.jaltelio.QDReader_C1460788.R;

import java.io.File;
import java.util.ArrayList;

public class ReadStyleActivity extends BaseActivity {

	String fontSizeSetting;
	TextView fontSizeTextView;
	String backImageSetting;
	int bgColorValue = 0x000000;
	private TextView lineHeightText;
	
	String fontFilePath;
	/**
	 * Index into R.array.read_lineheight_array, loaded from "SettingLineHeight" in onCreate and
	 * used as the preselected row of the line-height dialog.
	 */
	int lineHeightIndex;
	
	private RelativeLayout fontSizeLayout ;
	private RelativeLayout  bgLayout ;
	private RelativeLayout  bgColorLayout;
	private RelativeLayout  fontColorLayout ;
	private RelativeLayout  fontSetLayout ;
	private RelativeLayout  lineSpacingLayout ;
	
	TextView fontSizeText ;
	
	private TextView  backBgText ;
	private TextView  fontStoreText ;
	private TextView  btnBackText;
	
	String[] lineHeightOptions;
	String[] backImageOptions;
	/**
	 * Zero-based index into R.array.read_background_image; the stored "SettingBackImage" value is
	 * one-based, so onCreate subtracts one.
	 */
	int backImageIndex;
	int fontColorValue =  0xffffff;
	
	public final int typeBackground = 0;
	public final int typeFont = 1;
	public final int typeColor = 2;
	
	// 供同包的监听器类访问私有成员
	static TextView getBackBgText(ReadStyleActivity activity) {
		return activity.backBgText;
	}
	
	static TextView getLineHeightText(ReadStyleActivity activity) {
		return activity.lineHeightText;
	}
	
	static void openFontSizeDialog(ReadStyleActivity activity) {
		activity.showFontSizeDialog();
	}
	
	private void showFontSizeDialog()
	{		
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.dialog_seekbar, null);
		
		SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekbar);
		// The bar covers 0..80 and maps to font sizes 12..92 by adding 12; the default size "26"
		// starts the thumb at 14.
		seekBar.setMax(80);
		
		fontSizeSetting = SettingsStore.getString(getDataAccess(), "SettingFontSize", "26");
       
		fontSizeTextView = (TextView)view.findViewById(R.id.font_size);
		fontSizeTextView.setText("字体大小：" + fontSizeSetting );
		
		// The stored size must be a decimal integer string, otherwise parseInt throws
		// NumberFormatException and no dialog appears.
		int  progress = Integer.parseInt(fontSizeSetting);
		seekBar.setProgress(progress - 12);
		
		seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
		
		// The dialog is shown directly rather than through showDialog, so each call inflates a
		// fresh view and rereads the stored size.
		new AlertDialog.Builder(this).setTitle("字体大小").setView(view)
			.setPositiveButton("确定",  new FontSizeConfirmListener(this))	
			.setNegativeButton("取消", new ReadStyleDialogClickListener(this))
			.show();		
	}
	
	
	/**
	 * 选择背景图片
	 */
	public final void pickBackgroundImage() {
	    // Any app that can open an image is offered through a chooser; the result returns to
	    // onActivityResult under request code 101, which stores the path.
	    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
	      
	    pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
	    pickIntent.setType("image/*");
	    Intent target = Intent.createChooser(pickIntent, "选择图片");
	    startActivityForResult(target, 101);
	}
	
	 
	/**
	 * 字体设置
	 */
	public final void showFontPicker() {
		
		// Returns early while the activity is finishing so no dialog is attached to a closing
		// window.
		if (isFinishing()) {
	      return;
	    }

		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	    localBuilder.setTitle("字体设置");
	    localBuilder.setIcon(android.R.drawable.ic_dialog_info);
	      
	    // Fonts are read from a "fonts" folder in the app-specific external files directory,
	    // created on first use so the list can be empty rather than missing.
	    File fontDir = new File(getExternalFilesDir(null), "fonts");
	    if (!fontDir.exists())
	    {
	      fontDir.mkdirs();
	    }
	    
	    FontFileFilter dirFilter = new FontFileFilter(this);  
		  
		String perfFontFile = SettingsStore.getString(getDataAccess(), "SettingFont", "");
	   
	    final File[]  fontFiles = fontDir.listFiles(dirFilter);  
	    
	    // The label list is one longer than the file array: entry 0 is the system font and file i
	    // appears at position i+1, so files a.ttf and b.ttf give [系统字体, a.ttf, b.ttf].
	    String[] fonts = new String[fontFiles.length+1];
	    
	    fonts[0] = "系统字体";
	    
	    int currentSelectFontIndex = 0;
	    for(int i=0; i<fontFiles.length; i++){
	    	fonts[i+1] = fontFiles[i].getName();
	    	// The stored font path is compared case-insensitively with absolute paths; with the
	    	// default "" nothing matches and the system font stays checked.
	    	if(fontFiles[i].getAbsolutePath().equalsIgnoreCase(perfFontFile)) currentSelectFontIndex = i+1;
	    }
	    
	    
	    // The listener receives the same fontFiles array, whose order matches the labels shifted
	    // by one.
	    localBuilder.setSingleChoiceItems(fonts, currentSelectFontIndex, new FontSettingClickListener(this, fontFiles));
	  
	    localBuilder.setNegativeButton("取消", null);
	    localBuilder.show();	
	  }

	
	public final void showColorPicker(boolean isFontColor)
	{
		//color 这里使用int整型
		int initialColor = isFontColor? Color.parseColor("#000000") : Color.parseColor("#FFFFFF");
		
		ReadStyleColorCallback callback = new ReadStyleColorCallback(this, isFontColor);
		
		//弹出颜色选择对话框，三个参数：主活动对象，回调对象，初始颜色
        ThreeButtonDialog dialog = new ThreeButtonDialog(this, callback, initialColor);
        	
        if(isFontColor)
        	dialog.setTitle("字体颜色"); 
        else
        	dialog.setTitle("背景颜色");
        
		dialog.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//强制非全屏，显示状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		
		setContentView(R.layout.read_style_layout);
		
		lineHeightText = (TextView)findViewById(R.id.line_height_text);
		
		fontSizeLayout = (RelativeLayout )findViewById(R.id.font_size);
		bgLayout = (RelativeLayout )findViewById(R.id.bg);
		bgColorLayout = (RelativeLayout )findViewById(R.id.bg_color);
		fontColorLayout = (RelativeLayout )findViewById(R.id.font_color);
		fontSetLayout = (RelativeLayout )findViewById(R.id.font_set);
		lineSpacingLayout = (RelativeLayout )findViewById(R.id.line_spacing);
		
		fontStoreText = (TextView) findViewById(R.id.font_store);
		btnBackText = (TextView ) findViewById(R.id.btnBack);
		backBgText  = (TextView ) findViewById(R.id.back_bg_text);
		
		fontSizeText = (TextView)findViewById(R.id.font_size_text);
		lineHeightOptions = getResources().getStringArray(R.array.read_lineheight_array);
		
		// Only keys present in the stored items update their labels; a missing key leaves the
		// layout's default text.
		ArrayList<SettingItem> items = getDataAccess().getSettingItems();
		
		//获得设置信息 
		for(SettingItem item: items) {
			
			if(item.key.equalsIgnoreCase("SettingFontSize")) {
				
				// Integer.valueOf throws on a non-numeric stored size, which would abort onCreate.
				int s = Integer.valueOf(item.value);
				
				fontSizeText.setText(s + "号字");				
			}
			
			if(item.key.equalsIgnoreCase("SettingBackImage")) {
				String value = SettingsStore.getString(getDataAccess(), "SettingBackImage", "-1");				
								
				// Example: stored "3" gives index 2; the "-1" written after a gallery pick gives
				// -2, which the range check resets to 0, so the first option's label is shown.
				backImageIndex = (Integer.valueOf(value) - 1 );
				
				backImageOptions  = getResources().getStringArray(R.array.read_background_image);
				
				// Only indexes 0..5 are accepted, so the check assumes read_background_image holds
				// at least six entries.
				if(backImageIndex < 0|| backImageIndex >=6)
				{
					backImageIndex = 0;
				}
				
				backBgText.setText(backImageOptions[backImageIndex]);
			}
			
			if(item.key.equalsIgnoreCase("SettingLineHeight")) {
				
				String fontLineHeight = SettingsStore.getString(getDataAccess(), "SettingLineHeight", "0");
				// The stored value is used directly as an array index, so it must lie within
				// read_lineheight_array.
				lineHeightIndex = Integer.valueOf(fontLineHeight);
				
				lineHeightText.setText(lineHeightOptions[lineHeightIndex]);
			}			
		}
		
		// One listener instance is shared by the six setting rows and the back button.
		ReadStyleClickListener onClickListener = 
			new ReadStyleClickListener(this);
		
		fontSizeLayout.setOnClickListener(onClickListener);
		bgLayout.setOnClickListener(onClickListener);
		bgColorLayout.setOnClickListener(onClickListener);
		fontColorLayout.setOnClickListener(onClickListener);
		fontSetLayout.setOnClickListener(onClickListener);
		lineSpacingLayout.setOnClickListener(onClickListener);
		btnBackText.setOnClickListener(onClickListener);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setSingleChoiceItems(	R.array.read_lineheight_array, 
				lineHeightIndex,
				new LineHeightClickListener(this));
			
			// The "取消" label sits in the positive button slot, with the same listener class that
			// closes the font size dialog.
			builder.setPositiveButton("取消", new ReadStyleDialogClickListener(this)); 
			
			dialog = builder.create();
			
			break;
			
		case 1:
			showFontSizeDialog();
			
			break;
			
		case 2:
			AlertDialog.Builder backBuilder = new AlertDialog.Builder(this);
			
			String[] items  = getResources().getStringArray(R.array.read_background_image);
			
			backBuilder.setSingleChoiceItems(	R.array.read_background_image,
				backImageIndex,
				new BackImageClickListener(this, items));
			
			backBuilder.setPositiveButton("取消", new ReadStyleDialogListener(this)); 
			
			dialog = backBuilder.create();
			
			break;
			
		}
		return dialog;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked image becomes the background: its path is stored and index -1 selects it.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// The path comes from the MediaStore DATA column; a provider without that column gives
			// index -1 and nothing is stored.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column >= 0 && cursor.moveToFirst()) {
						SettingsStore.putString(getDataAccess(), "SettingBackImagePath", cursor.getString(column));
						SettingsStore.putString(getDataAccess(), "SettingBackImage", "-1");
					}
				} finally {
					// Closing in finally releases the cursor even if reading the row throws.
					cursor.close();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();	
	}


	@Override
	protected void onResume(){
		super.onResume();	
	}

}
