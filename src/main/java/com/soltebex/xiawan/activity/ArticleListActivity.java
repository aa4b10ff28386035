/*
 * Paged list of articles for one topic, given by the topic_name and topic_id extras. onCreate
 * binds a FanrRefreshListView to an ArticleListAdapter and attaches refresh, load-more, item-click
 * and retry listeners, each holding this activity. loadArticles starts again from page 1 through
 * ServerApi, and the result goes to requestCallback. The page, pageSize and hasMore fields are
 * package-private state that those listeners and the callback can read. toItemMap turns an
 * ArticleBean into a row map whose itemType tells normal rows from recommended ones.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.adapter.CommentAdapter;
import com.soltebex.xiawan.beans.ArticleBean;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListActivity extends SwipeBackActivity {

    FanrRefreshListView listView;

    CommentAdapter adapter;

    ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

    ArrayList<ArticleBean> articles = new ArrayList<ArticleBean>();

    private String topicName;
    int topicId;


    /**
     * Both layouts bind the same keys to the same view ids, so a recommended row differs only in
     * its layout.
     */
    private int[] layoutIds = new int[]{
            R.layout.inflate_article_list_item,
            R.layout.inflate_article_list_item_recommend

    };

    /**
     * The order must match viewIds: keys[i] fills the view viewIds[i].
     */
    String[] keys = new String[]{
            "IMAGE_CONTENT_PATH",
            "article_title",
            "view_count",
            "like_count",
    };

    private int[] viewIds = new int[]{
            R.id.iv_article_post,
            R.id.tv_article_title,
            R.id.tv_read_count,
            R.id.tv_praise_count
    };

    // 文章列表项, itemType 区分是否推荐
    static Map toItemMap(ArticleListActivity activity, ArticleBean bean) {
        Map map = new HashMap<String, Object>();
        // The image path is made absolute before it is parsed, so a relative server path still
        // loads.
        map.put(activity.keys[0], Uri.parse(AppUtil.toAbsoluteUrl(bean.getImage_url())));
        map.put(activity.keys[1], bean.getPost_title());
        // Counts are stored as strings so they can go straight into text views.
        map.put(activity.keys[2], String.valueOf(bean.getView_count()));
        map.put(activity.keys[3], String.valueOf(bean.getLike_count()));
        // setViewImage later casts this to Integer, so getIs_recommend has to give an integer,
        // with 1 meaning recommended.
        map.put("itemType", bean.getIs_recommend());
        return map;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicName = getIntent().getStringExtra("topic_name");
        // -1 when the caller passed no topic id; it is sent to the server as it is.
        topicId = getIntent().getIntExtra("topic_id", -1);
        setTitleText(topicName);
        setContentView(R.layout.activity_article_list);
        listView = (FanrRefreshListView) findViewById(R.id.lv_article_list);
        // init runs before the adapter and listeners are attached.
        listView.init();

        Map<Integer, String[]> from = new HashMap<Integer, String[]>();
        from.put(layoutIds[0], keys);
        from.put(layoutIds[1], keys);

        Map<Integer, int[]> to = new HashMap<Integer, int[]>();
        to.put(layoutIds[0], viewIds);
        to.put(layoutIds[1], viewIds);

        adapter = new ArticleListAdapter(this, dataList, layoutIds, from, to);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ArticleListRefreshListener(this));
        listView.setLoadMoreListener(new ArticleListLoadMoreListener(this));

        listView.setOnItemClickListener(new ArticleListItemClickListener(this));
        loadArticles();
        setLoadingListener(new ArticleListRetryListener(this));
    }

    final void loadArticles() {
        if (AppUtil.isNetworkAvailable(this)) {
            // Every full load restarts at page 1; with pageSize 20 the first request asks for
            // items 1 to 20.
            page = 1;
            ServerApi.BaikeApi.getBaikeArticles(topicId, page, pageSize, requestCallback);
        } else {
            // Without a network the pull-to-refresh spinner is stopped here, because no callback
            // will come to stop it.
            listView.setRefreshing(false);
            updateEmptyView();
            // Loading state 2 is shown only when nothing is on screen; when rows are already there
            // the list stays and only the toast appears.
            if (dataList.isEmpty()) {
                showLoading();
                setLoadingState(2);
            }
            PoastToast.createToast(this, R.string.toast_network_unavailable).show();
        }
    }

    final void updateEmptyView() {
        // An empty list shows the empty-state drawable as the list background, and a filled one
        // goes back to the plain bg_f2 color.
        if (dataList.isEmpty()) {
            listView.getRefreshableView().setBackgroundResource(R.drawable.empty_bg);
        } else {
            listView.getRefreshableView().setBackgroundColor(getResources().getColor(R.color.bg_f2));
        }
    }

    boolean hasMore = true;
    int page = 1;
    int pageSize = 20;

    HttpCallback requestCallback = new ArticleListLoadCallback(this);

    final class ArticleListAdapter extends CommentAdapter {
        private int itemWidth;
        private int itemHeight;

        public ArticleListAdapter(Activity activity, List<Map<String, Object>> data,
                                  int[] layout, Map<Integer, String[]> from, Map<Integer, int[]> to) {
            super(activity, data, layout, from, to, 204, 136);
            // Full screen width minus 32 dp, with height at two thirds of that: a 1080 px screen
            // at density 3 gives 1080 - 96 = 984 wide and 656 high.
            itemWidth = DensityUtils.getScreenSize(activity).x - DensityUtils.dpToPx(32.0F, activity);
            itemHeight = (int) (itemWidth / 3f * 2);

            // Replaces the inherited options with carousel placeholders for loading, empty and
            // failed images, cached in memory and on disk.
            imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.carousel_loading_failed)
                    .showImageOnLoading(R.drawable.carousel_loading).showImageOnFail(R.drawable.carousel_loading_failed)
                    .displayer(new SimpleBitmapDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
        }

        @Override
        protected final void setViewImage(View targetView, Object data, Map<String, Object> map) {
            // Only recommended rows (itemType 1) are resized to the wide 3:2 box, and this runs
            // before super so the image is drawn into the resized view.
            if (((Integer) map.get("itemType")).intValue() == 1) {
                targetView.getLayoutParams().height = this.itemHeight;
                targetView.getLayoutParams().width = this.itemWidth;
            }
            super.setViewImage(targetView, data, map);
        }
    }

}
