/*
 * Inflates its layout into itself and looks up the four buttons by id. Each id must exist in that
 * layout, or later calls on the null field fail. A single listener serves all four buttons, so it
 * must tell them apart by the clicked view. A checked button shows through the view's selected
 * state.
 */
package com.zt.hotel.sort;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.NameValueModel;

import java.util.ArrayList;

/**
 * The result page's bar of filter buttons (btnFiller, btnLocation, btnPriceLevel, btnSort); a
 * button with a choice applied shows as checked.
 */
public class HotelFilterBarView extends LinearLayout {
    private final TextView fillerButton, locationButton, priceButton, sortButton;

    public HotelFilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_hotel_filter_bar, this);
        fillerButton = (TextView) findViewById(R.id.btnFiller);
        locationButton = (TextView) findViewById(R.id.btnLocation);
        priceButton = (TextView) findViewById(R.id.btnPriceLevel);
        sortButton = (TextView) findViewById(R.id.btnSort);
    }

    public void setFillerClickListener(OnClickListener listener) {
        fillerButton.setOnClickListener(listener);
        locationButton.setOnClickListener(listener);
        priceButton.setOnClickListener(listener);
        sortButton.setOnClickListener(listener);
    }

    public void setSortText(String text) {
        sortButton.setText(text);
    }

    public void setListChecked(boolean checked) {
        fillerButton.setSelected(checked);
    }

    public void setLocationChecked(boolean checked) {
        locationButton.setSelected(checked);
    }

    /** The range as "¥min-max" ("不限" above 550) unless it is the whole range, then the stars. */
    public void setPriceRange(double minPrice, double maxPrice, ArrayList<NameValueModel> stars) {
        String text = "";
        // The price text is left out only when both ends lie past the edges, as with 0 and 600. A
        // range of 0 and 150 gives "¥", both formatted numbers and a dash, while 450 and 600 ends
        // in "不限" instead of the upper number.
        if (!(minPrice < 50 && maxPrice > 550)) {
            text = "¥" + PubFun.subZeroAndDot(minPrice) + "-" + (maxPrice > 550 ? "不限" : PubFun.subZeroAndDot(maxPrice));
        }
        // Stars with an empty or null value are skipped. The names are joined by commas after any
        // price text, for example "…,三星,四星".
        for (NameValueModel star : stars) {
            if (!TextUtils.isEmpty(star.getValue())) {
                text += (text.isEmpty() ? "" : ",") + star.getName();
            }
        }
        priceButton.setText(text.isEmpty() ? "价格/星级" : text);
        // Selected exactly when a price range or a star produced text.
        priceButton.setSelected(!text.isEmpty());
    }
}
