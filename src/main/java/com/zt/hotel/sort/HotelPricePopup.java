/*
 * A focusable, full-width popup that offers one price range and any number of stars. It reports
 * the choice only when OK is pressed, then closes. The constructor adds one option view per PRICES
 * and STARS entry, in order, so child i of each layout stands for entry i; refresh relies on this
 * to mark the selections. Clicks and setPriceRange change minPrice, maxPrice and stars, then call
 * refresh. Closing without OK reports nothing, but the changed fields stay until the next
 * setPriceRange.
 */
package com.zt.hotel.sort;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zt.hotel.R;
import com.zt.hotel.model.NameValueModel;

import java.util.ArrayList;

/**
 * Price range (one) and star (any) choice at the bottom of the screen. 0 to 600 is the whole range;
 * 600 as the maximum means no upper bound.
 */
public class HotelPricePopup extends PopupWindow {
    /**
     * Matched to PRICE_NAMES by index, so both arrays must keep the same length and order.
     */
    private static final double[][] PRICES = {{0, 600}, {0, 150}, {150, 300}, {300, 450}, {450, 600}};
    private static final String[] PRICE_NAMES = {"不限", "¥150以下", "¥150-300", "¥300-450", "¥450以上"};
    /**
     * Each entry is a display name and a value, and the value identifies the entry in stars.
     */
    private static final String[][] STARS = {{"经济型", "2"}, {"三星", "3"}, {"四星", "4"}, {"五星", "5"}};

    private final LinearLayout priceLayout, starLayout;
    private final ArrayList<NameValueModel> stars = new ArrayList<>();
    /**
     * These start as the whole range, but no option looks selected until refresh first runs.
     */
    private double minPrice = 0, maxPrice = 600;
    private View anchorView;
    private PriceSelectListener listener;

    public interface PriceSelectListener {
        void onPriceSelected(double minPrice, double maxPrice, ArrayList<NameValueModel> stars);
    }

    public HotelPricePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_hotel_price, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View content = getContentView();
        priceLayout = (LinearLayout) content.findViewById(R.id.layPrice);
        starLayout = (LinearLayout) content.findViewById(R.id.layStar);
        for (int i = 0; i < PRICES.length; i++) {
            // Copied into a final local so that each listener keeps its own range.
            final double[] range = PRICES[i];
            addOption(priceLayout, PRICE_NAMES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minPrice = range[0];
                    maxPrice = range[1];
                    refresh();
                }
            });
        }
        for (final String[] star : STARS) {
            addOption(starLayout, star[0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the star: tapping 三星 a second time removes the entry the first tap
                    // added.
                    int index = indexOfStar(star[1]);
                    if (index >= 0) {
                        stars.remove(index);
                    } else {
                        stars.add(new NameValueModel(star[0], star[1]));
                    }
                    refresh();
                }
            });
        }
        content.findViewById(R.id.btnPriceOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A copy is passed, so later taps do not change the list the listener
                    // received.
                    listener.onPriceSelected(minPrice, maxPrice, new ArrayList<>(stars));
                }
                dismiss();
            }
        });
    }

    private TextView addOption(LinearLayout layout, String name) {
        TextView option = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.item_hotel_price_option, layout, false);
        option.setText(name);
        layout.addView(option);
        return option;
    }

    /**
     * Returns the position of the star with that value in stars, or -1 if there is none.
     */
    private int indexOfStar(String value) {
        for (int i = 0; i < stars.size(); i++) {
            if (value.equals(stars.get(i).getValue())) {
                return i;
            }
        }
        return -1;
    }

    private void refresh() {
        for (int i = 0; i < PRICES.length; i++) {
            // An option is marked only when both ends equal its entry exactly, so a loaded range
            // such as 100 to 200 marks no option.
            priceLayout.getChildAt(i).setSelected(PRICES[i][0] == minPrice && PRICES[i][1] == maxPrice);
        }
        for (int i = 0; i < STARS.length; i++) {
            starLayout.getChildAt(i).setSelected(indexOfStar(STARS[i][1]) >= 0);
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /** Loads the current choice. */
    public void setPriceRange(double minPrice, double maxPrice, ArrayList<NameValueModel> stars) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.stars.clear();
        // The entries are copied into this popup's own list. A null list throws here.
        this.stars.addAll(stars);
        refresh();
    }

    public void setPriceSelectListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The anchor must be set first, because showAtLocation fails on a null anchor.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
