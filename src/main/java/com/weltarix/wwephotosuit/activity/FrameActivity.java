/*
 * Lets the user choose one of twenty frame drawables from a horizontal strip, previews the choice
 * in ivFrame, and passes its resource id to MainActivity as the "Drawable" extra. onCreate fills
 * image_list with Category items and hands that same list to MyAdapter. Tapping a thumbnail
 * updates both the preview and ivDrawable, and the Next button reads ivDrawable. Because
 * ivDrawable starts at item_1, Next works even if no thumbnail was tapped. A banner ad is loaded
 * when the screen is created.
 */
package com.weltarix.wwephotosuit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarix.wwephotosuit.GetOption;
import com.weltarix.wwephotosuit.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint({"WrongConstant", "InlinedApi"})
@SuppressWarnings("deprecation")
public class FrameActivity extends BaseActivity implements View.OnClickListener, Serializable {

    RecyclerView mRecycleview;
    ImageView ivFrame;
    TextView txNext;
    ImageView ivBack;
    MyAdapter mAdapter;
    // Resource id of the frame now shown in ivFrame. It must be changed together with the preview
    // so that Next sends what the user sees.
    int ivDrawable;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    // This list object is also held by the adapter, so both read the same items.
    public ArrayList<Category> image_list = new ArrayList<>();
    private AdView mAdView;
    boolean showadd = true;

    boolean isShow = true;
    private Handler mHamdlernew = new Handler();
    private long Delay = 4000;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.select_frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecycleview = findViewById(R.id.mRecycleview);
        ivFrame = findViewById(R.id.ivFrame);
        txNext = findViewById(R.id.txNext);
        ivBack = findViewById(R.id.ivBack);

        // A horizontal linear layout turns the list into a single scrolling row of thumbnails.
        mRecycleview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false));
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // The preview and ivDrawable both start on item_1, which keeps them matched before any
        // tap.
        ivFrame.setImageResource(R.drawable.item_1);

        ivDrawable = R.drawable.item_1;
        // The list order sets the order of the strip, from item_1 at position 0 to item_20 at
        // position 19.
        image_list.add(new Category(R.drawable.item_1, "1"));
        image_list.add(new Category(R.drawable.item_2, "2"));
        image_list.add(new Category(R.drawable.item_3, "3"));
        image_list.add(new Category(R.drawable.item_4, "4"));
        image_list.add(new Category(R.drawable.item_5, "5"));
        image_list.add(new Category(R.drawable.item_6, "6"));
        image_list.add(new Category(R.drawable.item_7, "7"));
        image_list.add(new Category(R.drawable.item_8, "8"));
        image_list.add(new Category(R.drawable.item_9, "9"));
        image_list.add(new Category(R.drawable.item_10, "10"));
        image_list.add(new Category(R.drawable.item_11, "11"));
        image_list.add(new Category(R.drawable.item_12, "12"));
        image_list.add(new Category(R.drawable.item_13, "13"));
        image_list.add(new Category(R.drawable.item_14, "14"));
        image_list.add(new Category(R.drawable.item_15, "15"));
        image_list.add(new Category(R.drawable.item_16, "16"));
        image_list.add(new Category(R.drawable.item_17, "17"));
        image_list.add(new Category(R.drawable.item_18, "18"));
        image_list.add(new Category(R.drawable.item_19, "19"));
        image_list.add(new Category(R.drawable.item_20, "20"));


        mAdapter = new MyAdapter(image_list);
        mRecycleview.setAdapter(mAdapter);

        txNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.txNext:
                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                // Sends the drawable's int resource id, not an image, to the next screen.
                in.putExtra("Drawable", ivDrawable);
                startActivity(in);
                // Must follow startActivity so the left-slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<Category> image_list;

        public MyAdapter(ArrayList<Category> image_list) {
            this.image_list = image_list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_item, parent, false);
            return new MyAdapter.ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            Category category = image_list.get(position);
            imageLoader.displayImage("drawable://" + category.image, ((MyAdapter.ViewHolder) holder).ivImage, GetOption.getOption(), new EmptyImageLoadingListener());

        }

        @Override
        public int getItemCount() {
            return image_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ivImage;

            public ViewHolder(View v) {
                super(v);
                ivImage = v.findViewById(R.id.ivImage);

                // Only taps on the thumbnail image select a frame, not taps elsewhere in the row.
                ivImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ivImage:
                        // The current adapter position looks up the tapped item. The preview and
                        // ivDrawable are both set from that same item, so they stay consistent.
                        ivFrame.setImageResource(image_list.get(getAdapterPosition()).image);

                        ivDrawable = image_list.get(getAdapterPosition()).image;
                        break;
                }
            }
        }

        /**
         * A listener with empty callbacks, passed to displayImage so thumbnail loading has no side
         * effects.
         */
        class EmptyImageLoadingListener implements ImageLoadingListener {

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }

    }

    // Pairs a frame's drawable resource id with a numeric label. The shown code reads only image.
    public class Category implements Serializable {
        int image;
        String title;
        private static final long serialVersionUID = 1L;

        Category(int image, String title) {
            this.image = image;
            this.title = title;
        }
    }
}
