/*
 * Base for the filter and sort lists. It keeps its own copy of the items and inflates one row
 * layout, leaving the label and the checked state to each subclass. Every change to the items or
 * the selection goes through notifyDataSetChanged, after which getView asks getName and isChecked
 * for each row. The abstract methods are package-private, so subclasses must live in this package.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.base.utils.ThemeUtil;
import com.zt.hotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of named choices in filter rows, the checked ones highlighted as in FilterNodeAdapter.
 */
abstract class SelectableListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items = new ArrayList<>();

    SelectableListAdapter(Context context) {
        this.context = context;
    }

    abstract String getName(T item);

    abstract boolean isChecked(int position);

    /** The list is copied; null leaves the adapter empty. */
    void setItems(List<? extends T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so inflation happens only when no old row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_filter_group, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
        nameText.setText(getName(items.get(position)));
        // Both branches set the colour and the background, because a recycled row may still carry
        // the other state.
        if (isChecked(position)) {
            nameText.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.ty_green_zx_blue));
            nameText.setBackgroundResource(R.drawable.bg_hotel_filter_list_item_p);
        } else {
            nameText.setTextColor(context.getResources().getColor(R.color.gray_2));
            nameText.setBackgroundResource(R.drawable.bg_hotel_filter_list_item);
        }
        return convertView;
    }
}
