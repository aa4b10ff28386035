/*
 * Hosts a row of equal-width tabs above a ViewPager, built from the list a subclass returns from
 * createTabs. Each tab's title goes in a clickable tab view that selects its page. Each tab's
 * fragment is served to the pager by TabPagerAdapter and is given this parent through
 * setPageListener. Page scrolling moves an indicator bar under the tabs, and page selection
 * records the position and posts PageSelectedRunnable. The whole view is built once and kept in
 * rootView, so later onCreateView calls return it unchanged.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.HorizontalScrollBar;

import java.util.List;

public abstract class SwitchableFragment extends Fragment {
    protected FragmentManager fragmentManager;
    public FanrApp app;
    private int currentPosition;
    private View rootView;
    private HorizontalScrollBar scrollBar;
    private ViewPager pager;
    /**
     * Filled by createTabs in the first onCreateView and cleared in onDestroy; the adapter,
     * listeners and bar maths all read it, and it must not be empty when tabWidth is computed,
     * since that divides by its size.
     */
    List<TabInfo> tabs;
    private int tabWidth;
    private LinearLayout tabsContainer;

    public static final class TabInfo {
        public CharSequence title;
        public BaseFragment fragment;
    }

    public abstract List<TabInfo> createTabs();

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.app = (FanrApp) activity.getApplication();
        Log.i("SwitchableFragment", "onAttach");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SwitchableFragment", "onCreate");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only when rootView is null keeps tabs, listeners and the adapter from being
        // added twice when the view is requested again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.switchable_activity, null);
            this.tabsContainer = (LinearLayout) this.rootView.findViewById(R.id.tabs_container);
            this.scrollBar = (HorizontalScrollBar) this.rootView.findViewById(R.id.smooth_bar_bg);
            this.pager = (ViewPager) this.rootView.findViewById(R.id.app_pager);
            this.tabs = createTabs();
            int i = 0;
            while (i < this.tabs.size()) {
                View tab = inflater.inflate(R.layout.switchable_tab, null);
                ((TextView) tab.findViewById(R.id.title)).setText(this.tabs.get(i).title);
                this.tabs.get(i).fragment.setPageListener(this);
                tab.setOnClickListener(new TabClickListener(i));
                // Width 0 with weight 1 shares the row equally between tabs; -1 is MATCH_PARENT
                // for the height, and 17 is Gravity.CENTER.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
                layoutParams.weight = 1.0f;
                layoutParams.gravity = 17;
                this.tabsContainer.addView(tab, (ViewGroup.LayoutParams) layoutParams);
                i++;
            }
            // tabWidth is the screen width split evenly, for example 1080 / 3 = 360 px, and is
            // also the indicator bar's width.
            this.tabWidth = getResources().getDisplayMetrics().widthPixels / this.tabs.size();
            this.scrollBar.setBarWidth(this.tabWidth);
            this.scrollBar.setBarColor(getResources().getColor(R.color.color_theme));
            this.fragmentManager = getActivity().getSupportFragmentManager();
            this.pager.setAdapter(new TabPagerAdapter(this.fragmentManager));
            // The offscreen limit equals the tab count, so each tab's page is kept once created
            // instead of being torn down when scrolled away.
            this.pager.setOffscreenPageLimit(this.tabs.size());
            this.pager.setOnPageChangeListener(new PageChangeListener());
        }
        Log.i("SwitchableFragment", "onCreateView");
        return this.rootView;
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        // Clearing the list drops this fragment's references to the tab fragments.
        this.tabs.clear();
    }

    public View getView() {
        Log.i("SwitchableFragment", "getView");
        return super.getView();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("SwitchableFragment", "onActivityCreated");
    }

    public static void onPageChanged() {
    }

    final class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final Fragment getItem(int i) {
            // Returns the fragment instance made by createTabs rather than a new one, so each
            // position always maps to that same fragment.
            return SwitchableFragment.this.tabs.get(i).fragment;
        }

        public final int getCount() {
            return SwitchableFragment.this.tabs.size();
        }
    }

    private final class TabClickListener implements View.OnClickListener {
        private int position = 0;

        public TabClickListener(int i) {
            this.position = i;
        }

        public final void onClick(View view) {
            SwitchableFragment.this.pager.setCurrentItem(this.position, true);
        }
    }

    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        final SwitchableFragment outer = SwitchableFragment.this;

        public final void onPageScrollStateChanged(int arg0) {
        }

        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the bar to the current tab's left edge plus the page offset divided by the tab
            // count, since one full page of scrolling moves the bar by one tab width. Example: 3
            // tabs of 360 px, position 1 and offset 540 px give 360 + 180 = 540.
            SwitchableFragment.this.scrollBar.moveTo(SwitchableFragment.this.tabWidth * position + (positionOffsetPixels / SwitchableFragment.this.tabs.size()));
        }

        public final void onPageSelected(int position) {
            SwitchableFragment.this.currentPosition = position;
            // The Handler runs PageSelectedRunnable on a later pass of the current thread's
            // message loop, after this callback returns.
            new Handler().post(new PageSelectedRunnable(this, position));
            SwitchableFragment.onPageChanged();
        }
    }
}
