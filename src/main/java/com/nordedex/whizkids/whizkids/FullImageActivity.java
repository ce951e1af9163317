/*
 * Keeps no picture list of its own. The list and the position live in static AppConstant fields
 * that the opener must set, and the arrows change that position. show() and the save button both
 * read the address through pictureUrl(), the one method subclasses override.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nordedex.whizkids.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * An event's pictures full size, from AppConstant.Pic_array at AppConstant.pic_pos: previous, next, close, and
 * save through ImageSaveToGallery.
 */
public class FullImageActivity extends Activity {

	TouchImageView imgDisplay;
	ImageLoader loader_async;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image);
		imgDisplay = (TouchImageView) findViewById(R.id.imgDisplay);

		loader_async = ImageLoader.getInstance();
		if (!loader_async.isInited()) {
			loader_async.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// Full pictures are cached on disk but not in memory, and are decoded as RGB_565, which
		// uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.loading_img)
				.showImageForEmptyUri(R.drawable.loading_img)
				.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
				.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		show();

		findViewById(R.id.arrow_previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppConstant.pic_pos > 0) {
					AppConstant.pic_pos--;
					show();
				}
			}
		});
		findViewById(R.id.arrow_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With five pictures the last index is 4, so next does nothing at position 4.
				if (AppConstant.pic_pos < AppConstant.Pic_array.length() - 1) {
					AppConstant.pic_pos++;
					show();
				}
			}
		});
		findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.txt_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = pictureUrl();
				Intent i = new Intent(FullImageActivity.this, ImageSaveToGallery.class);
				i.putExtra("img_url", url);
				// The file name is what follows the last slash: for .../x/a.jpg it is a.jpg.
				i.putExtra("img_name", url.substring(url.lastIndexOf('/') + 1));
				startActivity(i);
			}
		});
	}

	/** The address of the shown picture. */
	String pictureUrl() {
		// pic_pos must index an existing entry, since optJSONObject gives null otherwise;
		// backslashes are stripped, so a\/b.jpg becomes a/b.jpg.
		return AppConstant.Pic_array.optJSONObject(AppConstant.pic_pos).optString("pic_url").replace("\\", "");
	}

	void show() {
		loader_async.displayImage(pictureUrl(), imgDisplay, options);
	}
}
