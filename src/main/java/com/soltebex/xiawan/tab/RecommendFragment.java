/*
 * Builds the recommend tab: a looping image banner, a school game grid, a city game grid and a
 * club list, each filled by its own HTTP request. createContentView binds the views and adapters
 * to the list fields and starts the four loads. Each request hands its response to a callback
 * object created with this fragment. refreshAll restarts the loads for pull-to-refresh and resets
 * refreshPending, so onRequestFinished can stop the spinner once all four have reported.
 * refreshEmptyState hides every section when all four lists are empty. The banner handler, the
 * touch listener and the page adapter share bannerPager, bannerHandler and refreshLayout with the
 * fragment.
 */
package com.soltebex.xiawan.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ClubRecommend;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.GameCarousel;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.fragment.TitleBarFragment;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.CarouselListType;
import com.soltebex.xiawan.lib.http.ClubRecommendResult;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.WholeHeightGridView;
import com.soltebex.xiawan.widget.WholeHeightListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RecommendFragment extends TitleBarFragment {
    ClubAdapter clubAdapter;
    private WholeHeightListView clubListView;
    View clubPanel;
    CarouselPagerAdapter bannerAdapter;
    DisplayImageOptions imageOptions;
    LinearLayout bannerDots;
    ViewPager bannerPager;
    View bannerLayout;
    View cityGamePanel;
    private WholeHeightGridView cityGameGrid;
    TextView schoolNameText;
    GameGridAdapter schoolGameAdapter;
    View schoolGamePanel;
    private WholeHeightGridView schoolGameGrid;
    View schoolPanel;
    private View rootView14;
    SwipeRefreshLayout refreshLayout;
    ArrayList<GameCarousel> carousels = new ArrayList<>();
    /**
     * Page lists read by CarouselPagerAdapter.instantiateItem, which alternates between index 0
     * and index 1. With more than one banner this list needs two entries, each holding one view
     * per banner.
     */
    ArrayList<List<View>> carouselPages = new ArrayList<>();
    ArrayList<GameBrief> schoolGames = new ArrayList<>();
    ArrayList<GameBrief> cityGames = new ArrayList<>();
    ArrayList<ClubRecommend> clubs = new ArrayList<>();
    /**
     * One dot per banner, rebuilt by createCarouselFrame and highlighted by updateBannerDot.
     */
    ImageView[] bannerDotViews;
    /**
     * Section loads still outstanding in the current refresh. It starts at 4, one per section, and
     * onRequestFinished counts it down.
     */
    int refreshPending = 4;
    /**
     * Drives the five-second auto-scroll. onDestroy clears its queue so no tick runs after the
     * fragment is gone.
     */
    Handler bannerHandler = new BannerHandler(this);
    /**
     * Listens for app exit, login, school change and game-info change from the moment onCreate
     * runs until onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new SchoolChangeReceiver(this);
    GameGridAdapter cityGameAdapter;

    /**
     * Highlights the dot at position and resets every other dot. The position must already be in
     * the range 0 to dot count minus 1, or no dot is focused. With one banner or none the dots are
     * left untouched.
     */
    void updateBannerDot(int position) {
        RecommendFragment fragment = this;
        if (fragment.carousels.size() > 1) {
            for (int i = 0; i < fragment.bannerDotViews.length; i++) {
                if (i == position) {
                    fragment.bannerDotViews[i].setBackgroundResource(R.drawable.banner_dot_focus);
                } else {
                    fragment.bannerDotViews[i].setBackgroundResource(R.drawable.banner_dot_nomal);
                }
            }
        }
    }

    void refreshAll() {
        RecommendFragment fragment = this;
        // Offline, the spinner is stopped at once and the empty or loading state is redrawn,
        // because no request will arrive to finish the refresh.
        if (!AppUtil.isNetworkAvailable(fragment.activity)) {
            PoastToast.createToast(fragment.activity, R.string.toast_network_unavailable).show();
            fragment.refreshLayout.setRefreshing(false);
            fragment.refreshEmptyState();
        } else {
            // The counter is reset before any request starts, so a response that arrives quickly
            // still counts against this round.
            fragment.refreshPending = 4;
            fragment.loadCarousel();
            fragment.loadSchoolGames();
            fragment.loadCityGames();
            fragment.loadClubs();
        }
    }

    /**
     * Each finished section load lowers the counter. The spinner stops only when the counter
     * reaches exactly 0, that is, after four calls following a reset.
     */
    void onRequestFinished() {
        RecommendFragment fragment = this;
        fragment.refreshPending--;
        if (fragment.refreshPending == 0) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    void createCarouselFrame() {
        RecommendFragment fragment = this;
        // The dot row is cleared and rebuilt from the current banner count. The new dots have no
        // drawable until updateBannerDot runs. With zero banners the row stays hidden.
        fragment.bannerDots.removeAllViews();
        fragment.bannerDotViews = new ImageView[fragment.carousels.size()];
        if (fragment.carousels.size() <= 1) {
            fragment.bannerDots.setVisibility(View.GONE);
        }
        for (int i = 0; i < fragment.bannerDotViews.length; i++) {
            fragment.bannerDots.setVisibility(View.VISIBLE);
            ImageView dot = new ImageView(fragment.activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8 px right margin spaces the dots horizontally.
            params.setMargins(0, 0, 8, 0);
            dot.setLayoutParams(params);
            fragment.bannerDotViews[i] = dot;
            fragment.bannerDots.addView(dot);
        }
    }

    /**
     * Each call inflates a fresh set of pages, one per banner, with its image and a click listener
     * bound to that banner. Calling it twice gives the two independent page lists that the pager
     * alternates between.
     */
    List<View> getCarouselFrame() {
        RecommendFragment fragment = this;
        List<View> list = new ArrayList<>();
        for (GameCarousel carousel : fragment.carousels) {
            View view = LayoutInflater.from(fragment.activity).inflate(R.layout.inflate_image_slider_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            ImageLoaderUtils.displayImage2(imageView, AppUtil.toAbsoluteUrl(carousel.getPic()), fragment.imageOptions);
            imageView.setOnClickListener(new CarouselClickListener(fragment, carousel));
            list.add(view);
        }
        return list;
    }

    /**
     * Replaces the brief whose game id matches gameInfo with a converted copy at the same index.
     * Only the first match in each list is replaced. The loop exits right after the remove and
     * add, which keeps the iterator from ever running on the changed list.
     */
    public final void updateGameInfo(GameInfo gameInfo) {
        boolean schoolUpdated = false;
        Iterator schoolIt = schoolGames.iterator();
        while (true) {
            if (!schoolIt.hasNext())
                break;
            GameBrief b = (GameBrief) schoolIt.next();
            if (b.getGame_id().equals(gameInfo.getGame_id())) {
                int index = schoolGames.indexOf(b);
                schoolGames.remove(b);
                schoolGames.add(index, GameUtils.toGameBrief(gameInfo));
                schoolUpdated = true;
                break;
            }
        }
        // Only the school grid is told to redraw, and only when it actually changed.
        if (schoolUpdated)
            schoolGameAdapter.notifyDataSetChanged();
        for (GameBrief g : cityGames) {
            if (g.getGame_id().equals(gameInfo.getGame_id())) {
                int index = cityGames.indexOf(g);
                cityGames.remove(g);
                cityGames.add(index, GameUtils.toGameBrief(gameInfo));
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        LocalBroadcastHelper.register(activity, broadcastReceiver, 
                "com.soltebex.xiawan.appexit", 
                "com.soltebex.xiawan.logined", 
                "com.soltebex.xiawan.school_changed",
                "com.soltebex.xiawan.game_info_changed");
    }

    @Override
    public final View createContentView(LayoutInflater inLayInflater, ViewGroup container,
                                        Bundle savedBundleInstance) {
        // The layout is inflated without a parent, so its root layout params come from
        // TitleBarFragment's handling.
        this.rootView14 = inLayInflater.inflate(R.layout.fragment_recommend, null);
        setTitle("推荐");
        this.refreshLayout = (SwipeRefreshLayout) this.rootView14.findViewById(R.id.swipe_refresh_layout);
        this.bannerLayout = this.rootView14.findViewById(R.id.rl_image_slider);
        this.schoolGamePanel = this.rootView14.findViewById(R.id.ll_school_game_panel);
        this.cityGamePanel = this.rootView14.findViewById(R.id.ll_city_game_panel);
        this.clubPanel = this.rootView14.findViewById(R.id.ll_club_panel);
        this.bannerPager = (ViewPager) this.rootView14.findViewById(R.id.viewPager);
        this.bannerDots = ((LinearLayout) this.rootView14.findViewById(R.id.tipsGroup));
        this.schoolGameGrid = ((WholeHeightGridView) this.rootView14.findViewById(R.id.gv_school_game));
        this.cityGameGrid = ((WholeHeightGridView) this.rootView14.findViewById(R.id.gv_city_game));
        this.clubListView = ((WholeHeightListView) this.rootView14.findViewById(R.id.lv_clubs));
        this.schoolPanel = this.rootView14.findViewById(R.id.school_panel);
        this.schoolNameText = ((TextView) this.rootView14.findViewById(R.id.tv_school));
        // The school picker panel shows only when nobody is logged in.
        this.schoolPanel.setVisibility(this.app.accountManager.isLoggedIn() ? View.GONE : View.VISIBLE);
        this.schoolPanel.setOnClickListener(new SchoolSelectClickListener(this));
        if (this.app.accountManager.getSchool() != null) {
            this.schoolNameText.setText(this.app.accountManager.getSchool().getSchool());
        }
        this.refreshLayout.setColorSchemeResources(new int[]{
                R.color.pull_refresh_color_1,
                R.color.pull_refresh_color_2,
                R.color.pull_refresh_color_3});
        this.refreshLayout.setOnRefreshListener(new ExploreRefreshListener(this));
        // The banner spans the screen width at a 108:35 ratio. A 1080 px screen gives 1080 / 108 ×
        // 35 = 350 px of height.
        int screenWidth = DensityUtils.getScreenSize(activity).x;
        this.bannerLayout.getLayoutParams().width = screenWidth;
        this.bannerLayout.getLayoutParams().height = ((int) (screenWidth / 108F * 35F));
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.carousel_loading_failed)
                .showImageForEmptyUri(R.drawable.carousel_loading)
                .showImageOnLoading(R.drawable.carousel_loading)
                .build();
        this.bannerPager.setOnPageChangeListener(new TabPageChangeListener(this));
        // Stops the pull-to-refresh from taking horizontal banner swipes.
        this.bannerPager.setOnTouchListener(new RefreshLockTouchListener(this));
        // The adapter keeps the same carouselPages list object, so page lists added to it later
        // are visible to the pager without creating a new adapter.
        this.bannerAdapter = new CarouselPagerAdapter(carouselPages);
        this.bannerPager.setAdapter(this.bannerAdapter);
        this.schoolGameAdapter = new GameGridAdapter(activity, schoolGames);
        this.schoolGameGrid.setAdapter(this.schoolGameAdapter);
        this.schoolGameGrid.setOnItemClickListener(new GameListItemClickListener(this));
        this.cityGameAdapter = new GameGridAdapter(activity, cityGames);
        this.cityGameGrid.setAdapter(this.cityGameAdapter);
        this.cityGameGrid.setOnItemClickListener(new GameGridItemClickListener(this));
        this.clubAdapter = new ClubAdapter(activity, clubs);
        this.clubListView.setAdapter(this.clubAdapter);
        this.clubListView.setOnItemClickListener(new ClubRecommendItemClickListener(this));
        // Offline, no load starts here. onContentCreated then calls refreshEmptyState, which shows
        // the loading view.
        if (AppUtil.isNetworkAvailable(activity)) {
            loadCarousel();
            loadSchoolGames();
            loadCityGames();
            loadClubs();
            this.refreshLayout.setRefreshing(true);
        }
        setLoadingListener(new LoadingRefreshListener(this));
        return this.rootView14;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Results that were cancelled or failed are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 7066:
                    // Request 7066 returns the chosen school under "school". It is saved and a
                    // school-changed broadcast is sent, which this fragment's own receiver also
                    // listens for.
                    SchoolBean school = (SchoolBean) intent.getSerializableExtra("school");
                    app.accountManager.saveSchool(school);
                    AppUtil.sendSchoolChangedBroadcast(app);
                    break;
                default:
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing all messages stops the auto-scroll loop so it cannot touch the pager after the
        // fragment is destroyed.
        this.bannerHandler.removeCallbacksAndMessages(null);
        LocalBroadcastHelper.unregister(activity, broadcastReceiver);
    }

    @Override
    protected final void onContentCreated() {
        super.onContentCreated();
        refreshEmptyState();
    }

    final void loadCarousel() {
        CarouselLoadCallback callback = new CarouselLoadCallback(this);
        String uriString = "m=gamev2&a=gameCarousel";
        HashMap<String, String> params = new HashMap<>();
        Type type = new CarouselListType().getType();
        // A GET request with code 7008 and no parameters. CarouselListType tells the HTTP layer
        // how to parse the banner list.
        HttpExecutor.execute(new HttpResponse2(7008, uriString, params, callback, type, HttpRequest.HttpMethod.GET));
    }

    final void loadSchoolGames() {
        SchoolBean school = this.app.accountManager.getSchool();
        // With no saved school, school id 0 is sent. City 0 is always sent here, which separates
        // this grid from the city grid below.
        ServerApi.GameApi.getRecommendedGames(school == null ? 0 : school.getId(), 0, new GameListCallback(this));
    }

    final void loadCityGames() {
        SchoolBean school = this.app.accountManager.getSchool();
        int id = school == null ? 0 : school.getId();
        // The school's code must parse as a decimal integer, or Integer.parseInt throws
        // NumberFormatException before any request is made.
        int city = school == null ? 0 : Integer.parseInt(school.getCode());
        ServerApi.GameApi.getRecommendedGames(id, city, new HotGameCallback(this));
    }

    final void loadClubs() {
        SchoolBean school = this.app.accountManager.getSchool();
        // Both ids fall back to "0" when no school is saved. Only the first page of 4 clubs is
        // requested.
        String strSchool = school == null ? "0" : String.valueOf(school.getId());
        String strCode = school == null ? "0" : school.getCode();
        ClubRecommendCallback callback = new ClubRecommendCallback(this);
        String uriString = "m=club&a=clubRecommendList";
        HashMap<String, String> params = new HashMap<>();
        params.put("school_id", strSchool);
        params.put("city_id", strCode);
        params.put("page", "1");
        params.put("count", "4");
        Type type = new ClubRecommendResult().getType();
        HttpExecutor.execute(new HttpResponse2(8010, uriString, params, callback, type, HttpRequest.HttpMethod.GET));
    }

    final void refreshEmptyState() {
        // Only when all four sections are empty is the whole screen treated as empty. If any list
        // has data, the content view is shown.
        if (this.carousels.isEmpty() &&
                this.schoolGames.isEmpty() &&
                this.cityGames.isEmpty() &&
                this.clubs.isEmpty()) {
            this.bannerLayout.setVisibility(View.GONE);
            this.schoolGamePanel.setVisibility(View.GONE);
            this.cityGamePanel.setVisibility(View.GONE);
            this.clubPanel.setVisibility(View.GONE);
            if (AppUtil.isNetworkAvailable(activity)) {
                // Online, the screen shows an empty-result background. Offline, it shows the
                // loading view with progress state 2.
                this.refreshLayout.setBackgroundResource(R.drawable.empty_bg);
            } else {
                showLoading();
                setLoadingProgress(2);
            }
            return;
        }
        showContent();
        this.refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_f2));
    }

    final class CarouselPagerAdapter extends PagerAdapter {
        /**
         * How many upcoming getItemPosition calls still answer POSITION_NONE after a data change.
         */
        private int pendingRefreshCount = 0;
        private ArrayList<List<View>> pages;

        public CarouselPagerAdapter(ArrayList<List<View>> pages) {
            this.pages = pages;
        }

        // More than one banner pages endlessly.
        @Override
        public final int getCount() {
            return RecommendFragment.this.carousels.size() <= 1 ? RecommendFragment.this.carousels.size() : Integer.MAX_VALUE;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Each block of carousels.size() positions is one round, and the rounds alternate
            // between page lists 0 and 1. For 3 banners, position 7 gives 7 / 3 = 2, and 2 % 2 =
            // 0, so list 0, view 7 % 3 = 1. Alternating keeps the pages on either side of a round
            // boundary as different View objects.
            List pageList = this.pages.get(position / RecommendFragment.this.carousels.size() % 2);
            View view = (View) pageList.get(position % pageList.size());
            // A view can have only one parent, so a reused page is detached before it is added
            // again. destroyItem leaves views in place, which makes this step necessary.
            if (view.getParent() != null)
                container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public final void notifyDataSetChanged() {
            // The count is captured before the pager asks for positions, so up to that many
            // existing pages are dropped and rebuilt from the new lists.
            this.pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public final int getItemPosition(Object object) {
            if (this.pendingRefreshCount > 0) {
                this.pendingRefreshCount -= 1;
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    final class ClubAdapter extends ViewHolderAdapter {
        public ClubAdapter(Context context, List<?> list) {
            super(context, list, R.layout.item_club);
        }

        @Override
        public final void bindView(int position, ViewHolders.ViewHolder holder) {
            ClubRecommend club = (ClubRecommend) getItem(position);
            holder.findTextView(R.id.title).setText(club.getName());
            // The description arrives as HTML and is shown as plain text. U+FFFC, the placeholder
            // Html.fromHtml leaves for embedded objects such as images, is stripped.
            String str = Html.fromHtml(club.getDesc()).toString();
            holder.findTextView(R.id.info).setText(str.replaceAll("\uFFFC", ""));
            str = AppUtil.toAbsoluteUrl(club.getLogo());
            // The logo is loaded only when it resolves to a non-empty URL. Otherwise the recycled
            // ImageView keeps whatever it showed before.
            if (!TextUtils.isEmpty(str)) {
                ImageLoaderUtils.displayAvatar(holder.findImageView(R.id.img), str);
            }
        }
    }

    final class GameGridAdapter extends ViewHolderAdapter {
        private Activity activity;

        public GameGridAdapter(Activity activity, List<?> list) {
            super(activity, list, R.layout.game_grid_recommend_item);
            this.activity = activity;
        }

        @Override
        public final void bindView(int position, ViewHolders.ViewHolder holder) {
            GameBrief game = (GameBrief) getItem(position);
            holder.findTextView(R.id.tv_game_title).setText(game.getGame_name());
            holder.findTextView(R.id.tv_game_type).setText(GameInfo.GAME_TYPE.getById(game.getType()).getTypeName());
            holder.findTextView(R.id.tv_game_status).setText("· " + GameUtils.getStatusText(RecommendFragment.this.app, game));
            // Finished games show their status in the text_88 color and all others in text_67cdb7.
            if (GameUtils.getGameState(game) == GameInfo.STATE.FINISHED) {
                holder.findTextView(R.id.tv_game_status)
                        .setTextColor(RecommendFragment.this.getResources().getColor(R.color.text_88));
            } else {
                holder.findTextView(R.id.tv_game_status)
                        .setTextColor(RecommendFragment.this.getResources().getColor(R.color.text_67cdb7));
            }
            View views = holder.findImageView(R.id.iv_sponsor_flag);
            int visibility;
            if (game.isSubscription())
                visibility = View.VISIBLE;
            else
                visibility = View.GONE;
            views.setVisibility(visibility);
            String postUrl = AppUtil.toAbsoluteUrl(game.getDesc_pic());
            ImageView postView = holder.findImageView(R.id.iv_game_post);
            // The poster fills half the screen minus 8 dp, less 8 dp on each side. On a 1080 px
            // screen at 3× density: (1080 − 24) / 2 − 48 = 480 px wide, and 480 × 1.2531645 rounds
            // to 602 px high.
            int width = (DensityUtils.getScreenSize(this.activity).x - DensityUtils.dpToPx(8.0F, this.activity)) / 2 - 2 * DensityUtils.dpToPx(8.0F, this.activity);
            int height = Math.round(width * 1.2531645F);
            ViewGroup.LayoutParams layoutParams = postView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            ImageLoaderUtils.displayGamePost(holder.findImageView(R.id.iv_game_post), postUrl);
        }
    }
}
