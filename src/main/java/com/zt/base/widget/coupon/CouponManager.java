/*
 * A process-wide singleton keeps the tips in a SparseArray keyed by coupon type. refreshTips
 * rebuilds that map from a back-end rule method and posts an event; screens read getCouponTip
 * after that event. The show checks compare what would be shown with the text saved for that type
 * when it was last closed, so a changed text or package shows again.
 */
package com.zt.base.widget.coupon;

import android.util.SparseArray;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.coupon.CouponTip;
import com.zt.base.model.coupon.CouponTipPackage;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.train6.api.RuleApi;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.Iterator;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

/**
 * The coupon tip of each coupon type (from the back end, see refreshTips) and the rules for showing it:
 * a banner or package the user closed stays hidden until a different one comes. Closings are kept in
 * ZTSharePrefs, claims by the back end (couponNotify).
 */
public class CouponManager {
    private static final CouponManager instance = new CouponManager();
    /**
     * Maps type to tip; it stays empty until the first load succeeds, so getCouponTip returns null
     * before that.
     */
    private final SparseArray<CouponTip> tips = new SparseArray<>();

    /**
     * Loads the tips that the rule method base_getCouponTips offers the signed-in user (a type it no
     * longer offers is dropped), then posts "coupon_tips_loaded".
     */
    public void refreshTips() {
        RuleApi.getInstance().callRuleMethod("base_getCouponTips", JsonUtil.packToJsonObject("userId", userId()), new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object result) {
                JSONObject all = (JSONObject) result;
                tips.clear();
                // Each key is a coupon type written as a decimal string, for example "2", and its
                // value is parsed as one CouponTip.
                for (Iterator<String> types = all.keys(); types.hasNext(); ) {
                    String type = types.next();
                    setCouponTip(Integer.parseInt(type), JsonTools.getBean(all.optString(type), CouponTip.class));
                }
                // The event carries a null payload and only the tag, so subscribers re-read the
                // tips through getCouponTip.
                EventBus.getDefault().post(null, "coupon_tips_loaded");
            }
        });
    }

    /**
     * Returns null when nobody is signed in, and that null is what the requests send as userId.
     */
    private static String userId() {
        UserInfoViewModel user = CTLoginManager.getInstance().getUserInfoModel();
        return user != null ? user.userID : null;
    }

    public static CouponManager getInstance() {
        return instance;
    }

    public CouponTip getCouponTip(int couponType) {
        return tips.get(couponType);
    }

    public void setCouponTip(int couponType, CouponTip couponTip) {
        tips.put(couponType, couponTip);
    }

    public boolean showCouponBannerAble(int couponType, String content) {
        // Null content never shows. For example, closing "Save 10" hides it until the back end
        // sends different text.
        return content != null && !content.equals(ZTSharePrefs.getInstance().getString("coupon_banner_closed_" + couponType));
    }

    public boolean showCouponPackageAble(int couponType, CouponTipPackage couponPackage) {
        // Compares the package's JSON with the JSON saved on close, so any change to a field makes
        // the package showable again.
        return !JsonTools.toJson(couponPackage).equals(ZTSharePrefs.getInstance().getString("coupon_package_closed_" + couponType));
    }

    public void notifyCouponBannerColsed(int couponType, String content) {
        // Only the last closed text for each type is kept, so closing a newer banner forgets the
        // older one.
        ZTSharePrefs.getInstance().commitData("coupon_banner_closed_" + couponType, content);
    }

    public void notifyCouponPackageColsed(int couponType, CouponTipPackage couponPackage) {
        ZTSharePrefs.getInstance().commitData("coupon_package_closed_" + couponType, JsonTools.toJson(couponPackage));
    }

    /**
     * Tells the back end (base_couponNotify) of the signed-in user's claim of the type's coupon: its
     * state (1 claimed) and count; then reloads the tips.
     */
    public void couponNotify(int couponType, int state, int count) {
        RuleApi.getInstance().callRuleMethod("base_couponNotify", JsonUtil.packToJsonObject("userId", userId(),
                "couponType", couponType, "state", state, "count", count), new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object result) {
                refreshTips();
            }
        });
    }
}
