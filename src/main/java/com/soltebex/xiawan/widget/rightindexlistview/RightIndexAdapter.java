/*
 * Adapts a list of CityItem to rows with an optional letter header and works out the section
 * letters once, in the constructor; getView, getSections and the two lookups all read those lists.
 * Subclasses fill each row in bindView, and RightIndexListViewWrap draws getSections down its side
 * and jumps with getPositionForSection.
 */
package com.soltebex.xiawan.widget.rightindexlistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltebex.xiawan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities grouped by the first letter of their pinyin (the list must be in pinyin order): the
 * first city of each letter carries a header with the letter, unless hideSectionHeader was
 * called. Each row holds an infoRowContainer with a cityName text, filled by bindView.
 */
public abstract class RightIndexAdapter extends BaseAdapter implements SectionIndexer {
	private final Context context;
	private final List<CityItem> list;
	private boolean showSectionHeader = true;
	/**
	 * Runs in parallel with sections: sectionStarts holds the position of the first item of each
	 * letter.
	 */
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> sectionStarts = new ArrayList<Integer>();

	public RightIndexAdapter(Context context, List<CityItem> list) {
		this.context = context;
		this.list = list;
		// A section starts only when the letter differs from the previous item's, so anshan,
		// beijing, baoding, changsha give A, B, C starting at 0, 1 and 3; an unsorted list would
		// repeat a letter. Items added to the list later get no sections.
		for (int i = 0; i < list.size(); i++) {
			String letter = sectionOf(list.get(i));
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
				sections.add(letter);
				sectionStarts.add(i);
			}
		}
	}

	private static String sectionOf(CityItem item) {
		String pinyin = item.getPinyin();
		if (pinyin == null || pinyin.length() == 0) {
			pinyin = PinyinUtils.toPinyin(item.getCity());
		}
		// An empty pinyin, or a first character outside A to Z such as a digit, falls into "#".
		char first = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	public abstract void bindView(View convertView, CityItem info);

	public void hideSectionHeader() {
		showSectionHeader = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createRow();
		}
		// Relies on the row shape from createRow, where the header is child 0.
		TextView header = (TextView) ((ViewGroup) convertView).getChildAt(0);
		int section = getSectionForPosition(position);
		// In the example, position 3 starts C and shows its header; position 2 lies inside B and
		// hides it.
		boolean first = sectionStarts.get(section) == position;
		header.setVisibility(showSectionHeader && first ? View.VISIBLE : View.GONE);
		header.setText(sections.get(section));
		bindView(convertView, list.get(position));
		return convertView;
	}

	private View createRow() {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView header = new TextView(context);
		header.setBackgroundColor(0xFFF2F2F2);
		header.setTextColor(0xFF888888);
		header.setPadding((int) (16 * density), (int) (4 * density), 0, (int) (4 * density));
		row.addView(header);
		LinearLayout container = new LinearLayout(context);
		container.setId(R.id.infoRowContainer);
		TextView name = new TextView(context);
		name.setId(R.id.cityName);
		name.setTextColor(0xFF333333);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		name.setPadding((int) (16 * density), (int) (12 * density), 0, (int) (12 * density));
		container.addView(name);
		row.addView(container);
		return row;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (sectionStarts.isEmpty()) {
			return 0;
		}
		// Sections outside the list are clamped to the first or last one.
		return sectionStarts.get(Math.max(0, Math.min(section, sectionStarts.size() - 1)));
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Keeps the last start at or before the position; with starts 0, 1, 3, position 2 gives
		// section 1.
		for (int i = 0; i < sectionStarts.size(); i++) {
			if (sectionStarts.get(i) <= position) {
				section = i;
			}
		}
		return section;
	}
}
