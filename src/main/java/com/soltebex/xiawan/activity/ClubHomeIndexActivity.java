/*
 * Shows a club's home screen: a collapsible header with the club's name, logo, school and
 * authBadge sits above three tabbed pages in a ViewPager. onCreate fills the header from intent
 * extras and then requests the club's details over HTTP, with the result going to a
 * ContactInfoResponseHandler bound to this activity. Each page reports its scroll through
 * onScroll2, which does three things: it slides the header up by at most minHeaderHeight, fades in
 * the title bar, and animates the club name into the centred title once the name reaches the back
 * button. Switching pages gives the newly selected page the header's visible height through
 * onSelect. Swipe-back is enabled only on the first page.
 */
package com.soltebex.xiawan.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ClubDetail;
import com.soltebex.xiawan.fragment.ClubDescFragment;
import com.soltebex.xiawan.fragment.GameListFragment;
import com.soltebex.xiawan.fragment.HeaderScrollFragment;
import com.soltebex.xiawan.fragment.LaunchGameListFragment;
import com.soltebex.xiawan.lib.http.ClubDetailResult;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.callback.IndexListener;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.PagerSlidingTabStrip;
import com.soltebex.xiawan.widget.ShareMenuWindow;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ClubHomeIndexActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener,
		IndexListener {
    // Fields
    private int minHeaderHeight;
    private int minTranslation;

    private TypedValue typedValue = new TypedValue();
    ClubPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabs;
    private ImageView authBadge;
    private String clubId;
    private String status;
    private ImageView headerLogo;
    String logo;

    /**
     * One fragment per tab, indexed by tab position. onCreate fills it, and ClubPagerAdapter
     * builds a new fragment only for a slot that is still null.
     */
    private HeaderScrollFragment[] fragments = new HeaderScrollFragment[3];
    private View header;
    TextView titleName, userName;
    private TextView schoolName;
    private View titleLayout;
    /**
     * The animator set currently moving titleName. onScroll2 cancels it before starting another,
     * so two animations never drive the view at once.
     */
    private android.support.v7.view.ViewPropertyAnimatorCompatSet titleAnimator;
    private String desc;
    private String school;
    /**
     * Set when the name-to-title animation starts and cleared when the name is shown below the bar
     * again. This lets the animation run once per upward crossing.
     */
    private boolean titleAnimating = false;
    private View backButton, shareButton;
    /**
     * Set true when onScroll2 puts userName back and hides titleName, and cleared by
     * onTitleAnimationDone. That swap therefore happens at most once between title animations.
     */
    boolean userNameHidden = false;
    private boolean titleIdle = false;
    private ViewPager pager;
    /**
     * Created on the first share tap and reused afterwards.
     */
    ShareMenuWindow sharePopup;
    String clubName;

    /**
     * The popup is built from logo, clubName and clubId as they are at the first call. Later calls
     * reuse it, so later changes to those fields do not reach it.
     */
    void showShareMenu(View anchor) {
        if (sharePopup == null) {
            sharePopup = new ShareMenuWindow(this, logo, clubName, clubId);
            sharePopup.measureScreen();
        }
        sharePopup.showShareWindow(anchor, 100);
    }

    /**
     * Replaces the name, logo and school taken from the intent with the loaded values. An empty
     * logo URL leaves the current image in place. The loaded club becomes the current club, whose
     * description page the header opens.
     */
    void showClubDetail(ClubDetail detail) {
        app.accountManager.currentClub = detail;
        header.setOnClickListener(new ClubDescriptionClickListener(this));
        userName.setText(detail.getName());
        titleName.setText(detail.getName());
        String url = AppUtil.toAbsoluteUrl(detail.getLogo());
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.displayAvatar(headerLogo, url);
        }
        schoolName.setText(detail.getSchool_name());
    }

    /**
     * The title animation has ended or been cancelled, so the name may be put back in place on the
     * next downward scroll.
     */
    void onTitleAnimationDone() {
        userNameHidden = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setupWindow();
        
        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        // onScroll2 clamps the header's translation to this value, so the header can move up by at
        // most minHeaderHeight.
        minTranslation = -minHeaderHeight;

        setContentView(R.layout.activity_club_home_index);
        authBadge = (ImageView) findViewById(R.id.iv_club_Authentication);
        headerLogo = (ImageView) findViewById(R.id.header_logo);
        header = findViewById(R.id.header);
        // The header is clickable from the start, but its click listener is set only when
        // showClubDetail runs.
        header.setClickable(true);
        schoolName = (TextView) findViewById(R.id.tv_club_school);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        pager = (ViewPager) findViewById(R.id.pager);
        Point screenSize = DensityUtils.getScreenSize(this);
        screenSize.x = minHeaderHeight;
        pager.setMinimumHeight(minHeaderHeight);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        pager.setOffscreenPageLimit(2);
        titleName = (TextView) findViewById(R.id.title_name);

        // Each fragment is created with its tab index. getItem returns these same instances
        // instead of building new ones.
        fragments[0] = LaunchGameListFragment.newInstance(0);
        fragments[1] = ClubDescFragment.newInstance(1);
        fragments[2] = GameListFragment.newInstance(2);

        pagerAdapter = new ClubPagerAdapter(getSupportFragmentManager());
        // getItem passes this listener to every fragment it returns through setLoadingListener, so
        // it is set before the adapter is attached to the pager.
        pagerAdapter.setListener(this);
        pager.setAdapter(pagerAdapter);

        titleLayout = findViewById(R.id.title_layout);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(this);
        tabs.notifyDataSetChanged();

        userName = (TextView) findViewById(R.id.tv_user_name);

        backButton = findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(new CloseClubHomeClickListener(this));
        shareButton = findViewById(R.id.iv_title_share);
        shareButton.setOnClickListener(new ClubHomeIndexClickListener(this));
        // status arrives as a string. A value of 1 shows the badge and 0 or 2 hides it. Any other
        // number leaves the layout's own visibility, and a missing extra shows the badge. A
        // non-numeric value makes parseInt throw.
        status = getIntent().getStringExtra("status");
        if (status != null) {
            if (Integer.parseInt(status) == 0) {
                authBadge.setVisibility(View.GONE);
            } else if (Integer.parseInt(status) == 1) {
                authBadge.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(status) == 2) {
                authBadge.setVisibility(View.GONE);
            }
        } else {
            authBadge.setVisibility(View.VISIBLE);
        }
        // The intent values fill the header at once. showClubDetail later replaces the name, logo
        // and school with the loaded ones.
        clubName = getIntent().getStringExtra("clubname");
        logo = getIntent().getStringExtra("logo");
        clubId = getIntent().getStringExtra("club_id");
        desc = getIntent().getStringExtra("desc");
        school = getIntent().getStringExtra("school");

        userName.setText(clubName);
        titleName.setText(clubName);
        String url = AppUtil.toAbsoluteUrl(logo);
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.displayAvatar(headerLogo, url);
        }
        schoolName.setText(school);

        String id = clubId;
        loadData(id, new ContactInfoResponseHandler(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // valueAt takes an index, not a key. It returns the page for arg0 only when fragmentMap
        // holds entries for every position from 0 up to arg0.
        IndexListener selectedPage = pagerAdapter.getFragmentMap().valueAt(arg0);
        // This passes the header's visible height, which is its full height plus the translation
        // set by onScroll2. For example, a 600 px header moved up by 200 px gives 400.
        selectedPage.onSelect((int) (header.getHeight() + ViewHelper.getTranslationY(header)));
        if (arg0 == 0) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
    }

    @Override
    public void onSelect(int translation) {

    }

    /**
     * Called with a page's scroll offset and that page's position. Only the current page moves the
     * header, but every call updates the title bar from where userName now sits on screen.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onScroll2(int translationY, int position) {
        // the header follows the scroll of the current page, but never beyond its minimum height
        if (pager.getCurrentItem() == position) {
            // For example, with minHeaderHeight 150, a translationY of 100 gives -100. A
            // translationY of 400 gives max(-400, -150) = -150.
            ViewHelper.setTranslationY(header,
                    Math.max(-translationY, minTranslation));
        }

        int[] nameLoc = new int[2];
        userName.getLocationOnScreen(nameLoc);
        int nameX = nameLoc[0];
        int nameY = nameLoc[1];
        // When both coordinates are zero the name is treated as having no position yet, and the
        // title bar is left as it is.
        if (!(nameX == 0 && nameY == 0)) {
            int compareY = DensityUtils.dpToPx(48, this);
            // Alpha is 1 when the name's top is at 48 dp and falls to 0 over the next 80 dp below
            // that. At 2x density compareY is 96 px, so a name at y = 176 gives 1 - 80/160 = 0.5.
            // Values below 0 are clamped to 0, but values above 1 are passed on unchanged.
            float alpha = 1 - (nameY - compareY)
                    / ((float) DensityUtils.dpToPx(80, this));
            titleLayout.setAlpha(alpha > 0 ? alpha : 0);
            int[] locBackButton = new int[2];
            backButton.getLocationOnScreen(locBackButton);
            // This is the back button's bottom edge in screen coordinates. The name counts as
            // under the title bar once its top reaches this line.
            int bottom = locBackButton[1] + backButton.getMeasuredHeight();

            if (nameY <= bottom) {
                if (!titleAnimating && titleName.getVisibility() == View.INVISIBLE) {
                    titleAnimating = true;
                    // titleName starts exactly where userName is, and then the two swap
                    // visibility, so the name appears to lift into the bar.
                    ViewCompat.setX(titleName, nameX);
                    ViewCompat.setY(titleName, nameY);
                    titleName.setVisibility(View.VISIBLE);
                    userName.setVisibility(View.INVISIBLE);
                    // The target is horizontally centred on the screen and vertically centred in
                    // the top compareY band. For example, a 1080 px screen and a 200 px wide title
                    // give x = 440.
                    ViewPropertyAnimatorCompat pac = ViewCompat.animate(titleName)
                            .x(DensityUtils.getScreenSize(this).x / 2 - titleName.getMeasuredWidth() / 2)
                            .y((compareY - titleName.getMeasuredHeight()) / 2);
                    if (titleAnimator != null) {
                        titleAnimator.cancel();
                    }
                    titleAnimator = new android.support.v7.view.ViewPropertyAnimatorCompatSet();
                    OvershootInterpolator interpolator = new OvershootInterpolator();
                    // The animation runs for 300 ms with an overshoot, so the title passes its
                    // target slightly and then settles back.
                    titleAnimator.play(pac).setDuration(300L).setInterpolator(interpolator)
                            .setListener(new AnimationRefreshListener(this)).start();
                }
                titleIdle = false;
            } else if (!userNameHidden
                    && userName.getVisibility() == View.INVISIBLE) {
                userNameHidden = true;
                userName.setVisibility(View.VISIBLE);
                titleName.setVisibility(View.INVISIBLE);
                titleAnimating = false;
            }
        }
    }
    

    /**
     * Serves the shared fragments array to the pager under three fixed titles, and records each
     * fragment it hands out in fragmentMap keyed by position.
     */
    public final class ClubPagerAdapter extends FragmentPagerAdapter {

        // Fields
        private final String[] titles = {"联系人", "社团简介",
                "社团活动"};
        /**
         * Filled only by getItem, so a page appears here only after the pager has asked for it.
         * onPageSelected reads from it.
         */
        private SparseArrayCompat<IndexListener> fragmentMap = new SparseArrayCompat<IndexListener>();
        private IndexListener listener;

        public ClubPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final void setListener(IndexListener listener) {
            this.listener = listener;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public final int getCount() {
            // The page count comes from the titles array. Adding a page means adding a title, a
            // fragments slot and a branch in getItem.
            return titles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            HeaderScrollFragment frag;
            // Any position other than 0 and 1 maps to the third slot.
            if (position == 0) {
                // A slot is filled only when it is empty, so the instances made in onCreate or
                // setDetail are the ones returned.
                if (fragments[0] == null) {
                    fragments[0] = LaunchGameListFragment.newInstance(position);
                }
                frag = fragments[0];
            } else if (position == 1) {
                if (fragments[1] == null) {
                    fragments[1] = ClubDescFragment.newInstance(position);
                }
                frag = fragments[1];
            } else {
                if (fragments[2] == null) {
                    fragments[2] = GameListFragment.newInstance(position);
                }
                frag = fragments[2];
            }
            fragmentMap.put(position, frag);
            // When listener is null, the fragment's loading listener is left as it was.
            if (listener != null) {
                frag.setLoadingListener(listener);
            }
            return frag;
        }

        public final SparseArrayCompat<IndexListener> getFragmentMap() {
            return fragmentMap;
        }

        /**
         * Passes the club to the first two pages only, creating them if needed. The casts assume
         * slot 0 holds a LaunchGameListFragment and slot 1 a ClubDescFragment, as onCreate and
         * getItem place them.
         */
        public final void setDetail(ClubDetail club) {
            if (fragments[0] == null) {
                fragments[0] = LaunchGameListFragment.newInstance(0);
            }
            ((LaunchGameListFragment) fragments[0]).setClub(club);
            
            if (fragments[1] == null) {
                fragments[1] = ClubDescFragment.newInstance(1);
            }
            ((ClubDescFragment) fragments[1]).setDetail(club);
        }
        
    }

    /**
     * Sends a GET for the club info action with club_id as the only parameter and 8013 as the
     * first argument. The ClubDetailResult type tells HttpResponse2 what to parse the reply into.
     */
    void loadData(String id, ContactInfoResponseHandler listener) {
        Type t = new ClubDetailResult().getType();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("club_id", id);
        HttpResponse2 res = new HttpResponse2(8013,
                "m=club&a=clubInfo", params, listener, t, HttpRequest.HttpMethod.GET);
        HttpExecutor.execute(res);
    }
}
