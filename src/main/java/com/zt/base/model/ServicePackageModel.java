/*
 * A getter-only service package, tied to a train and a seat by their code strings, with a name, a
 * package type and a double price.
 */
package com.zt.base.model;

import java.io.Serializable;

public class ServicePackageModel implements Serializable {

    private String package_type;
    private String name;
    private double price;
    private String train_code;
    private String seat_code;

    public String getPackage_type() {
        return package_type;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getTrain_code() {
        return train_code;
    }

    public String getSeat_code() {
        return seat_code;
    }
}
