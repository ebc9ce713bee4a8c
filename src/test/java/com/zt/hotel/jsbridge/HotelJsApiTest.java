package com.zt.hotel.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zhixingapp.jsc.Captured;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.JsonTools;
import com.zt.hotel.model.HotelFilterData;
import com.zt.hotel.model.HotelFilterGroup;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelQueryTypeModel;

import org.json.JSONObject;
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
        price.setQueryType(2);
        price.setItemType(1);
        price.setItemValue("1000|0");
        query.addQueryTypeModel(price);
        return query;
    }

    private JSONObject list(HotelQueryModel query) throws Exception {
        Captured<ApiReturnValue<HotelQueryResultModel>> got = new Captured<>();
        assertTrue(api.getHotelList(query, got) > 0);
        return new JSONObject(JsonTools.toJson(got.idle().value));
    }

    @Test
    public void hotelListWrapsCodeMessageAndTheHotelsOfTheCity() throws Exception {
        JSONObject shanghai = list(dearHotels(2));
        assertEquals(1, shanghai.getInt("code"));
        assertEquals("", shanghai.getString("message"));
        assertTrue(shanghai.has("returnValue"));

        // Hangzhou has no hotel at that price: code 0, the message, and no value
        JSONObject hangzhou = list(dearHotels(17));
        assertEquals(0, hangzhou.getInt("code"));
        assertEquals("没有找到符合条件的酒店", hangzhou.getString("message"));
        assertFalse(hangzhou.has("returnValue"));

        Captured<ApiReturnValue<HotelQueryResultModel>> none = new Captured<>();
        assertEquals(0, api.getHotelList(null, none));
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
        assertEquals("[9, 1, 2, 3, 4, 12]", types.toString());
        HotelFilterGroup metro = got.value.getRootGroups().get(3);
        assertEquals("2号线", metro.getItemList().get(0).getName());
        assertEquals("31.238|121.484", metro.getItemList().get(0).getItemList().get(0).getGeoStr());
        assertEquals(0.5, got.value.getRootGroups().get(0).getItemList().get(0).getDoubleId(), 0);

        api.getHotelFilter(99, 0, "2030-05-06", "2030-05-07", got);
        assertEquals(404, got.idle().error.getCode());
    }
}
