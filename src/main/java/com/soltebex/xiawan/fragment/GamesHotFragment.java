/*
 * Shows recommended games in a two-column refreshable grid, with a school picker panel for
 * logged-out users. A load goes from loadGames, which checks the network, to requestGames, which
 * sends the saved school and city. HotGamesCallback then replaces games and rebinds
 * GameGridAdapter. games, gameType, adapter and the loading view are shared with the listener and
 * receiver classes, which call back into loadGames, updateGame and removeGame. onAttach captures
 * the activity and registers the receiver, and onActivityCreated starts the first load, which
 * needs gridView already built.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.GameBrief;
import com.soltebex.xiawan.beans.GameInfo;
import com.soltebex.xiawan.beans.SchoolBean;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.GameUtils;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanLoadingView;
import com.soltebex.xiawan.widget.FanrRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class GamesHotFragment extends TitleBarFragment {

    protected static final String TAG = GamesHotFragment.class.getSimpleName();

    private View rootView7;

    /**
     * schoolPanel is shown only while logged out, and GamesBroadcastReceiver toggles it on login
     * and app exit.
     */
    View schoolPanel;
    TextView schoolText;

    FanrRefreshGridView gridView;

    private AnanLoadingView loadingView3;

    /**
     * page is the page index passed to getGameList.
     */
    private int page = 1;

    /**
     * gameType is the type used by refresh, retry and broadcast reloads; it starts as ALL.
     */
    GameInfo.GAME_TYPE gameType = GameInfo.GAME_TYPE.ALL;

    /**
     * HotGamesCallback replaces this list wholesale on success, so other classes must read
     * fragment.games each time instead of keeping a reference to it.
     */
    List<GameBrief> games = new ArrayList<>();

    GameGridAdapter adapter;

    /**
     * activity4 is set in onAttach and is the context for adapters, listeners and unregistering
     * the receiver.
     */
    Activity activity4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final View createRightView() {
        // activity4 must already be set here, since it is the ImageView's context.
        ImageView imageView = new ImageView(activity4);
        imageView.setImageResource(R.drawable.action_icon_search_sel);
        imageView.setOnClickListener(new GameSearchClickListener(this));
        return imageView;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView7 = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_game_recommend, container, false);

        schoolPanel = rootView7.findViewById(R.id.school_panel);
        // The panel is visible only when no account is logged in.
        schoolPanel.setVisibility(app.accountManager.isLoggedIn() ? View.GONE : View.VISIBLE);
        schoolPanel.setOnClickListener(new SchoolClickListener2(this));

        schoolText = (TextView) rootView7.findViewById(R.id.tv_school);
        if (app.accountManager.getSchool() != null) {
            schoolText.setText(app.accountManager.getSchool().getSchool());
        }

        loadingView3 = (AnanLoadingView) rootView7.findViewById(R.id.loading_view);
        gridView = (FanrRefreshGridView) rootView7.findViewById(R.id.lv_game_list);
        // A full-width header one pixel high is added before init and setAdapter, so it sits above
        // the first row.
        View topPadding = new View(activity);
        topPadding.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        gridView.addHeaderView(topPadding);
        gridView.init();
        // The adapter starts on the same games list object. When HotGamesCallback swaps in a new
        // list, it rebinds with setItems.
        adapter = new GameGridAdapter(activity4, games);
        gridView.setAdapter(adapter);
        gridView.setOnRefreshListener(new GamesRefreshListener(this));
        gridView.setOnItemClickListener(new GameItemClickListener2(this));
        // Retry from the loading view reloads using the current gameType.
        setLoadingListener(new LoadingRetryListener(this));
        setTitle("推荐");
        return rootView7;
    }

    /**
     * The loading view is shown only when the grid is empty, so a reload over existing games
     * relies on the refresh spinner alone.
     */
    public final void requestGames(int type) {

        if (games.size() == 0) {
            showLoading();
        }

        // A missing city or school is sent as -1. For example, with a saved city code "110000" and
        // no school, the call is getGameList(-1, 110000, type, page, 1, 40, callback). The city
        // code goes through Integer.parseInt, so a non-numeric code throws NumberFormatException.
        int cityCode = FanrApp.getInstance().accountManager.getCity() != null ? Integer.parseInt(FanrApp.getInstance().accountManager.getCity().getCode()) : -1;
        ServerApi.GameApi.getGameList(FanrApp.getInstance().accountManager.getSchool() != null ? Integer.valueOf(FanrApp.getInstance().accountManager.getSchool().getId()) : -1,
                cityCode,
                type, page, 1, 40, callback);
    }

    /**
     * Responses to requestGames arrive in HotGamesCallback, which writes back into this fragment.
     */
    HttpCallback callback = new HotGamesCallback(this);

    /**
     * These four overrides point the inherited loading hooks at loadingView3, which the callbacks
     * and listeners drive.
     */
    @Override
    public final void showLoading() {
        loadingView3.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showContent() {
        loadingView3.setVisibility(View.GONE);
    }

    @Override
    public final void setLoadingProgress(int progress) {
        // The callbacks pass 0 when a list comes back empty and 2 when loading fails or there is
        // no network.
        loadingView3.setState(progress);
    }

    @Override
    public final void setLoadingListener(AnanLoadingView.RetryListener listener) {
        loadingView3.setRetryListener(listener);
    }

    /**
     * Binds GameBrief items into grid cells. getItem results are cast to GameBrief, so any list
     * passed to setItems must hold GameBrief objects.
     */
    final class GameGridAdapter extends ViewHolderAdapter {

        public GameGridAdapter(Context context, List<?> data) {
            super(context, data, R.layout.game_grid_recommend_item);
        }

        @Override
        public final void bindView(int position, ViewHolders.ViewHolder vholder) {
            GameBrief info = (GameBrief) getItem(position);

            vholder.findTextView(R.id.tv_game_title).setText(info.getGame_name());
            vholder.findTextView(R.id.tv_game_type).setText(GameInfo.GAME_TYPE.getById(info.getType()).getTypeName());
            vholder.findTextView(R.id.tv_game_status).setText("· " + GameUtils.getStatusText(app, info));
            // Finished games use the text_88 colour, and every other state uses text_67cdb7.
            if (GameUtils.getGameState(info) == GameInfo.STATE.FINISHED) {
                vholder.findTextView(R.id.tv_game_status).setTextColor(getResources().getColor(R.color.text_88));
            } else {
                vholder.findTextView(R.id.tv_game_status).setTextColor(getResources().getColor(R.color.text_67cdb7));
            }
            // The sponsor flag shows only for subscription games.
            vholder.findImageView(R.id.iv_sponsor_flag).setVisibility(info.isSubscription() ? View.VISIBLE : View.GONE);
            String url = AppUtil.toAbsoluteUrl(info.getDesc_pic());
            ImageView ivGame = vholder.findImageView(R.id.iv_game_post);
            // Poster fills one of two grid columns and keeps a fixed aspect ratio
            int w_screen = (DensityUtils.getScreenSize(activity4).x - DensityUtils.dpToPx(8.0f, activity4)) / 2;
            // For example, on a 1080px-wide screen where dpToPx(8) is 24, each column is
            // (1080-24)/2 = 528. The poster is then 528-48 = 480 wide and round(1.2531645*480) =
            // 602 high.
            int w = w_screen - DensityUtils.dpToPx(8.0f, activity4) * 2;
            int h = Math.round(1.2531645f * w);
            // The sizes are written into the view's existing params before the image load starts.
            ViewGroup.LayoutParams layout = ivGame.getLayoutParams();
            layout.width = w;
            layout.height = h;
            ImageLoaderUtils.displayGamePost(vholder.findImageView(R.id.iv_game_post), url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "=====GamesHotFragment onActivityCreated:" + this.hashCode());
        // The first load passes a null type, which loadGames treats as ALL.
        loadGames(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity4 = getActivity();
        Log.i(TAG, "=====GamesHotFragment onAttach:" + this.hashCode());
        // The receiver is registered with activity4, and onDetach unregisters it with that same
        // context.
        LocalBroadcastHelper.register(activity4, receiver,
                "com.soltebex.xiawan.game_deleted",
                "com.soltebex.xiawan.game_info_changed",
                "com.soltebex.xiawan.logined",
                "com.soltebex.xiawan.appexit",
                "com.soltebex.xiawan.city_changed",
                "com.soltebex.xiawan.school_changed",
                "com.soltebex.xiawan.game_created");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "=====GamesHotFragment onResume:" + this.hashCode());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "=====GamesHotFragment onPause:" + this.hashCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "=====GamesHotFragment onDestroyView:" + this.hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "=====GamesHotFragment onDestroy:" + this.hashCode());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "=====GamesHotFragment onDetach");
        // Unregistering here pairs with the registration in onAttach; activity4 is still set at
        // this point.
        LocalBroadcastManager.getInstance(activity4).unregisterReceiver(receiver);
    }

    /**
     * The field initializer creates the receiver when the fragment is constructed, so it exists
     * before onAttach registers it.
     */
    private BroadcastReceiver receiver = new GamesBroadcastReceiver(this);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This handles the SchoolListActivity started by SchoolClickListener2 under 7066. The
        // chosen school is saved, then sendSchoolChangedBroadcast runs, and the receiver's
        // school_changed branch reloads the games and updates schoolText.
        if (requestCode == 7066 && resultCode == Activity.RESULT_OK) {
            // data is read without a null check, so the picker must return an intent with a
            // "school" extra whenever it reports RESULT_OK.
            SchoolBean school = (SchoolBean) data.getSerializableExtra("school");
            app.accountManager.saveSchool(school);
            AppUtil.sendSchoolChangedBroadcast(app);
        }
    }

    /**
     * Turns the refresh spinner on, then requests the given type, or ALL when type is null. With
     * no network it shows the loading view in state 2 instead.
     */
    public final void loadGames(GameInfo.GAME_TYPE type) {
        gridView.setRefreshing(true);
        if (AppUtil.isNetworkAvailable(activity)) {
            if (type != null) {
                requestGames(type.getTypeId());
            } else {
                requestGames(GameInfo.GAME_TYPE.ALL.getTypeId());
            }

        } else {
            showLoading();
            setLoadingProgress(2);
        }
    }

    /**
     * Replaces the first brief whose id matches info's, keeping its index. The break right after
     * the edit stops the for-each loop from continuing over the changed list. An unknown game is
     * ignored, and the caller must call setItems to redraw.
     */
    public final void updateGame(GameInfo info) {
        for (GameBrief i : games) {
            if (i.getGame_id().equals(info.getGame_id())) {
                // indexOf finds the position by equality. For example, a match at index 3 is
                // removed, and the converted brief is inserted back at 3.
                int index = games.indexOf(i);
                games.remove(i);
                games.add(index, GameUtils.toGameBrief(info));
                break;
            }
        }
    }

    /**
     * Removes the first brief with gameId and rebinds the adapter. An unknown id leaves the list
     * unchanged but still rebinds.
     */
    public final void removeGame(String gameId) {
        for (GameBrief game : games) {
            if (game.getGame_id().equals(gameId)) {
                games.remove(game);
                break;
            }
        }
        adapter.setItems(games);
    }

}
