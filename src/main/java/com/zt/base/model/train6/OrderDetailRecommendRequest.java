package com.zt.base.model.train6;

import java.io.Serializable;

public class OrderDetailRecommendRequest implements Serializable {
}
