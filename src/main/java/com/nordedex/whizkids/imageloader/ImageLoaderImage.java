package com.nordedex.whizkids.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads a picture from its URL into an ImageView off the main thread, with Universal Image Loader's memory and disk
 * caches.
 */
public class ImageLoaderImage {

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The loader is one shared instance, set up only once; the application context keeps it from
     * holding on to an activity.
     */
    public ImageLoaderImage(Context context) {
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void DisplayImage(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView);
    }

    /**
     * Clears both caches of the shared loader, so every screen's pictures load again.
     */
    public void clearCache() {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }
}
