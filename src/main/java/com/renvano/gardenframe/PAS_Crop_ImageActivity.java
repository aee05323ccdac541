/*
 * Loads an image into a PAS_CropImageView, lets the user pick a crop mode, and crops in the
 * background when Done is pressed. The source is a full-resolution bitmap from
 * PAS_Utills.selectedImageUri when that is set. Otherwise it is temp.jpg, decoded to fit the
 * screen and rotated upright. The isFromMain flag decides where both Back and Done lead. Results
 * pass through static fields of PAS_Utills rather than Intent extras.
 */
package com.renvano.gardenframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvano.cropper.PAS_CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Crops either the image shared through PAS_Utills.selectedImageUri or the temp.jpg capture, then
 * leaves the cropped result in PAS_Utills.croppedBitmap.
 */
public class PAS_Crop_ImageActivity extends Activity implements View.OnClickListener{
	PAS_CropImageView cropImageView;
	TextView button3_4, button4_3, button9_16, button16_9, buttonCustom, buttonFree, buttonCircle, buttonShowCircleButCropAsSquare, buttonFitImage, button1_1;
	TextView titleCrop ,skip;
	ImageView btnDone,btnBack, imgdummy;
	String ImagePath;
	int screenWidth;
	int screenHeight;
	Bitmap bmp;
	Boolean isFromMain = false;
	Uri selectedImageUri;
	private File mFileTemp;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The keep-screen-on flag is cleared again in onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.pas_activity_crop_view);
		findById();
		
		DisplayMetrics metrics=getApplicationContext().getResources().getDisplayMetrics();
		screenWidth=metrics.widthPixels;
		screenHeight=metrics.heightPixels;
		
		isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		// The "camera" extra is stored in a static field for other screens to read, and it becomes
		// null when the extra is absent.
		PAS_Utills.camera = getIntent().getStringExtra("camera");
		titleCrop = (TextView)findViewById(R.id.titleCrop);
		if (PAS_Utills.selectedImageUri != null) {
			selectedImageUri = PAS_Utills.selectedImageUri;
			try {
			// On an IOException the stack trace is printed and bmp stays unset. When the call
			// succeeds, the copy gives a mutable ARGB_8888 bitmap.
			bmp = useImage(selectedImageUri);	
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// temp.jpg is read from external storage when it is mounted, and from the app's
			// private files directory otherwise.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}		
			// The decode is bounded by the screen size, passed height first and then width.
			// adjustImageOrientation then rotates the bitmap using the file's metadata before the
			// mutable copy is made.
			bmp = PAS_AdjustBitmap.decodeFile(mFileTemp, screenHeight, screenWidth);	
			bmp = PAS_AdjustBitmap.adjustImageOrientation(mFileTemp, bmp);
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		}
		
		cropImageView.setImageBitmap(bmp);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onBackPressed() {
		if (isFromMain) 
		{
			finish();
			Intent intent = new Intent(PAS_Crop_ImageActivity.this, PAS_MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing PAS_MainActivity back to the front and
			// removes the activities above it, instead of stacking a new instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			finish();
		}
	}
	
	void findById() {
		cropImageView = (PAS_CropImageView) findViewById(R.id.cropImageView);
		imgdummy = (ImageView) findViewById(R.id.mydumy);
		btnBack=(ImageView)findViewById(R.id.btnback);

		button3_4 = (TextView) findViewById(R.id.button3_4);
		button4_3 = (TextView) findViewById(R.id.button4_3);
		button9_16 = (TextView) findViewById(R.id.button9_16);
		button16_9 = (TextView) findViewById(R.id.button16_9);
		buttonCustom = (TextView) findViewById(R.id.buttonCustom);
		buttonFree = (TextView) findViewById(R.id.buttonFree);
		buttonCircle = (TextView) findViewById(R.id.buttonCircle);
		buttonShowCircleButCropAsSquare = (TextView) findViewById(R.id.buttonShowCircleButCropAsSquare);
		buttonFitImage = (TextView) findViewById(R.id.buttonFitImage);
		button1_1 = (TextView) findViewById(R.id.button1_1);

		// Every ratio button shares this activity's onClick, which switches on the view id.
		button3_4.setOnClickListener(this);
		button4_3.setOnClickListener(this);
		button9_16.setOnClickListener(this);
		button16_9.setOnClickListener(this);
		buttonCustom.setOnClickListener(this);
		buttonFree.setOnClickListener(this);
		buttonCircle.setOnClickListener(this);
		buttonShowCircleButCropAsSquare.setOnClickListener(this);
		buttonFitImage.setOnClickListener(this);
		button1_1.setOnClickListener(this);

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				
			}
		};
		handler.postDelayed(runnable, 500);

		btnDone=(ImageView)findViewById(R.id.btnDone);	
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cropping runs off the UI thread; see SkipTask.
				new SkipTask().execute();
			}
		});
		
		setLayout();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	/**
	 * Reads the DATA column of the first row returned for the URI. The finally block closes the
	 * cursor on both the return and any exception.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		

		// Each button id maps to one crop mode, and any other id does nothing.
		switch (v.getId()) {
		case R.id.button3_4:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.RATIO_3_4);
			break;
		case R.id.button4_3:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.RATIO_4_3);
			break;
		case R.id.button9_16:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.RATIO_9_16);
			break;
		case R.id.button16_9:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.RATIO_16_9);
			break;
		case R.id.buttonCustom:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.CUSTOM);
			break;
		case R.id.buttonFree:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.FREE);
			break;
		case R.id.buttonCircle:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.CIRCLE);
			break;
		case R.id.buttonShowCircleButCropAsSquare:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.CIRCLE_SQUARE);
			break;
		case R.id.buttonFitImage:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.FIT_IMAGE);
			break;
		case R.id.button1_1:
			cropImageView.setCropMode(PAS_CropImageView.CropMode.SQUARE);
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the full-resolution image through the content resolver. Unlike the temp.jpg path, it
	 * does not scale or rotate.
	 */
	public Bitmap useImage(Uri uri) throws FileNotFoundException, IOException {
		return MediaStore.Images.Media.getBitmap(this
				.getContentResolver(), uri);
	}

	 /**
	  * Applies the same 65/1080 by 65/1920 screen-relative sizing to Back and Done, each with its
	  * own params object.
	  */
	 void setLayout(){
			
		 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = getResources().getDisplayMetrics().widthPixels * 65 / 1080;
			layoutParams.height = getResources().getDisplayMetrics().heightPixels * 65 / 1920;
			layoutParams.gravity = Gravity.CENTER;
			btnBack.setLayoutParams(layoutParams);
			
			 LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			 layoutParams1.width = getResources().getDisplayMetrics().widthPixels * 65 / 1080;
			 layoutParams1.height = getResources().getDisplayMetrics().heightPixels * 65 / 1920;
			 layoutParams1.gravity = Gravity.CENTER;
			 btnDone.setLayoutParams(layoutParams1);
		}
	
	private class SkipTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {	
			super.onPreExecute();		
		}
		@Override
		protected Void doInBackground(Void... params) {
			// getCroppedBitmap runs on a background thread, and the result goes into a static
			// field because the task returns nothing.
			PAS_Utills.croppedBitmap = cropImageView.getCroppedBitmap();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {			
			// From main the crop opens the editor; otherwise RESULT_OK tells the caller to read
			// PAS_Utills.croppedBitmap.
			if (isFromMain) {
				finish();
				Intent next = new Intent(PAS_Crop_ImageActivity.this,PAS_EditorActivity.class);
				startActivity(next);
				finish();
			} else {
				// The empty Intent carries no data, since the bitmap is already in
				// PAS_Utills.croppedBitmap.
				setResult(RESULT_OK, new Intent());
				finish();
			}
			super.onPostExecute(result);
		}
	}
}
