/*
 * Drives the hotel result list through Robolectric, starting from a Shanghai query priced 300 and
 * up near fixed coordinates. Setup opens the activity and idles the main looper so the first
 * query's answer is already shown. Each test then changes the sort, the price popup, the location
 * filter or the list filter, or edits `queryModel` directly. After idling again it checks the
 * visible labels, the adapter rows, and the query entries the change left behind. Helpers turn the
 * list rows and the query entries into strings such as "name  ¥price;" and "itemType=itemValue;"
 * for compact assertions.
 */
package com.zt.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zhixingapp.jsc.BridgeImpl;
import com.zhixingapp.jsc.JSBridge;
import com.zhixingapp.jsc.JSBridgeInvoker;
import com.zt.base.config.ZTConfig;
import com.zt.hotel.R;
import com.zt.base.utils.JsonTools;
import com.zt.hotel.model.HotelFilterData;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryTypeModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs under Robolectric so the activity, its popups and its fragments can be created and clicked
 * in a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelQueryResultActivityTest {
    /**
     * The activity under test. Tests reach into its `queryModel`, `filterResult` and
     * `listFilterKeep` directly.
     */
    private HotelQueryResultActivity activity;

    @Before
    public void setUp() {
        // The context and the JS bridge must be in place before the activity starts, because it
        // queries as soon as it is set up.
        ZTConfig.mContext = RuntimeEnvironment.getApplication();
        JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(JSBridge.instance()));
        // Shanghai, Monday to Tuesday (no weekend surcharge), 300 yuan and up, around the Bund
        Calendar monday = Calendar.getInstance();
        // Moves to a Monday 7 to 13 days ahead, never today. On a Wednesday (day 4), (2 - 4 + 7) %
        // 7 = 5, plus 7 gives 12 days. On a Monday, 0 plus 7 gives 7 days.
        monday.add(Calendar.DATE, 7 + (Calendar.MONDAY - monday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId(2);
        query.setCheckInDate(format.format(monday.getTime()));
        // Check-out is the next day, a Tuesday, so the stay is one weekday night.
        monday.add(Calendar.DATE, 1);
        query.setCheckOutDate(format.format(monday.getTime()));
        query.setLat("31.24");
        query.setLon("121.49");
        HotelQueryTypeModel price = new HotelQueryTypeModel();
        // Price entry with query type 2 and item type 1. "300|0" means from 300 with no upper
        // bound, which the button shows as "¥300-不限".
        price.setQueryType(2);
        price.setItemType(1);
        price.setItemValue("300|0");
        query.addQueryTypeModel(price);
        // An empty star list is passed explicitly, so the activity starts with no star choice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelQueryResultActivity.class)
                .putExtra("hotelQueryModel", query).putExtra("selectedStarModels", new ArrayList<>());
        // Idling after setup lets the first query's answer fill the list before any assertion.
        activity = Robolectric.buildActivity(HotelQueryResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Joins each adapter item's `toString()` with ';'. Rows print as "name  ¥price", so the string
     * captures both order and prices.
     */
    private String hotels() {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.hotelList)).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(adapter.getItem(i)).append(';');
        }
        return sb.toString();
    }

    private String entries() {
        StringBuilder sb = new StringBuilder();
        // Only item type and value are joined; the query type is left out, so entries print like
        // "1=300|0;".
        for (HotelQueryTypeModel model : activity.queryModel.getQueryHotelList()) {
            sb.append(model.getItemType()).append('=').append(model.getItemValue()).append(';');
        }
        return sb.toString();
    }

    private View popup() {
        // Content of the most recent popup window, which is the sort list or the price/star panel,
        // depending on what was clicked last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void showsTheHotelsAndSortChoiceReordersThem() {
        assertEquals("¥300-不限", text(R.id.btnPriceLevel));
        assertEquals("欢迎度排序", text(R.id.btnSort));
        // The default popularity order is not a price order: 380, 1180, 720.
        assertEquals("虹桥枢纽酒店  ¥380;外滩江景酒店  ¥1180;陆家嘴国际酒店  ¥720;", hotels());

        activity.findViewById(R.id.btnSort).performClick();
        ListView sortList = (ListView) popup().findViewById(R.id.hotel_sort_list);
        // Sort position 3 sets orderBy 1 with desc 1 ("高价优先"). After the requery the rows run
        // 1180, 720, 380.
        sortList.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.queryModel.getOrderBy());
        assertEquals(1, activity.queryModel.getDesc());
        assertEquals("高价优先", text(R.id.btnSort));
        assertEquals("外滩江景酒店  ¥1180;陆家嘴国际酒店  ¥720;虹桥枢纽酒店  ¥380;", hotels());
    }

    @Test
    public void anErrorIsToldAndClearsTheList() {
        // Makes check-out equal check-in. The sort click below is only a way to send a new query.
        activity.queryModel.setCheckOutDate(activity.queryModel.getCheckInDate());
        activity.findViewById(R.id.btnSort).performClick();
        ((ListView) popup().findViewById(R.id.hotel_sort_list)).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The error message is shown as a toast, and the list is emptied rather than left with
        // stale rows.
        assertEquals("checkOutDate must follow checkInDate", ShadowToast.getTextOfLatestToast());
        assertEquals("", hotels());
    }

    @Test
    public void anAnswerWithoutHotelsIsToldAndClearsTheList() {
        // Raises the lower price bound of the setup's price entry to 5000, above every hotel (the
        // dearest is 1180), so the answer has no hotels.
        activity.queryModel.getQueryHotelList().get(0).setItemValue("5000|0");
        activity.findViewById(R.id.btnSort).performClick();
        ((ListView) popup().findViewById(R.id.hotel_sort_list)).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有找到符合条件的酒店", ShadowToast.getTextOfLatestToast());
        assertEquals("", hotels());
    }

    @Test
    public void hotelRowOpensItsRoomsWhoseBookButtonOpensTheBooking() {
        ((ListView) activity.findViewById(R.id.hotelList)).performItemClick(null, 1, 1);
        // Builds the room list from the intent the row click started. Row 1 is the 1180 Bund
        // hotel.
        HotelRoomListActivity rooms = Robolectric.buildActivity(HotelRoomListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = (ExpandableListView) ((ViewGroup) rooms.findViewById(android.R.id.content)).getChildAt(0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The hotel has three room groups, and the first group shows the same 1180 as the list
        // row.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("¥ 1180", text(adapter.getGroupView(0, false, null, list), R.id.hotel_room_simple_price));
        View room = adapter.getChildView(0, 1, false, null, list);
        assertEquals("标准间(双早)", text(room, R.id.hotel_room_detail_feature));
        // Booking the second room of the first group starts the booking page. Its intent carries
        // the room and the query with the original check-in date.
        room.findViewById(R.id.hotel_room_detail_book).performClick();
        Intent booking = shadowOf(rooms).getNextStartedActivity();
        assertEquals(200101, ((HotelRoomDetailItemModel) booking.getSerializableExtra("room")).getRoomId());
        assertEquals(activity.queryModel.getCheckInDate(), ((HotelQueryModel) booking.getSerializableExtra("hotelQueryModel")).getCheckInDate());
    }

    @Test
    public void priceChoiceSendsNoUpperBoundAs0() {
        // In the price/star panel, price option 4 and star option 3 give "1=450|0;2=5;". The price
        // entry replaces the setup's 300 entry rather than being added beside it, and the star
        // entry follows it.
        activity.findViewById(R.id.btnPriceLevel).performClick();
        View popup = popup();
        ((ViewGroup) popup.findViewById(R.id.layPrice)).getChildAt(4).performClick();
        ((ViewGroup) popup.findViewById(R.id.layStar)).getChildAt(3).performClick();
        popup.findViewById(R.id.btnPriceOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1=450|0;2=5;", entries());
        assertEquals("¥450-不限,五星", text(R.id.btnPriceLevel));
        // Only the 1180 hotel meets 450 and up at five stars.
        assertEquals("外滩江景酒店  ¥1180;", hotels());
    }

    @Test
    public void cityChangeInTheLocationFilterResetsTheQuery() {
        // Opens the location filter fragment. Root row 5 with its first node picks another city.
        activity.findViewById(R.id.btnLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View filter = activity.getSupportFragmentManager().findFragmentByTag("HotelLocationFilterFragment").getView();
        ((ListView) filter.findViewById(R.id.filter_root_list)).performItemClick(null, 5, 5);
        ListView nodes = (ListView) filter.findViewById(R.id.filter_node_list);
        nodes.getAdapter().getView(0, null, nodes).performClick();
        filter.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The city change sets city 17, clears the latitude to "", and keeps only the price entry
        // from the old query.
        assertEquals(17, activity.queryModel.getCityId());
        assertEquals("", activity.queryModel.getLat());
        assertEquals("1=300|0;", entries());
        // The location button is not shown as selected after a city change, and the filter
        // fragment has been removed.
        assertFalse(activity.findViewById(R.id.btnLocation).isSelected());
        assertEquals("西湖湖畔酒店  ¥960;武林商务酒店  ¥330;", hotels());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HotelLocationFilterFragment"));
    }

    @Test
    public void listFilterGivesQueryTypesAndFacilities() throws Exception {
        // Replaces the activity's filter data with a brand group (id 61) and a facility group (id
        // 3) before the filter opens.
        activity.filterResult = new HotelFilterData();
        activity.filterResult.parseJson(new JSONObject("{\"filterGroups\":[{\"type\":6,\"name\":\"品牌\",\"itemList\":"
                + "[{\"name\":\"如家\",\"id\":61}]},{\"type\":10,\"name\":\"设施\",\"itemList\":[{\"name\":\"停车场\",\"id\":3}]}]}"));
        activity.findViewById(R.id.btnFiller).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View filter = activity.getSupportFragmentManager().findFragmentByTag("HotelListFilterFragment").getView();
        ListView nodes = (ListView) filter.findViewById(R.id.filter_node_list);
        // Taps the first node of the initial root, then switches to root 1 and taps its first
        // node. That gives two selections in the kept node map.
        nodes.getAdapter().getView(0, null, nodes).performClick();
        ((ListView) filter.findViewById(R.id.filter_root_list)).performItemClick(null, 1, 1);
        nodes.getAdapter().getView(0, null, nodes).performClick();
        filter.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The entries now begin with a type-9 entry built from the setup's lat and lon, then brand
        // 61, then the unchanged price entry.
        assertEquals("9=31.24|121.49|4;6=61;1=300|0;", entries());
        // The facility id goes into `facilityList` of the serialised query, not into the entries.
        assertTrue(JsonTools.toJson(activity.queryModel).contains("\"facilityList\":[3]"));
        assertTrue(activity.findViewById(R.id.btnFiller).isSelected());
        assertEquals(2, activity.listFilterKeep.getSelectedNodeMap().size());
    }

    @Test
    public void backClosesAnOpenFilterBeforeLeaving() {
        activity.findViewById(R.id.btnFiller).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HotelListFilterFragment").isVisible());
        // Each back press is sent as a down and up pair of key events.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only closes the open filter, and the activity stays open.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HotelListFilterFragment"));
        assertFalse(activity.isFinishing());

        // With no filter open, the same back press finishes the activity.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
