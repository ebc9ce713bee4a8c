/*
 * Base adapter for an expandable room list. Android asks it for counts, row types and views, and
 * it hands counts, layouts and binding to a subclass while it inflates or recycles the rows
 * itself. Group rows always use one layout, while a child row's layout depends only on the child
 * position. getChildType maps that layout to its index in getLayoutIds, so recycled rows come back
 * with a matching layout. Positions double as items and as ids.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Expandable room list: one row per room group (getGroupLayoutId) and its child rows, whose
 * layout is picked per child among getLayoutIds. Subclasses bind the rows. The adapter is also its
 * own RoomDataListener, so a subclass change can refresh the list through it.
 */
public abstract class BaseRoomAdapter<T> extends BaseExpandableListAdapter implements RoomDataListener {
    protected Context context;
    protected T data;
    /**
     * One stateless finder, shared by every row and passed to each bind call.
     */
    private final ViewHolder guider = new ViewHolder();

    public BaseRoomAdapter(Context context) {
        this.context = context;
    }

    /** Only stores the rooms; the caller refreshes the list. */
    public void setRoomModel(T data) {
        this.data = data;
    }

    /** The group row; the group position is passed as both positions. */
    abstract void bindSimpleRow(int groupPosition, int childPosition, View rowView, ViewHolder guider, boolean expanded);

    abstract void bindDetailRow(View rowView, ViewHolder guider, int groupPosition, int childPosition);

    public abstract int getGroupLayoutId();

    public abstract int getChildCount(int groupPosition);

    public abstract int getChildLayoutId(int childPosition);

    public abstract int[] getLayoutIds();

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildCount(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        return getLayoutIds().length;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Example: getLayoutIds() returns {A, B} and the child layout is B, so the type is 1. A
        // layout missing from the array falls back to type 0, which keeps the value inside
        // getChildTypeCount.
        int layoutId = getChildLayoutId(childPosition);
        int[] layoutIds = getLayoutIds();
        for (int i = 0; i < layoutIds.length; i++) {
            if (layoutIds[i] == layoutId) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full, so bindSimpleRow must set every view it uses.
        View row = convertView != null ? convertView : inflate(getGroupLayoutId(), parent);
        bindSimpleRow(groupPosition, groupPosition, row, guider, isExpanded);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Android passes only a convertView of this child's type, so a reused row already has the
        // layout for this position.
        View row = convertView != null ? convertView : inflate(getChildLayoutId(childPosition), parent);
        bindDetailRow(row, guider, groupPosition, childPosition);
        return row;
    }

    private View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** Finds the views of a row. */
    public static class ViewHolder {
        public View findView(View rowView, int id) {
            return rowView.findViewById(id);
        }
    }
}
