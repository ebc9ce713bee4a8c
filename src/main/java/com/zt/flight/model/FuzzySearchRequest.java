package com.zt.flight.model;

import java.io.Serializable;

public class FuzzySearchRequest implements Serializable {
}
