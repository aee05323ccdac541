package com.renvano.textsticker;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A picture sticker in the editor's rlMain. The editor deselects each one with disableAll().
 */
public class PAS_ClipArt extends RelativeLayout {

	public PAS_ClipArt(Context context) {
		super(context);
	}

	public void disableAll() {
		// Only the selected state changes.
		setSelected(false);
	}
}
