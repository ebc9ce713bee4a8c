/*
 * Backs a single-choice list of filter nodes: the adapter keeps its own copy of the nodes, shows
 * each as one text row, and styles the row at selectedIndex differently from the rest. Changing
 * the nodes or the selection calls notifyDataSetChanged so the list redraws.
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
import com.zt.hotel.model.HotelFilterNode;

import java.util.ArrayList;
import java.util.List;

/** 
 * @类功能说明	列表控件适配器
 */
public class FilterNodeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HotelFilterNode> nodes = new ArrayList<HotelFilterNode>();
	/**
	 * Starts at 0, so the first row is highlighted until another is selected; no range check is
	 * made against the node count.
	 */
	private int selectedIndex = 0;

	public FilterNodeAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return getNode(position);
	}
	
	public HotelFilterNode getNode(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike setNodes and removeItem, this does not notify, so the list redraws only when
	 * something else does.
	 */
	public void clear() {
		nodes.clear();
	}

	public void removeItem(int index) {
		nodes.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Copies into the owned list; null leaves the adapter empty instead of failing.
	 */
	public void setNodes(List<HotelFilterNode> nodes) {
		this.nodes.clear();
		if (nodes != null) {
			this.nodes.addAll(nodes);
		}
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelFilterNode obj = getNode(position);
		FilterNodeViewHolder holder = null;
		// The holder kept in the view tag saves the TextView lookup on recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_filter_group, null);
			holder = new FilterNodeViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else {
			holder = (FilterNodeViewHolder) convertView.getTag();
		}

		holder.nameText.setText(obj.getName());
		// Both branches set color and background, so a recycled row never keeps the previous row's
		// styling.
		if (selectedIndex == position) {
			holder.nameText.setTextColor(ThemeUtil.getAttrsColor(context,R.attr.ty_green_zx_blue));
			holder.nameText.setBackgroundResource(R.drawable.bg_hotel_filter_list_item_p);
		}else {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_2));
			holder.nameText.setBackgroundResource(R.drawable.bg_hotel_filter_list_item);
		}

		return convertView;
	}

	public static class FilterNodeViewHolder {
		TextView nameText;
	}
}
