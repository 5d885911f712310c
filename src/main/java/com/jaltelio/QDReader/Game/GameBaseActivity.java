package com.jaltelio.QDReader.Game;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Base of the game screens: an inflater and the JSON loader for the game area requests.
 */
public class GameBaseActivity extends BaseActivity {
	public LayoutInflater inflater;
	public GameJsonLoader adHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		adHelper = new GameJsonLoader(this);
	}
}
