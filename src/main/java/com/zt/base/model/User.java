/*
 * A user record with a login, a password, a current-user flag and contact fields.
 */
package com.zt.base.model;

import java.io.Serializable;

public class User implements Serializable {

    private String login;
    /**
     * Write-only: it has a setter but no getter.
     */
    private String password;
    /**
     * false by default; nothing here keeps only one user marked as current.
     */
    private boolean currentUser;
    private String name;
    private String mobile;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
