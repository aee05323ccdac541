/*
 * Robolectric tests that walk the app's screens by clicking real views and reading the intents,
 * results and toasts they produce. They cover launcher to letters grid, grid to editor, the
 * editor's letter-pick round trip, saving and sharing, and the static TrimBitmap helper. Some
 * tests first create files in app or external storage and then check what the screens do with
 * them.
 */
package com.renvano.gardenframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed 360 x 640 dp screen at xhdpi with native graphics lets the tests read real pixel values
 * and layout sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFlowTest {

	@Test
	public void startOpensTheLettersGrid() {
		PAS_MainActivity main = Robolectric.setupActivity(PAS_MainActivity.class);
		main.findViewById(R.id.btnStart).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PAS_AlphabatesGridActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("issuit", false));
	}

	@Test
	public void gridListsAssetLettersThenSavedFoldersAndOpensTheEditor() throws Exception {
		// An empty thumb.jpg in a folder under alphaletters is enough for the grid to list that
		// folder, which the test expects as the fourth and last cell.
		File folder = new File(Robolectric.setupActivity(PAS_MainActivity.class).getFilesDir(), "alphaletters/mine");
		folder.mkdirs();
		new FileOutputStream(new File(folder, "thumb.jpg")).close();

		PAS_AlphabatesGridActivity grid = Robolectric.setupActivity(PAS_AlphabatesGridActivity.class);
		GridView cells = (GridView) grid.findViewById(R.id.gvSuits);
		assertEquals(4, cells.getAdapter().getCount());
		cells.getChildAt(1).performClick();
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(PAS_EditorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("position", -1));
		assertTrue(grid.isFinishing());

		// Each check builds a fresh grid, since the previous one is already finishing.
		grid = Robolectric.setupActivity(PAS_AlphabatesGridActivity.class);
		((GridView) grid.findViewById(R.id.gvSuits)).getChildAt(3).performClick();
		assertEquals(folder.getAbsolutePath(), shadowOf(grid).getNextStartedActivity().getStringExtra("dirPath"));

		grid = Robolectric.setupActivity(PAS_AlphabatesGridActivity.class);
		grid.findViewById(R.id.btnBack).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void editorShowsTheLetterAndPickModeChangesIt() {
		PAS_EditorActivity editor = Robolectric.buildActivity(PAS_EditorActivity.class,
				new Intent().putExtra("position", 1)).setup().get();
		// The letter's corner pixel shows which letter picture is on screen; position 1 and the
		// picked cell 2 are expected to give different colours.
		assertEquals(Color.rgb(0x2E, 0x7D, 0x32), letterCorner(editor));

		editor.findViewById(R.id.btnSticker).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		// In pick mode, marked by issuit, choosing a cell is expected to return RESULT_OK to the
		// editor instead of starting another editor.
		assertTrue(pick.intent.getBooleanExtra("issuit", false));
		PAS_AlphabatesGridActivity grid = Robolectric.buildActivity(PAS_AlphabatesGridActivity.class, pick.intent)
				.setup().get();
		((GridView) grid.findViewById(R.id.gvSuits)).getChildAt(2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		assertEquals(Color.rgb(0x15, 0x65, 0xC0), letterCorner(editor));
	}

	private static int letterCorner(PAS_EditorActivity editor) {
		ImageView letter = (ImageView) editor.findViewById(R.id.imgSuit);
		return ((BitmapDrawable) letter.getDrawable()).getBitmap().getPixel(2, 2);
	}

	@Test
	public void saveWritesTheTrimmedPictureAndSharesIt() {
		PAS_EditorActivity editor = Robolectric.setupActivity(PAS_EditorActivity.class);
		ImageView letter = (ImageView) editor.findViewById(R.id.imgSuit);
		// The saved picture is expected at the size a 300 x 400 image takes when fitted into the
		// letter view, give or take a pixel.
		float scale = Math.min(letter.getWidth() / 300f, letter.getHeight() / 400f);
		final List<Thread> drawnOn = new ArrayList<Thread>();
		((RelativeLayout) editor.findViewById(R.id.rlMain)).addView(new View(editor) {
			@Override
			public void draw(Canvas canvas) {
				drawnOn.add(Thread.currentThread());
				super.draw(canvas);
			}
		}, 1, 1);
		TestSupport.idle();

		File folder = new File(Environment.getExternalStorageDirectory(), "Letter Frame");
		// Deleting the save folder, which must exist and be empty for delete to succeed, makes the
		// first save fail with no share screen, no toast and the editor still open.
		assertTrue(folder.delete());
		TestSupport.clickAndRunTasks(editor.findViewById(R.id.btnSave));
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		folder.mkdirs();
		drawnOn.clear();
		// With the folder back, saving must redraw the layout, start the share screen with the new
		// file's path and show the toast.
		TestSupport.clickAndRunTasks(editor.findViewById(R.id.btnSave));
		assertFalse(drawnOn.isEmpty());
		for (Thread thread : drawnOn)
			assertSame(Looper.getMainLooper().getThread(), thread);
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(PAS_ShareImageActivity.class.getName(), share.getComponent().getClassName());
		String path = share.getStringExtra("ImagePath");
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + "/Letter Frame/Image_"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(Math.round(300 * scale), saved.getWidth(), 1);
		assertEquals(Math.round(400 * scale), saved.getHeight(), 1);
		assertEquals("Image Saved in Letter Frame Folder in sd card", ShadowToast.getTextOfLatestToast());

		// The share screen is built from the very intent the editor started, so it reads the same
		// ImagePath.
		PAS_ShareImageActivity shareScreen = Robolectric.buildActivity(PAS_ShareImageActivity.class, share).setup().get();
		shareScreen.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void trimKeepsTheLastContentColumnAndRow() {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(2, 3, Color.RED);
		bitmap.setPixel(6, 8, Color.BLUE);
		// Content pixels lie at x 2 to 6 and y 3 to 8, so the trimmed bitmap is 5 x 6 and the blue
		// pixel moves to (6 - 2, 8 - 3) = (4, 5).
		Bitmap trimmed = PAS_EditorActivity.TrimBitmap(bitmap);
		assertEquals(5, trimmed.getWidth());
		assertEquals(6, trimmed.getHeight());
		assertEquals(Color.BLUE, trimmed.getPixel(4, 5));

		Bitmap single = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		single.setPixel(5, 5, Color.RED);
		// A lone pixel gives a result 1 pixel wide, so the last content column is kept.
		assertEquals(1, PAS_EditorActivity.TrimBitmap(single).getWidth());
	}
}
