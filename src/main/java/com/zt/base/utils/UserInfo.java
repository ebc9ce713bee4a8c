/*
 * The train accounts are stored as one serialised list under a single key. Every read parses that
 * list again, so getT6User costs a full parse each time.
 */
package com.zt.base.utils;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.User;

import java.util.List;

/**
 * The app's users: the train-ticket (12306) accounts, kept in ZTSharePrefs "t6_user_list", and
 * the signed-in travel account.
 */
public class UserInfo {
    static final String T6_USER_LIST = "t6_user_list";

    /**
     * ZTUser holds no state of its own and reads the sign-in service on each call.
     */
    private final ZTUser ztUser = new ZTUser();

    public void saveT6UserList(List<User> users) {
        ZTSharePrefs.getInstance().commitData(T6_USER_LIST, users);
    }

    /** Empty when none is saved. */
    public List<User> getT6UserList() {
        return JsonUtil.toList(ZTSharePrefs.getInstance().getString(T6_USER_LIST), User.class);
    }

    /** The current account, or null. */
    public User getT6User() {
        // If several accounts are flagged current, the first one in list order wins.
        for (User user : getT6UserList()) {
            if (user.isCurrentUser()) {
                return user;
            }
        }
        return null;
    }

    public ZTUser getZTUser() {
        return ztUser;
    }
}
