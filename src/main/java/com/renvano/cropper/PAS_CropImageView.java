/*
 * Fits the picked picture, centred, inside the padding, and keeps a crop frame in view pixels
 * within that picture rectangle. When asked for the crop, it maps the frame back to source pixels.
 * A new bitmap or a size change reruns layoutImage, which ends in resetFrame, as a mode change
 * does, so any frame the user shaped is replaced. On ACTION_DOWN a touch picks a corner or the
 * whole frame, and each later move shifts or resizes the frame against the picture's edges. The
 * circle modes change only the drawing, and CIRCLE alone also masks the crop.
 */
package com.renvano.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted in the view with a crop frame over it, the outside dimmed. The frame
 * moves when dragged inside and resizes when dragged by a corner, keeping the mode's ratio.
 */
public class PAS_CropImageView extends ImageView {

	public enum CropMode {
		RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, SQUARE, FIT_IMAGE, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
	}

	// Touch targets: the corners 0 (left top) to 3 (left bottom) clockwise, or the whole frame.
	private static final int NONE = -1, MOVE_FRAME = 4;

	private Bitmap source;
	private final RectF imageRect = new RectF();
	/**
	 * The crop frame in view pixels. The code keeps it inside imageRect, so its offset from
	 * imageRect scales straight to source pixels.
	 */
	private final RectF frame = new RectF();
	private CropMode cropMode = CropMode.FREE;
	/**
	 * Captured when CUSTOM is chosen; 0 makes CUSTOM behave like FREE.
	 */
	private float customRatio;
	private final float handleRadius, minFrameSize;
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touched = NONE;
	private float lastX, lastY;

	public PAS_CropImageView(Context context) {
		this(context, null);
	}

	public PAS_CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		handleRadius = 24 * density;
		minFrameSize = 48 * density;
		overlayPaint.setColor(0xAA000000);
		overlayPaint.setStyle(Paint.Style.FILL);
		framePaint.setColor(0xFFFFFFFF);
		framePaint.setStrokeWidth(2 * density);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		source = bm;
		super.setImageBitmap(bm);
		// Before the first layout the view has no size, so imageRect and the frame stay empty
		// until onSizeChanged lays out again.
		layoutImage();
	}

	public void setCropMode(CropMode mode) {
		// CUSTOM keeps whatever ratio the frame has when it is picked, so choosing 9:16 and then
		// CUSTOM keeps 9:16; an empty frame gives 0, meaning any ratio.
		if (mode == CropMode.CUSTOM)
			customRatio = frame.isEmpty() ? 0 : frame.width() / frame.height();
		cropMode = mode;
		resetFrame();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	/** Fits the picture inside the padding, centred, and puts a new frame on it. */
	private void layoutImage() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (source == null || w <= 0 || h <= 0) {
			imageRect.setEmpty();
		} else {
			// The smaller scale makes the whole picture fit: 800 x 600 in a 400 x 400 area scales
			// by 0.5 to 400 x 300, leaving 50 px above and below.
			float scale = Math.min((float) w / source.getWidth(), (float) h / source.getHeight());
			float left = getPaddingLeft() + (w - source.getWidth() * scale) / 2;
			float top = getPaddingTop() + (h - source.getHeight() * scale) / 2;
			imageRect.set(left, top, left + source.getWidth() * scale, top + source.getHeight() * scale);
		}
		resetFrame();
	}

	/** Width to height of the mode's frame; 0 where any ratio goes. */
	private float ratio() {
		switch (cropMode) {
		case RATIO_3_4:
			return 3f / 4;
		case RATIO_4_3:
			return 4f / 3;
		case RATIO_9_16:
			return 9f / 16;
		case RATIO_16_9:
			return 16f / 9;
		case FIT_IMAGE:
			return source == null ? 0 : (float) source.getWidth() / source.getHeight();
		case CUSTOM:
			return customRatio;
		case FREE:
			return 0;
		default:
			return 1;
		}
	}

	/** The largest frame of the mode's ratio, centred on the picture. */
	private void resetFrame() {
		float w = imageRect.width(), h = imageRect.height(), ratio = ratio();
		if (ratio > 0 && h > 0) {
			// Whichever side is too long for the ratio is cut: a 400 x 300 picture with 9:16 keeps
			// h = 300 and gets w = 168.75.
			if (w / h > ratio)
				w = h * ratio;
			else
				h = w / ratio;
		}
		frame.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
				imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
		invalidate();
	}

	private boolean isCircle() {
		return cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (source == null || imageRect.isEmpty())
			return;
		canvas.drawBitmap(source, null, imageRect, bitmapPaint);

		// With EVEN_ODD the area inside both the picture rectangle and the frame shape stays
		// unfilled, so only the picture outside the frame is dimmed.
		Path outside = new Path();
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(imageRect, Path.Direction.CW);
		if (isCircle())
			outside.addOval(frame, Path.Direction.CW);
		else
			outside.addRect(frame, Path.Direction.CW);
		canvas.drawPath(outside, overlayPaint);

		framePaint.setStyle(Paint.Style.STROKE);
		if (isCircle())
			canvas.drawOval(frame, framePaint);
		else
			canvas.drawRect(frame, framePaint);
		framePaint.setStyle(Paint.Style.FILL);
		for (int corner = 0; corner < 4; corner++)
			canvas.drawCircle(cornerX(corner), cornerY(corner), handleRadius / 3, framePaint);
	}

	private float cornerX(int corner) {
		return corner == 0 || corner == 3 ? frame.left : frame.right;
	}

	private float cornerY(int corner) {
		return corner < 2 ? frame.top : frame.bottom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = NONE;
			// Each corner within handleRadius is tested in turn, so where several are in reach the
			// highest index wins; the frame body counts only when no corner does.
			for (int corner = 0; corner < 4 && !frame.isEmpty(); corner++)
				if (Math.hypot(x - cornerX(corner), y - cornerY(corner)) <= handleRadius)
					touched = corner;
			if (touched == NONE && frame.contains(x, y))
				touched = MOVE_FRAME;
			lastX = x;
			lastY = y;
			return touched != NONE;
		case MotionEvent.ACTION_MOVE:
			// Each step is clamped to the room between the frame and the picture's edges, so a
			// long drag leaves the frame flush with the picture instead of pushing it out.
			if (touched == MOVE_FRAME)
				frame.offset(clamp(x - lastX, imageRect.left - frame.left, imageRect.right - frame.right),
						clamp(y - lastY, imageRect.top - frame.top, imageRect.bottom - frame.bottom));
			else if (touched != NONE)
				resizeFrame(x, y);
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = NONE;
			return true;
		}
		return true;
	}

	/** Moves the touched corner towards (x, y); the opposite corner stays where it is. */
	private void resizeFrame(float x, float y) {
		// dirX and dirY point from the fixed corner towards the dragged one; (touched + 2) % 4 is
		// the diagonally opposite corner, which stays put.
		int dirX = touched == 0 || touched == 3 ? -1 : 1;
		int dirY = touched < 2 ? -1 : 1;
		float anchorX = cornerX((touched + 2) % 4), anchorY = cornerY((touched + 2) % 4);
		float maxW = dirX > 0 ? imageRect.right - anchorX : anchorX - imageRect.left;
		float maxH = dirY > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top;
		// A touch past the fixed corner gives a negative size, which the clamps below raise to the
		// minimum, so the frame never turns inside out.
		float w = (x - anchorX) * dirX, h = (y - anchorY) * dirY, ratio = ratio();
		if (ratio > 0) {
			// the nearest size of that ratio to the touch, within the picture and above the minimum
			float max = Math.min(maxW, maxH * ratio);
			// The touch size is projected onto the line w = ratio x h: with ratio 1 and a touch
			// 100 wide and 60 high, (100 + 60) / 2 = 80 for both sides. The minimum bounds the
			// width and yields to max where the picture has less room.
			w = clamp((w * ratio + h) / (ratio * ratio + 1) * ratio, Math.min(minFrameSize, max), max);
			h = w / ratio;
		} else {
			w = clamp(w, Math.min(minFrameSize, maxW), maxW);
			h = clamp(h, Math.min(minFrameSize, maxH), maxH);
		}
		frame.set(dirX > 0 ? anchorX : anchorX - w, dirY > 0 ? anchorY : anchorY - h,
				dirX > 0 ? anchorX + w : anchorX, dirY > 0 ? anchorY + h : anchorY);
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * The part of the picture under the frame, at the picture's own resolution. CIRCLE gives the
	 * circle inside it, transparent around.
	 */
	public Bitmap getCroppedBitmap() {
		if (source == null || frame.isEmpty())
			return null;
		// One factor serves both axes because the fit keeps the picture's ratio: a 1200 px picture
		// shown 600 px wide gives 2, so a frame 50 px in from the picture's left starts at source
		// x 100.
		float scale = source.getWidth() / imageRect.width();
		int left = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
		int top = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
		int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(frame.width() * scale)));
		int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(frame.height() * scale)));
		Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
		if (cropMode != CropMode.CIRCLE)
			return cropped;

		Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// An opaque oval fills the new bitmap, and SRC_IN then keeps the crop only where the oval
		// was drawn, leaving the corners transparent.
		canvas.drawOval(new RectF(0, 0, width, height), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(cropped, 0, 0, paint);
		return circle;
	}
}
