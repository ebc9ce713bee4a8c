package com.zt.hotel.model;

import java.io.Serializable;

public class HotelKeyWordGroup implements Serializable {
}
