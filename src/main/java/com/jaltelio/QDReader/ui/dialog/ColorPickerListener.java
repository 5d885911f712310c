package com.jaltelio.QDReader.ui.dialog;

public interface ColorPickerListener {
	void onColorSelected(int color);
}
