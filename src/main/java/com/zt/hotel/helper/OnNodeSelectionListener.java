/*
 * Callback for a filter node list. FilterSubNodeAdapter passes a fresh copy of its selection after
 * every tap.
 */
package com.zt.hotel.helper;

import com.zt.hotel.model.HotelFilterNode;

import java.util.ArrayList;

/** The nodes now selected in a filter list (empty when none). */
public interface OnNodeSelectionListener {
    void onNodeSelected(ArrayList<HotelFilterNode> selectNodes);
}
