package com.zt.hotel.model;

import java.io.Serializable;

public class HotelCityByLBSModel implements Serializable {
}
