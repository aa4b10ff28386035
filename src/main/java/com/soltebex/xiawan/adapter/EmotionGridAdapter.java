/*
 * Pages an array of face entries into a fixed grid for an emotion panel. The type given to the
 * constructor fixes the rows, the columns, the entries per page and the layout resource. Each page
 * is copied into items, which is rebuilt with rows*columns slots. setPage clamps and swaps the
 * shown page. getView draws each slot as a resource image, a file thumbnail, a delete key or a
 * blank cell.
 */
package com.soltebex.xiawan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.EmotionPackage;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.util.FaceManager;
import com.soltebex.xiawan.util.imageloader.ImageLoaderUtils;

public final class EmotionGridAdapter extends BaseAdapter {
    public static enum EmotionType {
        EMOTION_SMALL,
        EMOTION_MEDIA,
        EMOTION_DOWNLOAD_BIG;
    }

    private FaceManager.FaceEntry[] sourceItems;
    private FaceManager.FaceEntry[] items;
    private Context context;
    /**
     * One-based; refreshPage turns it into a slice of sourceItems.
     */
    private int page = 1;
    private int pageCount = 0;
    private int layoutRes = R.layout.emotion_popup;
    private EmotionType type;
    private int rows, columns;
    private int itemWidth, itemHeight;
    private int pageSize;

    public EmotionGridAdapter(FaceManager.FaceEntry[] datas, Context context, EmotionType type) {
        this.sourceItems = datas;
        this.context = context;
        this.type = type;
        switch (this.type) {
            case EMOTION_SMALL:
                // 3x7 gives 21 cells for 20 entries, leaving cell 20 free for the delete key.
                // MEDIA likewise has 10 cells for 9 entries, while DOWNLOAD_BIG fills all 8 cells
                // and has no delete key.
                pageSize = 20;
                rows = 3;
                columns = 7;
                layoutRes = R.layout.emotion_popup;
                break;
            case EMOTION_MEDIA:
                rows = 2;
                pageSize = 9;
                columns = 5;
                layoutRes = R.layout.emotion_popup_big;
                break;
            case EMOTION_DOWNLOAD_BIG:
                rows = 2;
                pageSize = 8;
                columns = 4;
                layoutRes = R.layout.emotion_popup_big_gif;
                break;
        }
        // Example: on a 1080 px wide screen, SMALL cells are 1080/7 = 154 px wide. If
        // getScreenDensity returns 2.0, they are (int)(256/3) = 85 px high.
        itemWidth = this.context.getResources().getDisplayMetrics().widthPixels / columns;
        itemHeight = (int) (128.0F * AppUtil.getScreenDensity(context) / rows);
        // Ceiling division: 45 entries at 20 per page give 44/20 + 1 = 3 pages. An empty array
        // gives -1/20 + 1 = 1 page, since Java integer division truncates toward zero.
        pageCount = ((sourceItems.length - 1) / pageSize) + 1;
        refreshPage();
    }

    public EmotionType getType() {
        return type;
    }

    public void setPage(int p) {
        // Out-of-range values are clamped, not rejected: 0 becomes 1 and anything above pageCount
        // becomes pageCount. Asking for the current page skips both the refresh and the notify.
        if (p <= 0) {
            p = 1;
        }
        if (p > pageCount) {
            p = pageCount;
        }
        if (page != p) {
            page = p;
            refreshPage();
            notifyDataSetChanged();
        }
    }

    private void refreshPage() {
        int startIndex = (page - 1) * pageSize;
        // Page 3 of 45 entries copies indexes 40 to 44 (end clamped from 60 to 45) into slots 0 to
        // 4. A fresh array on each call leaves the rest null, so no entries from the previous page
        // remain.
        int endIndex = page * pageSize;
        if (endIndex > sourceItems.length) {
            endIndex = sourceItems.length;
        }
        int count = rows * columns;
        items = new FaceManager.FaceEntry[count];
        int flag = 0;
        for (int i = startIndex; i < endIndex; i++) {
            items[flag] = sourceItems[i];
            flag++;
        }
    }

    @Override
    public int getCount() {
        // Always the full grid size rather than the number of real entries, so blank and delete
        // cells get views too.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public boolean isDeleteIndex(int index) {
        // Mirrors the delete-cell test in getView; both rely on the delete key sitting at index
        // pageSize.
        return type != EmotionType.EMOTION_DOWNLOAD_BIG && index == pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceManager.FaceEntry data = items[position];
        ImageView itemView = null;
        if (convertView == null) {
            itemView = new ImageView(context);
        } else {
            itemView = (ImageView) convertView;
        }
        // Set on every call, recycled views included, so each cell keeps the size worked out in
        // the constructor.
        itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        if (data == null) {
            if (type != EmotionType.EMOTION_DOWNLOAD_BIG && position == pageSize) {
                itemView.setImageResource(R.drawable.emotion_delete_state);
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                itemView.setImageDrawable(null);
            }
        } else {
            // Entries with flags 65537 carry an Integer drawable id in resId, and those with 65538
            // carry an EmotionPackage whose thumbnail file is loaded. Any other value sets no
            // image on the view.
            if (items[position].flags == 65537) {
                itemView.setImageResource((Integer) items[position].resId);
                itemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (items[position].flags == 65538) {
                EmotionPackage emotionPackage = (EmotionPackage) items[position].resId;
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .preProcessor(new EmotionBitmapProcessor(this))
                        .showImageOnFail(R.drawable.talk_pic_breaked)
                        .cacheInMemory(true)
                        .build();
                // The FILE scheme turns the local thumbnail path into a URI the loader accepts.
                // EmotionBitmapProcessor transforms the decoded bitmap before it is cached in
                // memory and shown.
                ImageLoaderUtils.displayImage2(itemView, ImageDownloader.Scheme.FILE.wrap(emotionPackage.thumbFileName), options);
            }
        }
        // The entry, or null for blank and delete cells, rides on the view so it can be read back
        // from the clicked cell.
        itemView.setTag(data);
        itemView.setBackgroundResource(android.R.color.transparent);
        return itemView;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getColumns() {
        return columns;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
