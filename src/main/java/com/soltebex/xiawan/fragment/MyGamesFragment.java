/*
 * Hosts a two-tab pager of the user's games. createContentView inflates fragment_my_games,
 * attaches a MyGamesPagerAdapter built on the child fragment manager, links the tab strip to the
 * pager and styles it. The display metrics read in onCreate convert the dp sizes to pixels, so
 * onCreate must run before createContentView; this holds because BaseFragment calls
 * createContentView from onCreateView.
 */
package com.soltebex.xiawan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.PagerSlidingTabStrip;

public class MyGamesFragment extends BaseFragment{

	
	private CreatedGamesFragment createdGamesFragment;
	private JoinedGamesFragment joinedGamesFragment;
	private static final String TAG2 = MyGamesFragment.class.getSimpleName();
	private DisplayMetrics displayMetrics;
	public static int sCode = 7055;
	private PagerSlidingTabStrip tabStrip;
	private View rootView3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics =  getResources().getDisplayMetrics();
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is returned to BaseFragment, which adds it to the loading container,
		// so attachToRoot stays false.
		rootView3 = getLayoutInflater(savedInstanceState).inflate(
				R.layout.fragment_my_games, container, false);
		
		ViewPager pager = (ViewPager) rootView3.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) rootView3.findViewById(R.id.tabs);
		
		// A limit of 2 with only two pages keeps both tab fragments alive while switching between
		// tabs.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new MyGamesPagerAdapter(getChildFragmentManager()));
		pager.setOnPageChangeListener(new PageChangeListener(this));
		
		tabStrip.setViewPager(pager);
		tabStrip.setShouldExpand(true);
		// Example: at density 3.0, 2 dp becomes 6 px and 16 dp becomes 48 px; the int cast
		// truncates any fraction.
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.color_theme));
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_theme));
		tabStrip.setTextColor(getResources().getColor(R.color.text_80));
		// Rebuilds the tabs from the adapter titles after the pager and style setup above.
		tabStrip.notifyDataSetChanged();
		
		return rootView3;
	}
	
	public final class MyGamesPagerAdapter extends FragmentPagerAdapter {
		/**
		 * getCount comes from this array, so positions 0 and 1 are the only ones getItem serves;
		 * any other position returns null.
		 */
		private final String[] titles = { "我创建的", "我参加的" };
		
		public MyGamesPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final CharSequence getPageTitle(int position) {
			return titles[position];
		}
		
		@Override
		public final int getCount() {
			return titles.length;
		}
		
		@Override
		public final Fragment getItem(int position) {
			// Each child fragment is created on first request and kept in the outer field, so
			// later calls for the same position return the same instance.
			switch (position) {
			case 0:
				if (createdGamesFragment == null) {
					createdGamesFragment = new CreatedGamesFragment();
				}
				return createdGamesFragment;
				
			case 1:
				if (joinedGamesFragment == null) {
					joinedGamesFragment = new JoinedGamesFragment();
				}
				return joinedGamesFragment;
			default:
				break;
			}
			return null;
		}		
	}
	
	
}
