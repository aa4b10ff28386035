/*
 * Shows one club's games as a paged, pull-to-refresh list in a header-scroll layout, taking the
 * club id from the activity's intent and the tab position from its arguments. refreshData resets
 * to page 1 and either calls requestGames or, without network, shows the footer's failed panel;
 * GameHttpCallback applies each reply to games, page, hasMore and the footer. A placeholder header
 * sits above the games, and a footer sized by calculateFooterHeight fills the screen below short
 * lists. Scrolling reports an estimated distance and the tab position to the inherited
 * scrollListener, and onSelect scrolls the first game to a given offset.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.callback.IndexListener;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders.ViewHolder;
import com.soltebex.xiawan.lib.http.GameListResult;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 描述：球局列表
 * </p>
 */
public final class GameListFragment extends HeaderScrollFragment implements
        AbsListView.OnScrollListener {

    /**
     * Tab index of this list, passed with every scroll report.
     */
    private int position;

    /** 显示数据使用 */
    GameAdapter adapter;

    FanrRefreshListView listView;

    private String clubId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as newInstance sets them; a fragment built without them fails
        // here.
        position = getArguments().getInt("position");
    }

    public static HeaderScrollFragment newInstance(int position) {
        GameListFragment f = new GameListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = getActivity().getIntent();
        // The club id comes from the hosting activity's "club_id" extra and is sent as-is; if the
        // extra is absent it is null.
        clubId = intent.getStringExtra("club_id");
    }

    private View rootView;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_launch_game_list, container, false);
        listView = (FanrRefreshListView)rootView.findViewById(R.id.listView);
        // The placeholder header takes list position 0 and is not selectable, so games start at
        // list position 1 (see ClubGameItemClickListener).
        View headerPlaceholder = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(headerPlaceholder,null,false);
        listView.setOnItemClickListener(new ClubGameItemClickListener(this));
        FanrRefreshListView isv = listView;
        // Inflated without a parent; setFooterHeight casts footerContent's params to
        // RelativeLayout.LayoutParams, so that view has to sit inside a RelativeLayout in this
        // layout.
        footerView = inflater.inflate(R.layout.footer_empty_panel, null);
        footerContent = footerView.findViewById(R.id.rl_footer_content);
        emptyPanel = footerView.findViewById(R.id.rl_empty_panel);
        failedPanel = footerView.findViewById(R.id.ll_failed_panel);
        retryButton = (ImageButton)footerView.findViewById(R.id.failed_btn);
        retryButton.setOnClickListener(new GameRetryListener(this));
        // Hidden until refreshData or the first response decides which panel to show.
        footerContent.setVisibility(View.GONE);
        isv.addFooterView(footerView, null, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnScrollListener(this);
        // The adapter gets the current games list; GameHttpCallback hands the replaced or grown
        // list back through setItems.
        adapter = new GameAdapter(getActivity(), games);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new GameRefreshListener(this));
        listView.setLoadMoreListener(new GameLoadMoreListener(this));
        setLoadingListener(new GameEmptyRetryListener(this));
        // Loading starts only here, after the adapter and listeners exist, since the response
        // callback uses them.
        refreshData();
    }

    @Override
    public final void onSelect(int top) {
        // Moves the first game (list position 1, below the header) to offset top, unless top is 0
        // while the list is already scrolled past the first row; top 0 with first visible position
        // 3 leaves the scroll alone.
        if (top != 0 || listView.getFirstVisiblePosition() <= 0) {
            listView.setSelectionFromTop(1, top);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Without a registered listener no distance is computed.
        if (scrollListener == null) {
            return;
        }
        IndexListener listener = scrollListener;
        // 列表滚动的Y轴距离
        int scrollY = 0;
        View c = view.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = c.getTop();
            int headerHeight = 0;
            if (firstVisiblePosition > 0) {
                headerHeight = this.headerHeight;
            }
            // Treats every row as tall as the first visible child and adds the inherited
            // headerHeight once the header is off screen: first position 2, child height 300, top
            // -50 and headerHeight 400 give 50 + 600 + 400 = 1050.
            scrollY = -top + firstVisiblePosition * c.getHeight() + headerHeight;
        }
        listener.onScroll2(scrollY, position);
    }

    /** 分页大小 */
    int pageSize = 20;

    /** 当前页 */
    int page = 1;

    /** 是否有更多 */
    boolean hasMore = true;

    /**
     * One callback instance serves every page request.
     */
    private HttpCallback httpCallback = new GameHttpCallback(this);

    /** 球局列表数据 */
    List<GameInfo> games = new ArrayList<GameInfo>();

    View footerContent;

    /*
     * 列表底部视图
     */
    private View footerView;

    /*
     * 球局列表为空
     */
    View emptyPanel;

    /*
     * 网络故障
     */
    View failedPanel;

    private ImageButton retryButton;

    /**
     * Starts a fresh load; the pull-to-refresh, footer retry button and loading-view retry
     * listeners all call this.
     */
    void refreshData() {
        // 执行刷新操作
        listView.setRefreshing(true);
        // 重置页
        page = 1;
        // Page is reset even without network, so the next successful refresh starts at page 1.
        if (AppUtil.isNetworkAvailable(activity)) {
            requestGames();
            footerContent.setVisibility(View.GONE);
        } else {
            footerContent.setVisibility(View.VISIBLE);
            setFooterHeight(calculateFooterHeight());
            emptyPanel.setVisibility(View.GONE);
            failedPanel.setVisibility(View.VISIBLE);
        }
    }

    void setFooterHeight(int headerHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)footerContent.getLayoutParams();
        // Writes the given value into footerContent's existing params object.
        lp.height = headerHeight;
    }

    /** 球局请求 */
    void requestGames() {
        String clubid = clubId;
        int p = page;
        int ps = pageSize;
        HttpCallback callback = httpCallback;

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Sent as a GET with code 8009, which GameHttpCallback matches; page and count go as
        // decimal strings.
        paramsMap.put("club_id", clubid);
        paramsMap.put("page", String.valueOf(p));
        paramsMap.put("count", String.valueOf(ps));
        // The type used to parse the response comes from GameListResult.
        Type type = new GameListResult().getType();
        HttpResponse2 httpRequest = new HttpResponse2(8009, "m=club&a=clubGameList", paramsMap,
                callback, type, HttpRequest.HttpMethod.GET);
        HttpExecutor.execute(httpRequest);
    }

    /** 计算球局列表的FooterView高度 */
    int calculateFooterHeight() {
        int footerHeight;
        Point displays = DensityUtils.getScreenSize(activity);
        // Available height is the screen minus status bar, navigation bar, a fixed 106dp and the
        // list header; each game row counts as 113dp with 8dp between rows.
        int height = displays.y - AppUtil.getStatusBarHeight(activity)
                - AppUtil.getNavigationBarHeight(activity)
                - DensityUtils.dpToPx(106.0f, activity) - listView.getHeaderHeight();

        int othersDividerHeight = 0;
        // 所有球局的高度
        int othersItemHeight = games.size() * DensityUtils.dpToPx(113, activity);

        // 球局之间的分割线高度总计
        if (games.size() >= 2) {
            othersDividerHeight = (games.size() - 1) * DensityUtils.dpToPx(8, activity);
        }

        footerHeight = height - othersItemHeight - othersDividerHeight;

        // At density 3 on a 1920 px screen with a 60 px status bar, no navigation bar and header
        // 0, available is 1920 - 60 - 318 = 1542; one game leaves 1542 - 339 = 1203, while five
        // games need 1695 + 96 and clamp to 0.
        if (footerHeight <= 0) {
            footerHeight = 0;
        }
        return footerHeight;
    }

    /**
     * Binds each GameInfo row: title, school, type name, status text coloured by whether the game
     * has finished, sponsor flag and cover image.
     */
    final class GameAdapter extends ViewHolderAdapter {

        public GameAdapter(Context context, List<?> items) {
            super(context, items, R.layout.club_game_list_item);
        }

        @Override
        public final void bindView(int position, ViewHolder holder) {

            GameInfo game = (GameInfo)getItem(position);

            holder.findTextView(R.id.tv_game_title).setText(game.getGame_name());// 名字

            holder.findTextView(R.id.tv_game_school).setText(game.getSchool_name());// 学校

            holder.findTextView(R.id.tv_game_type).setText(
                    GameInfo.GAME_TYPE.getById(game.getType()).getTypeName());// 类型

            holder.findTextView(R.id.tv_game_status).setText(
                    GameUtils.getStatusText(GameListFragment.this.getActivity(), GameUtils.toGameBrief(game)));// 状态

            // 球局结束后，状态字的颜色不一样
            if (GameUtils.getGameState(game) == GameInfo.STATE.FINISHED) {
                holder.findTextView(R.id.tv_game_status).setTextColor(
                        GameListFragment.this.getResources().getColor(R.color.text_88));
            } else {
                holder.findTextView(R.id.tv_game_status).setTextColor(
                        GameListFragment.this.getResources().getColor(R.color.text_67cdb7));
            }

            // 是否赞助
            holder.findImageView(R.id.iv_sponsor_flag).setVisibility(
                    game.isSubscription() ? View.VISIBLE : View.GONE);

            // 封面图片显示
            String imgUrl = AppUtil.toAbsoluteUrl(game.getDesc_pic());
            // The cover path is turned into an absolute URL before the image is loaded.
            ImageLoaderUtils.displayGamePost(holder.findImageView(R.id.iv_game_post), imgUrl);
        }
    }
}
