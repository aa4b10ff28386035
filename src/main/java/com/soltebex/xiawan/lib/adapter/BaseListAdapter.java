/*
 * Base list adapter that serves count, item and id straight from one held list and sends every
 * getView call to the subclass's getItemView, which can use the ready LayoutInflater.
 */
package com.soltebex.xiawan.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
    public Context context;
    public List<?> items;
    public LayoutInflater inflater;

    public BaseListAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the item, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Keeps a reference to the given list and asks attached views to redraw.
     */
    public final void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract View getItemView(int position, View convertView,
            ViewGroup parent);
}
