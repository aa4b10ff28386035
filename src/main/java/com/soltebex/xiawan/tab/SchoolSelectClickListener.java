/*
 * When the school picker is tapped, starts the school list through the fragment with request code
 * 7066, so the result comes back to that fragment's onActivityResult.
 */
package com.soltebex.xiawan.tab;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.SchoolListActivity;

final class SchoolSelectClickListener implements View.OnClickListener {

	SchoolSelectClickListener(RecommendFragment fragment) {
		tabFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(tabFragment.activity, SchoolListActivity.class);
		tabFragment.startActivityForResult(intent, 7066);
	}

	final RecommendFragment tabFragment;
}
