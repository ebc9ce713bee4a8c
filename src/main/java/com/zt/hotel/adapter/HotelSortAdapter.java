/*
 * Sort menu. It lists the sort models by order name and highlights those whose order type and
 * direction both match the model last passed to setSelected.
 */
package com.zt.hotel.adapter;

import android.content.Context;

import com.zt.hotel.model.HotelSortModel;

import java.util.List;

/** The sort choices; the one with the selected order type and direction is highlighted. */
public class HotelSortAdapter extends SelectableListAdapter<HotelSortModel> {
    private HotelSortModel selected;

    public HotelSortAdapter(Context context) {
        super(context);
    }

    public void setData(List<HotelSortModel> list) {
        setItems(list);
    }

    public HotelSortModel getSortModel(int position) {
        // Throws for a position outside the list, unlike FilterRootAdapter.getGroup.
        return items.get(position);
    }

    public void setSelected(HotelSortModel model) {
        selected = model;
        notifyDataSetChanged();
    }

    @Override
    String getName(HotelSortModel model) {
        return model.getOrderName();
    }

    @Override
    boolean isChecked(int position) {
        HotelSortModel model = items.get(position);
        // Compares values rather than instances, so a model built elsewhere still marks its row.
        // With nothing selected, no row is highlighted.
        return selected != null && selected.getOrderType() == model.getOrderType()
                && selected.getOrderDesc() == model.getOrderDesc();
    }
}
