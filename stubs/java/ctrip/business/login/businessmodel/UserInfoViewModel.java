package ctrip.business.login.businessmodel;

/**
 * Stand-in for the sign-in service's user model: the fields the app reads.
 */
public class UserInfoViewModel {
    public String userID;
    public String bindedMobilePhone;
}
