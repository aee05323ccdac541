/*
 * Composes a picture from a letter image, an optional cropped photo and movable text overlays,
 * then saves it as a JPEG and opens a share screen. onCreate shows the letter from the
 * "alphaletters" assets at the "position" extra. The gallery button sends the chosen image to the
 * crop screen through PAS_Utills, and the crop result is placed in imgZoom. The sticker button
 * swaps the letter through the letter grid. Saving runs DisableAll, then LoadSaveTask, which
 * snapshots rlMain, trims it in saveImage and hands the resulting path on through the fields path
 * and file.
 */
package com.renvano.gardenframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvano.textsticker.PAS_ClipArt;
import com.renvano.textsticker.PAS_TextArt;
import com.renvano.views.CustomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PAS_EditorActivity extends Activity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 98 marks the
     * crop screen and 99 marks the content picker.
     */
    public static final int BACK_FROM_ACTIVITY = 98;
    public static final int RESULT_FROM_GALLERY = 99;
    public static final int RESULT_FROM_STICKER = 4;
    ImageView btnBack, btnAddText, btnSticker, btnGallery, btnSave;
    TextView txtLable;
    /**
     * Shared statically: LoadSaveTask.onPreExecute stores the rlMain snapshot here, and saveImage
     * replaces it with the trimmed copy that doInBackground returns.
     */
    public static Bitmap selectedImg;
    public static Uri mImageSavedUri;
    boolean check;
    public RelativeLayout rlMain;
    String applicationName;
    ImageView imgSuit;
    private int selectedView;
    public boolean isCamera = false;
    public boolean isGallery = false;
    /**
     * Request code for the letter grid; it is matched in the separate check after the switch in
     * onActivityResult, not inside it.
     */
    public static final int RESULT_FROM_LETTER_GRID = 2;
    /**
     * Asset file names under "alphaletters", indexed by selected; it stays null if the listing
     * throws.
     */
    private String[] LetterAssets;
    int selected = 0;
    Uri selectedImage;
    private ProgressDialog pd;
    File file;
    String letterimgpath;
    CustomImageView ViewZoom;
    RelativeLayout imgZoom;
    String path;
    static String destPath = "";
    Bitmap bitmap;
    TextView tex;

    String Quote;
    Typeface tf;
    public PAS_TextArt quotetext;
    /**
     * Packed ARGB colors written as signed ints; the item position reported by gvColor is used
     * directly as an index into this array.
     */
    final int dialogColors[] = new int[]{-14521120, -1092784, -1294214, -5552196, -12627531,
            -14575885, -10011977, -14273992, -8825528, -16611119, -16742021, -16757440, -13154481,
            -10453621, -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041,
            -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933, -16540699,
            -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
    PAS_BgColorListAdapter coloradapter_bg;
    /**
     * Overlay that the text dialog edits; null until AddTextArtView runs, and the dialog's
     * handlers write to it without a check.
     */
    PAS_TextArt quoteselectview = null;
    int textcolor = Color.parseColor("#ffffff");
    ArrayList<String> fontitems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why these window
        // calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pas_activity_editor);
        txtLable = (TextView) findViewById(R.id.txtLable);
        applicationName = this.getResources().getString(R.string.app_name);
        // Runs after applicationName is read, because the folder is named after it.
        createFolders();
        try {
            LetterAssets = this.getAssets().list("alphaletters");
        } catch (IOException e) {
        }
        Intent i = getIntent();
        // Defaults to 0 when the launching intent has no "position" extra.
        selected = i.getIntExtra("position", 0);
        destPath = i.getStringExtra("dirPath");
        try {
            // If the asset listing failed above, LetterAssets is still null here, and this line
            // throws a NullPointerException rather than an IOException. The same happens when
            // position is out of range.
            InputStream in = getApplicationContext().getAssets().open("alphaletters/" + LetterAssets[selected]);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgZoom = (RelativeLayout) findViewById(R.id.imgZoom);
        imgSuit = (ImageView) findViewById(R.id.imgSuit);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        btnGallery = (ImageView) findViewById(R.id.btnGallery);
        btnSticker = (ImageView) findViewById(R.id.btnSticker);
        btnSave = (ImageView) findViewById(R.id.btnSave);
        btnAddText = (ImageView) findViewById(R.id.btnAddText);

        // If decoding failed, bitmap may be null and the letter view is left empty.
        imgSuit.setImageBitmap(bitmap);

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isGallery = true;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, RESULT_FROM_GALLERY);

            }
        });

        btnSticker.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(PAS_EditorActivity.this, PAS_AlphabatesGridActivity.class);
                // The grid is opened with "issuit" set; its choice comes back as
                // RESULT_FROM_LETTER_GRID with a new "position" and "dirPath".
                i.putExtra("issuit", true);
                startActivityForResult(i, RESULT_FROM_LETTER_GRID);
            }
        });

        btnSave.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Overlays are switched out of their editing state first, because onPreExecute
                // draws rlMain exactly as it currently looks.
                DisableAll();
                new LoadSaveTask().execute();
            }
        });
        btnAddText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AddTextArtView();
            }
        });

        // Tapping the canvas background deselects every overlay.
        rlMain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DisableAll();
            }
        });
        // Needs btnBack and btnSave to be found already, since it resizes both.
        setLayout();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }

    /**
     * Decodes an asset by its path relative to the assets root; an open failure is printed, and
     * decoding then proceeds with a null stream.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(istr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker or crop leaves the current picture
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BACK_FROM_ACTIVITY:
                    // removeAllViews drops the previous photo, so each crop replaces the earlier
                    // one instead of stacking on it.
                    if (PAS_Utills.croppedBitmap != null) {
                        imgZoom.removeAllViews();
                        ViewZoom = new CustomImageView(this,
                                PAS_Utills.croppedBitmap);
                        imgZoom.addView(ViewZoom);
                    }

                    break;
                case RESULT_FROM_GALLERY:

                    // The chosen image goes to the crop screen through
                    // PAS_Utills.selectedImageUri. Its result comes back as BACK_FROM_ACTIVITY and
                    // is read from PAS_Utills.croppedBitmap.
                    selectedImage = data.getData();

                    PAS_Utills.selectedImageUri = selectedImage;
                    Intent intent1 = new Intent(PAS_EditorActivity.this, PAS_Crop_ImageActivity.class);
                    // Extras read by the crop screen: not started from the main screen, and the
                    // source is marked as "gallery".
                    intent1.putExtra("isFromMain", false);
                    intent1.putExtra("camera", "gallery");
                    startActivityForResult(intent1, BACK_FROM_ACTIVITY);
                    break;

                default:
                    break;
            }
        }

        // Code 2 hits the default branch of the switch above and is handled only here; a null data
        // intent is ignored.
        if (requestCode == RESULT_FROM_LETTER_GRID && resultCode == RESULT_OK) {
            if (data != null) {
                // Falls back to the first letter if the grid returns no position.
                selected = data.getIntExtra("position", 0);
                destPath = data.getStringExtra("dirPath");
                try {
                    InputStream in = getApplicationContext().getAssets().open("alphaletters/" + LetterAssets[selected]);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imgSuit.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Called on the worker thread from doInBackground. It returns true only when the compress,
     * flush, close, media-scan request and broadcast all complete. The name uses the current
     * millisecond, so a clock value of 12345 gives "<external storage>/<app
     * name>/Image_12345.jpg".
     */
    private boolean saveImage() {
        boolean success;


        path = Environment.getExternalStorageDirectory() + "/"
                + applicationName + "/Image_"
                + System.currentTimeMillis() + ".jpg";

        file = new File(path);
        // A file with the same millisecond name is removed before it is rewritten.
        if (file.exists())
            file.delete();
        try {

            // selectedImg holds rlMain as LoadSaveTask.onPreExecute drew it on the UI thread.
            // The URI is set before any write is attempted, so it points at the new path even when
            // the save fails.
            mImageSavedUri = Uri.parse("file://" + file.getPath());
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The trimmed copy replaces selectedImg, so the bitmap that doInBackground passes
                // on has its empty borders cut off.
                selectedImg = TrimBitmap(selectedImg);
                // JPEG quality is 80 on the 0–100 scale.
                selectedImg.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } finally {
                // The stream is closed even when compress or flush throws; the exception then
                // reaches the outer catch and the method returns false.
                out.close();
            }

            String[] paths = new String[1];
            String[] mimeTypes = new String[1];
            paths[0] = file.getAbsolutePath();
            mimeTypes[0] = "image/jpg";
            // Requests indexing with no completion callback; refreshGallery then also broadcasts a
            // scan request for the same file.
            MediaScannerConnection.scanFile(this, paths, mimeTypes,
                    null);
            refreshGallery(file);

            success = true;
        } catch (Exception e) {

            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * Asks the media scanner, through a broadcast, to index the given file by its file URI.
     */
    private void refreshGallery(File file) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        PAS_EditorActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Finds the smallest box holding every pixel whose ARGB value is not 0, using four scans that
     * each stop at the first row or column containing such a pixel. A pixel with zero alpha but
     * nonzero color still counts as content. For example, in a 100x50 bitmap whose content fills
     * columns 10–19 and rows 5–9, the bounds are smallX 10, largeX 19, smallY 5 and largeY 9,
     * which gives a 10x5 result.
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;

        // Scan each side for the first non-transparent pixel (!= 0)
        // to find the crop bounds.


        boolean foundPixel = false;

        // ===== Scan top to bottom =====
        for (int y = 0; y < imgHeight && !foundPixel; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != 0) {
                    smallY = y;
                    foundPixel = true;
                    break;
                }
            }
        }

        // The flag must be reset before each scan, because every outer loop stops as soon as it is
        // true.
        foundPixel = false;

        // ===== Scan bottom to top =====
        for (int y = imgHeight - 1; y >= 0 && !foundPixel; y--) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != 0) {
                    largeY = y;
                    foundPixel = true;
                    break;
                }
            }
        }

        foundPixel = false;

        // ===== Scan left to right =====
        for (int x = 0; x < imgWidth && !foundPixel; x++) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != 0) {
                    smallX = x;
                    foundPixel = true;
                    break;
                }
            }
        }

        foundPixel = false;

        // ===== Scan right to left =====
        for (int x = imgWidth - 1; x >= 0 && !foundPixel; x--) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != 0) {
                    largeX = x;
                    foundPixel = true;
                    break;
                }
            }
        }

        // The bounds are inclusive, so the last non-transparent column and row are kept. A fully
        // transparent bitmap leaves every bound at 0 and gives its top-left pixel.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY
                - smallY + 1);

    }

    /**
     * Returns the app folder under the external storage root, creating it if needed, and falls
     * back to the root itself when mkdirs fails.
     */
    private File createFolders() {
        File folder_main;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            folder_main = Environment.getExternalStorageDirectory();
        } else {
            folder_main = Environment.getExternalStorageDirectory();
        }

        if (folder_main == null)
            return Environment.getExternalStorageDirectory();

        File f = new File(folder_main, this.applicationName);

        if (f.exists()) {
            return f;
        }
        if (f.mkdirs()) {
            return f;
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }

    /**
     * Adds a new text overlay to rlMain and makes it the selected one. Its id comes from counter,
     * so the first overlay gets 1, then 2 and so on; DisableAll later looks overlays up by these
     * ids.
     */
    private void AddTextArtView() {
        DisableAll();
        counter++;
        quotetext = new PAS_TextArt(
                this);

        quotetext.setId(counter);
        quotetext.setText("Double Tap to Edit");
        rlMain.addView(quotetext);
        quotetext.setLocation();
        selectedView = counter;
        quoteselectview = quotetext;
        final PAS_TextArt imgTextArt = quotetext;
        // The listener captures the final local imgTextArt rather than the quotetext field, so
        // each overlay selects itself even after newer ones are added.
        quotetext.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                imgTextArt.bringToFront();
                check = true;
                DisableAll();
                selectedView = imgTextArt.getId();
                quoteselectview = imgTextArt;

            }
        });

        quotetext.setOnCloseListner(new PAS_TextArt.OnCloseListener() {
            @Override
            public void close() {

            }

        });

    }

    /**
     * Starts at 0 and is only ever incremented, which keeps the overlay ids distinct within this
     * activity.
     */
    private int counter;

    /**
     * Calls disableAll on every PAS_ClipArt and PAS_TextArt child of rlMain, looking each one up
     * again by its id. The keyboard is hidden once for each text overlay found.
     */
    public void DisableAll() {
        for (int j = 0; j < rlMain.getChildCount(); j++) {

            if (rlMain.getChildAt(j) instanceof PAS_ClipArt) {
                PAS_ClipArt imgTextArt = (PAS_ClipArt) findViewById(rlMain
                        .getChildAt(j).getId());
                imgTextArt.disableAll();
            } else

            if (rlMain.getChildAt(j) instanceof PAS_TextArt) {

                PAS_TextArt imgTextArt = (PAS_TextArt) findViewById(rlMain
                        .getChildAt(j).getId());
                imgTextArt.disableAll();

                hideKeyboard(this);
            }

        }
    }

    /**
     * Hides the soft keyboard for the focused view. With no focused view, getCurrentFocus returns
     * null and the catch swallows the resulting exception, so the call does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * rlMain is drawn on the UI thread before the save; saveImage trims and writes that copy on a
     * worker thread.
     */
    private class LoadSaveTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            rlMain.postInvalidate();
            rlMain.setDrawingCacheEnabled(true);
            rlMain.buildDrawingCache();
            // The cache is copied before caching is turned off and destroyed below. Otherwise
            // selectedImg would point at a buffer that is about to be released.
            selectedImg = Bitmap.createBitmap(rlMain.getDrawingCache());
            rlMain.setDrawingCacheEnabled(false);
            rlMain.destroyDrawingCache();

            // The dialog cannot be cancelled or dismissed by touch, which blocks input until
            // onPostExecute dismisses it.
            pd = new ProgressDialog(PAS_EditorActivity.this);
            pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
            pd.setInverseBackgroundForced(true);
            pd.setMessage("Processing...");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Hands the trimmed snapshot to onPostExecute on success and null on failure.
            return saveImage() ? selectedImg : null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Reads the file field that saveImage set. From KitKat on, only that file is announced
            // to the scanner; older versions get a mounted broadcast for the whole storage root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                PAS_EditorActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                PAS_EditorActivity.this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            // result is null when saveImage failed; the editor then stays open with its picture.
            if (result != null) {
                // path is the field saveImage just set, passed on as "ImagePath"; the editor then
                // finishes so that back does not return to it.
                Intent intent = new Intent(getApplicationContext(), PAS_ShareImageActivity.class);
                intent.putExtra("ImagePath", path);
                startActivity(intent);
                finish();

                Toast.makeText(getApplicationContext(), "Image Saved in " + applicationName + " Folder in sd card", Toast.LENGTH_LONG).show();
            }

            // Dismissed in both cases, after the result has been handled.
            pd.dismiss();
        }

    }

    /**
     * Builds 18 preview labels, one per font grid cell. Position i in this list pairs with
     * PAS_Utills.fontFromAsset[i] in both the adapter and the font click handler, and a new list
     * is created each time the dialog opens.
     */
    private void addFontItems() {
        fontitems = new ArrayList<String>();
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
        fontitems.add("Abc");
    }

    /**
     * Opens a text editor dialog for quoteselectview. Done copies the typed text across, while the
     * color and font grids, shown on demand, apply their choice to both the edit box and the
     * overlay at once and then hide.
     */
    public void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        final EditText edt;
        final ImageView btnDone, btnColor, btnFontStyle;
        final GridView gvColor, gvFont;


        // requestFeature has to happen before setContentView on the dialog, which is why these
        // window calls come first.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.pas_new_popup_text);
        addFontItems();

        edt = (EditText) dialog.findViewById(R.id.edit1);

        btnDone = (ImageView) dialog.findViewById(R.id.btn_done);
        btnColor = (ImageView) dialog.findViewById(R.id.btnColor);
        btnFontStyle = (ImageView) dialog.findViewById(R.id.btnFontStyle);
        gvColor = (GridView) dialog.findViewById(R.id.gvColor);
        gvFont = (GridView) dialog.findViewById(R.id.gvFont);
        dialog.show();

        btnDone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                String str = edt.getText().toString();
                // Empty input only shows a toast and keeps the overlay's old text; the dialog
                // closes either way.
                if (str.equalsIgnoreCase(""))
                    Toast.makeText(PAS_EditorActivity.this, "Please Wtite Text!",
                            Toast.LENGTH_LONG).show();
                else
                    quoteselectview.setText(str);
                dialog.dismiss();
            }
        });
        btnColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new adapter is built on every tap from the same dialogColors array that the
                // click handler indexes.
                coloradapter_bg = new PAS_BgColorListAdapter(getApplicationContext(), dialogColors, 1);
                gvColor.setAdapter(coloradapter_bg);
                gvColor.setVisibility(View.VISIBLE);
            }
        });
        btnFontStyle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PAS_FontStyleAdapter fontadapter = new PAS_FontStyleAdapter(getApplicationContext(), fontitems);
                gvFont.setAdapter(fontadapter);
                // Hiding the color grid keeps only one grid visible when switching to fonts.
                gvColor.setVisibility(View.GONE);
                gvFont.setVisibility(View.VISIBLE);
            }
        });

        gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The color is applied right away, before Done is pressed, so a color change
                // sticks even if the text is left empty.
                int color = dialogColors[position];
                edt.setHintTextColor(color);
                edt.setTextColor(color);
                quoteselectview.setColorText(color);

                gvColor.setVisibility(View.GONE);
            }
        });
        gvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Each pick loads a new Typeface from the asset path at the tapped position.
                Typeface tf = Typeface.createFromAsset(getAssets(), PAS_Utills.fontFromAsset[position]);
                edt.setTypeface(tf);
                quoteselectview.setTypeface(tf);

                gvFont.setVisibility(View.GONE);
            }
        });

    }

    void setLayout() {
        // Scales 65 px from a 1080x1920 reference to the actual screen, multiplying before
        // dividing to keep precision; a 720x1280 screen gives 46800/1080 = 43 and 83200/1920 = 43
        // px.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().heightPixels * 65 / 1920);
        param.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        btnBack.setLayoutParams(param);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().heightPixels * 65 / 1920);
        param1.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        btnSave.setLayoutParams(param1);

    }
}
