/*
 * A photo view whose image matrix first scales the bitmap to cover the view, centred, and then
 * follows touch: one finger translates the photo and two fingers scale it about their starting
 * midpoint. Each gesture starts from a snapshot of the matrix in savedMatrix. Each move rebuilds
 * the matrix from that snapshot, so steps never pile up.
 */
package com.renvano.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows a photo filling its parent; one finger drags it and two fingers pinch-zoom it.
 */
public class CustomImageView extends ImageView {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final Bitmap bitmap;
	private int mode = NONE;
	private float startX, startY, startDistance, midX, midY;
	private boolean moved;

	public CustomImageView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (moved || bitmap == null)
			return;
		// Until the user moves it, the photo covers the view, centred.
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		// A 300 x 200 bitmap in a 720 x 1000 view takes max(2.4, 5) = 5, becomes 1500 x 1000 and
		// shifts 390 px left.
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers closer than 10 px do not start a zoom, so a near-zero start distance never
			// divides into a huge scale.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, midX, midY);
			}
			moved = true;
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		// Lifting one finger ends the gesture outright; dragging again needs a new first touch.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
