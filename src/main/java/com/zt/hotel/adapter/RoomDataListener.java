/*
 * Has the same signature as the adapters' notifyDataSetChanged, so BaseRoomAdapter fulfils it with
 * the inherited method.
 */
package com.zt.hotel.adapter;

/** Told when the rooms to show have changed. */
public interface RoomDataListener {
    void notifyDataSetChanged();
}
