package com.weltarix.wwephotosuit;

import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;

public class Constant {
    /**
     * One loader for every screen; it throws if used before init().
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    // The more-apps server; by default the stand-in in stubs/moreapps on this machine.
    public static String BASE_URL = "http://localhost:8080/";
    // The photo that the frame and result screens show.
    public static Uri imgUri;
}
