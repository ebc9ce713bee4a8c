/*
 * Holds no state: every call asks the sign-in manager singleton again, so it reflects the latest
 * sign-in.
 */
package com.zt.base.utils;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

/**
 * The user signed in with the travel account (through the sign-in service).
 */
public class ZTUser {

    /** Null when nobody is signed in. */
    public UserInfoViewModel getUserModel() {
        return CTLoginManager.getInstance().getUserInfoModel();
    }
}
