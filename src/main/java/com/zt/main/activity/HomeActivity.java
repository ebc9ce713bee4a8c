/*
 * Runs the home screen, which switches between the query section, where a tab strip picks one of
 * four query pages shown in main_content, and the personal section. Section changes come from the
 * two bottom navigation views and from the "flag" and "tab" extras of each intent, first in
 * onCreate and then in onNewIntent, and all of them pass through show(). Pages are built lazily
 * and cached in tabPages, so returning to a tab reuses its fragment. Two bus subscriptions are
 * registered in onCreate and dropped in onDestroy: one refreshes the hint view, and one tells the
 * visible page again once the coupon tips have loaded.
 */
package com.zt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zt.base.Bus;
import com.zt.base.BusJob;
import com.zt.base.activity.SimplePageActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.PubFun;
import com.zt.base.widget.coupon.CouponManager;
import com.zt.hotel.fragment.HomeHotelQueryFragment;
import com.zt.main.R;
import com.zt.train.util.ZTUmengPushUtil;
import com.zt.train6.api.TrainOrderApiProvider;

import org.simple.eventbus.EventBus;

/**
 * The home screen (launcher): section flag 0 shows the query tabs (train, flight, bus, hotel),
 * flag 3 the personal center. Its "new message" hint follows the push flag
 * "is_need_show_message_hint" and the event "change_home_hint". It loads the tabs' coupon tips (the
 * shown page is told again when they arrive) and asks the back end's clock.
 */
public class HomeActivity extends TabPagesActivity implements EventBus.Subscriber {
    /**
     * Section flag of the personal center; show() treats every other flag as the query section.
     */
    private static final int PERSONAL_CENTER = 3;
    /**
     * Cache of the four query pages by tab position, filled on first request by page(), so each
     * position is built at most once per activity.
     */
    private final Fragment[] tabPages = new Fragment[4];
    private final EventBus.Subscriber tipsLoaded = new EventBus.Subscriber() {
        @Override
        public void onEvent(Object event) {
            // Sends the visible hint again to whatever page main_content holds, so that page can
            // pick up the freshly loaded tips.
            tellShownPage();
        }
    };

    /** Opens the home's section flag with query tab (-1 keeps the shown tab). */
    public static Intent intent(Context context, int flag, int tab) {
        // CLEAR_TOP together with SINGLE_TOP brings an existing home instance forward and delivers
        // the new extras to onNewIntent, instead of stacking a second home.
        return SimplePageActivity.intent(context, HomeActivity.class, "flag", flag, "tab", tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_home);
        // The tabs must exist before show() runs below, since show() reads and selects them; the
        // order of these titles fixes positions 0 train to 3 hotel, which createPage follows.
        setupTabs(R.string.main_tab_train, R.string.main_tab_flight, R.string.main_tab_bus, R.string.main_tab_hotel);
        findViewById(R.id.main_home_nav_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 keeps whichever tab the strip has selected.
                show(0, -1);
            }
        });
        findViewById(R.id.main_home_nav_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(PERSONAL_CENTER, -1);
            }
        });
        // Registered before the refresh is asked for, so the loaded event finds a subscriber
        // however soon it arrives.
        EventBus.getDefault().register("coupon_tips_loaded", tipsLoaded);
        CouponManager.getInstance().refreshTips();
        // Goes through the TrainOrderApi proxy, which runs the rule method train_queryServerTime
        // and hands its result to onSuccess as a String, since the callback is typed String.
        TrainOrderApiProvider.getInstance().queryServerTime(new ZTCallbackBase<String>() {
            @Override
            public void onSuccess(String serverTime) {
                PubFun.setServerTime(serverTime);
            }
        });
        EventBus.getDefault().register("change_home_hint", this);
        // The event object is ignored, so null works here; this applies the stored flag before any
        // event arrives.
        onEvent(null);
        // The defaults are section 0 and tab -1, so a plain launch shows the query section on the
        // strip's current selection, which is the first tab just added.
        show(getIntent().getIntExtra("flag", 0), getIntent().getIntExtra("tab", -1));
        ZTUmengPushUtil.init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest extras for any later reader.
        setIntent(intent);
        show(intent.getIntExtra("flag", 0), intent.getIntExtra("tab", -1));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister("change_home_hint", this);
        EventBus.getDefault().unregister("coupon_tips_loaded", tipsLoaded);
        super.onDestroy();
    }

    /** "change_home_hint": shows the hint while the push flag is set. */
    @Override
    public void onEvent(Object event) {
        // Only the stored flag decides; when the flag is absent it reads as false and the hint is
        // hidden.
        boolean hint = ZTSharePrefs.getInstance().getBoolean("is_need_show_message_hint", false);
        findViewById(R.id.main_home_hint).setVisibility(hint ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the personal view against the content and tab strip together, so exactly one
     * section shows. In the query section a negative tab falls back to the selected position:
     * show(0, -1) with tab 2 selected shows page 2 again, while show(0, 1) switches to flight.
     */
    private void show(int flag, int tab) {
        boolean personal = flag == PERSONAL_CENTER;
        findViewById(R.id.main_home_personal).setVisibility(personal ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_content).setVisibility(personal ? View.GONE : View.VISIBLE);
        tabs.setVisibility(personal ? View.GONE : View.VISIBLE);
        if (!personal) {
            showTab(tab >= 0 ? tab : tabs.getSelectedTabPosition());
        }
    }

    @Override
    protected Fragment page(int position) {
        if (tabPages[position] == null) {
            tabPages[position] = createPage(position);
        }
        return tabPages[position];
    }

    /**
     * Positions 0 to 2 come from the bus job, and position 3 gets a new HomeHotelQueryFragment;
     * page() calls this once per position.
     */
    private Fragment createPage(int position) {
        BusJob job = Bus.getJob();
        switch (position) {
            case 0:
                return job.getTrainQueryFragment(this);
            case 1:
                return job.getFlightQueryFragment(this);
            case 2:
                return job.getBusQueryFragment(this);
            default:
                return new HomeHotelQueryFragment();
        }
    }
}
