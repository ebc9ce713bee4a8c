package com.zt.hotel.model;

import java.io.Serializable;

public class HotelBookCheckResult implements Serializable {
}
