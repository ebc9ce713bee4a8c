/*
 * Read-only pair of user name and password; nothing in the class sets them, so only
 * deserialization fills them.
 */
package com.zt.train.model;

import java.io.Serializable;

/**
 * A recent login of the legacy client.
 */
public class LoginUserCompat implements Serializable {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
