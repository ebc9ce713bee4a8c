/*
 * Left filter column. It holds the group list, the index of the open group and the groups that
 * have a selection, and it draws each row from these through SelectableListAdapter. The fragment
 * updates both the index and the marked groups after each change.
 */
package com.zt.hotel.adapter;

import android.content.Context;

import com.zt.hotel.model.HotelFilterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The first filter column: one row per group, the open one highlighted and the ones holding a
 * selection marked with a dot.
 */
public class FilterRootAdapter extends SelectableListAdapter<HotelFilterGroup> {
    private final List<HotelFilterGroup> selectedGroups = new ArrayList<>();
    private int selectedIndex = 0;

    public FilterRootAdapter(Context context) {
        super(context);
    }

    public void setRoots(List<HotelFilterGroup> roots) {
        setItems(roots);
    }

    /**
     * Marks the groups that hold a selection; with moveIndex the last one selected becomes the
     * open group.
     */
    public void setSelectedGroups(List<HotelFilterGroup> groups, boolean moveIndex) {
        selectedGroups.clear();
        selectedGroups.addAll(groups);
        if (moveIndex && !groups.isEmpty()) {
            // Example: items [A, B, C] and groups [A, C] open index 2. A group missing from items
            // gives -1, which is clamped to 0, so setRoots has to come first.
            selectedIndex = Math.max(0, items.indexOf(groups.get(groups.size() - 1)));
        }
        notifyDataSetChanged();
    }

    /** Null outside the list. */
    public HotelFilterGroup getGroup(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    String getName(HotelFilterGroup group) {
        // The marker depends on HotelFilterGroup.equals, because contains uses it.
        return selectedGroups.contains(group) ? group.getName() + " ●" : group.getName();
    }

    @Override
    boolean isChecked(int position) {
        // Only the open group is highlighted; the dot alone shows that a group holds a selection.
        return position == selectedIndex;
    }
}
