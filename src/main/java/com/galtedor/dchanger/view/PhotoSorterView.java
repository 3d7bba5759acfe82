/*
 * Holds the editor's layers and turns touches into edits. Stickers sit in a list whose order is
 * the drawing order, and the first entry is treated as the photo. Strokes sit in an undo list and
 * a redo list. Erase strokes also keep the inverse of the photo's matrix, so they can be replayed
 * onto a fresh copy of the photo's pixels. onTouchEvent routes touches to stroke building in
 * drawing or erase mode, and otherwise to sticker moves and a double-tap detector.
 */
package com.galtedor.dchanger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's picture: the background colour, the background picture, the stickers in the order
 * added (the photo first), then the drawn strokes. One finger moves the touched sticker, two scale
 * and rotate it; in drawing mode a finger draws, in erase mode it clears the photo's pixels.
 */
public class PhotoSorterView extends View {

	/**
	 * The width new views start with for drawing and erase strokes. Because it is static, changing
	 * it affects only views created afterwards.
	 */
	public static int defaultStrokeWidth = 20;

	private static class Stroke {
		final Path path = new Path();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/** Maps the view onto the photo sticker as it stood; null for a drawn stroke. */
		Matrix eraseMatrix;
	}

	/**
	 * Index 0 is the photo: erasing, redrawErased and the erase matrix all use it, so the photo
	 * must be added first.
	 */
	private final List<StickerDrawable> stickers = new ArrayList<StickerDrawable>();
	private final List<Stroke> strokes = new ArrayList<Stroke>();
	/**
	 * Strokes that were undone and not yet redone. Starting a new stroke empties this list.
	 */
	private final List<Stroke> redoStrokes = new ArrayList<Stroke>();
	private final Paint stickerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final GestureDetector gestureDetector;
	private Bitmap saree;
	private Rect sareeRect;
	private boolean drawingMode;
	private boolean eraseMode;
	private int drawingColor = Color.RED;
	private int strokeWidth = defaultStrokeWidth;
	private int eraseStrokeWidth = defaultStrokeWidth;
	/**
	 * The stroke the finger is drawing now. Move and up events in drawing or erase mode rely on a
	 * down event having set it.
	 */
	private Stroke currentStroke;
	/**
	 * The sticker hit by the latest down event. It stays null when the finger landed on none, and
	 * moves then change nothing.
	 */
	private StickerDrawable touched;
	/**
	 * The pointer count the last bearings were taken with. A move is applied only when the count
	 * matches, and 0 forces fresh bearings.
	 */
	private int lastCount;
	/**
	 * Focus point, finger spacing and angle at the previous event. Sticker moves are applied
	 * relative to these.
	 */
	private float lastX, lastY, lastDistance, lastAngle;

	public PhotoSorterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Only stickers marked removable are deleted. The tap is consumed either way.
				StickerDrawable sticker = findSticker(e.getX(), e.getY());
				if (sticker != null && sticker.removable) {
					stickers.remove(sticker);
					invalidate();
				}
				return true;
			}
		});
	}

	private StickerDrawable findSticker(float x, float y) {
		// Searches from the end, so the topmost of overlapping stickers wins, matching the order
		// onDraw paints them in.
		for (int i = stickers.size() - 1; i >= 0; i--) {
			if (stickers.get(i).contains(x, y)) {
				return stickers.get(i);
			}
		}
		return null;
	}

	public void addSticker(StickerDrawable sticker) {
		stickers.add(sticker);
	}

	/** Puts the last added sticker, at its own size, with its top-left at xy. */
	public void placeSticker(Context context, boolean unused, int[] xy) {
		// Replaces the whole matrix, so any earlier scale or rotation is dropped. At least one
		// sticker must have been added.
		stickers.get(stickers.size() - 1).matrix.setTranslate(xy[0], xy[1]);
	}

	public void setSaree(Bitmap bitmap) {
		saree = bitmap;
	}

	public void removeSaree() {
		saree = null;
	}

	/** The background picture's width (x) and height (y). */
	public Point getSareeHeightWidth() {
		// Call only while a background picture is set.
		return new Point(saree.getWidth(), saree.getHeight());
	}

	public void setSareeBitmapRect(Rect rect) {
		// The area onDraw stretches the background picture into.
		sareeRect = rect;
	}

	public boolean isDrawingMode() {
		return drawingMode;
	}

	public void setDrawingMode(boolean drawingMode) {
		this.drawingMode = drawingMode;
	}

	public boolean isEraseMode() {
		return eraseMode;
	}

	public void setEraseModeEnable(boolean eraseMode) {
		this.eraseMode = eraseMode;
	}

	public int getDrawingColor() {
		return drawingColor;
	}

	public void setDrawingColor(int drawingColor) {
		this.drawingColor = drawingColor;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setEraseStrokeWidth(int eraseStrokeWidth) {
		this.eraseStrokeWidth = eraseStrokeWidth;
	}

	public void undo() {
		// Undo and redo each move the newest stroke between the two lists. The photo is then
		// rebuilt, so an undone erase reappears.
		move(strokes, redoStrokes);
	}

	public void redo() {
		move(redoStrokes, strokes);
	}

	private void move(List<Stroke> from, List<Stroke> to) {
		// Does nothing on an empty list, so extra undos or redos change nothing.
		if (!from.isEmpty()) {
			to.add(from.remove(from.size() - 1));
			// Rebuilt even when the moved stroke is a drawn one, which keeps the photo's pixels in
			// line with the stroke list.
			redrawErased();
			invalidate();
		}
	}

	/** Makes the photo sticker anew from its bitmap and the erase strokes still standing. */
	private void redrawErased() {
		StickerDrawable photo = stickers.get(0);
		// Starts from an untouched mutable copy. The source bitmap is never drawn on, which is
		// what lets undo restore erased pixels.
		photo.shown = photo.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		for (Stroke stroke : strokes) {
			if (stroke.eraseMatrix != null) {
				// Erase strokes are replayed in the order they were made.
				erase(stroke);
			}
		}
	}

	private void erase(Stroke stroke) {
		Canvas canvas = new Canvas(stickers.get(0).shown);
		// The stored inverse maps the view coordinates the path was drawn in onto the photo's
		// pixels as the photo stood when the stroke began. Moving the photo later therefore
		// doesn't shift the erased area.
		canvas.concat(stroke.eraseMatrix);
		// The CLEAR paint makes the covered pixels transparent.
		canvas.drawPath(stroke.path, stroke.paint);
	}

	public Bitmap getBitmapForSave() {
		// Same size as the view. draw runs the view's background and onDraw, so the result matches
		// the screen.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	public void release() {
		if (saree != null) {
			saree.recycle();
		}
		for (StickerDrawable sticker : stickers) {
			sticker.shown.recycle();
			sticker.bitmap.recycle();
		}
		stickers.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (saree != null) {
			// A null source rectangle means the whole picture, stretched to sareeRect.
			canvas.drawBitmap(saree, null, sareeRect, stickerPaint);
		}
		for (StickerDrawable sticker : stickers) {
			canvas.drawBitmap(sticker.shown, sticker.matrix, stickerPaint);
		}
		for (Stroke stroke : strokes) {
			// Erase strokes are already applied to the photo's pixels, so they are not painted on
			// the view itself.
			if (stroke.eraseMatrix == null) {
				canvas.drawPath(stroke.path, stroke.paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float x = event.getX(), y = event.getY();
		// In either mode every event extends the current stroke, including up and cancel, and no
		// sticker moves.
		if (drawingMode || eraseMode) {
			if (action == MotionEvent.ACTION_DOWN) {
				startStroke(x, y);
			} else {
				// Any event other than a down, even with two fingers, adds the first pointer's
				// position.
				currentStroke.path.lineTo(x, y);
			}
			if (currentStroke.eraseMatrix != null) {
				// Erasing is applied to the photo on each event, so the cleared trail shows while
				// the finger moves. Replaying the whole path only clears pixels that are already
				// clear.
				erase(currentStroke);
			}
			invalidate();
			return true;
		}
		// The detector sees every event, so double taps work while stickers are being dragged.
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_DOWN) {
			touched = findSticker(x, y);
		}
		// Only the first two fingers count. With one finger, the "second pointer" values below are
		// read from that same finger.
		int count = Math.min(event.getPointerCount(), 2);
		// With one finger, dx and dy are 0 and the focus is the finger itself; with two, the focus
		// is their midpoint. For example, fingers at (190,235) and (210,235) give focus (200,235),
		// distance 20 and angle 0.
		float dx = event.getX(count - 1) - x, dy = event.getY(count - 1) - y;
		float focusX = x + dx / 2, focusY = y + dy / 2;
		float distance = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		// Only moves with an unchanged finger count are applied. Otherwise the values are just
		// stored, so adding or lifting a finger causes no jump.
		if (action == MotionEvent.ACTION_MOVE && touched != null && count == lastCount) {
			// Following the focus gives the drag. With two fingers, the sticker also scales by the
			// spacing ratio and rotates by the angle change about the focus. For example, spacing
			// going from 20 to 40 while the angle goes from 0 to 90 doubles the sticker and turns
			// it a quarter turn.
			touched.matrix.postTranslate(focusX - lastX, focusY - lastY);
			if (count == 2) {
				touched.matrix.postScale(distance / lastDistance, distance / lastDistance, focusX, focusY);
				touched.matrix.postRotate(angle - lastAngle, focusX, focusY);
			}
			invalidate();
		}
		// A finger leaving changes the focus, so the next move only takes new bearings.
		lastCount = action == MotionEvent.ACTION_POINTER_UP ? 0 : count;
		lastX = focusX;
		lastY = focusY;
		lastDistance = distance;
		lastAngle = angle;
		return true;
	}

	private void startStroke(float x, float y) {
		currentStroke = new Stroke();
		currentStroke.path.moveTo(x, y);
		Paint paint = currentStroke.paint;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		if (eraseMode) {
			paint.setStrokeWidth(eraseStrokeWidth);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			// A snapshot of the photo's inverse matrix at the stroke's start, so later moves of
			// the photo leave this stroke where it was made on the photo.
			currentStroke.eraseMatrix = new Matrix();
			stickers.get(0).matrix.invert(currentStroke.eraseMatrix);
			// The first erase swaps in a mutable copy, because the photo's own bitmap has to stay
			// untouched for undo.
			if (stickers.get(0).shown == stickers.get(0).bitmap) {
				redrawErased();
			}
		} else {
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(drawingColor);
		}
		strokes.add(currentStroke);
		// A new stroke discards the redo history.
		redoStrokes.clear();
	}
}
