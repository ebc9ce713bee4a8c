/*
 * Exercises the HotelJsApi singleton under Robolectric. Each call is given a Captured callback,
 * and idle() is run before value, error or calls are read. The tests cover the hotel list (code,
 * message and result wrapped in ApiReturnValue) and the filter groups of a city. They then follow
 * one hotel from list to detail, room prices, booking check and order creation, then through the
 * order list, cancellation and deletion. The last test covers keyword, picture, destination and
 * location lookups.
 */
package com.zt.hotel.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zhixingapp.jsc.Captured;
import com.zt.base.model.ApiReturnValue;
import com.zt.hotel.model.HotelBookCheckResult;
import com.zt.hotel.model.HotelCityByLBSModel;
import com.zt.hotel.model.HotelCreateOrderRequest;
import com.zt.hotel.model.HotelCreateOrderResult;
import com.zt.hotel.model.HotelDestinationListModel;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelFilterData;
import com.zt.hotel.model.HotelFilterGroup;
import com.zt.hotel.model.HotelKeyWordGroup;
import com.zt.hotel.model.HotelKeyWordMatchItem;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelOrderListModel;
import com.zt.hotel.model.HotelOrderModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelQueryTypeModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;
import com.zt.hotel.model.HotelRoomModel;
import com.zt.hotel.model.HotelRoomPictureGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelJsApiTest {
    private HotelJsApi api;

    @Before
    public void register() {
        // Runs before taking the singleton in every test, so each test starts from what
        // Captured.register sets up.
        Captured.register();
        api = HotelJsApi.getInstance();
    }

    /** One Monday night with a price floor of 1000. */
    private static HotelQueryModel dearHotels(int cityId) {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId(cityId);
        query.setCheckInDate("2030-05-06");
        query.setCheckOutDate("2030-05-07");
        HotelQueryTypeModel price = new HotelQueryTypeModel();
        // The price condition uses value "min|max"; with the doc comment's floor of 1000, the 0
        // leaves the upper end open.
        price.setQueryType(2);
        price.setItemType(1);
        price.setItemValue("1000|0");
        query.addQueryTypeModel(price);
        return query;
    }

    private ApiReturnValue<HotelQueryResultModel> list(HotelQueryModel query) {
        Captured<ApiReturnValue<HotelQueryResultModel>> got = new Captured<>();
        // getHotelList returns a positive value when it issues a request; the null query below
        // returns 0.
        assertTrue(api.getHotelList(query, got) > 0);
        // idle() returns the same Captured, so the value can be read in one chain.
        return got.idle().value;
    }

    @Test
    public void hotelListWrapsCodeMessageAndTheHotelsOfTheCity() {
        ApiReturnValue<HotelQueryResultModel> shanghai = list(dearHotels(2));
        // Success is code 1 with an empty message and a non-null result.
        assertEquals(1, shanghai.getCode());
        assertEquals("", shanghai.getMessage());
        assertNotNull(shanghai.getReturnValue());

        // Hangzhou has no hotel at that price: code 0, the message, and no value
        ApiReturnValue<HotelQueryResultModel> hangzhou = list(dearHotels(17));
        assertEquals(0, hangzhou.getCode());
        assertEquals("没有找到符合条件的酒店", hangzhou.getMessage());
        assertNull(hangzhou.getReturnValue());

        Captured<ApiReturnValue<HotelQueryResultModel>> none = new Captured<>();
        assertEquals(0, api.getHotelList(null, none));
        // With a null query the callback is never invoked, so calls stays 0 even after idling.
        assertEquals(0, none.idle().calls);
    }

    @Test
    public void filterDataHoldsTheGroupsOfTheCity() {
        Captured<HotelFilterData> got = new Captured<>();
        api.getHotelFilter(2, 0, "2030-05-06", "2030-05-07", got);
        List<Integer> types = new ArrayList<>();
        for (HotelFilterGroup group : got.idle().value.getRootGroups()) {
            types.add(group.getType());
        }
        // The six root group types of city id 2, in the order the filter fragment lists them.
        assertEquals("[9, 1, 2, 3, 4, 12]", types.toString());
        // Index 3 is the metro group; its first line's first station carries a "lat|lon" geoStr.
        HotelFilterGroup metro = got.value.getRootGroups().get(3);
        assertEquals("2号线", metro.getItemList().get(0).getName());
        assertEquals("31.238|121.484", metro.getItemList().get(0).getItemList().get(0).getGeoStr());
        // Nearby distances are carried in doubleId rather than id, so 0.5 fits.
        assertEquals(0.5, got.value.getRootGroups().get(0).getItemList().get(0).getDoubleId(), 0);

        api.getHotelFilter(99, 0, "2030-05-06", "2030-05-07", got);
        // The same Captured is reused; an unknown city fills error with 404 instead of a value.
        assertEquals(404, got.idle().error.getCode());
    }

    @Test
    public void listedHotelIsOrderedThenCancelledAndDeleted() {
        HotelQueryModel query = dearHotels(2);
        Captured<ApiReturnValue<HotelQueryResultModel>> hotels = new Captured<>();
        api.getHotelList(query, hotels);
        HotelModel hotel = hotels.idle().value.getReturnValue().getHotelList().get(0);
        Captured<HotelDetailModel> detail = new Captured<>();
        api.getHotelDetail(hotel, query, null, 0, detail);
        assertEquals("外滩江景酒店", detail.idle().value.getHotelName());
        assertEquals("距南京东路站0.4公里", detail.value.getPositionRemark());
        Captured<HotelRoomModel> rooms = new Captured<>();
        api.getHotelRoomPrice(hotel, query, rooms);
        // The second room is used; its price must match the booking check below.
        HotelRoomDetailItemModel room = rooms.idle().value.getRoomList().get(1);

        HotelCreateOrderRequest request = new HotelCreateOrderRequest();
        request.setHotelId(hotel.getHotelId());
        request.setRoomId(room.getRoomId());
        request.setCheckInDate(query.getCheckInDate());
        request.setCheckOutDate(query.getCheckOutDate());
        Captured<HotelBookCheckResult> check = new Captured<>();
        api.getHotelBookingCheck(request, check);
        assertTrue(check.idle().value.isCanBook());
        assertEquals(room.getRoomPrice(), check.value.getPrice(), 0);
        Captured<HotelCreateOrderResult> order = new Captured<>();
        api.createHotelOrder(request, order);
        // Creating without contact details fails with an error message, not a value, and the same
        // request is then completed and resent.
        assertEquals("contactName missing", order.idle().error.getMessage());
        request.setContactName("张三");
        request.setContactPhone("13800138000");
        api.createHotelOrder(request, order);
        String number = order.idle().value.getOrderNumber();
        assertEquals(1357, order.value.getTotalPrice(), 0);

        Captured<ArrayList<HotelOrderListModel>> list = new Captured<>();
        api.getOrderList(2, 0, list); // sort 2: newest first
        assertEquals(number, list.idle().value.get(0).getOrderNumber());
        // The new order is first under sort 2 and starts unpaid.
        assertEquals("待支付", list.value.get(0).getStatusName());
        Captured<Object> done = new Captured<>();
        api.cancelOrder(number, done);
        Captured<HotelOrderModel> got = new Captured<>();
        api.getHotelOrderDetail(number, got);
        // After cancelOrder the order detail reports status 2.
        assertEquals(2, got.idle().value.getStatus());
        api.deleteOrder(number, done);
        api.getHotelOrderDetail(number, got);
        // A deleted order is no longer found, and the error carries 404.
        assertEquals(404, got.idle().error.getCode());
    }

    @Test
    public void lookupsAnswerWithTheirValues() {
        Captured<List<HotelKeyWordGroup>> hot = new Captured<>();
        api.getHotelHotKey(17, 0, 5, hot);
        assertEquals(1, hot.idle().value.size());
        assertEquals("西湖", hot.value.get(0).getKeyWordList().get(0).getDisPlayName());
        Captured<List<HotelKeyWordMatchItem>> match = new Captured<>();
        api.getHotelMatchKeyWord(2, "陆家嘴", match);
        // The second match carries a type-9 item value in the same lat|lon|…|name layout the
        // filter fragment submits for a station.
        assertEquals("31.238|121.5|2|7|2102|陆家嘴", match.idle().value.get(1).getQueryTypeModel().getItemValue());
        Captured<HotelRoomPictureGroup> pictures = new Captured<>();
        api.getHotelPicList(1702, 1, pictures);
        assertEquals(17021, pictures.idle().value.getPictureGroups().get(2).getBaseId());
        Captured<List<HotelDestinationListModel>> places = new Captured<>();
        api.getDestinationList("湖", places);
        assertEquals(1701, places.idle().value.get(0).getZoneId());
        Captured<HotelCityByLBSModel> city = new Captured<>();
        // Coordinates given as strings resolve to a city name.
        api.getCityByLBS("30.26", "120.16", city);
        assertEquals("杭州", city.idle().value.getCityName());
    }
}
