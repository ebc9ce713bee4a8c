/*
 * Right filter column. It holds the nodes of one group and the nodes selected in it, highlights
 * every selected node, and reports each tap to an OnNodeSelectionListener. selectedIndex only
 * tells the caller which row to scroll to. It changes in setSelectedNodes, never on a tap, and
 * plays no part in highlighting.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zt.hotel.helper.OnNodeSelectionListener;
import com.zt.hotel.model.HotelFilterNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The last filter column: a tap selects a node (one at a time), a tap on the selected node clears
 * the selection; the listener gets the selection after each tap.
 */
public class FilterSubNodeAdapter extends SelectableListAdapter<HotelFilterNode> {
    private final ArrayList<HotelFilterNode> selectedNodes = new ArrayList<>();
    private int selectedIndex = 0;
    private OnNodeSelectionListener listener;

    public FilterSubNodeAdapter(Context context) {
        super(context);
    }

    public void setNodes(List<HotelFilterNode> nodes) {
        setItems(nodes);
    }

    /** nodes may be null (nothing selected); with moveIndex the first selected node's row becomes the selected index. */
    public void setSelectedNodes(List<HotelFilterNode> nodes, boolean moveIndex) {
        selectedNodes.clear();
        if (nodes != null) {
            selectedNodes.addAll(nodes);
        }
        if (moveIndex) {
            // Example: nodes [a, b, c] with selection [c] give index 2. An empty selection, or a
            // node not in items, gives 0.
            selectedIndex = selectedNodes.isEmpty() ? 0 : Math.max(0, items.indexOf(selectedNodes.get(0)));
        }
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnNodeSelectionListener(OnNodeSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The listener is replaced on every bind, so a recycled row always acts on the position it
        // now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelFilterNode node = items.get(position);
                boolean wasSelected = selectedNodes.contains(node);
                // Clearing before adding keeps at most one node selected, even if setSelectedNodes
                // put in several. Tapping the selected node leaves none.
                selectedNodes.clear();
                if (!wasSelected) {
                    selectedNodes.add(node);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    // A copy is passed, so the receiver may keep the list while this adapter
                    // clears its own.
                    listener.onNodeSelected(new ArrayList<>(selectedNodes));
                }
            }
        });
        return row;
    }

    @Override
    String getName(HotelFilterNode node) {
        return node.getName();
    }

    @Override
    boolean isChecked(int position) {
        return selectedNodes.contains(items.get(position));
    }
}
