/*
 * Hosts one PhotoPreviewFragment in a container built in code. It passes the "url" extra on as
 * "key_url", turns finish-on-single-tap on and long click off, and marks the fragment ready before
 * adding it.
 */
package com.soltebex.xiawan.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.fragment.PhotoPreviewFragment;

/**
 * Full-screen view of one picture (extra "url": a web address or a local path); a tap closes it.
 */
public class PhotoPreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		FrameLayout container = new FrameLayout(this);
		// The transaction below finds the container by this id, so the id must be set before the
		// fragment is added.
		container.setId(R.id.fragment_container);
		setContentView(container);
		// Only on first creation; after a restore the fragment manager brings back its own
		// fragment, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("key_url", getIntent().getStringExtra("url"));
			args.putBoolean("key_single_tap_finish", true);
			args.putBoolean("key_long_click", false);
			PhotoPreviewFragment fragment = new PhotoPreviewFragment();
			fragment.setArguments(args);
			fragment.setReady(true);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}
}
