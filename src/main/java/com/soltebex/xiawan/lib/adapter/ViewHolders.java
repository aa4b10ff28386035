/*
 * Supplies the per-row holder used by ViewHolderAdapter, which caches child views by resource id
 * so each id is searched in the row only once.
 */
package com.soltebex.xiawan.lib.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolders {

    // 一个适配器对应一个holders对象
    public final class ViewHolder {
        private SparseArray<View> views;
        private View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            views = new SparseArray<View>();
        }

        /**
         * 检查是否有对应的item的缓存
         */
        @SuppressWarnings("unchecked")
        public final <T extends View> T findView(int resourcesId) {
            // Checks the cache first; on a miss it searches the row and stores the result, and a
            // stored null for an absent id reads back as a miss, so that id is searched again next
            // time.
            View itemView = views.get(resourcesId);
            if (itemView == null) {
                itemView = this.itemView.findViewById(resourcesId);
                views.put(resourcesId, itemView);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the result is used.
            return (T) itemView;
        }

        public final TextView findTextView(int resourceId) {
            return (TextView) findView(resourceId);
        }

        public final ImageView findImageView(int resourceId) {
            return (ImageView) findView(resourceId);
        }
    }
}
