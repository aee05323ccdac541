/*
 * A text sticker that can be dragged, resized and rotated: it inflates a layout holding an
 * auto-resizing text view plus delete, rotate and zoom buttons and a ring, and turns touches on
 * them into changes to its own RelativeLayout margins, size and rotation. Style state (fill color,
 * three gradient colors, outer shadow color and offsets, stroke width and color) lives in fields,
 * and most setters update a field and then call settextEffects to push the whole set to the text
 * view. The move, scale and rotate listeners share basex, basey and the pivot fields, and each
 * sets them on ACTION_DOWN and reads them on ACTION_MOVE, so a move is only meaningful after its
 * own down. The freeze flag makes every touch listener and the delete button ignore input.
 */
package com.renvano.textsticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvano.gardenframe.PAS_EditorActivity;
import com.renvano.gardenframe.PAS_Utills;
import com.renvano.gardenframe.R;

public class PAS_TextArt extends RelativeLayout {

    public LayoutInflater mInflater;
    Button btndel, btnrot, btnscl, imgring;
    public PAS_AutoResizeTextViewPAS textViewArt;
    RelativeLayout layGroup, layBg;
    Context cntx;
    OnCloseListener closeListener;
    /**
     * Rotation of the sticker when the rotate button was pressed; each move adds its angle to this
     * value rather than to the current rotation.
     */
    float startDegree;
    /**
     * Shared by all three touch listeners with different meanings: move stores touch minus
     * margins, scale stores the raw touch point, and rotate stores the touch vector from the pivot
     * with y flipped.
     */
    int basex, basey, pivx, pivy;
    /**
     * Sticker size captured on the scale button's ACTION_DOWN; every scale move is measured from
     * these values, not from the previous move.
     */
    int basew, baseh;
    /**
     * Margins captured with basew and baseh so that scaling can shift the sticker back by the same
     * amount it grows.
     */
    float margl, margt;
    boolean freeze;
    PAS_EditorActivity mainact;
    private DoubleTapListener doubleTaplistener;
    /**
     * textColor is set to 0 by the gradient setters, and settextEffects does not read it.
     */
    int textColor, textShadowColor, textStrokeColor, textStrokeColorinner, textInnerShadowColor;
    int textShadowXoffset, textShadowYoffset;
    private int color1, color2, color3;
    float textStrokeWidth;
    boolean innerstroke;
    /**
     * The context is cast to PAS_EditorActivity, so constructing this view from any other context
     * throws ClassCastException.
     */
    public PAS_TextArt(Context ctx) {
        super(ctx);
        PAS_TextArt.this.mainact = (PAS_EditorActivity) ctx;
        freeze = false;
        textStrokeWidth = 1f;
        textColor = Color.parseColor("#ffffff");
        textShadowColor = 0;
        textStrokeColor = 0;
        textStrokeColorinner = 0;
        textInnerShadowColor = 0;
        textShadowXoffset = 5;
        textShadowYoffset = 5;
        color1 = 0;
        color2 = 0;
        color3 = 0;

        cntx = ctx;
        layGroup = PAS_TextArt.this;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;

        Typeface type = Typeface.createFromAsset(PAS_TextArt.this.mainact.getAssets(), PAS_Utills.fontFromAsset[0]);

        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.pas_textart, PAS_TextArt.this, true);

        // The fixed 400 by 400 size matches the 400 that setLocation subtracts from the parent's
        // size.
        layGroup.setLayoutParams(new LayoutParams(400, 400));

        textViewArt = (PAS_AutoResizeTextViewPAS) findViewById(R.id.textviewart);
        textViewArt.setText("Double Tap To Edit");
        textViewArt.setTextColor(textColor);
        textViewArt.setGravity(Gravity.CENTER);
        textViewArt.setEnableSizeCache(true);
        textViewArt.setTextSize(400.0f);
        textViewArt.setTypeface(type);
        btndel = (Button) findViewById(R.id.close);
        btnrot = (Button) findViewById(R.id.rotate);
        btnscl = (Button) findViewById(R.id.zoom);
        imgring = (Button) findViewById(R.id.outring);


        textViewArt.setOnEditorActionListener(new EditorActionListener());

        textViewArt.setOnTouchListener(new MoveTouchListener());

        btnscl.setOnTouchListener(new ScaleTouchListener());

        btnrot.setOnTouchListener(new RotateTouchListener());

        btndel.setOnClickListener(new CloseClickListener());
    }

    public void setOnCloseListner(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Places the sticker at a random spot so that a 400 pixel box fits, for example a parent 1000
     * pixels tall gives a top margin from 0 to 599. If the parent is smaller than 400, the margin
     * can be negative.
     */
    public void setLocation() {
        LayoutParams layoutParams = (LayoutParams) layGroup.getLayoutParams();
        layoutParams.topMargin = (int) (Math.random() * (mainact.rlMain.getHeight() - 400));
        layoutParams.leftMargin = (int) (Math.random() * (mainact.rlMain.getWidth() - 400));
        layGroup.setLayoutParams(layoutParams);
    }

    /**
     * Hides the handles and stops the text taking focus or showing a cursor; the move listener's
     * ACTION_DOWN makes the handles visible again unless the sticker is frozen.
     */
    public void disableAll() {
        btndel.setVisibility(GONE);
        btnrot.setVisibility(GONE);
        btnscl.setVisibility(GONE);
        imgring.setVisibility(GONE);

        textViewArt.setFocusable(false);
        textViewArt.setFocusableInTouchMode(false);
        textViewArt.setClickable(false);
        textViewArt.setSelected(false);
        textViewArt.setCursorVisible(false);
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public void adjustOpacity(float alpha) {
        textViewArt.setAlpha(alpha);
    }

    public float getOpacity() {
        return (textViewArt.getAlpha());
    }

    public void setTextGravity(int textgravity) {
        // The caller supplies only the horizontal part; vertical centering is always added.
        // performLongClick fires any long-click listener set on this view, as the style setters
        // also do.
        textViewArt.setGravity(textgravity | Gravity.CENTER_VERTICAL);
        PAS_TextArt.this.layGroup.performLongClick();
    }

    public void setFont(Typeface font) {
        textViewArt.setTypeface(font);
        textViewArt.reAdjust();
        PAS_TextArt.this.layGroup.performLongClick();
    }

    /**
     * Clearing all three gradient colors before settextEffects gives the text view no gradient
     * colors, so the solid color set afterwards is what is shown.
     */
    public void setColorText(int color) {
        textColor = color;
        color1 = 0;
        color2 = 0;
        color3 = 0;
        settextEffects();

        textViewArt.setTextColor(textColor);
    }

    public TextPaint getPaint() {
        return textViewArt.getPaint();
    }

    /**
     * settextEffects runs once with the old gradient and again with the new one.
     */
    public void setGradient(int color1, int color2, int color3) {
        settextEffects();
        textColor = 0;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;

        settextEffects();
    }

    public void setGradientTop(int color) {
        settextEffects();
        textColor = 0;
        this.color1 = color;

        settextEffects();
    }

    public void setGradientCenter(int color) {
        settextEffects();
        textColor = 0;
        this.color2 = color;

        settextEffects();
    }

    public void setGradientBottom(int color) {
        settextEffects();
        textColor = 0;
        this.color3 = color;

        settextEffects();
    }

    public void setStrokeSize(float strokewidth) {
        this.textStrokeWidth = strokewidth;
        settextEffects();

    }

    public void setStrokeEffect(int strokeColor, float strokewidth) {
        this.textStrokeWidth = strokewidth;
        this.textStrokeColor = strokeColor;
        settextEffects();

    }

    public void setStrokeColor(int color) {
        this.textStrokeColor = color;
        settextEffects();

    }

    /**
     * Only clears the flag and the text view's inner stroke; nothing in this class sets
     * innerstroke back to true.
     */
    public void removeinnerstroke() {
        innerstroke = false;
        textViewArt.removeinnerstroke();
    }

    public float getStrokeWidth() {
        return (textViewArt.getStrokeWidth());
    }

    public void setShadowColor(int color) {
        this.textShadowColor = color;
        settextEffects();
    }

    /**
     * A color of 0 removes all inner shadows; otherwise one is added with radius 5 and the current
     * offsets. The color is stored so that the no-argument overload can apply it again.
     */
    public void setInnerShadowColor(int color) {

        if (color == 0) {
            textViewArt.clearInnerShadows();
        } else {
            textViewArt.addInnerShadow(5.0f, textShadowXoffset, textShadowYoffset, color);
        }

        textInnerShadowColor = color;
    }

    /**
     * Reapplies the stored inner shadow; setOffSet does not touch inner shadows, so calling this
     * afterwards is what moves them to the new offsets.
     */
    public void setInnerShadowColor() {

        if (textInnerShadowColor == 0) {
            textViewArt.clearInnerShadows();
        } else {
            textViewArt.addInnerShadow(5.0f, textShadowXoffset, textShadowYoffset, textInnerShadowColor);
        }

    }

    public void setOffSet(int xoffset, int yoffset) {
        this.textShadowXoffset = xoffset;
        this.textShadowYoffset = yoffset;

        settextEffects();
    }

    public void setOnDoubleTapListener(DoubleTapListener mTaplistener) {
        doubleTaplistener = mTaplistener;
    }

    /**
     * Pushes all stored style fields to the text view: the gradient colors, an outer shadow of
     * radius 10 only when its color is nonzero, and the stroke, which is set even when its color
     * is 0. The text view is then re-measured and redrawn, and a long click is fired on the
     * sticker.
     */
    public void settextEffects() {

        textViewArt.setGradient(color1, color2, color3);

        if (textShadowColor != 0) {
            textViewArt.addOuterShadow(10.0f, textShadowXoffset, textShadowYoffset, textShadowColor);
        } else {
            textViewArt.clearOuterShadows();
        }

        textViewArt.setOuterStroke(textStrokeWidth, textStrokeColor);

        PAS_TextArt.this.layGroup.invalidate();
        textViewArt.invalidate();
        textViewArt.reAdjust();

        PAS_TextArt.this.invalidate();

        PAS_TextArt.this.layGroup.performLongClick();

    }

    public void setText(String _text) {
        if (textViewArt != null)
            textViewArt.setText(_text);
    }

    /**
     * Returns null only when the text view was not found; otherwise it returns the current text,
     * which may be empty.
     */
    public String getText() {
        if (textViewArt != null)
            return textViewArt.getText().toString();
        return null;
    }

    public void setFontType(Typeface _font) {
        if (textViewArt != null)
            textViewArt.setTypeface(_font);
    }

    public Typeface getFontType() {
        if (textViewArt != null)
            return textViewArt.getTypeface();
        return null;
    }

    public void setText_Allignment(int alignment) {
        if (textViewArt != null)
            textViewArt.setGravity(alignment);
    }

    /*! \fn void SetTextNormal()
     *  \brief  This function resets the current font family to its normal style.
     *  \return void
     */
    public void SetTextNormal() {
        // Typeface.create turns a bold or italic typeface back to its family's normal style.
        textViewArt.setTypeface(Typeface.create(textViewArt.getTypeface(), Typeface.NORMAL));
    }

    public void setTypeface(Typeface tf) {
        textViewArt.setTypeface(tf);
    }

    /*! \fn void SetTextType(boolean is_bold, boolean is_italic)
     *  \brief  This function is used to set bold and italic style.
     *  \param  is_bold - boolean value for set bold.
     *  \param  is_italic - boolean value for set Italic.
     *  \return void
     */
    public void SetTextType(boolean is_bold, boolean is_italic) {
        // setTypeface with a style keeps the current family; the plain case instead builds a
        // NORMAL typeface, because the two-argument call would not clear an existing bold or
        // italic.
        if (is_bold && is_italic)
            textViewArt.setTypeface(textViewArt.getTypeface(), Typeface.BOLD_ITALIC);
        else if (is_bold)
            textViewArt.setTypeface(textViewArt.getTypeface(), Typeface.BOLD);
        else if (is_italic)
            textViewArt.setTypeface(textViewArt.getTypeface(), Typeface.ITALIC);
        else
            textViewArt.setTypeface(Typeface.create(textViewArt.getTypeface(), Typeface.NORMAL));
    }

    /*! \fn void SetTextUnderline(boolean isUnderline)
     *  \brief  This function is used to set underline.
     *  \param  isUnderline - boolean value for set underline.
     *  \return void
     */
    public void SetTextUnderline(boolean isUnderline) {
        // Only the underline bit of the paint flags is toggled, so strike-through and other flags
        // are kept.
        if (isUnderline) {
            textViewArt.setPaintFlags(textViewArt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textViewArt.setPaintFlags(textViewArt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /*! \fn void setTextColor(int color)
     *  \brief  This function is used to set text color.
     *  \param  color - the text color.
     *  \return void
     */
    public void setTextColor(int color) {
        if (textViewArt != null)
            textViewArt.setTextColor(color);
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    public interface OnCloseListener {
        void close();
    }

    /**
     * A double tap on the text asks the activity to open its text dialog; returning false reports
     * the event as not consumed to MoveTouchListener, which returns that result.
     */
    class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {

            mainact.showTextDialog();

            return false;

        }
    }

    /**
     * Returning false leaves every editor action to the text view's default handling.
     */
    class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


            return false;
        }
    }

    /**
     * Order matters: the close listener runs while the sticker is still attached, then the parent
     * is clicked and the sticker is removed from it. The parent must be a RelativeLayout or the
     * cast throws.
     */
    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (freeze)
                return;
            if (closeListener != null)
                closeListener.close();

            layBg = (RelativeLayout) getParent();
            layBg.performClick();
            layBg.removeView(layGroup);

        }
    }

    class MoveTouchListener implements View.OnTouchListener {
        /**
         * One detector per listener instance, fed every event after the freeze and focus checks,
         * so double taps are recognized while dragging stays active.
         */
        final GestureDetector gestureDetector = new GestureDetector(PAS_TextArt.this.cntx, new DoubleTapGestureListener());
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // A frozen sticker consumes the touch by returning true without moving.
            if (freeze)
                return freeze;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
            int eid = event.getAction();
            int x, y;
            // While the text has focus, touches are left to the text view so that editing is not
            // turned into a drag.
            if (textViewArt.isFocused()) {
                return false;
            }
            switch (eid) {
                case MotionEvent.ACTION_MOVE:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();

                    layBg = (RelativeLayout) getParent();

                    // keep at least a third of the sticker inside the parent
                    if (((x - basex) > -(layGroup.getWidth() * 2 / 3))
                            && ((x - basex) < layBg.getWidth() - layGroup.getWidth() / 3))
                        layoutParams.leftMargin = x - basex;

                    if (((y - basey) > -(layGroup.getHeight() * 2 / 3))
                            && ((y - basey) < layBg.getHeight() - layGroup.getHeight() / 3))
                        layoutParams.topMargin = y - basey;

                    // Large negative right and bottom margins stop RelativeLayout from shrinking
                    // the sticker when it is dragged past the parent's right or bottom edge.
                    layoutParams.rightMargin = -1000;
                    layoutParams.bottomMargin = -1000;
                    layGroup.setLayoutParams(layoutParams);
                    break;

                case MotionEvent.ACTION_DOWN:
                    layGroup.performClick();
                    btndel.setVisibility(VISIBLE);
                    btnrot.setVisibility(VISIBLE);
                    btnscl.setVisibility(VISIBLE);
                    imgring.setVisibility(VISIBLE);

                    // Recording the offset between the finger and the margins keeps the sticker
                    // from jumping to put its corner under the finger on the first move.
                    basex = (int) (event.getRawX() - layoutParams.leftMargin);
                    basey = (int) (event.getRawY() - layoutParams.topMargin);

                    break;
            }

            layGroup.invalidate();
            return gestureDetector.onTouchEvent(event);
        }

    }

    class ScaleTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (freeze)
                return freeze;
            int action = event.getAction();
            int iViewCordinate[] = new int[2];
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
            int width, height;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Angle of the drag from the down point, moved into the range 0 to 360.
                    float degree = (float) Math.toDegrees(Math.atan2(y - basey, x - basex));

                    if (degree < 0) {
                        degree += 360;
                    }

                    // project the drag onto the sticker's rotated axes
                    int xdiff = x - basex;
                    int ydiff = y - basey;
                    // Distance and angle are taken in the sticker's own frame: the drag angle
                    // minus the current rotation. For example, with rotation 0 and a drag of (30,
                    // 40), the length is 50 at about 53 degrees, so xdiff becomes 30. Both
                    // projections use the drag's own length, taken before xdiff is replaced.
                    double length = Math.sqrt(xdiff * xdiff + ydiff * ydiff);
                    xdiff = (int) (length * Math.cos(Math.toRadians(degree - layGroup.getRotation())));
                    ydiff = (int) (length * Math.sin(Math.toRadians(degree - layGroup.getRotation())));

                    // Growth is twice the projected drag because the margin moves back by the drag
                    // itself, so the sticker grows around its center; basew 400 and xdiff 50 give
                    // width 500 and left margin margl minus 50.
                    width = basew + xdiff * 2;
                    height = baseh + ydiff * 2;

                    // Each axis is applied only above 150 pixels; below that the axis keeps its
                    // last size and margin while the other axis can still change.
                    if (width > 150) {
                        layoutParams.width = width;
                        layoutParams.leftMargin = (int) (margl - xdiff);
                    }
                    if (height > 150) {
                        layoutParams.height = height;
                        layoutParams.topMargin = (int) (margt - ydiff);
                    }

                    layGroup.setLayoutParams(layoutParams);
                    layGroup.invalidate();
                    break;
                case MotionEvent.ACTION_DOWN:
                    basex = x;
                    basey = y;
                    basew = layGroup.getWidth();
                    baseh = layGroup.getHeight();
                    layGroup.getLocationOnScreen(iViewCordinate);
                    margl = layoutParams.leftMargin;
                    margt = layoutParams.topMargin;
                    break;
            }

            layGroup.invalidate();
            textViewArt.reAdjust();
            textViewArt.invalidate();
            PAS_TextArt.this.invalidate();

            // Returning true on ACTION_DOWN is what makes the button receive the following
            // ACTION_MOVE events.
            return true;
        }
    }

    class RotateTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (freeze)
                return freeze;
            int action = event.getAction();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
            layBg = (RelativeLayout) getParent();
            int iViewCordinate[] = new int[2];
            layBg.getLocationOnScreen(iViewCordinate);

            // touch position relative to the parent layout
            int offsetx = iViewCordinate[0];
            int offsety = iViewCordinate[1];
            int x = (int) event.getRawX() - offsetx;
            int y = (int) event.getRawY() - offsety;
            int degrees;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startDegree = layGroup.getRotation();
                    // The pivot is the center taken from the margins and the current size, so it
                    // stays the rotation center while the sticker turns.
                    pivx = layoutParams.leftMargin + getWidth() / 2;
                    pivy = layoutParams.topMargin + getHeight() / 2;
                    basex = x - pivx;
                    // y is measured upward from the pivot, so atan2 gives counterclockwise angles,
                    // and start angle minus current angle is positive for a clockwise turn,
                    // matching View rotation. A down vector of (100, 0) at 0 degrees and a finger
                    // moved to 100 pixels below the pivot at -90 degrees give 90, a quarter turn
                    // clockwise.
                    basey = pivy - y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = (int) event.getRawX() - offsetx;
                    y = (int) event.getRawY() - offsety;
                    int ydiff = pivy - y;
                    degrees = (int) (Math.toDegrees(Math.atan2(basey, basex)) - Math.toDegrees(Math.atan2(ydiff, x - pivx)));
                    if (degrees < 0) {
                        degrees += 360;
                    }

                    // A hardware layer lets the sticker be redrawn at each new rotation from a
                    // cached layer instead of drawing its whole tree again.
                    layGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    layGroup.setRotation((startDegree + degrees) % 360);
                    break;
            }

            layGroup.invalidate();
            textViewArt.invalidate();
            textViewArt.reAdjust();
            return true;
        }
    }
}
