/*
 * Drives MainActivity's start screen through its click handlers and checks what each one starts,
 * handing activity results back by hand through shadows. Every test gets a freshly set-up activity
 * with AsyncTask work run inline, so idling the main looper finishes any follow-up work. Pictures
 * come from generated PNG bytes on the content resolver, and decoded output is read from
 * BitmapHolder's static fields.
 */
package com.galtedor.dchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.*;

import com.galtedor.dchanger.photoviewer.PhotoGridScreen;
import com.galtedor.dchanger.util.*;

import nl.changer.polypicker.ImagePickerActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

	private MainActivity main;
	/**
	 * Kept so that a test can recreate the activity, after which main has to be reassigned.
	 */
	private ActivityController<MainActivity> started;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = (started = Robolectric.buildActivity(MainActivity.class).setup()).get();
	}

	static byte[] png(int width, int height, int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static void write(File file, byte[] bytes) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}

	/**
	 * The supplier builds new bytes on every open, so each open of the Uri gets a full transparent
	 * PNG of that size.
	 */
	private void provide(Uri uri, int width, int height) {
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png(width, height, 0)));
	}

	/**
	 * Walks the gallery path end to end: the select click starts the picker, the picker starts the
	 * gallery, the gallery answers with uri, and the picker's result goes back to main before the
	 * looper idles. Returns main's next started activity, or null if there is none.
	 */
	private Intent pick(Uri uri) {
		main.onClickSelectImageFromGallery(null);
		Intent request = shadowOf(main).getNextStartedActivity();
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
		Intent gallery = shadowOf(picker).getNextStartedActivity();
		shadowOf(picker).receiveResult(gallery, MainActivity.RESULT_OK, new Intent().setData(uri));
		shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void startShowsThePromoWallAndATapOpensTheStore() {
		LinearLayout wall = main.findViewById(R.id.layout_start_wall);
		assertEquals(6, wall.getChildCount());
		wall.getChildAt(0).performClick();
		assertEquals("market://details?id=com.sampledev.photobackgroundchangerplus", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void galleryPickOpensTheEditorWithThePictureScaledIntoTheScreen() {
		Uri picked = Uri.parse("content://media/picked");
		provide(picked, 1000, 500);
		Intent next = pick(picked);
		assertEquals(PasteActivity.class.getName(), next.getComponent().getClassName());
		// The 1000×500 picture is fitted to the 320-pixel width of Robolectric's default screen
		// and keeps its 2:1 ratio: 500 × 320/1000 = 160.
		assertEquals(320, BitmapHolder.bitmap.getWidth());
		assertEquals(160, BitmapHolder.bitmap.getHeight());
	}

	@Test
	public void unreadablePickStaysOnTheStartScreen() {
		BitmapHolder.bitmap = null;
		// The file is never written, so opening it fails and main starts nothing.
		assertNull(pick(Uri.fromFile(new File(main.getCacheDir(), "missing.png"))));
	}

	@Test
	public void cameraPhotoOpensTheEditorWithBitmapAndThumbnail() {
		main.onClickSelectImageFromCamera(null);
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture result now goes to a new instance, not the one that started the camera.
		main = started.recreate().get();
		provide(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 400, 400);
		// There is no data intent, as from a camera app that wrote to EXTRA_OUTPUT, so the picture
		// can only come from that Uri.
		shadowOf(main).receiveResult(capture, MainActivity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(PasteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(100, BitmapHolder.thumbnail.getWidth());
	}

	@Test
	public void viewPhotosListsTheSavedPictures() throws Exception {
		write(new File(StorageUtils.getSaveFolderPath(main), "saved.png"), png(40, 40, 0));
		main.onClickViewPhotos(null);
		PhotoGridScreen grid = Robolectric.buildActivity(PhotoGridScreen.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// One file in the save folder should give one grid cell; the grid is found as the first
		// child of the content frame.
		assertEquals(1, ((GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0)).getCount());
	}

	@Test
	public void moreFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
		// With this set, startActivity throws when nothing resolves the intent, so the store
		// intent fails and only the https filter registered below can take the fallback.
		shadowOf(main.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
		main.onClickMore(null);
		assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void backShowsTheMoreAppsDialogWhoseExitLeaves() {
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.tyr_our_more_apps), shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button listener runs through a posted message, so the looper must idle
		// before finish() takes effect.
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
