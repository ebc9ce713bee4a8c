package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the location SDK's fix (the SDK can't be had): a position with its address texts,
 * handed on in a Bundle as a Parcelable.
 */
public class BDLocation implements Parcelable {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String street;
    private final String locationDescribe;

    /**
     * This stub is built only through this constructor and stays fixed afterwards, unlike the real
     * SDK class, which has a no-argument constructor and setters such as setLatitude.
     */
    public BDLocation(double latitude, double longitude, String addrStr, String street, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.street = street;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(addrStr);
        dest.writeString(street);
        dest.writeString(locationDescribe);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in.readDouble(), in.readDouble(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
