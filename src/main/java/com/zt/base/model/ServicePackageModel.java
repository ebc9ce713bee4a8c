package com.zt.base.model;

import java.io.Serializable;

public class ServicePackageModel implements Serializable {
}
