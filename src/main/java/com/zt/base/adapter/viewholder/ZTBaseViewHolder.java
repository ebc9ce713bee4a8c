/*
 * Holder base for RecyclerView rows; the row view is fixed at construction, and $ looks up its
 * children.
 */
package com.zt.base.adapter.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row inflated from the given layout into its parent; subclasses bind it in updateData.
 */
public abstract class ZTBaseViewHolder extends RecyclerView.ViewHolder {

    public ZTBaseViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /** The row's view with this id. */
    protected View $(int id) {
        // Searches on every call; no lookup is cached.
        return itemView.findViewById(id);
    }

    public abstract void updateData(int position, Object data);
}
