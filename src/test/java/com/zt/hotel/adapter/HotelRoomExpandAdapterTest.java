/*
 * Checks how the room adapter groups rooms by base room in the given base order. Each group shows
 * its lowest-priced room, and a collapsed group lists five rooms plus a "more" row. Feature
 * filters drop non-matching rooms and any group left empty. Every test starts from the same
 * ten-room model built as JSON. The adapter is its own data listener and is bound to a real
 * ExpandableListView, so the expand and collapse calls act on that list.
 */
package com.zt.hotel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zt.base.config.ZTConfig;
import com.zt.base.utils.JsonTools;
import com.zt.hotel.R;
import com.zt.base.activity.SimplePageActivity;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.model.HotelRoomModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Runs under Robolectric so that views, dialogs and the main looper exist in a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelRoomExpandAdapterTest {
    private HotelRoomExpandAdapter adapter;
    private ExpandableListView listView;
    /**
     * Tag of the last clicked book button, set by the book listener.
     */
    private Object booked;

    /** Base 1 has eight rooms (the even ones with breakfast, feature type 1 key 2), base 2 one, base 3 is not in the order. */
    private static HotelRoomModel rooms() {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Rooms 1 to 8 get base 1, room 9 gets base 2 and room 10 gets base 3. Room i costs
            // 100 + i, so room 3 costs 103 and room 9 costs 109.
            int base = i <= 8 ? 1 : i - 7;
            list.append(i > 1 ? "," : "").append("{\"baseId\":").append(base).append(",\"roomId\":").append(i)
                    .append(",\"baseName\":\"房型").append(base).append("\",\"roomName\":\"房间").append(i)
                    .append("\",\"roomPrice\":").append(100 + i).append(",\"payType\":1,\"canBookFlag\":true")
                    .append(",\"roomBasicList\":[{\"type\":2,\"itemValue\":\"大床\"}],\"roomFeaturList\":[{\"type\":1,\"key\":")
                    .append(i % 2 == 0 ? 2 : 1).append("}]}");
        }
        // Base 3 has no entry in the base room list, so it yields no group. The lowest-price room
        // ids are given, not computed: base 1 shows room 3 at 103 even though room 1 costs 101.
        return JsonTools.getBean("{\"baseOrder\":\"2,1\",\"baseRoomList\":[{\"baseId\":1,\"lowestPriceRoomId\":3,"
                + "\"canBookFlag\":true},{\"baseId\":2,\"lowestPriceRoomId\":9,\"canBookFlag\":true}],\"roomList\":["
                + list + "]}", HotelRoomModel.class);
    }

    @Before
    public void setUp() {
        ZTConfig.mContext = RuntimeEnvironment.getApplication();
        SimplePageActivity activity = Robolectric.buildActivity(SimplePageActivity.class).setup().get();
        listView = new ExpandableListView(activity);
        adapter = new HotelRoomExpandAdapter(activity);
        // The adapter needs the list view so that it can expand a group itself, as the dialog test
        // shows.
        adapter.setExpandableListView(listView);
        // The adapter serves as its own data listener, so filter changes are recomputed inside it.
        adapter.setDataListener(adapter);
        // Records the tag of the clicked view, which is the room model of the booked room.
        adapter.setBookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booked = v.getTag();
            }
        });
        adapter.setRoomModel(rooms());
        listView.setAdapter(adapter);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void groupsFollowTheBaseOrderAndShowTheLowestPricedRoom() {
        // Only bases 2 and 1 form groups, and "2,1" puts base 2 first.
        assertEquals(2, adapter.getGroupCount());
        View single = adapter.getGroupView(0, false, null, listView);
        assertEquals("房型2", text(single, R.id.hotel_room_simple_feature));
        assertEquals("¥ 109", text(single, R.id.hotel_room_simple_price));
        // Room 9's pay type 1 is labelled "在线付".
        assertEquals("在线付", text(single, R.id.hotel_book_item_addition));
        // A single-room group books directly, and its book button carries room 9.
        single.findViewById(R.id.hotel_room_simple_book).performClick();
        assertEquals("房间9", ((com.zt.hotel.model.HotelRoomDetailItemModel) booked).getRoomName());

        View several = adapter.getGroupView(1, false, null, listView);
        assertEquals("¥ 103", text(several, R.id.hotel_room_simple_price));
        // A group with several rooms shows "预订" as its expand label and hides the direct book
        // button.
        assertEquals("预订", text(several, R.id.hotel_room_simple_expand));
        assertEquals(View.GONE, several.findViewById(R.id.hotel_room_simple_book).getVisibility());
    }

    @Test
    public void collapsedGroupShowsFiveRoomsAndMoreWhichExpandsAll() {
        // The collapsed group shows its first five rooms plus one "more" row: 5 + 1 = 6.
        assertEquals(6, adapter.getChildrenCount(1));
        assertEquals("房间5", text(adapter.getChildView(1, 4, false, null, listView), R.id.hotel_room_detail_feature));
        // Child 5 of a collapsed group is the "more" row. Clicking it shows all eight rooms.
        View more = adapter.getChildView(1, 5, true, null, listView);
        assertEquals("点击查看更多", text(more, R.id.item_text));
        more.findViewById(R.id.item_text).performClick();
        assertEquals(8, adapter.getChildrenCount(1));
        // After expanding, child 5 is room 6; rooms keep their id order.
        assertEquals("房间6", text(adapter.getChildView(1, 5, false, null, listView), R.id.hotel_room_detail_feature));
    }

    @Test
    public void featureFiltersKeepOnlyMatchingRooms() {
        // Keeps feature type 1 key 2, which only even rooms have. Base 1 keeps rooms 2, 4, 6 and
        // 8, and base 2 loses its only room, room 9, so its group disappears.
        adapter.setFilterItems(Arrays.asList(JsonTools.getBean("{\"type\":1,\"key\":2}", HotelFilterItemModel.class)));
        assertEquals(1, adapter.getGroupCount());
        assertEquals(4, adapter.getChildrenCount(0));
        assertEquals("房间2", text(adapter.getChildView(0, 0, false, null, listView), R.id.hotel_room_detail_feature));
        // No room has a type-3 feature, so every group is dropped.
        adapter.setFilterItems(Arrays.asList(JsonTools.getBean("{\"type\":3,\"key\":2}", HotelFilterItemModel.class)));
        assertEquals(0, adapter.getGroupCount());
    }

    @Test
    public void roomImageOpensTheBookingDialogWhoseCloseOpensTheGroup() {
        // The image of group 1 opens the booking dialog.
        adapter.getGroupView(1, false, null, listView).findViewById(R.id.hotel_room_simple_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the dialog expands group 1 in the list view; idling lets the expansion run.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listView.isGroupExpanded(1));
    }
}
