package com.zt.flight.model;

/** A recommendation after an order: the same values as the train order's (recommendHotels). */
public class OrderDetailRecommend extends com.zt.base.model.train6.OrderDetailRecommend {
}
