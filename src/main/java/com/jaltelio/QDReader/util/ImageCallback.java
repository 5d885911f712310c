package com.jaltelio.QDReader.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	void onImageLoaded(Drawable drawable, String source);
}
