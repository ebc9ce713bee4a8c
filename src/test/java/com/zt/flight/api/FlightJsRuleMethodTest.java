package com.zt.flight.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zhixingapp.jsc.Captured;
import com.zt.base.config.ZTConstant;
import com.zt.base.model.ApiFlightReturnValue;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.utils.JsonTools;
import com.zt.flight.model.FlightLowestPriceQuery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightJsRuleMethodTest {
    private FlightJsRuleMethod api;

    @Before
    public void register() {
        Captured.register();
        api = FlightJsRuleMethod.getInstance();
    }

    private static FlightQueryModel route(String from, String to) {
        FlightQueryModel query = new FlightQueryModel();
        query.setDepartCityCode(from);
        query.setArriveCityCode(to);
        query.setDepartDate("2030-05-03");
        return query;
    }

    private static FlightLowestPriceQuery lowest(String from, String to) {
        return JsonTools.getBean("{\"departCityCode\":\"" + from + "\",\"arriveCityCode\":\"" + to + "\"}", FlightLowestPriceQuery.class);
    }

    @Test
    public void searchFlightsParsesTheFlightsOfTheRouteAndDay() throws Exception {
        Captured<ApiFlightReturnValue<List<FlightModel>>> got = new Captured<>();
        api.searchFlights(route("BJS", "SHA"), got);
        JSONObject value = new JSONObject(JsonTools.toJson(got.idle().value));
        assertEquals(1, value.getInt("code"));
        JSONArray flights = value.getJSONArray("returnValue");
        assertEquals(2, flights.length());
        assertEquals("CA1501", flights.getJSONObject(0).getString("flightNumber"));
        assertEquals("2030-05-03 08:00", flights.getJSONObject(0).getString("departTime"));
        assertEquals("虹桥", flights.getJSONObject(1).getString("arriveAirportShortName"));
        assertEquals(flights.length(), value.getJSONArray("cabinCombinations").length());
        assertTrue(value.has("userCouponInfo"));

        api.searchFlights(route("SHA", "BJS"), got);
        assertEquals("MU5101", new JSONObject(JsonTools.toJson(got.idle().value)).getJSONArray("returnValue").getJSONObject(0).getString("flightNumber"));
        assertEquals(0, api.searchFlights(null, got));
    }

    @Test
    public void lowestPricesAreCachedByRouteAndTheirErrorsDropped() {
        ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.clear();
        Captured<List<LowestPriceInfo>> got = new Captured<>();
        assertTrue(api.queryLowestPrice(lowest("BJS", "SHA"), got) > 0);
        assertEquals(30, got.idle().value.size());
        assertEquals(30, ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.get("BJS-SHA").length());

        // the second query is answered from the cache at once, without the rule method
        assertEquals(0, api.queryLowestPrice(lowest("BJS", "SHA"), got));
        assertEquals(2, got.calls);

        // no flights BJS-CTU: the rule method fails and the callback hears nothing
        assertTrue(api.queryLowestPrice(lowest("BJS", "CTU"), got) > 0);
        assertEquals(2, got.idle().calls);
        assertNull(got.error);
        assertNull(ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.get("BJS-CTU"));
    }

    @Test
    public void radarFailuresReachTheCallbackAsMinusOne() {
        Captured<FlightRadarResult> got = new Captured<>();
        api.queryFlightRadar(new FlightRadarQuery(), got);
        assertEquals(-1, got.idle().error.getCode());
        assertEquals("", got.error.getMessage());
    }
}
