/*
 * Robolectric tests that drive PasteActivity and its PhotoSorterView with synthetic touches and
 * clicks, then check colours in the bitmap the view would save. setUp runs AsyncTasks inline and
 * puts a 100×60 blue bitmap in BitmapHolder before the activity starts. Helpers build multi-finger
 * events, drive the colour picker and text editor, feed their results back to PasteActivity, and
 * save through the save dialog. The sticker tests write files to the activity's external stickers
 * folder and pick them in a RemoteStickers gallery.
 */
package com.galtedor.dchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.example.remotegallery.RemoteStickers;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.dchanger.util.*;
import com.galtedor.dchanger.view.PhotoSorterView;
import com.peltafen.text.TextEditActivity;
import com.peltafen.text.TextInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	/**
	 * Colours the tests expect to read back at chosen points.
	 */
	static final int PHOTO = Color.BLUE, SAREE1 = Color.rgb(198, 40, 40), YELLOW = Color.parseColor("#ffff66");
	/**
	 * An event clock shared by all touches. Each event comes 50 ms after the last, close enough
	 * for the gesture detector to see two taps as a double tap.
	 */
	private static long time;
	PasteActivity paste;
	PhotoSorterView view;

	@Before
	public void setUp() {
		// Runs AsyncTasks on the calling thread, so saves finish before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Set before the activity is built, so the editor opens with this 100×60 blue picture.
		BitmapHolder.bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		BitmapHolder.bitmap.eraseColor(PHOTO);
		paste = Robolectric.setupActivity(PasteActivity.class);
		view = paste.findViewById(R.id.photoshortorview);
	}

	int pixel(int x, int y) {
		// Renders the whole view afresh on every call.
		return view.getBitmapForSave().getPixel(x, y);
	}

	/** One touch event on the view, a finger at each x, y pair. */
	static void touch(View view, int action, float... xy) {
		// Pointers get ids 0, 1 and so on, in the order their coordinate pairs are given.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Pressure and size are 1 and there is no meta state. The down time stays 0 while the
		// event time advances.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time += 50, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static void swipe(View view, float x1, float y1, float x2, float y2) {
		// Down, then a single move straight to the end point, then up. One move is enough because
		// the view works from each event's position.
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, MotionEvent.ACTION_MOVE, x2, y2);
		touch(view, MotionEvent.ACTION_UP, x2, y2);
	}

	@Test
	public void opensWithThePhotoCentredOverSaree1AndYellow() {
		// Pixels either side of x 110 and x 250 pin down the photo's left edge and where the
		// background picture stops.
		assertEquals(PHOTO, pixel(111, 206));
		assertEquals(PHOTO, pixel(209, 264));
		assertEquals(SAREE1, pixel(109, 206));
		assertEquals(SAREE1, pixel(249, 375));
		assertEquals(YELLOW, pixel(251, 375));
	}

	@Test
	public void turningTheScreenKeepsThePhoto() throws IOException {
		File photo = new File(paste.getCacheDir(), "photo.png");
		StartScreenTest.write(photo, StartScreenTest.png(100, 60, PHOTO));
		// The photo comes from a file Uri, and recreate destroys and rebuilds the activity as a
		// configuration change would. The same pixels must come back.
		paste = Robolectric.buildActivity(PasteActivity.class, new Intent().setData(Uri.fromFile(photo))).setup().recreate().get();
		view = paste.findViewById(R.id.photoshortorview);
		opensWithThePhotoCentredOverSaree1AndYellow();
	}

	@Test
	public void stripsChangeTheBackgroundPictureAndColour() {
		((ViewGroup) paste.findViewById(R.id.linearLayout_effects)).getChildAt(1).performClick();
		((ViewGroup) paste.findViewById(R.id.linearLayout_bg_colors)).getChildAt(2).performClick();
		// The clicks above pick the second effect and the third background colour, so these pixels
		// now come from the new picture and the new colour.
		assertEquals(Color.rgb(46, 125, 50), pixel(282, 100));
		assertEquals(Color.BLACK, pixel(2, 2));
	}

	@Test
	public void oneFingerMovesTheStickerAndTwoScaleAndTurnIt() {
		// A one-finger drag moves the photo 40 px right.
		swipe(view, 160, 235, 200, 235);
		assertEquals(PHOTO, pixel(245, 235));
		touch(view, MotionEvent.ACTION_DOWN, 190, 235);
		// The second finger goes down at (210,235), with pointer index 1 in the action bits. The
		// count changes, so this event only takes fresh bearings.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 190, 235, 210, 235);
		// twice as far apart, turned a quarter
		touch(view, MotionEvent.ACTION_MOVE, 200, 215, 200, 255);
		// Spacing goes from 20 to 40, and the pair turns from horizontal to vertical about the
		// unchanged midpoint (200,235). The photo is therefore doubled and turned, reaching down
		// to y 330 but no longer out to x 270.
		assertEquals(PHOTO, pixel(200, 330));
		assertNotEquals(PHOTO, pixel(270, 235));
	}

	@Test
	public void drawsInThePanelsWidthThenUndoesAndRedoes() {
		// After drawing mode is on, the seek bar set to 30 widens the brush enough that a line at
		// y 420 also covers y 432.
		paste.onClickDraw(null);
		((SeekBar) paste.findViewById(R.id.seekbar_erase_stroke)).setProgress(30);
		swipe(view, 260, 420, 310, 420);
		assertEquals(Color.RED, pixel(285, 432));
		paste.onClickUndo(null);
		// Undo reveals what lies beneath the stroke, and redo brings the same stroke back.
		assertEquals(YELLOW, pixel(285, 432));
		paste.onClickRedo(null);
		assertEquals(Color.RED, pixel(285, 420));
	}

	@Test
	public void erasesThePhotoWhereverItWasMovedAndUndoes() {
		// The photo is first dragged 40 right and 40 down, so the erase must land where the photo
		// is now, not where it started.
		swipe(view, 160, 235, 200, 275);
		paste.findViewById(R.id.imageview_zoom).performClick();
		assertEquals(View.VISIBLE, paste.findViewById(R.id.seekbar_brush_size).getVisibility());
		swipe(view, 140, 275, 260, 275);
		// Along the stroke the photo is cleared and the background picture shows through, while 25
		// px below the photo is intact. Undo then restores the cleared pixels.
		assertEquals(SAREE1, pixel(200, 275));
		assertEquals(PHOTO, pixel(200, 300));
		paste.onClickUndo(null);
		assertEquals(PHOTO, pixel(200, 275));
	}

	private File save(String name) {
		paste.onClickSave(null);
		// The save dialog is taken as the latest dialog shown. Its text field must open with a
		// default name starting with the current year and month.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.save_edittext);
		Calendar now = Calendar.getInstance();
		assertTrue(edit.getText().toString().startsWith(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"));
		edit.setText(name);
		// Pressing OK starts the save, and idling the looper lets the result toast be shown.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return new File(StorageUtils.getSaveFolderPath(paste), name + ".png");
	}

	@Test
	public void saveWritesThePictureButNotUnderAnEmptyName() {
		// An empty name must leave the save folder without any files.
		save("");
		assertEquals(0, new File(StorageUtils.getSaveFolderPath(paste)).list().length);
		Bitmap saved = BitmapFactory.decodeFile(save("mine").getPath());
		// The saved file is read back and checked at a point on the photo, and the toast must name
		// the file.
		assertEquals(PHOTO, saved.getPixel(160, 235));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("mine.png"));
	}

	@Test
	public void topMenusSlideAwayAndBack() {
		View notch = paste.findViewById(R.id.imageview_pull_notch);
		notch.performClick();
		// Advances the clock one second so the slide-out can finish before the menus are checked
		// as gone. The slide back is checked at once.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, paste.findViewById(R.id.layout_top_menus).getVisibility());
		notch.performClick();
		assertEquals(View.VISIBLE, paste.findViewById(R.id.layout_top_menus).getVisibility());
	}

	@Test
	public void backFinishes() {
		paste.onBackPressed();
		assertTrue(paste.isFinishing());
	}

	/** Picks hue, saturation and value in the open colour picker, then presses the button. */
	static void pickColour(float hue, float saturation, float value, int button) {
		// Idling first lets the dialog lay out, so its views have sizes to scale the touch
		// positions by.
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper();
		View strip = picker.findViewById(R.id.ambilwarna_viewHue);
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		// Touches land at the fractions onTouch reads back: hue 180 on the strip's middle row, and
		// saturation 1 at the square's right edge with value 1 at its top. Hue 180 at full
		// saturation and value is cyan.
		touch(strip, MotionEvent.ACTION_DOWN, 0, hue / 360 * strip.getHeight());
		touch(square, MotionEvent.ACTION_DOWN, saturation * square.getWidth(), (1 - value) * square.getHeight());
		picker.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void drawingColourTakesThePickedColourOnOkOnly() {
		paste.onClickColor(null);
		// Cancel must leave the drawing colour at red, and OK with the same touches must set cyan.
		pickColour(180, 1, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.RED, view.getDrawingColor());
		paste.onClickColor(null);
		pickColour(180, 1, 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.CYAN, view.getDrawingColor());
	}

	private TextEditActivity openTextEditor(String text) {
		paste.onClickText(null);
		// Builds the editor from the exact intent PasteActivity started, so its extras reach it.
		TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, shadowOf(paste).getNextStartedActivity()).setup().get();
		((EditText) editor.findViewById(R.id.edittext_textart)).setText(text);
		return editor;
	}

	private void done(TextEditActivity editor) {
		editor.findViewById(R.id.imageview_done_textart).performClick();
		// Hands the editor's result code and intent back to PasteActivity as an activity result.
		shadowOf(paste).receiveResult(new Intent(paste, TextEditActivity.class), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void typedTextBecomesAStickerButEmptyTextDoesNot() {
		Bitmap before = view.getBitmapForSave();
		done(openTextEditor(""));
		// Empty text must leave the picture unchanged, while "Hi" must change it.
		assertTrue(before.sameAs(view.getBitmapForSave()));
		done(openTextEditor("Hi"));
		assertFalse(before.sameAs(view.getBitmapForSave()));
	}

	@Test
	public void textEditorReturnsTheChosenFontSizeAndColour() {
		TextEditActivity editor = openTextEditor("Hi");
		((ListView) editor.findViewById(R.id.listview_fonts)).performItemClick(null, 1, 1);
		((SeekBar) editor.findViewById(R.id.seekbar_textsize_textart)).setProgress(50);
		// Font row 1 is serif and the size is set to 50. The picker then sets cyan, which both the
		// preview and the returned TextInfo must show.
		editor.findViewById(R.id.imageview_textcolor).performClick();
		pickColour(180, 1, 1, AlertDialog.BUTTON_POSITIVE);
		TextView preview = editor.findViewById(R.id.textview_preview_textart);
		assertEquals("Hi", preview.getText().toString());
		assertEquals(Color.CYAN, preview.getCurrentTextColor());
		editor.findViewById(R.id.imageview_done_textart).performClick();
		TextInfo info = (TextInfo) shadowOf(editor).getResultIntent().getSerializableExtra("textinfo");
		assertEquals("serif", info.fontFamily);
		assertEquals(50, info.textSize);
		assertEquals(Color.CYAN, info.textColor);
	}

	private void sticker(String name, byte[] bytes) throws IOException {
		// Writes the bytes as a file in the activity's external stickers folder.
		StartScreenTest.write(new File(paste.getExternalFilesDir("stickers"), name), bytes);
	}

	/** Picks every sticker in the gallery and waits for them to load. */
	private void pickAllStickers() throws InterruptedException {
		paste.onClickSticker(null);
		Intent request = shadowOf(paste).getNextStartedActivity();
		RemoteStickers gallery = Robolectric.buildActivity(RemoteStickers.class, request).setup().get();
		ListView list = gallery.findViewById(android.R.id.list);
		// Selects every row, then confirms with button1 and passes the gallery's result to
		// PasteActivity.
		for (int i = 0; i < list.getCount(); i++) {
			list.performItemClick(null, i, i);
		}
		gallery.findViewById(android.R.id.button1).performClick();
		shadowOf(paste).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		// Loading finishes asynchronously, so this polls: 80 rounds of a 25 ms sleep plus idling,
		// about two seconds in all.
		for (int i = 0; i < 80; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void pickedStickersArePlacedAndADoubleTapDeletesOne() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		Bitmap before = view.getBitmapForSave();
		// A file that isn't a valid picture is picked first, and it must leave the picture
		// unchanged.
		sticker("broken.png", new byte[] { 1, 2, 3 });
		pickAllStickers();
		assertTrue(before.sameAs(view.getBitmapForSave()));
		sticker("green.png", StartScreenTest.png(40, 40, Color.GREEN));
		sticker("magenta.png", StartScreenTest.png(40, 40, Color.MAGENTA));
		pickAllStickers();
		// Both 40×40 stickers land on the same spot, so either one may be on top.
		int top = pixel(170, 245);
		assertTrue(top == Color.GREEN || top == Color.MAGENTA);
		// Two down-up pairs 50 ms apart form a double tap, which deletes the top sticker there.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			touch(view, action, 170, 245);
		}
		// Once one sticker is deleted the other shows: green plus magenta minus top is whichever
		// colour wasn't on top.
		assertEquals(Color.GREEN + Color.MAGENTA - top, pixel(170, 245));
	}
}
