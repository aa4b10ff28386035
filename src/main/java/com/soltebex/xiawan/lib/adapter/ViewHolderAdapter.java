/*
 * Adds row recycling to BaseListAdapter: a row is inflated from the single layout id only when no
 * recycled view is given, gets a ViewHolder in its tag once, and is then filled by the subclass's
 * bindView.
 */
package com.soltebex.xiawan.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewHolderAdapter extends BaseListAdapter {
    private ViewHolders holders;
    private int layoutId;

    public ViewHolderAdapter(Context context, List<?> items, int layoutId) {
        super(context, items);
        this.layoutId = layoutId;
        holders = new ViewHolders();
    }

    @Override
    public final View getItemView(int position, View convertView,
            ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(layoutId, parent, false);
        }
        // A recycled row already carries its holder, so its cached child views are reused; a
        // freshly inflated row has no tag yet.
        ViewHolders.ViewHolder holder = (ViewHolders.ViewHolder) itemView.getTag();
        if (holder == null) {
            holder = holders.new ViewHolder(itemView);
            itemView.setTag(holder);
        }

        bindView(position, holder);
        return itemView;
    }

    /**
     * 填充ViewHolder
     * 
     * @param position
     * @param holder
     */
    public abstract void bindView(int position, ViewHolders.ViewHolder holder);
}
