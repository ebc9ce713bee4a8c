package ctrip.business.login;

import ctrip.business.login.businessmodel.UserInfoViewModel;

/**
 * Stand-in for the sign-in service's login manager (the service itself can't be had): it keeps the
 * channel, a device client id and the signed-in user, if any. Nobody is signed in until
 * setUserInfoModel is called.
 */
public class CTLoginManager {
    private static final CTLoginManager instance = new CTLoginManager();
    private final String clientID = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    private String channelID;
    private UserInfoViewModel userInfoModel;

    public static CTLoginManager getInstance() {
        return instance;
    }

    public String getClientID() {
        return clientID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public UserInfoViewModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoViewModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }
}
