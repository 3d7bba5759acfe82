package nl.changer.polypicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the polypicker's picker, which no registry serves: it asks the
 * device for images (the device's gallery is the host) and returns at most the limit's Uris.
 */
public class ImagePickerActivity extends Activity {

	public static final String EXTRA_SELECTION_LIMIT = "nl.changer.polypicker.extra.selection_limit";
	public static final String EXTRA_SELECTED_URIS = "nl.changer.polypicker.extra.selected_image_uris";

	private int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		limit = getIntent().getIntExtra(EXTRA_SELECTION_LIMIT, 1);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
					.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<Uri> uris = new ArrayList<Uri>();
		if (resultCode == RESULT_OK && data != null) {
			ClipData clip = data.getClipData();
			for (int i = 0; clip != null && i < clip.getItemCount() && i < limit; i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
			if (clip == null && data.getData() != null) {
				uris.add(data.getData());
			}
		}
		if (!uris.isEmpty()) {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_URIS, uris.toArray(new Uri[0])));
		}
		finish();
	}
}
