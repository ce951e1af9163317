/*
 * Shows one notice image, from the URL held in AppConstant.notice_image_url, full screen in a
 * zoomable view. onCreate configures the shared Universal Image Loader singleton and starts an
 * asynchronous load with a placeholder image. The close text and the back key both just finish the
 * activity.
 */
package com.nordedex.whizkids.whizkids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordedex.whizkids.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class NoticeImage extends Activity {

	ImageLoaderConfiguration config;
	ImageLoader loader_async;
	DisplayImageOptions options;
	
	File cacheDir;
	TouchImageView imgDisplay;
	TextView txt_close;
	Context con;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_image);
		
		con = this;
		imgDisplay = (TouchImageView) findViewById(R.id.imgDisplay);
		txt_close = (TextView) findViewById(R.id.txt_close);
		
		cacheDir = StorageUtils.getCacheDirectory(con);
		// Three loader threads take tasks in FIFO order. The memory cache holds 2 * 1024 * 1024 =
		// 2,097,152 bytes, and the disk cache allows 50 MB across at most 100 files named by hash
		// code.
		config = new ImageLoaderConfiguration.Builder(con)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY-1)	
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(con))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();

		// init runs on every launch, but the library keeps the first configuration and ignores
		// later ones once the singleton is initialized.
		ImageLoader.getInstance().init(config);
		loader_async = ImageLoader.getInstance();

		// The placeholder is shown while loading, on failure and for an empty URL. Images are
		// cached on disk only, and RGB_565 uses two bytes per pixel with no alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.loading_img)
		.showImageForEmptyUri(R.drawable.loading_img)
		.showImageOnLoading(R.drawable.loading_img).cacheOnDisk(true)
		.cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		loader_async.displayImage(AppConstant.notice_image_url, imgDisplay,options);
		
		txt_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});
	}
	
	 @Override
	    public void onBackPressed() {
	      // Back does the same as the close text.
	      finish();
	    }
	
}
