/*
 * Shows a coupon banner and a coupon package dialog for one coupon type, built from the tip that
 * CouponManager holds for that type. showTabCouponTip is the entry point: it decides whether the
 * banner is visible and whether the dialog opens. The private helpers each fetch the tip again
 * from the manager by type rather than receiving it. The banner's close icon and both dialog
 * buttons report back to CouponManager, and this class has no fields, so all state lives in the
 * manager.
 */
package com.zt.base.widget.coupon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zt.base.R;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.coupon.CouponTip;
import com.zt.base.model.coupon.CouponTipBanner;
import com.zt.base.model.coupon.CouponTipPackage;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.ImageLoader;

import ctrip.business.login.CTLoginManager;

public class CouponViewHelper {

    /**
     * The banner and the package are checked separately, so one call can show the banner and open
     * the dialog, or either one alone. A null tip hides the layout and skips both.
     */
    public static void showTabCouponTip(final Context context, final View couponLayout, final int couponType) {
        CouponTip couponTip = CouponManager.getInstance().getCouponTip(couponType);
        if (couponTip == null) {
            couponLayout.setVisibility(View.GONE);
            return;
        }

        final CouponTipBanner couponBanner = couponTip.getBanner();
        // The banner content string is the key given to the manager here, and it is given again to
        // notifyCouponBannerColsed when the close icon is tapped.
        if (couponBanner != null && CouponManager.getInstance().showCouponBannerAble(couponType, couponBanner.getContent())) {
            showCouponBanner(context, couponLayout, couponType);
        } else {
            couponLayout.setVisibility(View.GONE);
        }


        final CouponTipPackage couponPackage = couponTip.getCouponPackage();
        if (couponPackage != null && CouponManager.getInstance().showCouponPackageAble(couponType, couponPackage)) {
            showCouponDialog(context, couponType);
        }
    }

    /**
     * If the tip or banner is gone, this returns without changing visibility. The layout must
     * contain views with the ids txtTitleCoupon, imgTitleCoupon and icoTitleClose, because the
     * findViewById results are used without null checks.
     */
    private static void showCouponBanner(final Context context, final View couponLayout, final int couponType) {
        CouponTip couponTip = CouponManager.getInstance().getCouponTip(couponType);
        if (couponTip == null) {
            return;
        }

        final CouponTipBanner couponBanner = couponTip.getBanner();
        if (couponBanner == null) {
            return;
        }

        TextView txtTitle = (TextView) couponLayout.findViewById(R.id.txtTitleCoupon);
        ImageView imgTitle = (ImageView) couponLayout.findViewById(R.id.imgTitleCoupon);

        // bg_transparent is the placeholder drawable passed to the loader along with the icon.
        ImageLoader.getInstance(context).display(imgTitle, couponBanner.getIcon(), R.drawable.bg_transparent);
        txtTitle.setText(couponBanner.getContent());
        couponLayout.setVisibility(View.VISIBLE);
        // String.valueOf turns a null action into the text "null", which keeps the switch from
        // throwing, as a switch on a null string would.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any action other than "coupon" or "couponList", an absent one too, falls back to
                // the jump URL, the same as "url".
                switch (String.valueOf(couponBanner.getAction())) {
                    case "url":
                        AppUtil.runAction(context, couponBanner.getJumpUrl());
                        break;
                    case "coupon":
                        showCouponDialog(context, couponType);
                        break;
                    case "couponList":
                        BaseActivityHelper.ShowCouponListActivity(context);
                        break;
                    default:
                        AppUtil.runAction(context, couponBanner.getJumpUrl());
                        break;
                }
            }
        });

        couponLayout.findViewById(R.id.icoTitleClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is hidden first, and then the manager is told which banner content
                // the user closed.
                couponLayout.setVisibility(View.GONE);
                CouponManager.getInstance().notifyCouponBannerColsed(couponType, couponBanner.getContent());
            }
        });
    }

    /**
     * Does nothing when the tip or its package is null. Otherwise it builds a new
     * CouponReceiveDialog on each call and shows it.
     */
    private static void showCouponDialog(final Context context, final int couponType) {
        CouponTip couponTip = CouponManager.getInstance().getCouponTip(couponType);
        if (couponTip == null) {
            return;
        }

        final CouponTipPackage couponPackage = couponTip.getCouponPackage();
        if (couponPackage != null) {
            new CouponReceiveDialog(context, couponPackage, new CouponReceiveDialog.OnCloseListener() {
                @Override
                public void onShare() {
                    // Both buttons report the package as closed before doing anything else.
                    CouponManager.getInstance().notifyCouponPackageColsed(couponType, couponPackage);
                    // With no logged-in user, the package's jump URL is run, and for type 300 the
                    // event DL_lingqu is also counted. With a user, couponNotify is sent with the
                    // type and the values 1 and 1.
                    if (CTLoginManager.getInstance().getUserInfoModel() == null) {
                        AppUtil.runAction(context,couponPackage.getJumpUrl());
                        if (couponType==300){
                            MobclickAgent.onEvent(ZTConfig.getApplication(),"DL_lingqu");
                        }
                    } else {
                        CouponManager.getInstance().couponNotify(couponType, 1, 1);
                    }
                    // This counts for type 300 on every share tap, so a share without login
                    // records two events.
                    if (couponType==300){
                        MobclickAgent.onEvent(ZTConfig.getApplication(),"JD_youhuiquan");
                    }
                }

                @Override
                public void onClose() {
                    CouponManager.getInstance().notifyCouponPackageColsed(couponType, couponPackage);
                }
            }).show();
        }
    }
}
