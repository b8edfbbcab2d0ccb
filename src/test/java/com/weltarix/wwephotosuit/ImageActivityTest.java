/*
 * Robolectric tests for the photo-choosing screen. They cover the more-apps list, fetched from a
 * local HTTP server or read from the cached reply, the store and privacy links, and the camera and
 * gallery paths that set Constant.imgUri and open the frame screen. serve starts a JDK HttpServer
 * on a free port, points Constant.BASE_URL at it and records every request path in requests. open
 * can clear the active network before building the activity, so the screen takes its offline path.
 * The server is stopped after each test.
 */
package com.weltarix.wwephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sangcomz.fishbun.PickerActivity;
import com.sangcomz.fishbun.define.Define;
import com.sun.net.httpserver.HttpServer;
import com.weltarix.wwephotosuit.activity.FrameActivity;
import com.weltarix.wwephotosuit.activity.ImageActivity;
import com.weltarix.wwephotosuit.utils.SecurePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    /**
     * Two apps under a "data" array, each with name, icon and applink keys; ICON is replaced
     * before use, either with the served icon URL or removed when no server runs.
     */
    private static final String REPLY = "{\"data\":["
            + "{\"name\":\"First App\",\"icon\":\"ICON\",\"applink\":\"market://details?id=first\"},"
            + "{\"name\":\"Second App\",\"icon\":\"ICON\",\"applink\":\"market://details?id=second\"}]}";
    /**
     * A copy-on-write list, because the server thread adds paths while the test thread polls the
     * size.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        // Only serve creates the server, so tests that never call it leave the field null.
        if (server != null) {
            server.stop(0);
        }
    }

    // Serves the list with the given status, and the stand-in's icon for any .png.
    private String serve(int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Constant.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String reply = REPLY.replace("ICON", Constant.BASE_URL + "icon.png");
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // Any path ending in .png is answered with the icon file, read relative to the working
            // directory; every other path gets the JSON reply.
            byte[] body = path.endsWith(".png") ? Files.readAllBytes(Paths.get("stubs/moreapps/icon1.png"))
                    : reply.getBytes(StandardCharsets.UTF_8);
            // The same status goes on every response, so serve(500) fails the list request as well
            // as any icon request; the body length is sent first, so each reply has a fixed size.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return reply;
    }

    private static ImageActivity open(boolean online) {
        if (!online) {
            Context context = RuntimeEnvironment.getApplication();
            // With the active network info set to null, NetworkConnection.hasConnection returns
            // false.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        return Robolectric.buildActivity(ImageActivity.class).setup().get();
    }

    private static String title(RecyclerView list, int row) {
        // Rows are read through the list's child views, so only rows that have been laid out can
        // be checked.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void onlineListShowsTheAppsAndCachesTheReply() throws Exception {
        String reply = serve(200);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured only while the activity is built and is restored in finally
        // even if building throws, so the rest of the run prints normally.
        System.setOut(new PrintStream(log, true));
        ImageActivity activity;
        try {
            activity = open(true);
        } finally {
            System.setOut(out);
        }
        // The ad failure must reach the log with code 3, the code the AdView class passes to its
        // listener on every load.
        assertTrue(log.toString().contains("Add Failed ==3"));
        // The three permissions must be requested together, in exactly this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        RecyclerView list = activity.findViewById(R.id.recentrecyclerview);
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("First App", title(list, 0));
        assertEquals("Second App", title(list, 1));
        View icon = list.getChildAt(1).findViewById(R.id.ivImage);
        View progress = list.getChildAt(1).findViewById(R.id.progress_bar);
        // The second row's progress bar becomes GONE once its icon load has ended, and only after
        // that must the icon hold a drawable.
        Await.until(() -> progress.getVisibility() == View.GONE);
        assertTrue(((ImageView) icon).getDrawable() != null);
        // The reply must be cached under the key "res" exactly as it was served.
        assertEquals(reply, SecurePreferences.getPreference("res", null, activity));

        list.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=second", view.getDataString());

        // With activity checking on, starting an intent that no activity handles throws, so the
        // screen must catch that and show the toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        list.getChildAt(1).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestIsMadeFourTimesInAllThenNoRows() throws Exception {
        serve(500);
        ImageActivity activity = open(true);
        // After the fourth request the test waits one more real second, so a fifth request would
        // be seen. Then it checks that all four went to the list path and that the list never got
        // an adapter.
        Await.until(() -> requests.size() == 4);
        long settled = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > settled);
        assertEquals(Collections.nCopies(4, "/moreapp_list.php"), requests);
        assertNull(((RecyclerView) activity.findViewById(R.id.recentrecyclerview)).getAdapter());
    }

    @Test
    public void offlineShowsTheCachedReply() throws Exception {
        // The cache is filled before the screen opens offline, so the two rows can only come from
        // the stored reply.
        SecurePreferences.setPreference("res", REPLY.replace("ICON", ""), RuntimeEnvironment.getApplication());
        RecyclerView list = (RecyclerView) open(false).findViewById(R.id.recentrecyclerview);
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("Second App", title(list, 1));
    }

    @Test
    public void linksOpenTheStoreAndThePrivacyPolicyOrAToast() {
        ImageActivity activity = open(false);
        activity.findViewById(R.id.txtmoreapp).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals("http://www.appmaker.example/privacypolicy.html", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsCroppedStoredAndOpensTheFrameScreen() throws Exception {
        ImageActivity activity = open(false);
        ShadowActivity shadow = shadowOf(activity);
        // The first capture is cancelled; the queue is cleared beforehand, so the null check
        // proves the cancel started nothing.
        activity.findViewById(R.id.rlcamera).performClick();
        IntentForResult capture = shadow.getNextStartedActivityForResult();
        shadow.clearNextStartedActivities();
        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        activity.findViewById(R.id.rlcamera).performClick();
        capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a Uri ending in tmp_avatar.jpg, and the crop request that follows
        // must use that same Uri as its data.
        assertEquals("tmp_avatar.jpg", output.getLastPathSegment());
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(output, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A crop that returns a bitmap under "data" gets stored through the content resolver, so
        // imgUri has the content scheme and reading it back gives the width of 50.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        assertEquals(FrameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("content", Constant.imgUri.getScheme());
        try (InputStream stored = activity.getContentResolver().openInputStream(Constant.imgUri)) {
            assertEquals(50, BitmapFactory.decodeStream(stored).getWidth());
        }

        Uri croppedFile = Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg"));
        // A crop that returns a data Uri instead is used as imgUri unchanged.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(croppedFile));
        assertEquals(FrameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(croppedFile, Constant.imgUri);

        // A MediaStore that refuses the image: the screen stays.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            // The null from insert is the refusal; the other methods are there only because the
            // abstract class requires them.
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // The queue is cleared so that the null check sees only starts caused by this last result.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void galleryPickOpensTheFrameScreenWithTheTappedFile() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File first = new File(pictures, "a.jpg");
        File second = new File(pictures, "b.png");
        // Two files are created in Pictures; the picker sorts by name, so a.jpg is row 0 and b.png
        // is row 1.
        assertTrue(first.createNewFile() && second.createNewFile());

        ImageActivity activity = open(false);
        activity.findViewById(R.id.rlgallery).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
        // Tapping row 1 must return only b.png's file Uri string, with RESULT_OK.
        shadowOf(picker.getListView()).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Collections.singletonList(Uri.fromFile(second).toString()), result.getStringArrayListExtra(Define.INTENT_PATH));

        // Passing the picker's own result back to the screen must set imgUri to that file and open
        // the frame screen.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals(FrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.fromFile(second), Constant.imgUri);
    }
}
