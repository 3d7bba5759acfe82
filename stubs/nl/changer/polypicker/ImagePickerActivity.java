package nl.changer.polypicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Small working replacement for the polypicker's picker, which no registry serves: it asks the
 * device's gallery (the host) for one image and returns its Uri.
 */
public class ImagePickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			// This returns one system-picker Uri, unlike polypicker, whose own grid allows picking
			// several.
			setResult(RESULT_OK, new Intent().putExtra("nl.changer.polypicker.extra.selected_image_uris", new Uri[] { data.getData() }));
		}
		finish();
	}
}
