/*
 * Lists the current user's clubs as possible initiators, with a header row for the user at the
 * top. Clubs are requested in pages of pageSize from ClubApi.getMyClubs through one callback. Each
 * club becomes a map keyed by fromKeys, which CommentAdapter binds to the views in toIds. reload
 * clears the shared lists and starts again from page 1, and a local broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.soltebex.xiawan.activity;

import android.content.BroadcastReceiver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;
import com.soltebex.xiawan.beans.MyClubBean;
import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.AnanFooterRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 选择发起人界面
 *
 */
public class SelectCreatorActivity extends SwipeBackActivity {

    AnanFooterRefreshListView creatorList;
    CommentAdapter creatorAdapter;
    /**
     * The three arrays line up: the layout id keys the adapter maps, and fromKeys[i] is bound to
     * toIds[i], so IMAGE_HEAD_PATH goes to creator_logo and club_name goes to creator_name.
     */
    private int[] layoutIds = new int[]{R.layout.creator_list_item};
    String[] fromKeys = new String[]{"IMAGE_HEAD_PATH", "club_name"};
    private int[] toIds = new int[]{R.id.creator_logo, R.id.creator_name};
    /**
     * CommentAdapter receives this same list, so clearing or filling it changes what the list view
     * shows.
     */
    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private TextView addClubButton;
    List<MyClubBean> clubs = new ArrayList<MyClubBean>();
    /**
     * Paging starts at 1, and reload resets it to 1.
     */
    int page = 1;
    /**
     * 请求俱乐部数据的条数
     */
    int pageSize = 20;
    boolean hasMore = true;
    private BroadcastReceiver clubAddReceiver = new ClubAddReceiver(this);
    private HttpCallback callback = new CreatorListCallback(this);
    String userId;

    // 将俱乐部数据转换为列表项数据
    static Map<String, Object> createItemMap(SelectCreatorActivity activity, MyClubBean bean) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The logo path is made absolute and stored as a Uri under fromKeys[0], and the club name
        // is stored under fromKeys[1].
        String logoUrl = AppUtil.toAbsoluteUrl(bean.getLogo());
        map.put(activity.fromKeys[0], Uri.parse(logoUrl));
        map.put(activity.fromKeys[1], bean.getName());
        return map;
    }

    // 清空数据并从第一页重新加载
    static void reload(SelectCreatorActivity activity) {
        // The page, clubs and data are reset before fetching, so the first page replaces the old
        // rows instead of being appended to them.
        activity.page = 1;
        activity.clubs.clear();
        activity.data.clear();
        activity.loadClubs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_creator);
        setTitleText("选择发起人");
        // The account must already hold a user here, and its id is stored as a string.
        userId = FanrApp.getInstance().accountManager.getUser().getId() + "";
        addClubButton = (TextView) findViewById(R.id.add_club);
        addClubButton.setOnClickListener(new AddClubClickListener2(this));
        creatorList = (AnanFooterRefreshListView) findViewById(R.id.creator_list);
        UserBean userBean = app.accountManager.getUser();
        LayoutInflater inflater = LayoutInflater.from(this);
        View ownerView = inflater.inflate(R.layout.creator_list_item, null);
        ImageView creatorLogo = (ImageView) ownerView.findViewById(R.id.creator_logo);
        TextView creatorName = (TextView) ownerView.findViewById(R.id.creator_name);
        // An empty string is passed as the avatar URL when the user has no avatar.
        ImageLoaderUtils.displayAvatar(creatorLogo, !TextUtils.isEmpty(userBean.getAvatar()) ? AppUtil.toAbsoluteUrl(userBean.getAvatar()) : "");
        creatorName.setText(userBean.getUser_nickname());
        // The header row stands for the user and has its own click listener, and it is added
        // before setAdapter.
        ownerView.setOnClickListener(new ReturnResultClickListener2(this));
        creatorList.addHeaderView(ownerView);
        Map fromMap = new HashMap<Integer, String[]>();
        fromMap.put(layoutIds[0], fromKeys);
        Map toMap = new HashMap<Integer, int[]>();
        toMap.put(layoutIds[0], toIds);
        // Two sizes, 56dp and 28dp, are converted to pixels for this screen's density and passed
        // to the adapter.
        creatorAdapter = new CommentAdapter(this, data, layoutIds, fromMap, toMap, DensityUtils.dpToPx(56.0F, this), DensityUtils.dpToPx(28.0F, this)); // 初始化适配器
        creatorList.setAdapter(creatorAdapter);
        creatorList.setOnItemClickListener(new ClubItemClickListener(this));
        creatorList.setOnLoadMoreListener(new LoadMoreListener(this));
        // The first page is requested before the club-added receiver is registered, and onDestroy
        // unregisters the receiver.
        loadClubs();
        LocalBroadcastHelper.register(this, clubAddReceiver, "com.soltebex.xiawan.game.my_club_add");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.unregister(this, clubAddReceiver);
    }

    final void loadClubs() {

        // The current page and pageSize go to getMyClubs, and the result arrives in the shared
        // callback.
        ServerApi.ClubApi.getMyClubs(page, pageSize, false, callback);

    }

}
