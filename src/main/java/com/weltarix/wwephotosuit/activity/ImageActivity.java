/*
 * Start screen where the user gets a photo, either from the camera followed by the system crop
 * activity or from the FishBun gallery picker. The chosen image's Uri is stored in Constant.imgUri
 * and FrameActivity is opened. Results are routed by request code: PICK_FROM_CAMERA leads to
 * doCrop, whose result returns as CROP_FROM_CAMERA, while ACTION_REQUEST_GALLERY goes straight to
 * FrameActivity. The screen also lists other apps from "moreapp_list.php" in a horizontal strip.
 * WEBAPIHelper delivers that JSON to setRecentResponse, which saves it under the "res" preference
 * so the list can be rebuilt offline. A native ad and a privacy-policy link are also set up.
 */
package com.weltarix.wwephotosuit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarix.wwephotosuit.Constant;
import com.weltarix.wwephotosuit.GetOption;
import com.weltarix.wwephotosuit.R;
import com.weltarix.wwephotosuit.WEBAPIHelper;
import com.weltarix.wwephotosuit.utils.NetworkConnection;
import com.weltarix.wwephotosuit.utils.SecurePreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.define.Define;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"WrongConstant", "InlinedApi"})
@SuppressWarnings("deprecation")
public class ImageActivity extends BaseActivity {
    RecyclerView recentRecyclerView;
    RelativeLayout rlgallery, rlcamera;
    // Last bitmap returned by the crop activity. It is null when the crop sent no inline data.
    private Bitmap bitmapFinal = null;
    // The request codes 1, 3 and 2 must stay distinct because onActivityResult dispatches on them.
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 3;
    // JSON read from the "res" preference when there is no network connection.
    String saveresponse;
    CustomeAdapter adapter;
    private ArrayList<DataList> dataList;
    // File Uri for the camera output. cameraPic sets it before launching the camera, and doCrop
    // reads it afterwards.
    private Uri mImageCaptureUri;
    private static final int ACTION_REQUEST_GALLERY = 2;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.select_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime permissions apply only from Android M onward. Only the camera grant is checked,
        // and when it is missing all three permissions are requested together under code 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};

                requestPermissions(permissions, 101);
            }
        }

        rlcamera = findViewById(R.id.rlcamera);
        rlgallery = findViewById(R.id.rlgallery);

        NativeExpressAdView mAdView = findViewById(R.id.nativeExpressAdView);
        mAdView.setAdListener(new AdLogListener());
        mAdView.loadAd(new AdRequest.Builder().build());

        TextView txtmoreapp = findViewById(R.id.txtmoreapp);
        txtmoreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            }
        });

        // The shared image loader must be initialised before setRecentResponse builds the adapter
        // that calls displayImage.
        Constant.imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));


        recentRecyclerView = findViewById(R.id.recentrecyclerview);
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false));
        // When online, the helper calls setRecentResponse itself once the response arrives, and
        // that call also refreshes the cache.
        if (NetworkConnection.hasConnection(getApplicationContext())) {
            new WEBAPIHelper(1, this, false).callRequestGet("moreapp_list.php");
        } else {
            // Reads the "res" key that setRecentResponse writes; "response" is only the default.
            saveresponse = SecurePreferences.getPreference("res", "response", getApplicationContext());
            // If nothing has been saved yet, the default "response" is not JSON. new JSONObject
            // throws inside setRecentResponse, the exception is caught, and no adapter is set.
            setRecentResponse(saveresponse);
        }

        rlcamera.setOnClickListener(new CameraClickListener());

        rlgallery.setOnClickListener(new GalleryClickListener());

        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so data is non-null in each case below.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                // The camera wrote to mImageCaptureUri, which doCrop reads; its result comes back
                // as CROP_FROM_CAMERA.
                doCrop();
                break;

            case ACTION_REQUEST_GALLERY:
                // The picker allows a single selection, so the first path is the chosen image.
                ArrayList<String> imagePaths = data.getStringArrayListExtra(Define.INTENT_PATH);
                // The image reaches later screens through Constant.imgUri, not through the intent.
                Constant.imgUri = Uri.parse(imagePaths.get(0));

                startActivity(new Intent(ImageActivity.this, FrameActivity.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;

            case CROP_FROM_CAMERA:
                Bundle bunde = data.getExtras();
                // The crop activity returns the bitmap under "data" because doCrop sets
                // return-data; a crop app that sends only a Uri is used through that Uri, and a
                // result that can't be stored is skipped.
                bitmapFinal = bunde == null ? null : bunde.getParcelable("data");
                Uri cropped = bitmapFinal != null ? getImageUri(getApplicationContext(), bitmapFinal) : data.getData();
                if (cropped != null) {
                    Constant.imgUri = cropped;
                    startActivity(new Intent(ImageActivity.this, FrameActivity.class));
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Stores the bitmap in the MediaStore and returns its content Uri.
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // insertImage returns null on failure, and so does this.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Launches the system crop activity on the captured image.
     */
    private void doCrop() {
        try {
            // This action is handled only if an installed app registers it. When none does,
            // startActivityForResult throws and the catch shows a toast.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(mImageCaptureUri, "image/*");
            // Requests a 500 by 256 output together with a 1:1 aspect ratio. The crop app decides
            // how to reconcile these values.
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 256);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("crop", true);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CROP_FROM_CAMERA);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Toast.makeText(getApplicationContext(), " unable to find crop app", Toast.LENGTH_LONG).show();

        }
    }

    // Opens a picker limited to one image with its camera option turned off. The result returns as
    // ACTION_REQUEST_GALLERY.
    private void pickFromGallery() {
        FishBun.with(this)
                .setAlbumThumbnailSize(150)
                .setPickerCount(1)
                .setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setRequestCode(ACTION_REQUEST_GALLERY)
                .setCamera(false)
                .textOnImagesSelectionLimitReached("Please select one image!")
                .textOnNothingSelected("Nothing Selected")
                .startAlbum();
    }


    public void cameraPic() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses a fixed file in the external storage root. Deleting it first means the camera
        // writes a fresh file, and each capture replaces the previous one.
        File f = new File(android.os.Environment.getExternalStorageDirectory(), "tmp_avatar" + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        // Kept in a field because the crop step runs in a later callback and needs the same Uri.
        mImageCaptureUri = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    public void setRecentResponse(String response) {
        // The raw response is saved before it is parsed, so a null or malformed response replaces
        // the cached copy.
        SecurePreferences.setPreference("res", response, ImageActivity.this);
        // A new list is built on each call, and the adapter is replaced only if every item parses.
        // For example, one item lacking "applink" throws, so no new adapter is set and any earlier
        // list stays on screen.
        dataList = new ArrayList<>();
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray jArray = json.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    DataList model = new DataList();
                    JSONObject object = jArray.getJSONObject(i);
                    model.setTitle(object.getString("name"));
                    model.setImage(object.getString("icon"));
                    model.setLink(object.getString("applink"));
                    dataList.add(model);
                }
                adapter = new CustomeAdapter(dataList);
                recentRecyclerView.setAdapter(adapter);
            } catch (Exception e) {
                System.out.println("Exception in Feature Response " + e);
            }
        }

    }

    // Binds each app entry to a row with a title, an icon loaded from a URL, and a click that
    // opens its link.
    public class CustomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<DataList> RecentList;

        @Override
        public int getItemCount() {
            return RecentList.size();
        }

        public CustomeAdapter(ArrayList<DataList> RecentList) {
            this.RecentList = RecentList;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder recentholder, int position) {
            final ViewHolder holder = (ViewHolder) recentholder;
            final DataList data = RecentList.get(position);
            holder.tvTitle.setText(data.getTitle());

            // The listener is set again on every bind so that it captures the data of the row's
            // current position.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A link with no app to handle it shows a toast, as openPrivacyPolicy does.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Rows with no icon skip loading, and show no image and no progress bar.
            if (GetOption.checkNotNull(data.getImage())) {
                // Loads the icon URL with options from GetOption. The listener hides the progress
                // bar when loading either completes or fails.
                Constant.imageLoader.displayImage(data.getImage(), holder.ivImage, GetOption.getFullOption((int) getResources().getDimension(R.dimen.three)), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        holder.progress_bar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Fades the loaded icon in from fully transparent to opaque over 450 ms.
                        AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
                        fadeImage.setDuration(450);
                        fadeImage.setInterpolator(new DecelerateInterpolator());
                        holder.ivImage.startAnimation(fadeImage);

                        holder.progress_bar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Cancelling the task stops a recycled view from receiving an icon that an earlier
                // row had requested.
                Constant.imageLoader.cancelDisplayTask(holder.ivImage);
                holder.ivImage.setImageDrawable(null);
                holder.progress_bar.setVisibility(View.GONE);
            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_layout, parent, false);
            return new ViewHolder(v);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected View view;
            protected ImageView ivImage;
            protected TextView tvTitle, tvprice;
            protected ProgressBar progress_bar;

            public ViewHolder(View v) {
                super(v);
                this.view = v;
                ivImage = v.findViewById(R.id.ivImage);
                tvTitle = v.findViewById(R.id.tvTitle);
                tvprice = v.findViewById(R.id.tvprice);
                progress_bar = v.findViewById(R.id.progress_bar);
            }
        }
    }

    // Writes ad lifecycle events to standard output and otherwise keeps the default AdListener
    // behaviour.
    class AdLogListener extends AdListener {
        @Override
        public void onAdClosed() {
            System.out.println("Add Closed ==");
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            System.out.println("Add Failed ==" + i);
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            System.out.println("Add Opened ==");
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            System.out.println("Add Opened ==");
            super.onAdLoaded();
        }
    }

    // Both tiles pass their click to an activity method so that the logic stays in one place.
    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            pickFromGallery();
        }
    }

    class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            cameraPic();
        }
    }

    // Opens the privacy policy in a viewer app, and shows a toast if no app can handle the link.
    public void openPrivacyPolicy() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/privacypolicy.html")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
