/*
 * Click handler that shows or hides a history row's detail layout and swaps the arrow icon to
 * match.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltebex.xiawan.R;

final class ExpandToggleListener implements View.OnClickListener {
    final WalletFragment.DrawCashHistoryAdapter adapter;
    final ImageView arrow;
    final LinearLayout layout;

    ExpandToggleListener(WalletFragment.DrawCashHistoryAdapter drawCashHistoryAdapter, LinearLayout linearLayout, ImageView imageView) {
        this.adapter = drawCashHistoryAdapter;
        this.layout = linearLayout;
        this.arrow = imageView;
    }

    public final void onClick(View view) {
        // The icon is chosen from the visibility before the toggle: a visible layout is about to
        // close, so the closed arrow is set, and then the visibility flips between VISIBLE and
        // GONE.
        if (this.layout.getVisibility() == View.VISIBLE) {
            this.arrow.setImageResource(R.drawable.arrow_down_close);
        } else {
            this.arrow.setImageResource(R.drawable.arrow_down_open);
        }
        this.layout.setVisibility(this.layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
