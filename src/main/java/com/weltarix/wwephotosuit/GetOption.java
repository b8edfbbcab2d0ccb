package com.weltarix.wwephotosuit;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for Universal Image Loader.
 */
public class GetOption {

    /**
     * True only for a non-null, non-empty string; a string of spaces still counts as set.
     */
    public static boolean checkNotNull(String value) {
        return value != null && value.length() > 0;
    }

    // The frame thumbnails.
    public static DisplayImageOptions getOption() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }

    // The more-apps icons, with corners rounded by the given radius in pixels.
    public static DisplayImageOptions getFullOption(int radius) {
        // Unlike getOption(), the icons also go to the disk cache.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
    }
}
