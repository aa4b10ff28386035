/*
 * Shows a paged, pull-to-refresh grid of campus encyclopedia topic channels. onCreate sets up the
 * grid with refresh, load-more, item-click and retry listeners, then calls loadTopics. When the
 * network is available, loadTopics requests page 1 of 20 items, and the reply goes to
 * topicCallback. Without a network, it stops the refresh spinner, picks the grid background
 * according to whether topics are already loaded, and shows the loading view in state 2 only when
 * the list is empty. A network toast appears in that case too.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ChannelBean;
import com.soltebex.xiawan.lib.adapter.ViewHolderAdapter;
import com.soltebex.xiawan.lib.adapter.ViewHolders.ViewHolder;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.ServerApi;
import com.soltebex.xiawan.lib.swipback.SwipeBackActivity;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;
import com.soltebex.xiawan.widget.FanrRefreshGridView;
import com.soltebex.xiawan.widget.PoastToast;

import java.util.ArrayList;
import java.util.List;

public class WikiActivity extends SwipeBackActivity {
	
	FanrRefreshGridView topicGrid;
	TopicAdapter topicAdapter;
	
	ArrayList<ChannelBean> topicList = new ArrayList<ChannelBean>();
	
	boolean canLoadMore = true;
	
	/**
	 * Page to request; loadTopics resets it to 1, so a refresh always starts from the first page
	 * again.
	 */
	int pageNumber = 1;
	int pageSize = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wiki);
		setTitleText("校园百科");
		topicGrid = (FanrRefreshGridView) this.findViewById(R.id.gv_topic_list);
		topicGrid.init();
		topicAdapter = new TopicAdapter(this, topicList);
		topicGrid.setAdapter(topicAdapter);
		topicGrid.setOnRefreshListener(new WikiRefreshListener(this));
		topicGrid.setLoadMoreListener(new WikiLoadMoreListener(this));
		
		topicGrid.setOnItemClickListener(new WikiItemClickListener(this));
		loadTopics();
		this.setLoadingListener(new WikiRetryListener(this));
	}
	
	/**
	 * Created at construction time, so the callback exists when onCreate's call to loadTopics uses
	 * it.
	 */
	HttpCallback topicCallback = new WikiResponseHandler(this);
	

	final void loadTopics() {
		if(AppUtil.isNetworkAvailable(this)) {
			pageNumber = 1;
			ServerApi.BaikeApi.getBaikeChannels(pageNumber, pageSize, topicCallback);
		} else {
			topicGrid.setRefreshing(false);
			// An empty list gets the empty-state background; a list that already holds topics
			// keeps a plain colour behind the existing items.
			if(this.topicList.isEmpty()) {
				topicGrid.getRefreshableView().setBackgroundResource(R.drawable.empty_bg);
			} else {
				this.topicGrid.getRefreshableView().setBackgroundColor(getResources().getColor(R.color.bg_f2));
			}
			if(topicList.isEmpty()) {
				this.showLoading();
				this.setLoadingState(2);
			}
			PoastToast.createToast(this, R.string.toast_network_unavailable).show();
		}
	}

	
	/**
	 * Lays out each topic as a fixed-width grid cell with a title, a description and a cover image
	 * whose height is two thirds of the width.
	 */
	final class TopicAdapter extends ViewHolderAdapter {
		private Activity activity;
		private int itemWidth;
		private DisplayImageOptions imageOptions;
		
		public TopicAdapter(Activity context, List<?> list) {
			super(context, list, R.layout.topic_grid_item);
			activity = context;
			// The two columns share the screen width minus 60dp; on a 1080px screen at density 3
			// this gives (1080 - 180) / 2 = 450.
			itemWidth = (DensityUtils.getScreenSize(activity).x - DensityUtils.dpToPx(60, activity)) / 2;
			// The integer steps make the width a multiple of 3, so the two-thirds height in
			// bindView comes out exact: 451 gives 300, then 150, then 450, for a height of 300.
			itemWidth = (int)((int) (itemWidth / 3f * 2) / 2 * 3);
			// Covers are cached in memory and on disk, and a placeholder is shown while loading,
			// for an empty URL and on failure.
			imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnFail(R.drawable.carousel_loading_failed)
			.showImageForEmptyUri(R.drawable.carousel_loading)
			.showImageOnLoading(R.drawable.carousel_loading)
			.build();
		}

		@Override
		public final void bindView(int position, ViewHolder holder) {
			ChannelBean topic = (ChannelBean) getItem(position);
			// Every cell and its image get the same fixed width, so the columns line up whatever
			// size the images have.
			holder.findView(R.id.container).getLayoutParams().width = itemWidth;
			holder.findTextView(R.id.tv_topic_title).setText(topic.getTopic_name());
			holder.findTextView(R.id.tv_topic_desc).setText(topic.getTopic_desc());
			String coverUrl = AppUtil.toAbsoluteUrl(topic.getImage_url());
			ImageView postView = holder.findImageView(R.id.iv_topic_post);
			int itemHeight = (int) (itemWidth / 3f * 2);
			ViewGroup.LayoutParams layoutParams = postView.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = itemHeight;
			ImageLoaderUtils.displayImage2(holder.findImageView(R.id.iv_topic_post), coverUrl, imageOptions);
		}
	}
}
