package com.zt.hotel.model;

/** An order of the order list: the same values as the order detail. */
public class HotelOrderListModel extends HotelOrderModel {
}
