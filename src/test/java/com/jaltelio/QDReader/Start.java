/*
 * Starts the app from a launcher Intent with the stub server up and follows MainActivity to the
 * MainGroupActivity it starts. It then prints every visible text and draws the main screen into a
 * 480 by 800 PNG at target/screen.png. NATIVE graphics mode is there so drawing puts real pixels
 * into the bitmap.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaltelio.QDReader.ui.MainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (mvn -B test -Dtest=Start): the stand-in server up, the launcher started, the
 * visible text of the screen printed and its picture written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// This class has no rule field, so the server is started directly.
		StubServerRule.startServer();
		HostSetup.allowChildActivities();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity launcher = Screens.launch(MainActivity.class, launch);
		MainGroupActivity main = Screens.follow(launcher, MainGroupActivity.class);
		Screens.settle();
		for (String text : Screens.visibleText(main)) {
			System.out.println(text);
		}
		View decor = main.getWindow().getDecorView();
		// The decor view is measured and laid out at the bitmap's exact size first; otherwise
		// there would be no layout to draw.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Writing fails if the target directory does not exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
