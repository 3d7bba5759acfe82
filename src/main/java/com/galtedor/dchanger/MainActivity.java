/*
 * Home screen that gets one image, from a gallery picker or from the camera, decodes and
 * downscales it on a background thread into BitmapHolder's static fields, and then opens
 * PasteActivity with that image's Uri. Both sources come back through onActivityResult: request
 * code 1000 for the picker and 1001 for the camera. Each path starts an AsyncTask whose
 * onPostExecute opens the editor only when decoding produced a bitmap. selectedImageUri is shared
 * by the click handlers, the tasks and the saved instance state, so the camera's output Uri
 * survives recreation while the camera is in front.
 */
package com.galtedor.dchanger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.adslibrary.MoreAppsDialog;
import com.example.adslibrary.PromoApp;
import com.example.adslibrary.PromoAppsWall;
import com.galtedor.dchanger.util.AdManager;
import com.galtedor.dchanger.util.BitmapHolder;
import com.galtedor.dchanger.util.BitmapUtils;
import com.galtedor.dchanger.util.ImagePicker;
import com.galtedor.dchanger.photoviewer.PhotoGridScreen;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	MoreAppsDialog moreAppsAd;
	private Uri selectedImageUri;
	/**
	 * Bounds handed to BitmapUtils.scaleBitmap for every decode; both stay 0 until readScreenSize
	 * runs in onCreate.
	 */
	private int screenWidth;
	private int maxImageHeight;

	private void setupMoreAppsAd() {
		moreAppsAd = new MoreAppsDialog();
		// Loads the dialog's content from a remote JSON endpoint, using the given title string and
		// two colors parsed from hex.
		moreAppsAd.load(this, "http://moreapps.example/webController/page_details_on_json/46", getString(R.string.tyr_our_more_apps), Color.parseColor("#607D8B"), Color.parseColor("#d05548"), -1);
	}
	
	private void setupPromoApps() {
		List<PromoApp> promoApps = new ArrayList<PromoApp>();
		PromoApp promoApp = new PromoApp();
		promoApp.setIconUri("drawable://" + R.drawable.pbcp);
		promoApp.setPackageName("com.sampledev.photobackgroundchangerplus");
		promoApp.setAppName("Photo Background Changer Plus");
		promoApps.add(promoApp);
		
		promoApp = new PromoApp();
		promoApp.setIconUri("drawable://" + R.drawable.cutpaste_ultimate);
		promoApp.setPackageName("com.sampledev.photocutpaste");
		promoApp.setAppName("Photo Cut Paste - Ultimate");
		promoApps.add(promoApp);
		
		promoApp = new PromoApp();
		promoApp.setIconUri("drawable://" + R.drawable.lab_editor);
		promoApp.setPackageName("com.sampledev.photoeditorlab");
		promoApp.setAppName("Photo Lab Editor");
		promoApps.add(promoApp);
		
		
		promoApp = new PromoApp();
		promoApp.setIconUri("drawable://" + R.drawable.valentine_photo_frame);
		promoApp.setPackageName("com.sampledev.valentinephotoframe");
		promoApp.setAppName("Love Photo Frame");
		promoApps.add(promoApp);

		promoApp = new PromoApp();
		promoApp.setIconUri("drawable://" + R.drawable.sketch);
		promoApp.setPackageName("com.sampledev.sketchercameralive");
		promoApp.setAppName("Sketcher Camera");
		promoApps.add(promoApp);

		promoApp = new PromoApp();
		promoApp.setIconUri("drawable://" + R.drawable.negative);
		promoApp.setPackageName("com.sampledev.photonegativeeffect");
		promoApp.setAppName("Negative Photo Effect");
		promoApps.add(promoApp);

		
		new PromoAppsWall().show(this,
				findViewById(R.id.layout_start_wall), null,
				promoApps, -1);
	}
	private void openPasteActivity(Uri uri) {
		Intent intent = new Intent(this, PasteActivity.class);
		// The Uri travels as Intent data so PasteActivity can decode it again if
		// BitmapHolder.bitmap has been cleared.
		intent.setData(uri);
		startActivity(intent);
	}

	private void readScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		// Images are kept to 90% of the screen height; a 1920 px tall screen gives (int)(1920 *
		// 0.9f) = 1728.
		maxImageHeight = (int)(outMetrics.heightPixels*0.9f);
	}

	private Uri createCameraImageUri() {
		// Inserts an empty MediaStore image row and returns its content Uri for the camera to
		// write into. If the result is null, onClickSelectImageFromCamera launches nothing.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION,
				"Image capture by camera");
		return getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK leads to decoding; any other result for the camera request deletes the
		// empty row instead, in the final else.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 1000){
				Parcelable[] parcelableUris = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");

				//Java doesn't allow array casting, this is a little hack
				if (parcelableUris != null) {
					Uri[] uris = new Uri[parcelableUris.length];
					// arraycopy checks each element at run time, so an element that is not a Uri
					// throws ArrayStoreException.
					System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);
					
					if(uris!=null && uris.length>0){
						// Only the first Uri is used, matching the single-image request made in
						// onClickSelectImageFromGallery.
						selectedImageUri = uris[0];
						new AsyncTask<Uri, Integer, String>() {

							@Override
							protected String doInBackground(Uri... params) {
								// The decoded image is left in a static holder so PasteActivity
								// can read it without passing the bitmap through the Intent.
								BitmapHolder.bitmap = BitmapUtils.scaleBitmap(BitmapUtils.loadBitmap(MainActivity.this,params[0]),screenWidth,maxImageHeight);
								return null;
							}
							@Override
							protected void onPostExecute(String result) {
								openPasteIfReady(result);
							}

							private void openPasteIfReady(String result) {
								if (BitmapHolder.bitmap != null) {
									openPasteActivity(selectedImageUri);
								}
							}
						}.execute(selectedImageUri);
					}
				}
			}else if (requestCode == 1001) {
				// selectedImageUri is the row created in onClickSelectImageFromCamera, or the one
				// restored in onCreate after recreation.
				if (resultCode == RESULT_OK && selectedImageUri!=null) {
					new AsyncTask<Uri, Integer, String>() {
						ProgressDialog progressDialog;
						@Override
						protected String doInBackground(Uri... params) {
							BitmapHolder.bitmap = BitmapUtils.scaleBitmap(BitmapUtils.loadBitmap(MainActivity.this,params[0]),screenWidth,maxImageHeight);
							BitmapHolder.thumbnail = BitmapUtils.scaleBitmap(BitmapUtils.loadBitmap(MainActivity.this,params[0]),100,100);
							return null;
						}
						@Override
						protected void onPostExecute(String result) {	
							onDecodeFinished(result);
						}
						
						@Override
						protected void onPreExecute() {
							progressDialog = new ProgressDialog(MainActivity.this);
							progressDialog.setMessage("Loading...");
							// The dialog is not cancelable, so the user cannot dismiss it while
							// decoding runs; onDecodeFinished dismisses it whether or not the
							// editor opens.
							progressDialog.setCancelable(false);
							progressDialog.show();
							super.onPreExecute();
						}

						private void onDecodeFinished(String result) {
							if(BitmapHolder.bitmap != null && BitmapHolder.thumbnail !=null){
							openPasteActivity(selectedImageUri);
							}
							progressDialog.dismiss();						}
					}.execute(selectedImageUri);
				}
			}
		} else if (requestCode == 1001) {
			// When the camera is cancelled or fails, this removes the empty row inserted by
			// createCameraImageUri so no blank entry stays in the media store.
			getContentResolver().delete(selectedImageUri, null, null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uri", selectedImageUri);
	}

	@Override
	public void onBackPressed() {
		// Shows the exit dialog and does not call super, so back does not finish this activity
		// directly.
		moreAppsAd.show(this);
	}
	public void onClickMore(View v) {
		try {
		    // Tries the store app's developer page first; when no activity handles that scheme, it
		    // falls back to the web page.
		    startActivity(new Intent(
		        Intent.ACTION_VIEW,
		        Uri.parse("market://developer?id=SAMPLE+DEV")));
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(
		        Intent.ACTION_VIEW,
		        Uri.parse("https://play.google.com/store/apps/developer?id=SAMPLE+DEV")));
		}
		
	}

	public void onClickSelectImageFromCamera(View v) {
		// Stored before the camera is launched so that onActivityResult and onSaveInstanceState
		// see the same Uri.
		selectedImageUri = createCameraImageUri();
		if (selectedImageUri != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
			startActivityForResult(intent, 1001);
		}
	}

	public void onClickSelectImageFromGallery(View v) {
		ImagePicker.pickImages(this, 1, 1000);
	}

	public void onClickViewPhotos(View v) {
		startActivity(new Intent(this, PhotoGridScreen.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output Uri that onSaveInstanceState wrote under "uri".
		if (savedInstanceState != null)
			selectedImageUri = savedInstanceState.getParcelable("uri");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		AdManager.getInstance(this).showAd(this);
		// The image loader singleton must be initialised before use; PasteActivity.addStickers
		// loads through it.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Screen size is read before any decode can need screenWidth and maxImageHeight. The promo
		// wall is set up only after setContentView provides its container.
		readScreenSize();
		setupPromoApps();
		setupMoreAppsAd();
		
	}
}
