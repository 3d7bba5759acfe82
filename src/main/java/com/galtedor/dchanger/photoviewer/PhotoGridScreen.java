/*
 * Shows every file in the app's save folder in a three-column grid. Each file is decoded with
 * inSampleSize 4, so a 1000×800 picture loads as 250×200. getView reuses a recycled ImageView when
 * one is offered, but decodes its file again on every call.
 */
package com.galtedor.dchanger.photoviewer;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtedor.dchanger.util.StorageUtils;

import java.io.File;

/**
 * A grid with every picture in the save folder, each decoded small.
 */
public class PhotoGridScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		// Layout resource 0 is never inflated, because getView builds its own views.
		grid.setAdapter(new ArrayAdapter<File>(this, 0, new File(StorageUtils.getSaveFolderPath(this)).listFiles()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
				return imageView;
			}
		});
		setContentView(grid);
	}
}
