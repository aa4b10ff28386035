/*
 * Builds the explore tab: club and wiki entries, a wiki "new" tip driven by a red-dot value, and a
 * row of three recommended channels sized from the screen width. createContentView looks up the
 * views, sizes the row, builds the image options and calls loadChannels. The reply goes to
 * ExploreDataHandler, and showChannels fills the row from the channels list. A connectivity
 * receiver is registered in onCreate and unregistered in onDetach.
 */
package com.soltebex.xiawan.tab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ChannelBean;
import com.soltebex.xiawan.fragment.TitleBarFragment;
import com.soltebex.xiawan.lib.http.ChannelListType;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public final class ExploreFragment extends TitleBarFragment {

	// 推荐频道正好三个时才显示
	static void showChannels(ExploreFragment fragment) {
		if (fragment.channels.size() != 3) {
			fragment.channelContainer.setVisibility(View.GONE);
		} else {
			fragment.channelContainer.setVisibility(View.VISIBLE);
			// Each position has its own listener type: the first channel gets the article
			// listener, the second the feed listener and the third the topic listener. The order
			// of the channels list therefore decides what each tile opens.
			ChannelBean first = fragment.channels.get(0);
			fragment.channelTitle1.setText(first.getTopic_name());
			// Image paths are made absolute before loading and use imageOptions, which
			// createContentView must build before showChannels runs.
			ImageLoaderUtils.displayImage2(fragment.channelImage1, AppUtil.toAbsoluteUrl(first.getImage_url()),
					fragment.imageOptions);
			fragment.channelItem1.setOnClickListener(new ChannelArticleClickListener(fragment, first));
			ChannelBean second = fragment.channels.get(1);
			fragment.channelTitle2.setText(second.getTopic_name());
			ImageLoaderUtils.displayImage2(fragment.channelImage2, AppUtil.toAbsoluteUrl(second.getImage_url()),
					fragment.imageOptions);
			fragment.channelItem2.setOnClickListener(new ChannelFeedClickListener(fragment, second));
			ChannelBean third = fragment.channels.get(2);
			fragment.channelTitle3.setText(third.getTopic_name());
			ImageLoaderUtils.displayImage2(fragment.channelImage3, AppUtil.toAbsoluteUrl(third.getImage_url()),
					fragment.imageOptions);
			fragment.channelItem3.setOnClickListener(new ChannelTopicClickListener(fragment, third));
		}
	}

	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView12 = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_explore, null);
		clubView = rootView12.findViewById(R.id.rl_club);
		wikiView = rootView12.findViewById(R.id.rl_wiki);
		// The red-dot value defaults to 1, so the wiki tip shows until that value is set to 0 or
		// below. The "more" text is shown exactly when the tip is hidden.
		int exploreNewFlag = app.redDotManager.getValue("KEY_EXPLORE_WIKI_NEW", 1);
		wikiNewTip = (ImageView) rootView12.findViewById(R.id.tips_wiki_new);
		wikiNewTip.setVisibility(exploreNewFlag > 0 ? View.VISIBLE : View.GONE);
		wikiMoreText = (TextView) rootView12.findViewById(R.id.tv_wiki_more);
		wikiMoreText.setVisibility(wikiNewTip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		clubView.setOnClickListener(new ClubListClickListener(this));
		wikiView.setOnClickListener(new WikiClickListener(this));

		channelContainer = (LinearLayout) rootView12.findViewById(R.id.channel_container);
		channelItem1 = (FrameLayout) rootView12.findViewById(R.id.recommend_channel_item_1);
		channelItem2 = (FrameLayout) rootView12.findViewById(R.id.recommend_channel_item_2);
		channelItem3 = (FrameLayout) rootView12.findViewById(R.id.recommend_channel_item_3);
		channelImage1 = (ImageView) rootView12.findViewById(R.id.recommend_channel_iv_1);
		channelImage2 = (ImageView) rootView12.findViewById(R.id.recommend_channel_iv_2);
		channelImage3 = (ImageView) rootView12.findViewById(R.id.recommend_channel_iv_3);
		channelTitle1 = (TextView) rootView12.findViewById(R.id.recommend_channel_tv_1);
		channelTitle2 = (TextView) rootView12.findViewById(R.id.recommend_channel_tv_2);
		channelTitle3 = (TextView) rootView12.findViewById(R.id.recommend_channel_tv_3);

		Point screenSize = DensityUtils.getScreenSize(activity);
		// Two pixels come off the screen width, the rest is split into thirds, and the item's side
		// padding is removed. The height is two thirds of that width plus vertical padding. For
		// example, a 1082 px screen with 10 px padding on every side gives width 340 and height
		// 226 + 20 = 246.
		int width = (screenSize.x - 2)/3 - channelItem1.getPaddingLeft() - channelItem1.getPaddingRight();
		int height = (int)((float)width / 3 * 2) + channelItem1.getPaddingBottom() + channelItem1.getPaddingTop();
		// Only the row's height is set here; the tile widths come from the layout itself.
		channelContainer.getLayoutParams().height = height;
		imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnFail(R.drawable.carousel_loading_failed)
			.showImageForEmptyUri(R.drawable.carousel_loading)
			.showImageOnLoading(R.drawable.carousel_loading)
			.build();
		// Called after the views and imageOptions exist, because the reply path fills those views.
		loadChannels();
		setTitle("发现");
		return rootView12;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on the host activity and undone in onDetach. The two calls must stay paired,
		// or the receiver leaks or unregisterReceiver throws.
		activity.registerReceiver(networkReceiver, filter);
	}

	/**
	 * Sends a GET request for page 1 with a count of 3 under request code 9001. ChannelListType
	 * supplies the type the reply is parsed into, and ExploreDataHandler receives it.
	 */
	final void loadChannels() {
		ExploreDataHandler handler = new ExploreDataHandler(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("count", "3");
		Type type = new ChannelListType().getType();
		HttpResponse2 request
				= new HttpResponse2(9001, "m=baike&a=baikeChannelRecommend", params, handler, type,
					HttpRequest.HttpMethod.GET);
		HttpExecutor.execute(request);

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stores the activity returned by getActivity once the fragment is attached.
		activity6 = this.getActivity();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		activity.unregisterReceiver(networkReceiver);
	}

	private View rootView12;
	private View clubView;
	private View wikiView;
	Activity activity6;
	ImageView wikiNewTip;
	private TextView wikiMoreText;

	LinearLayout channelContainer;
	FrameLayout channelItem1;
	FrameLayout channelItem2;
	FrameLayout channelItem3;
	ImageView channelImage1;
	ImageView channelImage2;
	ImageView channelImage3;
	TextView channelTitle1;
	TextView channelTitle2;
	TextView channelTitle3;
	DisplayImageOptions imageOptions;
	/**
	 * Filled by the reply path and read by showChannels, which shows the row only when it holds
	 * exactly three entries.
	 */
	ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>();
	/**
	 * Built at field initialisation with this fragment, so the same instance is registered in
	 * onCreate and unregistered in onDetach.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

}
