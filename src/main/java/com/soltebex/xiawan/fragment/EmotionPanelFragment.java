/*
 * Builds a horizontal bar of emotion-package tabs above an EmotionSelectPanel and keeps one tab
 * selected. Arguments read in onCreate decide whether the bar holds only the default tab or all
 * four built-in tabs plus any downloaded packages. createContentView finds the views and calls
 * setupEmotionBar, which adds a tab per package, marks the one matching selectedPackage, adds its
 * pixel offset to selectedOffset, opens its package in the select panel and posts a
 * ScrollRunnable. setEditText has to run before the view is created, because the input field is
 * handed to the select panel during that step.
 */
package com.soltebex.xiawan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.EmotionListItem;
import com.soltebex.xiawan.util.BitmapUtils;
import com.soltebex.xiawan.widget.EmotionSelectPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EmotionPanelFragment extends BaseFragment implements
        EmotionSelectPanel.SelectListener {
    /** 表情容器 */
    LinearLayout container;

    /**
     * Downloaded emotion packages; when null, only built-in tabs are built and selectEmotion
     * searches only those.
     */
    private List<EmotionListItem> emotionItems;

    /** 默认表情图标 */
    private List<Integer> defaultIcons = new ArrayList<Integer>();

    private LayoutInflater inflater;

    /**
     * Horizontal scroller around container; a ScrollRunnable is posted to it once the tabs have
     * been added.
     */
    HorizontalScrollView scrollView;

    private EmotionSelectPanel selectPanel;

    /**
     * Either a built-in tab index as a decimal string ("0" upward) or a downloaded package's
     * iconPath; selectEmotion and setupEmotionBar compare it against both kinds of tab.
     */
    String selectedPackage;

    /** 类型选择面板 */
    private RelativeLayout typeSelectPanel = null;

    /** 选中的View偏移量 */
    int selectedOffset = 0;

    /** 新表情指示 */
    ImageView newBadge;

    private RelativeLayout addPanel;

    /** 输入框 */
    private EditText editText = null;

    /** 根View */
    private View rootView = null;

    /** 是否有已选中的表情 */
    private boolean hasSelectedPackage = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A given package, or "KEY_JUST_DEFAULT" as callers pass it, hides the add and type panels
        // and leaves only the default tab.
        if (getArguments() != null) {
            selectedPackage = getArguments().getString("KEY_SELECTED_EMOTION_PACKAGE");
            hasSelectedPackage = selectedPackage != null || getArguments().getBoolean("KEY_JUST_DEFAULT");
        }
        defaultIcons.clear();
        if (hasSelectedPackage) {
            // 有指定表情包时只显示默认表情
            defaultIcons.add(R.drawable.emotion_default);
        } else {
            // 否则显示全部内置表情
            defaultIcons.add(R.drawable.emotion_default);
            defaultIcons.add(R.drawable.emotion_mao);
            defaultIcons.add(R.drawable.emotion_bang);
            defaultIcons.add(R.drawable.emotion_xiao);
        }

        // Null or empty falls back to "0", so the first built-in tab is selected and the equals
        // calls later never run on null.
        if (TextUtils.isEmpty(selectedPackage)) {
            selectedPackage = "0";
        }
        inflater = LayoutInflater.from(getActivity());

    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the root gets no layout params from the layout; they are
        // set explicitly below with the bottom-fragment height.
        rootView = inflater.inflate(R.layout.emotion_fragment, null);

        this.container = (LinearLayout)rootView.findViewById(R.id.emotion_selector_container);
        selectPanel = (EmotionSelectPanel)rootView.findViewById(R.id.emotionSelectPanel);

        scrollView = (HorizontalScrollView)rootView.findViewById(R.id.emotion_scrollview);
        typeSelectPanel = (RelativeLayout)rootView.findViewById(R.id.emotion_type_select_panel);
        addPanel = (RelativeLayout)rootView.findViewById(R.id.add_emotion_panel);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.bottom_fragment_height));
        rootView.setLayoutParams(param);
        // Restricted mode hides both the add panel and the type panel, leaving only the tab bar.
        addPanel.setVisibility(hasSelectedPackage ? View.GONE : View.VISIBLE);
        typeSelectPanel.setVisibility(hasSelectedPackage ? View.GONE : View.VISIBLE);
        newBadge = (ImageView)rootView.findViewById(R.id.new_img);
        // Starts hidden; a click on the add panel also hides it.
        newBadge.setVisibility(View.GONE);

        addPanel.setOnClickListener(new AddEmotionClickListener(this));
        setupEmotionBar();
        return rootView;
    }

    /** 设置表情输入面板 */
    public final void setEditText(EditText et) {
        // Needs to be called before the content view is created, since setupEmotionBar passes the
        // value held at that moment to the select panel.
        editText = et;
    }

    /** 建立表情工具条 */
    private void setupEmotionBar() {
        // Screen metrics supply the density that converts the 60dp tab width to pixels for every
        // tab and for selectedOffset.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (emotionItems != null && !emotionItems.isEmpty() && !hasSelectedPackage) {
            // Downloaded packages are sorted by ascending downloadTime, and only when they will be
            // shown.
            Collections.sort(emotionItems, new DownloadTimeComparator());
        }

        // 默认表情
        View.OnClickListener listener = new EmotionClickListener(this);
        // 根据屏幕像素密度算出来的60dp的宽度
        for (int i = 0; i < defaultIcons.size(); i++) {
            ImageView curIcon = new ImageView(activity);
            curIcon.setLayoutParams(new ViewGroup.LayoutParams((int)(60 * dm.density),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            curIcon.setBackgroundResource(R.drawable.face_teb_bg);
            // Built-in tabs carry their index as an Integer tag while downloaded tabs carry their
            // EmotionListItem, so the shared listener receives either kind.
            curIcon.setTag(i);
            if (selectedPackage.equals(String.valueOf(i))) {
                // Offset is the tab's left edge counted in icon widths: at density 2.0, selecting
                // "2" adds 120 × 2 = 240 px.
                selectedOffset += (int)(60 * dm.density) * i;
                curIcon.setSelected(true);
            } else {
                curIcon.setSelected(false);
            }
            // 默认表情图标
            curIcon.setImageResource(defaultIcons.get(i));
            curIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            curIcon.setOnClickListener(listener);
            container.addView(curIcon);

            View line = new View(activity);
            line.setBackgroundColor(activity.getResources().getColor(R.color.gray));

            // A 1-pixel gray divider follows every tab.
            line.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(line);
        }

        if (!hasSelectedPackage && emotionItems != null) {
            // 已下载表情
            for (int i = 0; i < emotionItems.size(); i++) {
                ImageView curIcon = new ImageView(activity);
                curIcon.setLayoutParams(new ViewGroup.LayoutParams((int)(60 * dm.density),
                        ViewGroup.LayoutParams.MATCH_PARENT));
                curIcon.setBackgroundResource(R.drawable.face_teb_bg);
                curIcon.setTag(emotionItems.get(i));
                // 处于当前选中的表情
                if (emotionItems.get(i).iconPath.equals(selectedPackage)) {
                    // Downloaded tabs come after the built-in ones, so their index is shifted by
                    // defaultIcons.size(): at density 2.0 with four built-in tabs, the second
                    // download (i = 1) adds 120 × 5 = 600 px.
                    selectedOffset += (int)(60 * dm.density) * (i + defaultIcons.size());
                    curIcon.setSelected(true);
                } else {
                    curIcon.setSelected(false);
                }

                // The tab image is decoded from the package's label icon file path.
                curIcon.setImageBitmap(BitmapUtils.decodeBitmap(emotionItems.get(i).labelIconPath));

                curIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                curIcon.setOnClickListener(listener);
                container.addView(curIcon);

                View line = new View(activity);
                line.setBackgroundColor(activity.getResources().getColor(R.color.gray));
                line.setLayoutParams(new ViewGroup.LayoutParams(1,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(line);
            }
        }

        // Opens the selected package in the panel before the input field and listener are
        // attached.
        selectEmotion(selectedPackage);
        // Hands over the field held now; calling setEditText later does not reach the panel.
        selectPanel.setEditText(editText);
        selectPanel.setSelectListener(this);
        // 定位选中的View
        scrollView.post(new ScrollRunnable(this));
    }

    /** 选中表情 */
    public final void selectEmotion(String packageIndex) {
        // Lookup order is built-in index, then downloaded iconPath, then tab 0. With only the
        // default tab, "2" matches no index, is checked against downloaded packages and ends at
        // tab 0.
        for (int i = 0; i < defaultIcons.size(); i++) {
            if (packageIndex.equals(String.valueOf(i))) {
                selectPanel.showPackage(null, i);
                return;
            }
        }

        if (emotionItems != null) {
            for (int i = 0; i < emotionItems.size(); i++) {
                if (packageIndex.equals(emotionItems.get(i).iconPath)) {
                    // A downloaded package is passed as the item with the fixed second argument 2,
                    // whereas built-in tabs pass null and their own index.
                    selectPanel.showPackage(emotionItems.get(i), 2);
                    return;
                }
            }
        }

        // 选择默认的表情，其他表情不显示
        selectPanel.showPackage(null, 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /** 下载时间比较 */
    private final class DownloadTimeComparator implements Comparator<EmotionListItem> {

        /**
         * Orders by downloadTime as a number, ascending; a missing or non-numeric value counts as
         * 0, so "1500" against "" compares 1500 > 0 and returns 1, putting the empty one first.
         */
        @Override
        public final int compare(EmotionListItem item1, EmotionListItem item2) {
            long lastTime1 = 0;
            long lastTime2 = 0;

            if (!TextUtils.isEmpty(item1.downloadTime) && TextUtils.isDigitsOnly(item1.downloadTime)) {
                // A digit string beyond the long range makes Long.parseLong throw
                // NumberFormatException.
                lastTime1 = Long.parseLong(item1.downloadTime);
            }
            if (!TextUtils.isEmpty(item2.downloadTime) && TextUtils.isDigitsOnly(item2.downloadTime)) {
                lastTime2 = Long.parseLong(item2.downloadTime);
            }

            if (lastTime1 > lastTime2) {
                return 1;
            } else if (lastTime1 < lastTime2) {
                return -1;
            } else {
                return 0;
            }
        }

    }
}
