/*
 * Launches the main activity, closes the newcomer overlay if present, then draws the whole window
 * into an ARGB bitmap and writes it as a PNG; the native graphics mode is what makes the drawing
 * produce real pixels.
 */
package com.obveRia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obveRia.activity.TabMainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the normal test run): starts the shop server replacement,
 * launches the app from the manifest's launcher and saves a picture of the screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		TabMainActivity main = launch();
		View later = main.findViewById(R.id.newer_cancel);
		// findViewById returns null when the overlay is not in the layout, and the tap is then
		// skipped.
		if (later != null) {
			tap(later); // the newcomer overlay: "later", as a user would, to show the home tab
		}
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
