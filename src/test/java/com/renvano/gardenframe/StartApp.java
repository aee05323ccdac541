/*
 * The single test runs the activity through Robolectric's full create, start and resume setup,
 * then draws the decor view into a bitmap of the same size and saves it as a lossless PNG. It
 * prints the file's absolute path so the picture can be found.
 */
package com.renvano.gardenframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches PAS_MainActivity under Robolectric, which plays the device, and writes
 * what its screen shows to target/screens/PAS_MainActivity.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PAS_MainActivity activity = Robolectric.setupActivity(PAS_MainActivity.class);
		View screen = activity.getWindow().getDecorView();
		// With the 360dp-wide xhdpi qualifier, the density factor of 2 gives a bitmap 720 pixels
		// across.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File out = new File("target/screens/PAS_MainActivity.png");
		// Creates target/screens if it is missing, because FileOutputStream cannot create parent
		// folders.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("screen written to " + out.getAbsolutePath());
	}
}
