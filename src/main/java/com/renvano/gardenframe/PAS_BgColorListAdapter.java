/*
 * Builds the rows of a colour picker list, one per int in dialogColors, each a padded circle
 * filled with that colour. A new RelativeLayout is built for every call instead of reusing
 * convertView. The circle is 30 dp square, converted by PAS_Utills.dip2px.
 */
package com.renvano.gardenframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PAS_BgColorListAdapter extends BaseAdapter {
	Context mContext = null;
	int[] dialogColors;
	int id, colorSize;

	public PAS_BgColorListAdapter(Context context, int[] dialogColors, int id) {
		mContext = context;
		this.dialogColors = dialogColors;
		this.id = id;		
		
		colorSize = PAS_Utills.dip2px(context, 30);
	}

	@Override
	public int getCount() {
		// The dialogColors array must be non-null, and an empty array gives an empty list.
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		// The colour is boxed as an Integer, and getView unboxes it for setColor.
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		AbsListView.LayoutParams parentParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		RelativeLayout re = new RelativeLayout(mContext);
		re.setLayoutParams(parentParams);
		// The padding is 10 raw pixels on each side, not scaled by density.
		re.setPadding(10, 10, 10, 10);

		ImageView iv = new ImageView(mContext);
		ImageView iv_white_right = new ImageView(mContext);

		// mutate() gives this cell its own shape state, so its colour does not change the others.
		GradientDrawable backgrndColour = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.circle_shape).mutate();// getting shape from drawable resources
		backgrndColour.setColor((Integer) getItem(position));
		// setBackground exists from API 16, and older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			iv.setBackground(backgrndColour);
		else
			iv.setBackgroundDrawable(backgrndColour);

		// Both image views share this one params object. With no positioning rules set, each sits
		// at the layout's top-left and overlaps the circle.
		RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(colorSize, colorSize);

		iv.setLayoutParams(rlParam);
		iv_white_right.setScaleType(ImageView.ScaleType.CENTER);
		iv_white_right.setLayoutParams(rlParam);
		
		re.addView(iv);
		re.addView(iv_white_right);

		return re;
	}
}
