/*
 * Supplies the font grid cells: one cell per label in the given list, each drawn in the typeface
 * loaded from the asset path at the same index of PAS_Utills.fontFromAsset, except position 0,
 * which uses the default typeface. Cells are inflated once and reused through a ViewHolder stored
 * as the view's tag.
 */
package com.renvano.gardenframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PAS_FontStyleAdapter extends BaseAdapter {
	Context mContext = null;
	private LayoutInflater inflater;


	ArrayList<String> fontsName;
	Typeface typeface;


	public PAS_FontStyleAdapter(Context c, ArrayList<String> fontName) {
		mContext = c;
		fontsName = fontName;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		 
	}

	 
	@Override
	public int getCount() {
		return fontsName.size();
	}

	@Override
	public String getItem(int position) {
		return fontsName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pas_font_item, null);
			holder = new ViewHolder();
			holder.txt_Mediumtext = (TextView) convertView
					.findViewById(R.id.textlang);
			
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rlLang);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A typeface asset is loaded on every bind, including reused cells; each position above 0
		// needs a matching entry in fontFromAsset.
		if (position==0) {
			holder.txt_Mediumtext
			.setTypeface(Typeface.DEFAULT);
		}else{
		typeface=Typeface.createFromAsset(mContext.getAssets(),PAS_Utills.fontFromAsset[position]);	
		holder.txt_Mediumtext.setTypeface(typeface);
		}
		holder.txt_Mediumtext.setText(fontsName.get(position));	
		
		
		
		
		return convertView;
	}

	 
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	static class ViewHolder {
		TextView txt_font;
		RelativeLayout rl;
		protected TextView txt_Mediumtext;
		
	}
	 
 
}
