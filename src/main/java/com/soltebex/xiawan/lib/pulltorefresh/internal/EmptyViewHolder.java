/*
 * Lets a caller give the empty view straight to the refreshable view.
 */
package com.soltebex.xiawan.lib.pulltorefresh.internal;

import android.view.View;

/**
 * A refreshable view that shows its empty view itself instead of through setEmptyView.
 */
public interface EmptyViewHolder {
    void setEmptyViewInternal(View emptyView);
}
