/*
 * A full-screen portrait screen that shows the picture whose file path arrives in the ImagePath
 * extra. Its share button offers that same file to other apps through a system chooser.
 */
package com.renvano.gardenframe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture saved at the "ImagePath" extra and shares it with ACTION_SEND.
 */
public class PAS_ShareImageActivity extends Activity {

	String ImagePath;
	ImageView imgShare, btnShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.pas_activity_share);

		// Kept in a field because the click listener reads the path again when sharing.
		ImagePath = getIntent().getStringExtra("ImagePath");
		imgShare = (ImageView) findViewById(R.id.imgShare);
		// decodeFile gives null for a file it cannot decode, which leaves the image view empty.
		imgShare.setImageBitmap(BitmapFactory.decodeFile(ImagePath));

		btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				// The shared stream is the same file that is shown, passed as a file URI with the
				// JPEG type set above.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImagePath)));
				startActivity(Intent.createChooser(share, "Share Image"));
			}
		});
	}
}
