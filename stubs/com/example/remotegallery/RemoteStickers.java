package com.example.remotegallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Small working replacement for the sticker gallery, whose server can't be had here: it lists the
 * files in getExternalFilesDir("stickers"); Done returns the checked ones' Uris.
 */
public class RemoteStickers extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final File[] files = getExternalFilesDir("stickers").listFiles();
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		final ListView list = new ListView(this);
		list.setId(android.R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		Button done = new Button(this);
		done.setText("Done");
		done.setId(android.R.id.button1);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> selected = new ArrayList<String>();
				for (int i = 0; i < files.length; i++) {
					if (list.isItemChecked(i)) {
						selected.add(Uri.fromFile(files[i]).toString());
					}
				}
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_stickers", selected));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(done);
		layout.addView(list);
		setContentView(layout);
	}
}
