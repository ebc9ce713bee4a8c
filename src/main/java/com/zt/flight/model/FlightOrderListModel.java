package com.zt.flight.model;

import java.io.Serializable;

public class FlightOrderListModel implements Serializable {
}
