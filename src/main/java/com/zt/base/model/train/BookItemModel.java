package com.zt.base.model.train;

import java.io.Serializable;

public class BookItemModel implements Serializable {
}
