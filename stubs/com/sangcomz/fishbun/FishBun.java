// Stand-in for the FishBun gallery picker (not served by any registry): startAlbum opens PickerActivity,
// a plain list of the device's pictures, for the caller's request code.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

public class FishBun {
    private final Activity activity;
    private int requestCode;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    // The plain list has no thumbnails, colour bar, camera or messages, and a tap returns one
    // picture: these settings are taken and not used.
    public FishBun setAlbumThumbnailSize(int size) {
        return this;
    }

    public FishBun setPickerCount(int count) {
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor) {
        return this;
    }

    public FishBun setCamera(boolean camera) {
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String text) {
        return this;
    }

    public FishBun textOnNothingSelected(String text) {
        return this;
    }

    public void startAlbum() {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class), requestCode);
    }
}
