package com.renvano.gardenframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes a captured picture at about the size it is shown at, and turns it upright.
 */
public class PAS_AdjustBitmap {

	/**
	 * Decodes f sampled down by a power of two, as long as it stays at least height x width.
	 */
	public static Bitmap decodeFile(File f, int height, int width) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);

		int sample = 1;
		// 4000 wide by 3000 high, for height 800 and width 1000, stops at 2, since 3000/4 = 750 <
		// 800.
		while (bounds.outHeight / (sample * 2) >= height && bounds.outWidth / (sample * 2) >= width)
			sample *= 2;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	}

	/**
	 * Returns bmp turned by the EXIF orientation of f, or bmp itself when f has none.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap bmp) {
		int degrees;
		try {
			switch (new ExifInterface(f.getAbsolutePath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				// Other values, flips and the NORMAL default among them, return bmp unchanged.
				return bmp;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return bmp;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A new bitmap; width and height swap for 90 and 270.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}
}
