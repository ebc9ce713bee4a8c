/*
 * Adds a contact name and phone to the booking-check values it inherits. Both fields are
 * write-only here, because they have setters but no getters.
 */
package com.zt.hotel.model;

/** The booking check's values and the contact. */
public class HotelCreateOrderRequest extends HotelBookCheckRequest {

    private String contactName;
    private String contactPhone;

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
