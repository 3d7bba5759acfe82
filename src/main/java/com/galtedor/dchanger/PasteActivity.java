/*
 * Editor screen that shows the chosen photo as a movable sticker on a PhotoSorterView, over a
 * selected overlay image and a background color. It also adds text and gallery stickers, and
 * offers freehand drawing, erasing, undo/redo and saving. The photo comes from
 * BitmapHolder.bitmap, or is decoded again from the Intent Uri, and onDestroy recycles and clears
 * both holder bitmaps. Sub-screens answer through onActivityResult: 1001 returns sticker image
 * uris that load asynchronously, and 1002 returns a TextInfo rendered to a bitmap. The click
 * handlers switch drawing or erase mode off before turning the other on, and slide the drawing
 * toolbar and swap the erase icon to match; the seek bars feed stroke widths into the view.
 */
package com.galtedor.dchanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.example.remotegallery.RemoteStickers;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.dchanger.util.AdManager;
import com.galtedor.dchanger.util.BgColorsView;
import com.galtedor.dchanger.util.BitmapHolder;
import com.galtedor.dchanger.util.BitmapUtils;
import com.galtedor.dchanger.util.ColorListener;
import com.galtedor.dchanger.util.EffectRepository;
import com.galtedor.dchanger.util.EffectsView;
import com.galtedor.dchanger.util.ItemSelectionListener;
import com.galtedor.dchanger.util.AnimationHelper;
import com.galtedor.dchanger.util.SaveImageTask;
import com.galtedor.dchanger.util.StorageUtils;
import com.galtedor.dchanger.view.PhotoSorterView;
import com.galtedor.dchanger.view.StickerDrawable;
import com.peltafen.text.TextBitmapRenderer;
import com.peltafen.text.TextEditActivity;
import com.peltafen.text.TextInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PasteActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, ItemSelectionListener, ColorListener {

	private PhotoSorterView photoSorterView;
	/**
	 * Hex string passed to onColorSelected in onCreate, only when effect ids exist.
	 */
	private String defaultBgColor = "#ffff66";
    private SeekBar eraserSeekBar;
	private SeekBar strokeSeekBar;
	/**
	 * Filled by readScreenSize; used to bound decodes, center the photo and size the overlay.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Overlay ids handed to EffectsView, which is given this activity as its listener.
	 */
	private List<Integer> effectIds;
	private void readScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
	}

	private void addStickers(ArrayList<String> selectedStickers) {
		ImageLoader imageLoader = ImageLoader.getInstance();

		for (String uri : selectedStickers) {
			imageLoader.loadImage(uri, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Each sticker loads on its own, so stickers are added in the order their
					// loads complete, not in list order. A failed or cancelled load adds nothing
					// and shows no message; each loaded one is removable, centered in the view and
					// gets its own toast.
					StickerDrawable drawable = new StickerDrawable(loadedImage,
							getResources());

					drawable.setRemovable(true);

					photoSorterView.addSticker(drawable);
					int[] xy = new int[2];
					xy[0] = photoSorterView.getWidth() / 2;
					xy[1] = photoSorterView.getHeight() / 2;
					photoSorterView.placeSticker(PasteActivity.this, true,
							xy);
					photoSorterView.invalidate();
					Toast.makeText(PasteActivity.this,
							"Double tap over sticker to delete!",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

	}

	/**
	 * MainActivity starts this activity only after a successful decode; once recreated after
	 * onDestroy, it decodes the Intent's Uri again.
	 */
	private void placeDefaultSticker() {
		// The bounds match MainActivity's decode: full screen width and 90% of the screen height.
		if (BitmapHolder.bitmap == null)
			BitmapHolder.bitmap = BitmapUtils.scaleBitmap(BitmapUtils.loadBitmap(this, getIntent().getData()), screenWidth, (int)(screenHeight*0.9f));
		StickerDrawable drawable = new StickerDrawable(BitmapHolder.bitmap,
				getResources());

		photoSorterView.addSticker(drawable);
		int[] xy = new int[2];
		// Centers the photo on the screen. With a 1080 x 1920 screen and a 1080 x 1500 bitmap, xy
		// = (540 - 540, 960 - 750) = (0, 210).
		xy[0] = screenWidth / 2 - BitmapHolder.bitmap.getWidth() / 2;
		xy[1] = screenHeight / 2 - BitmapHolder.bitmap.getHeight() / 2;
		photoSorterView.placeSticker(this, true, xy);
		photoSorterView.invalidate();
		// The editor starts with the saree1 overlay already applied.
		onItemSelected(R.drawable.saree1);

	}

	private void hideDrawingTools() {
		if (photoSorterView.isDrawingMode()) {
			photoSorterView.setDrawingMode(false);
			Animation mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.move_bottom);
			mAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The toolbar is hidden only after the slide ends, so it stays visible while
					// it moves down.
					findViewById(R.id.layout_drawing_tool).setVisibility(
							View.INVISIBLE);
				}
			});
			View mView = findViewById(R.id.layout_drawing_tool);
			mView.clearAnimation();
			mView.startAnimation(mAnimation);
		}
		photoSorterView.setEraseModeEnable(false);
		((ImageView)findViewById(R.id.imageview_zoom)).setImageResource(R.drawable.ic_erase_white);
		eraserSeekBar.setVisibility(View.GONE);
		findViewById(R.id.imageview_close_seekbar).setVisibility(View.GONE);
		
		photoSorterView.setDrawingMode(false);
	}
	
	public void showSaveDialog(Context context, final Bitmap bitmap) {
		// Suggests a timestamp name that the user may edit; the folder shown below it comes from
		// StorageUtils.
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the + 1. No field is zero-padded, so a 5-second value
		// appears as "5".
		String name = ""+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"-"+calendar.get(Calendar.HOUR_OF_DAY)+"-"+calendar.get(Calendar.MINUTE)+"_"+calendar.get(Calendar.SECOND);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("File Save");
		builder.setMessage("You can rename file. Image will save at below given path ");
		builder.setCancelable(false);
		View layout = getLayoutInflater().inflate(R.layout.save_textview, null);
		final EditText saveEditText = layout.findViewById(R.id.save_edittext);
		saveEditText.setText(name);
		
		TextView path = layout.findViewById(R.id.textview_folder);
		path.setText(StorageUtils.getSaveFolderPath(getApplicationContext()));
		builder.setView(layout);
		builder.setPositiveButton("SAVE",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String fileName = saveEditText.getText().toString();
						// An empty name saves nothing and just closes the dialog. The bitmap
						// handed to SaveImageTask is the one passed in from onClickSave.
						if (fileName != null && fileName.length() > 0 && BitmapHolder.bitmap!=null) {
							new SaveImageTask(PasteActivity.this, bitmap, fileName).execute();
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("DISCARD",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * Replaces the overlay with the chosen resource, decoded within the screen size. It then sizes
	 * the overlay to 80% of the screen height at its own aspect ratio, anchored at the top-left.
	 * Example: a 600 x 1200 overlay gives ratio 0.5; on a 1920 px tall screen heightPixel is 1536
	 * and the rect is 768 x 1536.
	 */
	@Override
	public void onItemSelected(Integer selectedId) {
		photoSorterView.removeSaree();
		photoSorterView.setSaree(BitmapUtils.loadResourceBitmap(this, screenWidth, screenHeight, selectedId));
		Point sareeHeightWidth = photoSorterView.getSareeHeightWidth();
		float ratio = (float)sareeHeightWidth.x/sareeHeightWidth.y;
		int heightPixel = (int) (screenHeight*0.8f);
		Rect rect = new Rect(0, 0, (int)(heightPixel*ratio),heightPixel);
		photoSorterView.setSareeBitmapRect(rect);
		photoSorterView.invalidate();
	}

	@Override
	public void onColorSelected(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
		// callers pass forms such as "#ffff66".
		photoSorterView.setBackgroundColor(Color.parseColor(color));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; cancelling the text or sticker screen leaves the canvas
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1002) {
				TextInfo textInfo = (TextInfo) data.getSerializableExtra("textinfo");
				if (textInfo != null) {
					int[] xy = new int[2];
					// Text stickers go to the view's center, like gallery stickers, and a null
					// render adds nothing.
					xy[0] = photoSorterView.getWidth() / 2;
					xy[1] = photoSorterView.getHeight() / 2;
					Bitmap bitmap = TextBitmapRenderer.render(this, textInfo);
					if (bitmap != null) {
						StickerDrawable drawable = new StickerDrawable(bitmap,
								getResources());

						drawable.setRemovable(true);

						photoSorterView.addSticker(drawable);
						photoSorterView.placeSticker(this, true, xy);
						photoSorterView.invalidate();
					}
				}
			}
			else if (requestCode == 1001) {
				// The sticker screen returns the chosen image uris under "selected_stickers"; an
				// empty or missing list does nothing.
				ArrayList<String> selectedStickers = data
						.getStringArrayListExtra("selected_stickers");
				if (selectedStickers != null && selectedStickers.size() > 0) {
					addStickers(selectedStickers);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The ad is shown first, then super finishes the activity, which leads to onDestroy
		// recycling the holder bitmaps.
		AdManager.getInstance(this).showAd(this);
		super.onBackPressed();
	}

	public void onClickCloseSeekBar(View v) {
		// Hides the bar and this close button only; erase mode stays on until the erase button is
		// pressed again.
		eraserSeekBar.setVisibility(View.GONE);
		v.setVisibility(View.GONE);
	}

	public void onClickColor(View v) {
		// The picker opens on the view's current drawing color, and cancelling keeps that color.
		new ColorPickerDialog(this, photoSorterView.getDrawingColor(), new ColorPickerDialog.OnColorPickedListener() {
			
			@Override
			public void onCancel(ColorPickerDialog dialog) {
				
			}
			
			@Override
			public void onColorPicked(ColorPickerDialog dialog, int color) {
				// color is the color selected by the user.
				photoSorterView.setDrawingColor(color);
			}
		}).show();
	}

	public void onClickDraw(View v) {
		
		// Erase is switched off first, so drawing and erasing are not both on after this handler.
		if(photoSorterView.isEraseMode()){
			photoSorterView.setEraseModeEnable(false);
			((ImageView)findViewById(R.id.imageview_zoom)).setImageResource(R.drawable.ic_erase_white);
			eraserSeekBar.setVisibility(View.GONE);
			findViewById(R.id.imageview_close_seekbar).setVisibility(View.GONE);
		}
		
		
		// Drawing mode toggles. Going up, the toolbar is made visible when the slide starts; going
		// down, it is hidden when the slide ends. clearAnimation drops any slide still running so
		// the new one starts from the beginning.
		if (photoSorterView.isDrawingMode()) {
			photoSorterView.setDrawingMode(false);
			Animation mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.move_bottom);
			mAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					findViewById(R.id.layout_drawing_tool).setVisibility(
							View.INVISIBLE);
				}
			});
			View mView = findViewById(R.id.layout_drawing_tool);
			mView.clearAnimation();
			mView.startAnimation(mAnimation);
		} else {
			photoSorterView.setDrawingMode(true);
			Animation mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.move_top);
			mAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					findViewById(R.id.layout_drawing_tool).setVisibility(
							View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			View mView = findViewById(R.id.layout_drawing_tool);
			mView.clearAnimation();
			mView.startAnimation(mAnimation);

		}
	}

	public void onClickErase(View v) {

		// Drawing is switched off first, with the same slide-down as in onClickDraw, before erase
		// toggles.
		if(photoSorterView.isDrawingMode()){
			photoSorterView.setDrawingMode(false);
			Animation mAnimation = AnimationUtils.loadAnimation(this,
					R.anim.move_bottom);
			mAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					findViewById(R.id.layout_drawing_tool).setVisibility(
							View.INVISIBLE);
				}
			});
			View mView = findViewById(R.id.layout_drawing_tool);
			mView.clearAnimation();
			mView.startAnimation(mAnimation);
		}
		
		// Erase toggles. While it is active, the button shows the zoom icon and the eraser seek bar
		// with its close button is shown.
		if(photoSorterView.isEraseMode()){
			photoSorterView.setEraseModeEnable(false);
			// The cast requires this handler to be bound to the erase ImageView.
			ImageView erase = (ImageView) v;
			erase.setImageResource(R.drawable.ic_erase_white);
			eraserSeekBar.setVisibility(View.GONE);
			findViewById(R.id.imageview_close_seekbar).setVisibility(View.GONE);
		}else{
			photoSorterView.setEraseModeEnable(true);
			ImageView erase = (ImageView) v;
			erase.setImageResource(R.drawable.ic_zoom_in_white_48dp);
			eraserSeekBar.setVisibility(View.VISIBLE);
			findViewById(R.id.imageview_close_seekbar).setVisibility(View.VISIBLE);
		}
	}

	public void onClickPullTopMenus(View v) {
		final View mTopMenuLayout = findViewById(R.id.layout_top_menus);
		// The visibility of layout_top_menus decides the direction. The whole
		// layout_main_top_menus block slides, and the pull notch icon flips when the slide starts.
		if (mTopMenuLayout.getVisibility() == View.VISIBLE) {
			AnimationHelper.slideView(
					this,
					findViewById(R.id.layout_main_top_menus),
					R.anim.view_translate_up, new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							((ImageView) findViewById(R.id.imageview_pull_notch))
									.setImageResource(R.drawable.pull_down);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Set to GONE only after the upward slide ends, so the menus are seen
							// leaving.
							mTopMenuLayout.setVisibility(View.GONE);
						}
					});
		} else {
			// Made visible before sliding down so the menus are seen entering.
			mTopMenuLayout.setVisibility(View.VISIBLE);
			AnimationHelper.slideView(
					this,
					findViewById(R.id.layout_main_top_menus),
					R.anim.view_translate_down, new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							((ImageView) findViewById(R.id.imageview_pull_notch))
									.setImageResource(R.drawable.pull_up);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

						}
					});

		}
	}

	public void onClickRedo(View v) {
		photoSorterView.redo();
	}

	public void onClickSave(View v) {
		// The bitmap from getBitmapForSave is what SaveImageTask writes if the user confirms.
		showSaveDialog(this, photoSorterView.getBitmapForSave());
	}
	public void onClickSticker(View v) {
		// Drawing tools are closed before leaving, so on return the canvas is in neither drawing
		// nor erase mode.
		if(photoSorterView.isDrawingMode() || photoSorterView.isEraseMode()){
			hideDrawingTools();
		}
		// The result comes back in onActivityResult under 1001.
		startActivityForResult(new Intent(this, RemoteStickers.class), 1001);
	}

	public void onClickText(View v) {
		if(photoSorterView.isDrawingMode() || photoSorterView.isEraseMode()){
			hideDrawingTools();
		}
		// The edited text comes back as a TextInfo under 1002.
		startActivityForResult(new Intent(this, TextEditActivity.class), 1002);
	}

	public void onClickUndo(View v) {
		photoSorterView.undo();
	}

	public void onClickZoom(View v) {
		photoSorterView.setEraseModeEnable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paste);
		photoSorterView = findViewById(R.id.photoshortorview);
		eraserSeekBar = findViewById(R.id.seekbar_brush_size);
		// The eraser bar starts at PhotoSorterView.defaultStrokeWidth. The stroke bar runs from 0 to
		// 50 and starts at 10.
		eraserSeekBar.setProgress(PhotoSorterView.defaultStrokeWidth);
		// The listener is attached after setProgress, so this starting value is not pushed to the
		// view's erase width.
		eraserSeekBar.setOnSeekBarChangeListener(this);
		strokeSeekBar= findViewById(R.id.seekbar_erase_stroke);
		// Here the listener is attached first, so a change made by setProgress(10) reaches
		// onProgressChanged and sets the view's stroke width.
		strokeSeekBar.setOnSeekBarChangeListener(this);
		strokeSeekBar.setMax(50);
		strokeSeekBar.setProgress(10);
		effectIds = EffectRepository.getEffectIds();
		if (effectIds != null && effectIds.size() > 0) {
			new EffectsView(this).showEffects(
					this,
					findViewById(R.id.linearLayout_effects),
					effectIds, this,null);

			BgColorsView.setupBgColors(
					this,
					findViewById(R.id.linearLayout_bg_colors),
					this);
			// The default background is applied only inside this branch; with no effect ids the
			// view keeps its own background.
			onColorSelected(defaultBgColor);
		}
		// Screen size must be read before placeDefaultSticker, which uses it to decode and center
		// the photo.
		readScreenSize();
		placeDefaultSticker();
	}

	@Override
	protected void onDestroy() {
		// Recycles and clears both holder bitmaps. The isRecycled checks avoid recycling twice,
		// and the null reset makes a later PasteActivity decode again from its Uri.
		if(BitmapHolder.bitmap!=null && !BitmapHolder.bitmap.isRecycled()){
			BitmapHolder.bitmap.recycle();
			BitmapHolder.bitmap = null;
		}
		if(BitmapHolder.thumbnail!=null && !BitmapHolder.thumbnail.isRecycled()){
			BitmapHolder.thumbnail.recycle();
			BitmapHolder.thumbnail = null;
		}
		photoSorterView.release();
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// One listener serves both bars, so the id tells them apart: seekbar_brush_size sets the
		// erase width and seekbar_erase_stroke sets the drawing stroke width.
		if(seekBar.getId() == R.id.seekbar_brush_size){
			photoSorterView.setEraseStrokeWidth(progress);
		}else if(seekBar.getId() == R.id.seekbar_erase_stroke){
			photoSorterView.setStrokeWidth(progress);
		}
	}

	@Override
	protected void onResume() {
		// Redraws the canvas on returning from the sticker or text screens.
		photoSorterView.invalidate();
		super.onResume();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
