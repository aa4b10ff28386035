/*
 * Expands or collapses a fee row's content text on click, swapping the arrow view's right-hand
 * drawable to match: up while shown, down while hidden.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.TextView;

import com.soltebex.xiawan.R;

final class ToggleVisibilityClickListener implements View.OnClickListener {
    final TextView arrowView;

    final TextView contentView;

    final GameFeeListActivity.FeeAdapter adapter;

    ToggleVisibilityClickListener(GameFeeListActivity.FeeAdapter adapter, TextView contentView, TextView arrowView) {
        this.adapter = adapter;
        this.contentView = contentView;
        this.arrowView = arrowView;
    }

    @Override
    public final void onClick(View v) {
        // Only GONE counts as collapsed; an INVISIBLE view is treated as shown and gets hidden.
        if (this.contentView.getVisibility() == View.GONE) {
            this.contentView.setVisibility(View.VISIBLE);
            // The arguments are left, top, right, bottom, so only the right drawable is set and
            // the others are cleared.
            this.arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    this.adapter.activity.getResources().getDrawable(R.drawable.icon_tri_up), null);
        } else {
            this.contentView.setVisibility(View.GONE);
            this.arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    this.adapter.activity.getResources().getDrawable(R.drawable.icon_tri_down), null);
        }
    }
}
