/*
 * Tests drive the editor's text sticker in three ways: through real touch events sent to the decor
 * view, through its text dialog, and through its setters. They then check margins, size, turn,
 * text, colours, fonts and the pixels drawn. Each test gets a fresh editor from openEditor. The
 * helpers add a sticker with the add-text button, place it by its margins, and tap at a view's
 * visible centre. After each step they idle the main looper so posted work and layout run before
 * the next check.
 */
package com.renvano.gardenframe;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renvano.textsticker.PAS_TextArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A fixed screen size and density keep the pixel expectations steady, and native graphics make the
 * text really rasterise for the pixel counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

	PAS_EditorActivity editor;
	RelativeLayout rlMain;
	/**
	 * Touches go through the decor view, so they reach whichever view lies at those window
	 * coordinates.
	 */
	View root;

	@Before
	public void openEditor() {
		editor = Robolectric.setupActivity(PAS_EditorActivity.class);
		rlMain = (RelativeLayout) editor.findViewById(R.id.rlMain);
		root = editor.getWindow().getDecorView();
	}

	private PAS_TextArt addSticker(int left, int top) {
		editor.findViewById(R.id.btnAddText).performClick();
		// Assumes the add-text button appends the new sticker as the last child of rlMain.
		PAS_TextArt sticker = (PAS_TextArt) rlMain.getChildAt(rlMain.getChildCount() - 1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		sticker.setLayoutParams(params);
		// Layout must run before any touch, because touches are aimed at where the sticker is
		// drawn.
		TestSupport.idle();
		return sticker;
	}

	private void tap(View view, long t) {
		float[] at = TestSupport.centre(view);
		TestSupport.touch(root, MotionEvent.ACTION_DOWN, at[0], at[1], t);
		// The up event comes 50 ms after the down, and t shifts both so that later taps have later
		// event times.
		TestSupport.touch(root, MotionEvent.ACTION_UP, at[0], at[1], t + 50);
		TestSupport.idle();
	}

	/**
	 * Event times for the two taps are 0/50 and 150/200 ms, a 100 ms gap between the first up and
	 * the second down. The latest dialog is expected to be the one that the double tap opened.
	 */
	private Dialog doubleTap(PAS_TextArt sticker) {
		tap(sticker.textViewArt, 0);
		tap(sticker.textViewArt, 150);
		return ShadowDialog.getLatestDialog();
	}

	private static RelativeLayout.LayoutParams params(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	@Test
	public void stickerIsAddedMovedResizedTurnedHiddenAndClosed() {
		editor.findViewById(R.id.btnAddText).performClick();
		TestSupport.idle();
		PAS_TextArt sticker = (PAS_TextArt) rlMain.getChildAt(rlMain.getChildCount() - 1);
		assertEquals("Double Tap to Edit", sticker.getText());
		// A second sticker at margins (40, 60) becomes the one under test.
		sticker = addSticker(40, 60);

		float[] text = TestSupport.centre(sticker.textViewArt);
		// Dragging the text by (60, 40) should move the margins from (40, 60) to (100, 100).
		TestSupport.drag(root, text[0], text[1], text[0] + 60, text[1] + 40);
		assertEquals(100, params(sticker).leftMargin);
		assertEquals(100, params(sticker).topMargin);

		float textSize = sticker.textViewArt.getTextSize();
		float[] zoom = TestSupport.centre(sticker.findViewById(R.id.zoom));
		TestSupport.drag(root, zoom[0], zoom[1], zoom[0] + 50, zoom[1] + 50);
		assertEquals(500, sticker.getWidth());
		assertEquals(500, sticker.getHeight());
		assertTrue(sticker.textViewArt.getTextSize() > textSize);

		float[] rotate = TestSupport.centre(sticker.findViewById(R.id.rotate));
		float[] middle = TestSupport.centre(sticker);
		// Mirrors the handle across the sticker's horizontal centre line. For example, with the
		// centre at y 300 and the handle at y 200, the drag ends at y 400.
		TestSupport.drag(root, rotate[0], rotate[1], rotate[0], 2 * middle[1] - rotate[1]);
		assertEquals(90f, sticker.getRotation(), 1f);

		// A tap at x 700, off the sticker, should hide its close handle.
		TestSupport.touch(root, MotionEvent.ACTION_DOWN, 700, text[1], 0);
		TestSupport.touch(root, MotionEvent.ACTION_UP, 700, text[1], 50);
		TestSupport.idle();
		assertEquals(View.GONE, sticker.findViewById(R.id.close).getVisibility());

		// These taps are a second apart, so neither forms a double tap; the first shows the
		// handles again so that close can be tapped.
		tap(sticker.textViewArt, 1000);
		tap(sticker.findViewById(R.id.close), 2000);
		assertEquals(-1, rlMain.indexOfChild(sticker));
	}

	@Test
	public void textDialogEditsTheStickerThatWasDoubleTapped() {
		PAS_TextArt first = addSticker(0, 0);
		// Placed 400 px above the bottom, away from the first sticker, so touches on the first
		// never reach it.
		PAS_TextArt second = addSticker(300, rlMain.getHeight() - 400);
		Typeface secondFont = second.getFontType();

		Dialog dialog = doubleTap(first);
		((EditText) dialog.findViewById(R.id.edit1)).setText("Hello");
		dialog.findViewById(R.id.btn_done).performClick();
		assertEquals("Hello", first.getText());
		assertEquals("Double Tap to Edit", second.getText());

		dialog = doubleTap(first);
		dialog.findViewById(R.id.btnColor).performClick();
		TestSupport.idle();
		GridView colours = (GridView) dialog.findViewById(R.id.gvColor);
		assertEquals(36, colours.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View circle = ((ViewGroup) colours.getChildAt(i)).getChildAt(0);
			assertEquals(editor.dialogColors[i], ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor());
		}
		// Picking colour 3 must recolour only the double-tapped sticker, while the other keeps
		// white.
		colours.performItemClick(colours.getChildAt(3), 3, 3);
		assertEquals(editor.dialogColors[3], first.textViewArt.getCurrentTextColor());
		assertEquals(Color.WHITE, second.textViewArt.getCurrentTextColor());

		dialog.findViewById(R.id.btnFontStyle).performClick();
		TestSupport.idle();
		GridView fonts = (GridView) dialog.findViewById(R.id.gvFont);
		assertEquals(18, fonts.getAdapter().getCount());
		Typeface before = first.getFontType();
		fonts.performItemClick(fonts.getChildAt(5), 5, 5);
		assertNotSame(before, first.getFontType());
		assertSame(secondFont, second.getFontType());

		// The text box was not filled in this dialog, so done shows the toast as worded and leaves
		// "Hello" in place.
		dialog.findViewById(R.id.btn_done).performClick();
		assertEquals("Please Wtite Text!", ShadowToast.getTextOfLatestToast());
		assertEquals("Hello", first.getText());
	}

	@Test
	public void scaleHandleFollowsTheStickersTurn() {
		PAS_TextArt sticker = addSticker(100, 100);
		sticker.setRotation(90);
		View zoom = sticker.findViewById(R.id.zoom);
		// Events go straight to the zoom view in its own coordinates, a 50 px drag along x while
		// the sticker is turned 90 degrees.
		TestSupport.drag(zoom, 300, 300, 350, 300);
		assertEquals(400, sticker.getWidth());
		assertEquals(300, sticker.getHeight());
	}

	@Test
	public void textShrinksForLongerTextAndGrowsWithItsBox() {
		PAS_TextArt sticker = addSticker(0, 0);
		float shortText = sticker.textViewArt.getTextSize();
		sticker.setText("A much longer line of words to fit in the same box");
		TestSupport.idle();
		float longText = sticker.textViewArt.getTextSize();
		assertTrue(longText < shortText);

		RelativeLayout.LayoutParams params = params(sticker);
		params.width = 700;
		params.height = 700;
		sticker.setLayoutParams(params);
		TestSupport.idle();
		assertTrue(sticker.textViewArt.getTextSize() > longText);
	}

	private static int count(PAS_TextArt sticker, int colour) {
		Bitmap drawn = TestSupport.draw(sticker.textViewArt);
		int found = 0;
		for (int x = 0; x < drawn.getWidth(); x++)
			for (int y = 0; y < drawn.getHeight(); y++)
				if ((drawn.getPixel(x, y) & 0xFFFFFF) == (colour & 0xFFFFFF) && Color.alpha(drawn.getPixel(x, y)) > 128)
					found++;
		return found;
	}

	@Test
	public void effectsChangeWhatTheTextDraws() {
		PAS_TextArt sticker = addSticker(0, 0);
		sticker.setText("Mo");
		TestSupport.idle();
		assertTrue(count(sticker, Color.WHITE) > 0);

		sticker.setStrokeEffect(Color.RED, 8);
		assertTrue(count(sticker, Color.RED) > 0);
		sticker.setShadowColor(Color.BLUE);
		// A 12 px offset moves the blue shadow out from under the glyphs so its pixels can be
		// seen.
		sticker.setOffSet(12, 12);
		assertTrue(count(sticker, Color.BLUE) > 0);
		sticker.setInnerShadowColor(Color.MAGENTA);
		assertTrue(count(sticker, Color.MAGENTA) > 0);
		sticker.setGradient(Color.GREEN, Color.GREEN, Color.YELLOW);
		assertTrue(count(sticker, Color.GREEN) > 0);
		// The gradient replaces the white fill, so no white pixels remain.
		assertEquals(0, count(sticker, Color.WHITE));

		float plainWidth = sticker.textViewArt.getPaint().measureText("Mo");
		sticker.SetTextType(true, true);
		sticker.SetTextType(false, false);
		assertEquals(Typeface.NORMAL, sticker.textViewArt.getTypefaceStyle());
		sticker.SetTextType(true, true);
		sticker.SetTextNormal();
		assertEquals(Typeface.NORMAL, sticker.textViewArt.getTypefaceStyle());
		// The width of "Mo" must match the earlier measure to within 0.01, so no bold or italic
		// change is left in the paint.
		assertEquals(plainWidth, sticker.textViewArt.getPaint().measureText("Mo"), 0.01f);
	}
}
