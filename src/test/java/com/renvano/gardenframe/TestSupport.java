package com.renvano.gardenframe;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do in the user's and the host's place: touches, the looper, background work. */
class TestSupport {

	/** Decodes a picked picture as a device does; Robolectric's own shadow gives a blank 100x100. */
	@Implements(MediaStore.Images.Media.class)
	public static class PickedPicture {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			InputStream in = resolver.openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the AsyncTasks that clicking started, then what they post back. */
	static void clickAndRunTasks(View button) {
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		button.performClick();
		executor.runAll();
		idle();
	}

	/** One event at (x, y) of the window, t ms after the gesture's start, through the view tree. */
	static void touch(View root, int action, float x, float y, long t) {
		long start = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(start, start + t, action, x, y, 0);
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	static void drag(View root, float fromX, float fromY, float toX, float toY) {
		touch(root, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
		touch(root, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 20);
		touch(root, MotionEvent.ACTION_MOVE, toX, toY, 40);
		touch(root, MotionEvent.ACTION_UP, toX, toY, 60);
		idle();
	}

	/** The centre of a view as it is shown, turned or not, in window coordinates. */
	static float[] centre(View view) {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		return new float[] { shown.exactCenterX(), shown.exactCenterY() };
	}

	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A picture whose left half is one colour and right half another, written as PNG. */
	static File twoColourPicture(File file, int width, int height, int left, int right) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(left);
		for (int x = width / 2; x < width; x++)
			for (int y = 0; y < height; y++)
				bitmap.setPixel(x, y, right);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
