/*
 * Robolectric tests for the frame-choosing screen, the result screen and the sticker list. Both
 * screens load images through the shared Constant.imageLoader, so each test initialises it before
 * running and destroys it afterwards. frameOf reads back which drawable resource an ImageView was
 * built from. nextSends taps Next and returns the frame that the MainActivity intent carries.
 */
package com.weltarix.wwephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weltarix.wwephotosuit.activity.FrameActivity;
import com.weltarix.wwephotosuit.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    // The image screen, which always comes first, sets up the shared loader this way.
    @Before
    public void initLoader() {
        Constant.imageLoader.init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    @After
    public void destroyLoader() {
        // Destroying the singleton after each test leaves it uninitialised, so the next test's
        // init call takes effect.
        Constant.imageLoader.destroy();
    }

    private static int frameOf(ImageView view) {
        // Robolectric records the resource id each drawable was created from, so frames are
        // compared by id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int nextSends(FrameActivity activity) {
        activity.findViewById(R.id.txNext).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("Drawable", 0);
    }

    @Test
    public void framesAreListedAndNextSendsTheChosenOne() throws Exception {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecycleview);
        // Twenty frames are expected, and the test waits until the first thumbnail has loaded
        // before clicking.
        assertEquals(20, list.getAdapter().getItemCount());
        ImageView thumbnail = (ImageView) list.getChildAt(0);
        Await.until(() -> thumbnail.getDrawable() != null);

        ImageView preview = activity.findViewById(R.id.ivFrame);
        assertEquals(R.drawable.item_1, frameOf(preview));
        assertEquals(R.drawable.item_1, nextSends(activity));

        // Adapter position 4 is the fifth row, so both the preview and the Next intent must switch
        // from item_1 to item_5.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(R.drawable.item_5, frameOf(preview));
        assertEquals(R.drawable.item_5, nextSends(activity));

        activity.findViewById(R.id.ivBack).performClick();
        // Back finishes the frame screen instead of starting another one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultShowsThePhotoInsideTheChosenFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG in the cache folder serves as the photo; checking a width of 40 later
            // proves that this very file was decoded and shown.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Constant.imgUri = Uri.fromFile(photo);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("Drawable", R.drawable.item_7)).setup().get();

        ImageView shown = activity.findViewById(R.id.ivPhoto);
        Await.until(() -> shown.getDrawable() != null);
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.item_7, frameOf(activity.findViewById(R.id.ivFrame)));
    }

    @Test
    public void stickersAreS1ToS42InOrder() {
        // Index i must hold "s" + (i + 1), so index 0 is s1 and index 41 is s42.
        ArrayList<String> stickers = Dragon.getBirthdaySticker();
        assertEquals(42, stickers.size());
        for (int i = 0; i < 42; i++) {
            assertEquals("s" + (i + 1), stickers.get(i));
        }
    }
}
