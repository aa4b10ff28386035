package com.soltebex.xiawan.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltebex.xiawan.util.AppUtil;

/**
 * Connectivity changes on the explore tab: once the network is back and no channels were loaded,
 * the recommended channels are requested again.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {

	NetworkChangeReceiver(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Before the content view exists there is nothing to fill; createContentView loads then.
		if (fragment.channelContainer != null && fragment.channels.isEmpty()
				&& AppUtil.isNetworkAvailable(context)) {
			fragment.loadChannels();
		}
	}

	final ExploreFragment fragment;
}
