/*
 * Lists selectable letter images in a grid and hands the chosen one to the editor. Entries from
 * the bundled "alphaletters" asset folder come first, followed by one entry per subfolder of the
 * app's files/alphaletters directory. A tap is classified by comparing its position with the asset
 * count. In pick mode the choice is returned as the activity result; otherwise PAS_EditorActivity
 * is started directly. The adapter gets its own copy of letterList, so clicks index into the
 * activity's list.
 */
package com.renvano.gardenframe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PAS_AlphabatesGridActivity extends Activity {
	
	ImageView btnBack;
	public PAS_AlphabatesAdapter adapter;
	String LetterAssets[];
	GridView gvSuits;
	ArrayList<PAS_AlphabateModel> letterList = new ArrayList<PAS_AlphabateModel>();
	/**
	 * When the "issuit" extra is true, a tap returns a result to the caller instead of opening the
	 * editor.
	 */
	boolean isPickMode;
	public static String sname;
	ImageLoader imgLodr;
	TextView txtLable;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.pas_activity_alphabates_grid);
		
		gvSuits=(GridView)findViewById(R.id.gvSuits);
		// Assets are added before saved folders, so positions below LetterAssets.length are
		// assets; itemClickOnGrid relies on this order.
		getLettersFromAssets();
			
		txtLable=(TextView)findViewById(R.id.txtLable);
			
		Intent intent = getIntent();
		isPickMode = intent.getBooleanExtra("issuit", false);
		
		// mkdirs creates the folder on first run, so listFiles below returns an empty array rather
		// than null for a missing directory.
		File parentDir = new File(getFilesDir()+"/alphaletters");
		if (!parentDir.exists()) 
			parentDir.mkdirs();

		File[] files = parentDir.listFiles();
		if (files != null) {
			for (File f : files) 
			{
				letterList.add(new PAS_AlphabateModel("file://" + f.getAbsolutePath() + "/thumb.jpg",true));	
			}
		}
		
		// This must run before the adapter is built, because the adapter keeps the loader
		// reference.
		initImageLoader();
		adapter=new PAS_AlphabatesAdapter(this,letterList,imgLodr);
		gvSuits.setAdapter(adapter);
			
		btnBack=(ImageView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		setLayout();
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity by default, and the finish call that
		// follows makes that explicit.
		super.onBackPressed();
		finish();
		
	}	
	
	/**
	 * Configures the process-wide ImageLoader singleton with a weak memory cache, memory and disc
	 * caching, RGB_565 bitmaps and a 400 ms fade. The adapter overrides these defaults with its
	 * own per-call options.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imgLodr = ImageLoader.getInstance();
		imgLodr.init(config);
	}
	
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		// Converts density-independent pixels to pixels and rounds; for example, 30 dp at density
		// 2.0 gives 60 px.
		return Math.round(dp * (displayMetrics.density));
	}
			
	void getLettersFromAssets() {
		

		try {
			// Returns bare file names, for example "a.png", relative to the asset folder.
			LetterAssets = getAssets().list("alphaletters");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If listing failed, LetterAssets is still null and this loop throws.
		for (int i = 0; i < LetterAssets.length; i++) 
		{
			LetterAssets[i] = ("alphaletters/" + LetterAssets[i]);			
			letterList.add(new PAS_AlphabateModel("assets://" + LetterAssets[i],true));
		}			
	}

	/**
	 * Both modes build the same Intent and differ only in how it is delivered. Entries that are
	 * not available are ignored.
	 */
	public void itemClickOnGrid(int position) {
		
		if (isPickMode) 
		{
			PAS_AlphabateModel letter = letterList.get(position);
			File f = new File(Uri.parse(letter.LetterPath).getPath());
			
			if (letter.IsAvailable) 
			{
				Intent next = new Intent(PAS_AlphabatesGridActivity.this, PAS_EditorActivity.class);			
				
				// Asset entries fill positions 0 to LetterAssets.length - 1, so the position alone
				// identifies the asset for the editor.
				if (position < LetterAssets.length) 
				{
					next.putExtra("fromAsset", true);							
					next.putExtra("position", position);
				}
				else 
				{						
					next.putExtra("dirPath", f.getParentFile().getAbsolutePath());
				}
				
				// The Intent doubles as the result data, and the caller reads "fromAsset",
				// "position" or "dirPath" from it.
				setResult(RESULT_OK, next);
				finish();
			}
		} 
		else 
		{
			PAS_AlphabateModel letter = letterList.get(position);
			File f = new File(Uri.parse(letter.LetterPath).getPath());
		
			if (letter.IsAvailable) {
				Intent next = new Intent(PAS_AlphabatesGridActivity.this, PAS_EditorActivity.class);
				if (position < LetterAssets.length) 
				{
					next.putExtra("fromAsset", true);							
					next.putExtra("position", position);
				}
				else 
				{						
					next.putExtra("dirPath", f.getParentFile().getAbsolutePath());
				}
				
				startActivity(next);
				finish();
			}

		}
	}

	/**
	 * Scales a 65 px button from a 1080x1920 reference; for example, a 720x1280 screen gives
	 * 720*65/1080 = 43 by 1280*65/1920 = 43, using integer division.
	 */
	void setLayout() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = getResources().getDisplayMetrics().widthPixels * 65 / 1080;
		layoutParams.height = getResources().getDisplayMetrics().heightPixels * 65 / 1920;
		layoutParams.gravity = Gravity.CENTER;
		btnBack.setLayoutParams(layoutParams);
	}
}
