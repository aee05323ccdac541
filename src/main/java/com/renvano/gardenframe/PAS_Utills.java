package com.renvano.gardenframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State shared between the screens, and the asset fonts that the text stickers offer.
 */
public class PAS_Utills {

	// One asset path per font label in the editor's font grid; index 0 is a sticker's first font.
	public static String[] fontFromAsset = new String[] { "fonts/NimbusSans-Regular.otf",
			"fonts/NimbusSans-Bold.otf", "fonts/NimbusSans-Italic.otf", "fonts/NimbusRoman-Regular.otf",
			"fonts/NimbusRoman-Bold.otf", "fonts/NimbusRoman-Italic.otf", "fonts/NimbusMonoPS-Regular.otf",
			"fonts/NimbusMonoPS-Bold.otf", "fonts/C059-Roman.otf", "fonts/C059-Italic.otf",
			"fonts/P052-Roman.otf", "fonts/P052-Italic.otf", "fonts/URWBookman-Light.otf",
			"fonts/URWBookman-Demi.otf", "fonts/URWGothic-Book.otf", "fonts/URWGothic-Demi.otf",
			"fonts/NimbusSansNarrow-Regular.otf", "fonts/Z003-MediumItalic.otf" };

	/**
	 * Static fields pass pictures between screens without intent extras. They last as long as the
	 * process, and any screen may overwrite them, as tests do.
	 */
	public static Uri selectedImageUri;
	public static Bitmap croppedBitmap;
	public static String camera;
	public static Bitmap letterImage;

	public static int dip2px(Context context, int dp) {
		// 48 dp at density 2 gives 96 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
