/*
 * Builds its content in the constructor and wires both buttons to the caller's listener. Claiming
 * runs onShare and then dismiss, which does not fire the cancel listener, so onClose is not
 * called. The close button calls cancel, which, like the back key, reaches onClose through the
 * cancel listener.
 */
package com.zt.base.widget.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zt.base.R;
import com.zt.base.model.coupon.CouponTipPackage;

/**
 * Offers a coupon package: claiming calls onShare, closing (the close button or back) onClose.
 */
public class CouponReceiveDialog extends Dialog {

    public interface OnCloseListener {
        void onShare();

        void onClose();
    }

    /**
     * The listener must not be null; it is called on every claim and cancel.
     */
    public CouponReceiveDialog(Context context, CouponTipPackage couponPackage, final OnCloseListener listener) {
        super(context);
        setContentView(R.layout.layout_coupon_receive_dialog);
        findViewById(R.id.btnCouponReceive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
                dismiss();
            }
        });
        findViewById(R.id.btnCouponClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClose();
            }
        });
    }
}
