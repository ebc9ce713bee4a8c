package com.zt.hotel.model;

import java.io.Serializable;

public class HotelBookCheckRequest implements Serializable {
}
