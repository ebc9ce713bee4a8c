package com.zt.hotel.model;

import java.io.Serializable;

public class HotelCreateOrderResult implements Serializable {
}
