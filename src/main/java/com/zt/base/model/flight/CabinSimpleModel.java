package com.zt.base.model.flight;

import java.io.Serializable;

public class CabinSimpleModel implements Serializable {
}
