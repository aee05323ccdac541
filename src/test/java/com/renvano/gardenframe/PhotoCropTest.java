/*
 * Robolectric tests for the photo path. They cover picking a picture from the editor, cropping it
 * in every mode, dragging the crop frame and a corner, and EXIF rotation of a camera picture. They
 * also cover dragging and pinch-zooming the photo placed behind the letter. Pictures are written
 * as two-colour files whose left side reads red and right side blue in the assertions, so a colour
 * check tells which part was cropped. PAS_Utills holds the picked URI and the cropped bitmap in
 * static fields, so each test starts by clearing them.
 */
package com.renvano.gardenframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvano.cropper.PAS_CropImageView;
import com.renvano.views.CustomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = TestSupport.PickedPicture.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

	@Before
	public void noPickedPicture() {
		PAS_Utills.selectedImageUri = null;
		PAS_Utills.croppedBitmap = null;
	}

	private static Uri picture(int width, int height) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
		return Uri.fromFile(TestSupport.twoColourPicture(file, width, height, Color.RED, Color.BLUE));
	}

	private static PAS_Crop_ImageActivity cropScreen(Uri picked) {
		PAS_Utills.selectedImageUri = picked;
		return Robolectric.buildActivity(PAS_Crop_ImageActivity.class, new Intent().putExtra("camera", "gallery"))
				.setup().get();
	}

	/**
	 * Choosing a mode resets the frame to the largest centred one of that ratio, so the crop read
	 * straight after it is the mode's default frame.
	 */
	private static Bitmap crop(PAS_Crop_ImageActivity screen, int modeButton) {
		screen.findViewById(modeButton).performClick();
		return ((PAS_CropImageView) screen.findViewById(R.id.cropImageView)).getCroppedBitmap();
	}

	private static float ratio(Bitmap bitmap) {
		return (float) bitmap.getWidth() / bitmap.getHeight();
	}

	@Test
	public void pickedPhotoIsCroppedAndPutBehindTheLetter() throws Exception {
		PAS_EditorActivity editor = Robolectric.setupActivity(PAS_EditorActivity.class);
		editor.findViewById(R.id.btnGallery).performClick();
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());

		// The picked picture is 800 x 600, which is 4:3, so 16:9 cuts the height; the crop must
		// come within 0.02 of 16:9.
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture(800, 600)));
		ShadowActivity.IntentForResult cropRequest = shadowOf(editor).getNextStartedActivityForResult();
		PAS_Crop_ImageActivity crop = Robolectric.buildActivity(PAS_Crop_ImageActivity.class, cropRequest.intent)
				.setup().get();
		crop.findViewById(R.id.button16_9).performClick();
		TestSupport.clickAndRunTasks(crop.findViewById(R.id.btnDone));
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals(16f / 9, ratio(PAS_Utills.croppedBitmap), 0.02f);

		shadowOf(editor).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		RelativeLayout zoom = (RelativeLayout) editor.findViewById(R.id.imgZoom);
		assertEquals(1, zoom.getChildCount());
		CustomImageView photo = (CustomImageView) zoom.getChildAt(0);
		assertSame(PAS_Utills.croppedBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());

		// A second crop result must replace the photo behind the letter rather than add one, so
		// the zoom layout still holds a single child.
		PAS_Utills.croppedBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		editor.onActivityResult(PAS_EditorActivity.BACK_FROM_ACTIVITY, Activity.RESULT_OK, new Intent());
		assertEquals(1, zoom.getChildCount());
		assertSame(PAS_Utills.croppedBitmap, ((BitmapDrawable) ((CustomImageView) zoom.getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void eachModeGivesItsRatioAtThePicturesResolution() throws Exception {
		PAS_Crop_ImageActivity screen = cropScreen(picture(1200, 800));
		Bitmap whole = crop(screen, R.id.buttonFree);
		// Free mode covers the whole picture, and crops come out at the picture's own resolution,
		// not at screen size.
		assertEquals(1200, whole.getWidth());
		assertEquals(800, whole.getHeight());
		// The picture 1200 x 800 is 3:2, so a taller ratio keeps the full 800 height (3:4 gives
		// 600 x 800), while 16:9 keeps the full 1200 width and gives 1200 x 675.
		assertEquals(3f / 4, ratio(crop(screen, R.id.button3_4)), 0.01f);
		assertEquals(4f / 3, ratio(crop(screen, R.id.button4_3)), 0.01f);
		assertEquals(9f / 16, ratio(crop(screen, R.id.button9_16)), 0.01f);
		Bitmap wide = crop(screen, R.id.button16_9);
		assertEquals(1200, wide.getWidth());
		assertEquals(16f / 9, ratio(wide), 0.01f);
		assertEquals(1f, ratio(crop(screen, R.id.button1_1)), 0.01f);
		assertEquals(1200, crop(screen, R.id.buttonFitImage).getWidth());
		// CUSTOM takes the ratio of the frame in place when it is chosen, so after 9:16 it crops
		// 9:16.
		crop(screen, R.id.button9_16);
		assertEquals(9f / 16, ratio(crop(screen, R.id.buttonCustom)), 0.01f);

		screen.findViewById(R.id.btnback).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void draggingTheFrameOrItsCornerChangesWhatIsCropped() throws Exception {
		PAS_Crop_ImageActivity screen = cropScreen(picture(800, 400));
		PAS_CropImageView view = (PAS_CropImageView) screen.findViewById(R.id.cropImageView);
		View root = screen.getWindow().getDecorView();
		float[] centre = TestSupport.centre(view);
		// On the 800 x 400 picture the 1:1 frame is the centred 400 x 400 square, so its first
		// column is red and its last one blue.
		Bitmap square = crop(screen, R.id.button1_1);
		assertEquals(Color.RED, square.getPixel(0, 200));
		assertEquals(Color.BLUE, square.getPixel(399, 200));

		// A 500 px drag left from inside the frame stops at the picture's left edge, so the crop
		// becomes the picture's first 400 columns, all red.
		TestSupport.drag(root, centre[0], centre[1], centre[0] - 500, centre[1]);
		Bitmap left = view.getCroppedBitmap();
		assertEquals(400, left.getWidth());
		assertEquals(Color.RED, left.getPixel(399, 200));
		// This drag starts 100 px left of the centre, inside the moved frame and clear of its
		// corners, and pushes the frame right far enough that its first column lies in the blue
		// half.
		TestSupport.drag(root, centre[0] - 100, centre[1], centre[0] + 400, centre[1]);
		assertEquals(Color.BLUE, view.getCroppedBitmap().getPixel(0, 200));

		// the bottom right corner dragged up and left: a smaller square, still 1:1
		float shown = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(), edge = shown / 2;
		// The frame is now flush with the picture's right edge, so its bottom right corner sits
		// there, half a frame side below the centre; the frame side equals the shown picture
		// height, shown / 2.
		float cornerX = centre[0] + shown / 2, cornerY = centre[1] + edge / 2;
		// Dragging that corner up and left by half a side projects to half a side on the 1:1 line,
		// so the crop shrinks from 400 to about 200 source pixels.
		TestSupport.drag(root, cornerX, cornerY, cornerX - edge / 2, cornerY - edge / 2);
		Bitmap smaller = view.getCroppedBitmap();
		assertEquals(200, smaller.getWidth(), 2);
		assertEquals(smaller.getWidth(), smaller.getHeight());
	}

	@Test
	public void circleIsTransparentOutsideAndCircleSquareIsNot() throws Exception {
		PAS_Crop_ImageActivity screen = cropScreen(picture(400, 400));
		Bitmap circle = crop(screen, R.id.buttonCircle);
		// CIRCLE leaves the corner outside the circle fully transparent but keeps the colour
		// inside, while CIRCLE_SQUARE draws a circle yet returns the opaque square.
		assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
		assertEquals(Color.RED, circle.getPixel(100, 200));
		assertEquals(Color.RED, crop(screen, R.id.buttonShowCircleButCropAsSquare).getPixel(1, 1));
	}

	@Test
	public void cameraPictureIsTurnedUprightByItsExif() throws Exception {
		// Storage is marked mounted, and a 200 x 100 JPEG saved as temp.jpg is tagged ROTATE_90; a
		// crop screen started with no extras is expected to load it and turn it to 100 x 200.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		Bitmap landscape = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(temp);
		landscape.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		PAS_Crop_ImageActivity screen = Robolectric.setupActivity(PAS_Crop_ImageActivity.class);
		assertEquals(100, screen.bmp.getWidth());
		assertEquals(200, screen.bmp.getHeight());
	}

	@Test
	public void photoInTheEditorIsDraggedAndPinchZoomed() throws Exception {
		PAS_EditorActivity editor = Robolectric.setupActivity(PAS_EditorActivity.class);
		PAS_Utills.croppedBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		editor.onActivityResult(PAS_EditorActivity.BACK_FROM_ACTIVITY, Activity.RESULT_OK, new Intent());
		TestSupport.idle();
		CustomImageView photo = (CustomImageView) ((RelativeLayout) editor.findViewById(R.id.imgZoom)).getChildAt(0);
		float[] before = values(photo);

		View root = editor.getWindow().getDecorView();
		float[] centre = TestSupport.centre(photo);
		TestSupport.drag(root, centre[0], centre[1], centre[0] + 50, centre[1] + 30);
		float[] dragged = values(photo);
		// A one-finger drag of (50, 30) must move the photo by exactly that and leave its scale
		// unchanged.
		assertEquals(before[Matrix.MTRANS_X] + 50, dragged[Matrix.MTRANS_X], 0.5f);
		assertEquals(before[Matrix.MTRANS_Y] + 30, dragged[Matrix.MTRANS_Y], 0.5f);
		assertEquals(before[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.001f);

		pinch(photo, centre, 100, 200);
		// Spreading the fingers from 100 to 200 px apart doubles their distance, so the scale
		// doubles.
		assertEquals(2 * before[Matrix.MSCALE_X], values(photo)[Matrix.MSCALE_X], 0.01f);
	}

	private static float[] values(CustomImageView photo) {
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values;
	}

	/** Two fingers, fromGap apart across the centre, spread to toGap apart. */
	private static void pinch(View view, float[] centre, float fromGap, float toGap) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Events go straight to the view, so the centre's window coordinates are turned into view
		// coordinates.
		float x = centre[0] - at[0], y = centre[1] - at[1];
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, fingers, x, y, fromGap));
		// The second finger goes down with pointer index 1 packed into the action, as a real
		// second touch reports it.
		view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, x, y, fromGap));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, fingers, x, y, toGap));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, x, y, toGap));
	}

	private static MotionEvent event(int action, int count, MotionEvent.PointerProperties[] fingers, float x, float y, float gap) {
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Both fingers sit on one horizontal line, gap apart and centred on (x, y); with a pointer
		// count of 1 only the first is used.
		coords[0].x = x - gap / 2;
		coords[0].y = y;
		coords[1].x = x + gap / 2;
		coords[1].y = y;
		return MotionEvent.obtain(0, 0, action, count, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
