/*
 * Shows a club description as HTML in a one-row list under a header placeholder, and reports its
 * scroll offset to a shared listener so a header outside the list can follow it. The text comes
 * from the activity's "desc" intent extra in onAttach and can later be replaced by setDetail,
 * which rebuilds the adapter. The tab index given to newInstance travels through the fragment
 * arguments and is sent with each scroll report. The list exists only after createContentView, so
 * the adapter is first attached in onActivityCreated.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.ClubDetail;
import com.soltebex.xiawan.callback.IndexListener;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.DensityUtils;
import com.soltebex.xiawan.widget.FanrRefreshListView;

public final class ClubDescFragment extends HeaderScrollFragment implements AbsListView.OnScrollListener {
    private FanrRefreshListView listView;
    private int position;
    private String desc;
    private View rootView9;

    /**
     * The index is stored in the arguments so it survives recreation of the fragment; onCreate
     * reads it back.
     */
    public static HeaderScrollFragment newInstance(int position) {
        ClubDescFragment clubDescFragment = new ClubDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        clubDescFragment.setArguments(bundle);
        return clubDescFragment;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.position = getArguments().getInt("position");
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView9 = layoutInflater.inflate(R.layout.fragment_launch_game_list, viewGroup, false);
        this.listView = (FanrRefreshListView) this.rootView9.findViewById(R.id.listView);
        // The placeholder header reserves room at the top of the list for the shared header; it is
        // added as not selectable, so row 1 is the description.
        View inflate = layoutInflater.inflate(R.layout.view_header_placeholder, (ViewGroup) this.listView, false);
        this.listView.addHeaderView(inflate, null, false);
        return this.rootView9;
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The description is read from the hosting activity's intent before any view exists, so
        // the first adapter already has text to show.
        this.desc = getActivity().getIntent().getStringExtra("desc");
    }

    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.listView.setOnScrollListener(this);
        this.listView.setAdapter(new DescAdapter());
    }

    @Override
    public final void onSelect(int distanceToTop) {
        // Scrolls so the description row sits distanceToTop pixels below the top; when the target
        // is 0 and the list is already past the header, the current position is kept instead.
        if (distanceToTop != 0 || this.listView.getFirstVisiblePosition() <= 0) {
            this.listView.setSelectionFromTop(1, distanceToTop);
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reports how far the list has scrolled: 0 when no child is laid out, else the hidden part
        // of the first visible child plus the rows above it, with headerHeight added once the
        // header is off screen. Example: first visible position 1, top -20, row height 300,
        // headerHeight 200 gives 20 + 200 + 300 = 520.
        int i = 0;
        if (this.scrollListener != null) {
            IndexListener listener = this.scrollListener;
            View childAt = view.getChildAt(0);
            if (childAt != null) {
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int top = childAt.getTop();
                if (firstVisiblePosition > 0) {
                    i = this.headerHeight;
                }
                i = (top * -1) + i + (childAt.getHeight() * firstVisiblePosition);
            }
            listener.onScroll2(i, position);
        }
    }

    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    public final void setDetail(ClubDetail clubDetail) {
        desc = clubDetail.getDesc();
        // A new adapter is set so the single row is rebuilt with the new text; before the view
        // exists, onActivityCreated sets it.
        if (this.listView != null) {
            this.listView.setAdapter(new DescAdapter());
        }
    }

    final class DescAdapter extends BaseAdapter {
        public final int getCount() {
            // Always exactly one row, holding the whole description.
            return 1;
        }

        public final Object getItem(int i) {
            return null;
        }

        public final long getItemId(int i) {
            return (long) i;
        }

        public final View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is not reused, so each
            // rebuild reloads the HTML.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.web_item, null);
            WebView webView = (WebView) inflate.findViewById(R.id.item_web);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());
            webView.setVerticalScrollBarEnabled(true);
            // Minimum row height is the screen height less the status bar, the navigation bar and
            // 106 dp; for example 1920 - 60 - 0 - 318 = 1542 px at 3x density.
            inflate.setMinimumHeight(((DensityUtils.getScreenSize(activity).y - AppUtil.getStatusBarHeight(activity)) - AppUtil.getNavigationBarHeight(activity)) - DensityUtils.dpToPx(106.0f, activity));
            // The inline style lets long words break anywhere inside paragraphs; desc is appended
            // as HTML markup, not as escaped text.
            webView.loadDataWithBaseURL(null, "<style type=\"text/css\">p{word-break:break-all}</style>" + desc, null, "UTF-8", null);
            return inflate;
        }
    }
}
