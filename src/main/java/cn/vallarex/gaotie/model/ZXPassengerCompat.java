/*
 * Read-only holder of one passenger's card, contact, ticket-type, student and preference values,
 * all kept as strings. Only getters are declared, and each returns its field unchanged. Being
 * Serializable, the whole object can be written out and restored.
 */
package cn.vallarex.gaotie.model;

import java.io.Serializable;

/**
 * A passenger as the legacy client stored it (JSON).
 */
public class ZXPassengerCompat implements Serializable {

    /**
     * No constructor or setter here assigns these fields, so an instance made with the default
     * constructor has every field null.
     */
    private String cardType;
    private String cardId;
    private String name;
    private String sex;
    private String phone;
    private String userStatus;
    private String tickType;
    private String tempTickType;
    /**
     * The student values, stuEnterYear included, are plain strings, so no number parsing or range
     * check happens here.
     */
    private String stuSchoolCode;
    private String stuProvinceCode;
    private String stuNo;
    private String stuSchoolSystem;
    private String stuEnterYear;
    private String preferenceCardNo;
    private String preferenceFromNo;
    private String preferenceToNo;
    private String belongsAccountName;

    public String getCardType() {
        return cardType;
    }

    public String getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getTickType() {
        return tickType;
    }

    public String getTempTickType() {
        return tempTickType;
    }

    public String getStuSchoolCode() {
        return stuSchoolCode;
    }

    public String getStuProvinceCode() {
        return stuProvinceCode;
    }

    public String getStuNo() {
        return stuNo;
    }

    public String getStuSchoolSystem() {
        return stuSchoolSystem;
    }

    public String getStuEnterYear() {
        return stuEnterYear;
    }

    public String getPreferenceCardNo() {
        return preferenceCardNo;
    }

    public String getPreferenceFromNo() {
        return preferenceFromNo;
    }

    public String getPreferenceToNo() {
        return preferenceToNo;
    }

    public String getBelongsAccountName() {
        return belongsAccountName;
    }
}
