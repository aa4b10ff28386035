/*
 * Full-screen pager over local images that a caller placed in cacheManager.previewImages. onCreate
 * copies those images, builds a PreviewPagerAdapter that makes one PhotoPreviewFragment per page,
 * opens on the "position" extra and shows an "n/total" counter. A page listener and a check icon
 * in the title bar, each built with this activity, react to page changes and taps. PreviewType has
 * only LOCALALBUM, so the local branch and the base class transitions are the paths that run.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.LocalImageInfo;
import com.soltebex.xiawan.fragment.PhotoPreviewFragment;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumPreviewActivity extends SwipeBackActivity {

    static final String TAG = AlbumPreviewActivity.class.getSimpleName();

    private final int maxCount = 50; //图片选择最大张数
    PreviewPagerAdapter pagerAdapter;

    ArrayList<LocalImageInfo> images = new ArrayList<LocalImageInfo>();

    int totalCount;
    ViewPager pager;

    TextView positionText;
    int localPreviewFrom;

    ImageView checkedView; //选中的按钮

    private boolean isSelectable = true;
    private Map<String, Integer> countMap = new HashMap<String, Integer>();
    private Map<String, Integer> indexMap = new HashMap<String, Integer>();
    private View bottomPanel;
    private View leftPanel;
    private TextView likeText;
    private ImageView saveView;
    private View middlePanel;
    private TextView midButton;
    private View rightPanel;
    private String jid;
    private String subtitle;
    private int position;

    public enum PreviewType {
        LOCALALBUM("local");
        private String value;

        private PreviewType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Unknown and null values fall back to LOCALALBUM, because equals(null) is false for every
         * constant; with one constant every call returns it.
         */
        public static PreviewType createByValue(String age_status) {
            for (final PreviewType i : PreviewType.values()) {
                if (i.getValue().equals(age_status)) {
                    return i;
                }
            }
            return LOCALALBUM;
        }
    }

    //浏览图片的入口方式
    PreviewType previewType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set before overrideEnterTransition on the next line, which reads it.
        previewType = PreviewType.createByValue(getIntent().getStringExtra("previewType"));
        overrideEnterTransition();

        setContentView(R.layout.activity_album_preview);

        pager = (ViewPager) findViewById(R.id.album_preview_pager);
        bottomPanel = findViewById(R.id.album_preview_bottom_panel);
        leftPanel = findViewById(R.id.preview_left_panel);
        likeText = (TextView) findViewById(R.id.album_preview_req_like);

        saveView = (ImageView) findViewById(R.id.album_preview_left_save);

        middlePanel = findViewById(R.id.preview_middle_panel);
        midButton = (TextView) findViewById(R.id.album_preview_mid_btn);

        rightPanel = findViewById(R.id.preview_right_panel);

        positionText = (TextView) findViewById(R.id.album_preview_text_position);
        getTitleRightView().setVisibility(View.GONE);
        subtitle = "";
        jid = getIntent().getStringExtra("jid");
        // Defaults to the first image when no position is passed.
        position = getIntent().getIntExtra("position", 0);
        switch (previewType) {
            case LOCALALBUM:
                // addAll copies the entries into this activity's own list, so later changes to the
                // shared previewImages do not reach the pager.
                images.addAll(FanrApp.getInstance().cacheManager.previewImages);

                localPreviewFrom = getIntent().getIntExtra("localPreviewFrom", 0);

                getTitleRightView().setVisibility(View.VISIBLE);
                pagerAdapter = new PreviewPagerAdapter();
                pagerAdapter.notifyDataSetChanged();
                totalCount = images.size();

                bottomPanel.setVisibility(View.GONE);
                // Position 2 of 5 images shows "3/5"; a single image shows no counter at all.
                positionText.setText((totalCount == 1) ? "" : (position + 1) + "/" + totalCount);
                break;
            default:
                break;
        }
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position, false);
        pager.setOffscreenPageLimit(1); //内存太大,会爆内存的
        AlbumPreviewPageListener pageListener = new AlbumPreviewPageListener(this);
        pager.setOnPageChangeListener(pageListener);
        // The listener is not called for the start page, so sync the title icon with it here.
        pageListener.onPageSelected(position);
    }

    /**
     * 设置右边的view
     */
    @Override
    protected final View createTitleRightView() {
        // The base class asks for this view; it is also kept in checkedView so the activity can
        // still reach the icon after returning it.
        checkedView = new ImageView(this);
        checkedView.setImageResource(R.drawable.preview_checked);
        checkedView.setOnClickListener(new AlbumPreviewSelectClickListener(this));
        return checkedView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * FragmentStatePagerAdapter drops fragments that leave the offscreen window, so only pages
     * near the current one are alive at a time.
     */
    final class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<LocalImageInfo> imageList;
        /**
         * Holds only the fragments that are alive now, keyed by page; getFragment returns null for
         * a page that was destroyed or never built.
         */
        private HashMap<Integer, PhotoPreviewFragment> fragments;
        AlbumPreviewActivity activity;

        @Override
        public final Fragment getItem(int position) {
            Log.d("debug", "currentPosition--->" + position);
            final PhotoPreviewFragment fragment = new PhotoPreviewFragment();
            Bundle bundle = new Bundle();
            if (previewType == PreviewType.LOCALALBUM) {
                // The page index is used directly as the list index, so page order is list order.
                bundle.putString("key_url", imageList.get(position).imagePath);
                bundle.putBoolean("key_single_tap_finish", false);
                bundle.putBoolean("key_long_click", false);
            }
            fragment.setArguments(bundle);
            // Registered here and removed in destroyItem, so the map follows the pager's own
            // create and destroy calls.
            this.fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            this.fragments.remove(position);
        }

        public final PhotoPreviewFragment getFragment(int position) {
            return this.fragments.get(position);
        }

        @Override
        public final int getCount() {
            // Any type other than LOCALALBUM would give an empty pager.
            int count = 0;
            if (previewType == PreviewType.LOCALALBUM) {
                count = imageList.size();

            }
            return count;
        }

        protected PreviewPagerAdapter() {
            super(getSupportFragmentManager());
            // Assigns the same list object as images, not a copy, so the adapter sees whatever
            // that list holds.
            imageList = images;
            fragments = new HashMap<Integer, PhotoPreviewFragment>();
        }
    }

    @Override
    protected final void overrideEnterTransition() {
        // With LOCALALBUM the only type, the else branch runs and the base enter animation is
        // used.
        if (previewType != previewType.LOCALALBUM) {
            overridePendingTransition(R.anim.zoom_in, R.anim.alpha);
        } else {
            super.overrideEnterTransition();
        }
    }

    @Override
    protected final void overrideExitTransition() {
        if (previewType != previewType.LOCALALBUM) {
            overridePendingTransition(0, R.anim.zoom_out);
        } else {
            super.overrideExitTransition();
        }
    }

    @Override
    protected final boolean useCustomTransition() {
        // Reads the extra itself instead of trusting the field, so the answer does not depend on
        // onCreate having run first.
        previewType = PreviewType.createByValue(getIntent().getStringExtra("previewType"));
        return (previewType != PreviewType.LOCALALBUM);
    }
}
