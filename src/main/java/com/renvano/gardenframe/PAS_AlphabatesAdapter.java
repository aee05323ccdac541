/*
 * Feeds the letter grid, showing one image cell per PAS_AlphabateModel. The constructor copies the
 * given list and fixes every cell's size from the screen width. For each bound cell, getView
 * starts an async load of the entry's URI through the shared ImageLoader. It also decodes the same
 * URI straight into the static PAS_Utills.letterImage. A tap on a cell is forwarded by position to
 * the hosting PAS_AlphabatesGridActivity.
 */
package com.renvano.gardenframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PAS_AlphabatesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * This is a separate copy of the caller's list, so it only changes through notifyData;
	 * positions match the activity's list only while both hold the same items in the same order.
	 */
	ArrayList<PAS_AlphabateModel> LetterList = new ArrayList<PAS_AlphabateModel>();
	ImageLoader imgLoader;
	int width, height;
	private Context mContext;

	public PAS_AlphabatesAdapter(Context c, ArrayList<PAS_AlphabateModel> letters,ImageLoader imgLoader) {
		mInflater = LayoutInflater.from(c);
		LetterList.addAll(letters);
		mContext = c;

		// Each cell is half the screen wide, giving two cells per row when the grid has two
		// columns; for example, 1080 px gives a width of 540.
		width = (mContext.getResources().getDisplayMetrics().widthPixels) / 2;

		// The height is the width plus a fixed 125 px, so a 540 px cell is 665 px tall.
		height = width + 125;
		
		this.imgLoader=imgLoader;
	}

	@Override
	public int getCount() {
		return LetterList.size();
	}

	@Override
	public Object getItem(int position) {
		return LetterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup p) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pas_grid_raw	, null);
			// The fixed size is set only when a view is inflated, and recycled views keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width,
					height));
			holder = new ViewHolder();			
			holder.icon = (ImageView) convertView.findViewById(R.id.ivsuit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setAdjustViewBounds(true);
		holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);			

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.main_bg)
				.showImageOnFail(R.drawable.main_bg).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(1000, true, true, false)).build();
		
		// The load runs asynchronously. An empty URI or a failed load shows main_bg, and
		// resetViewBeforeLoading clears the image a recycled view still holds.
		imgLoader.displayImage(LetterList.get(position).LetterPath, holder.icon, options);
			
		// This synchronous decode runs on every bind, so PAS_Utills.letterImage ends up holding
		// the bitmap of whichever cell was bound last. An IOException is printed and leaves the
		// previous value in place.
		Uri imageUriasset = Uri.parse(LetterList.get(position).LetterPath);		
		try {
			InputStream in = mContext.getContentResolver().openInputStream(imageUriasset);
			PAS_Utills.letterImage = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The cast requires the adapter's Context to be a PAS_AlphabatesGridActivity; any other
		// Context throws ClassCastException on the first tap.
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {																				
				((PAS_AlphabatesGridActivity) mContext).itemClickOnGrid(position);					
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
	/**
	 * Replaces the copied list and redraws the grid.
	 */
	public void notifyData(ArrayList<PAS_AlphabateModel> list) {
		LetterList.clear();
		LetterList.addAll(list);
		notifyDataSetChanged();
	}

}
