/*
 * Edits a TextInfo and returns it. Typing, the font list, the size bar and the colour picker each
 * change one field of the single textInfo, then call updatePreview, which copies all four fields
 * onto the preview. onClickTextColor opens the picker with the current colour and this activity as
 * its listener, so only OK changes the colour. onClickDone returns the object under the "textinfo"
 * extra with RESULT_OK and finishes.
 */
package com.peltafen.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedor.colorpicker.ColorPickerDialog;

public class TextEditActivity extends Activity implements TextWatcher,
		SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener,
		ColorPickerDialog.OnColorPickedListener {

	/**
	 * List positions map to these family names, so position 1 gives serif.
	 */
	private static final String[] FONTS = { "sans-serif", "serif", "monospace" };
	private final TextInfo textInfo = new TextInfo();
	private TextView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_edit);
		preview = findViewById(R.id.textview_preview_textart);
		((EditText) findViewById(R.id.edittext_textart)).addTextChangedListener(this);
		SeekBar size = findViewById(R.id.seekbar_textsize_textart);
		// Starts the bar at the default size. This triggers no onProgressChanged, because the
		// listener is attached afterwards.
		size.setProgress(textInfo.textSize);
		size.setOnSeekBarChangeListener(this);
		ListView fonts = findViewById(R.id.listview_fonts);
		fonts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, FONTS));
		fonts.setOnItemClickListener(this);
		// Runs once so the preview shows the defaults before any edit.
		updatePreview();
	}

	private void updatePreview() {
		preview.setText(textInfo.text);
		preview.setTypeface(Typeface.create(textInfo.fontFamily, Typeface.NORMAL));
		// setTextSize(float) takes sp, the same unit as TextInfo.textSize.
		preview.setTextSize(textInfo.textSize);
		preview.setTextColor(textInfo.textColor);
	}

	public void onClickTextColor(View v) {
		new ColorPickerDialog(this, textInfo.textColor, this).show();
	}

	public void onClickDone(View v) {
		// TextInfo is Serializable, which is what lets it travel as an Intent extra.
		setResult(RESULT_OK, new Intent().putExtra("textinfo", textInfo));
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		textInfo.text = s.toString();
		updatePreview();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		textInfo.fontFamily = FONTS[position];
		updatePreview();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A progress of 0 is raised to 1 so the text size never becomes zero.
		textInfo.textSize = Math.max(1, progress);
		updatePreview();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onColorPicked(ColorPickerDialog dialog, int color) {
		textInfo.textColor = color;
		updatePreview();
	}

	@Override
	public void onCancel(ColorPickerDialog dialog) {
	}
}
