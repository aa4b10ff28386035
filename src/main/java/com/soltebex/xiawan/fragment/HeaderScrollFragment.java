/*
 * Base for list fragments under a shared header: it reads the header height from resources on
 * attach and holds the listener that subclasses notify with their scroll offset, while its own
 * onScroll2 does nothing.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.callback.IndexListener;

public abstract class HeaderScrollFragment extends BaseFragment implements IndexListener {
    protected int headerHeight;
    protected IndexListener scrollListener;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
    }

    public final void setLoadingListener(IndexListener indexListener) {
        this.scrollListener = indexListener;
    }

    @Override
    public final void onScroll2(int scrollPos, int fragIndex) {
    }
}
