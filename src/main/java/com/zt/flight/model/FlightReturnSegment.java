package com.zt.flight.model;

import java.io.Serializable;

public class FlightReturnSegment implements Serializable {
}
