/*
 * A saved passenger as a bean of snake_case fields with matching getters and setters.
 * TrainDBUtil.saveT6Passenger stores each one as the JSON that JsonTools.toJson makes of it.
 * equals is not overridden, so two passengers with the same values are still distinct objects.
 */
package com.zt.base.model;

import java.io.Serializable;

public class Passenger implements Serializable {

    /**
     * A plain string with no role in equality here; nothing checks that it is unique.
     */
    private String key;
    private String name;
    /**
     * A code paired with id_type_name as its display text. The two are independent fields, so
     * setting one does not update the other.
     */
    private String id_type;
    private String id_type_name;
    /**
     * Stored as given; there is no format or length check.
     */
    private String id_no;
    private String sex;
    private String mobile;
    /**
     * The only int field, so it defaults to 0 when unset while the string fields default to null.
     * status_name is its separate display text and is not derived from it.
     */
    private int status;
    private String status_name;
    /**
     * type and type_name form another code and label pair that must be kept consistent by the
     * caller; ticket_type is a separate field.
     */
    private String type;
    private String type_name;
    private String ticket_type;
    /**
     * All school_ fields are plain strings, even the year and the numbers, so nothing here parses
     * them or checks their range. They stay null unless set.
     */
    private String school_code;
    private String school_province;
    private String school_id;
    private String school_system;
    private String school_enter_year;
    private String school_preference_no;
    /**
     * from and to are separate strings; nothing checks their order or that both are set.
     */
    private String school_preference_from;
    private String school_preference_to;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getId_type_name() {
        return id_type_name;
    }

    public void setId_type_name(String id_type_name) {
        this.id_type_name = id_type_name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getSchool_code() {
        return school_code;
    }

    public void setSchool_code(String school_code) {
        this.school_code = school_code;
    }

    public String getSchool_province() {
        return school_province;
    }

    public void setSchool_province(String school_province) {
        this.school_province = school_province;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_system() {
        return school_system;
    }

    public void setSchool_system(String school_system) {
        this.school_system = school_system;
    }

    public String getSchool_enter_year() {
        return school_enter_year;
    }

    public void setSchool_enter_year(String school_enter_year) {
        this.school_enter_year = school_enter_year;
    }

    public String getSchool_preference_no() {
        return school_preference_no;
    }

    public void setSchool_preference_no(String school_preference_no) {
        this.school_preference_no = school_preference_no;
    }

    public String getSchool_preference_from() {
        return school_preference_from;
    }

    public void setSchool_preference_from(String school_preference_from) {
        this.school_preference_from = school_preference_from;
    }

    public String getSchool_preference_to() {
        return school_preference_to;
    }

    public void setSchool_preference_to(String school_preference_to) {
        this.school_preference_to = school_preference_to;
    }
}
