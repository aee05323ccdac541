package com.renvano.textsticker;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A TextView that draws its text at the largest size, up to the one given with setTextSize, at
 * which it fits the view, with a gradient, outer and inner shadows and an outline on top.
 */
public class PAS_AutoResizeTextViewPAS extends TextView {

	private static class Shadow {
		final float radius, dx, dy;
		final int color;

		Shadow(float radius, float dx, float dy, int color) {
			this.radius = radius;
			this.dx = dx;
			this.dy = dy;
			this.color = color;
		}
	}

	/**
	 * Upper bound in pixels for fitting. It starts at the size set by XML or the theme.
	 */
	private float maxTextSize;
	private boolean enableSizeCache;
	/**
	 * Key: text, box, bound and typeface. Colour, stroke and shadows don't change the size.
	 */
	private final HashMap<String, Float> sizeCache = new HashMap<String, Float>();
	private int gradientTop, gradientCenter, gradientBottom;
	private final ArrayList<Shadow> outerShadows = new ArrayList<Shadow>();
	private final ArrayList<Shadow> innerShadows = new ArrayList<Shadow>();
	private float strokeWidth;
	private int strokeColor;

	public PAS_AutoResizeTextViewPAS(Context context) {
		this(context, null);
	}

	public PAS_AutoResizeTextViewPAS(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public void setEnableSizeCache(boolean enable) {
		enableSizeCache = enable;
		// Cleared on enable and disable alike, so a re-enabled cache starts empty.
		sizeCache.clear();
	}

	@Override
	public void setTextSize(float size) {
		// The one-argument form also goes through the override, so setTextSize(20) sets a 20 sp
		// bound, not the shown size.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/** Sets the largest size that the text may take. */
	@Override
	public void setTextSize(int unit, float size) {
		// Stores only the bound. fitText applies the shown size through super, which bypasses this
		// override.
		maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
		reAdjust();
	}

	/** Fits the text again, after its text, font or box changed. */
	public void reAdjust() {
		// Before layout the view has no size; requestLayout lets onMeasure fit it then.
		if (getWidth() > 0 && getHeight() > 0)
			fitText(getWidth(), getHeight());
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		// Only EXACTLY or AT_MOST specs give a box; UNSPECIFIED leaves the current size.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0
				&& MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0)
			fitText(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void fitText(int width, int height) {
		int boxWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int boxHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
		String text = getText().toString();
		if (boxWidth <= 0 || boxHeight <= 0 || text.length() == 0)
			return;
		String key = text + "|" + boxWidth + "x" + boxHeight + "|" + maxTextSize + "|" + getTypeface();
		Float size = enableSizeCache ? sizeCache.get(key) : null;
		if (size == null) {
			// the largest whole pixel size that fits, by bisection
			int low = 1, high = Math.max(1, (int) maxTextSize);
			while (low < high) {
				// Rounding the middle up makes "low = middle" always advance. With (low + high) /
				// 2, low 1 and high 2 would never end.
				int middle = (low + high + 1) / 2;
				if (fits(text, middle, boxWidth, boxHeight))
					low = middle;
				else
					high = middle - 1;
			}
			size = (float) low;
			if (enableSizeCache)
				sizeCache.put(key, size);
		}
		// Skipping an unchanged size avoids another layout pass.
		if (size != getTextSize())
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/** Whether text at that size wraps into the box without breaking a word. */
	private boolean fits(String text, float size, int boxWidth, int boxHeight) {
		TextPaint paint = new TextPaint(getPaint());
		paint.setTextSize(size);
		// Every word must fit on a line. StaticLayout would break a long word mid-word and still
		// report a height that fits.
		for (String word : text.split("\\s+"))
			if (paint.measureText(word) > boxWidth)
				return false;
		StaticLayout layout = new StaticLayout(text, paint, boxWidth, Layout.Alignment.ALIGN_NORMAL,
				1.0f, 0.0f, true);
		return layout.getHeight() <= boxHeight;
	}

	/** Fills the glyphs with a vertical gradient; all three 0 gives the plain text colour. */
	public void setGradient(int top, int center, int bottom) {
		gradientTop = top;
		gradientCenter = center;
		gradientBottom = bottom;
		invalidate();
	}

	public void addOuterShadow(float radius, float dx, float dy, int color) {
		outerShadows.add(new Shadow(radius, dx, dy, color));
		invalidate();
	}

	public void clearOuterShadows() {
		outerShadows.clear();
		invalidate();
	}

	public void addInnerShadow(float radius, float dx, float dy, int color) {
		innerShadows.add(new Shadow(radius, dx, dy, color));
		invalidate();
	}

	public void clearInnerShadows() {
		innerShadows.clear();
		invalidate();
	}

	/** Outlines the glyphs; colour 0 draws no outline. */
	public void setOuterStroke(float width, int color) {
		strokeWidth = width;
		strokeColor = color;
		invalidate();
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	/** No inner stroke can be set, so there is none to drop: this only redraws. */
	public void removeinnerstroke() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		// Shadows and stroke change the shared paint's colour, so the text colour is kept to
		// restore it.
		int color = getCurrentTextColor();
		canvas.save();
		// Layout coordinates start at the text box; the padding offset applies to every pass.
		canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());

		// One full text draw per outer shadow, all beneath the stroke and the fill.
		for (Shadow shadow : outerShadows) {
			paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
			paint.setColor(color);
			layout.draw(canvas);
		}
		// Cleared first, or the stroke and fill would cast the last shadow again.
		paint.clearShadowLayer();

		if (strokeColor != 0 && strokeWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			layout.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
		}

		paint.setColor(color);
		// Any nonzero stop turns the gradient on, and a 0 stop is transparent. It spans the whole
		// layout height, not each line.
		if (gradientTop != 0 || gradientCenter != 0 || gradientBottom != 0)
			paint.setShader(new LinearGradient(0, 0, 0, layout.getHeight(),
					new int[] { gradientTop, gradientCenter, gradientBottom }, null, Shader.TileMode.CLAMP));
		layout.draw(canvas);
		// Removed so the inner shadow passes draw in flat colour.
		paint.setShader(null);

		for (Shadow shadow : innerShadows) {
			// the glyphs in the shadow's colour, less the glyphs moved by the offset and blurred:
			// what is left is the shadow along the inside of their edges
			int saved = canvas.saveLayer(null, null);
			paint.setColor(shadow.color);
			layout.draw(canvas);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			if (shadow.radius > 0)
				paint.setMaskFilter(new BlurMaskFilter(shadow.radius, BlurMaskFilter.Blur.NORMAL));
			// The translation happens inside the save, so restoreToCount undoes it and offsets
			// don't add up across shadows.
			canvas.translate(shadow.dx, shadow.dy);
			layout.draw(canvas);
			paint.setXfermode(null);
			paint.setMaskFilter(null);
			canvas.restoreToCount(saved);
		}
		// The paint is the TextView's own; its colour goes back for later draws.
		paint.setColor(color);
		canvas.restore();
	}
}
