/*
 * Exercises the flight rule-method API end to end, from search, lowest prices, radar and
 * destination ideas through coupons to a full booking with payment, rebooking and refund. Each
 * call takes a request model and a Captured callback. The test waits on `idle()` and then reads
 * `value`, `error` or `calls` from the callback. Values found by one call feed later ones: the
 * favorite token, the order number, the pay form and the flight-change ID. The fixed dates and
 * prices must therefore line up across calls. Some API calls also return a number, and the tests
 * assert it where it signals whether the request was sent at all.
 */
package com.zt.flight.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zhixingapp.jsc.Captured;
import com.zt.base.config.ZTConstant;
import com.zt.base.model.ApiFlightReturnValue;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.RouteRecommend;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRecommendRoute;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.JsonTools;
import com.zt.flight.model.FavCheckModel;
import com.zt.flight.model.FlightCouponAd;
import com.zt.flight.model.FlightFuzzySearchResult;
import com.zt.flight.model.FlightIssueCouponResponse;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.FlightOrderListModel;
import com.zt.flight.model.FlightRefundModel;
import com.zt.flight.model.FlightReturnSegment;
import com.zt.flight.model.FuzzySearchRequest;
import com.zt.flight.model.OrderDetailRecommend;
import com.zt.flight.model.OrderDetailRecommendRequest;
import com.zt.flight.model.PayInfoModel;
import com.zt.flight.model.RebookCheckQueryModel;
import com.zt.flight.model.RebookCheckResult;
import com.zt.flight.model.RebookConfigQuery;
import com.zt.flight.model.RebookConfigResult;
import com.zt.flight.model.RebookSubModel;
import com.zt.flight.model.RebookSubResult;
import com.zt.flight.model.SubResult;
import com.zt.flight.model.SubmitFlightOrderModel;
import com.zt.flight.model.VerifyBookModel;
import com.zt.flight.model.VerifyBookResponseModel;
import com.zt.flight.model.VerifyCheckFlight;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.function.ToLongFunction;

/**
 * Runs under Robolectric, so the Android classes the API touches are available in a plain JVM
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightJsRuleMethodTest {
    /**
     * Singleton under test, fetched again before every test.
     */
    private FlightJsRuleMethod api;

    @Before
    public void register() {
        // Registration comes before `getInstance()`, so the instance the tests use is taken only
        // after `Captured` has been set up.
        Captured.register();
        api = FlightJsRuleMethod.getInstance();
    }

    /**
     * Builds a search for one city pair on 2030-05-03, the day the search, detail and destination
     * assertions are written against.
     */
    private static FlightQueryModel route(String from, String to) {
        FlightQueryModel query = new FlightQueryModel();
        query.setDepartCityCode(from);
        query.setArriveCityCode(to);
        query.setDepartDate("2030-05-03");
        return query;
    }

    private static FlightLowestPriceQuery lowest(String from, String to) {
        // Builds the query through JSON, so only the two city codes are set and every other field
        // keeps its default.
        return JsonTools.getBean("{\"departCityCode\":\"" + from + "\",\"arriveCityCode\":\"" + to + "\"}", FlightLowestPriceQuery.class);
    }

    /**
     * Runs one API call with a fresh callback, waits on `idle()` and returns the delivered value.
     * The long the API call returns is ignored here; tests that care about it call the API
     * directly.
     */
    private static <T> T call(ToLongFunction<Captured<T>> request) {
        Captured<T> got = new Captured<>();
        request.applyAsLong(got);
        return got.idle().value;
    }

    @Test
    public void searchFlightsParsesTheFlightsOfTheRouteAndDay() throws Exception {
        Captured<ApiFlightReturnValue<List<FlightModel>>> got = new Captured<>();
        api.searchFlights(route("BJS", "SHA"), got);
        // Serialises the result and parses it back, so the assertions check the serialised field
        // names such as "code" and "returnValue", not only the getters.
        JSONObject value = new JSONObject(JsonTools.toJson(got.idle().value));
        assertEquals(1, value.getInt("code"));
        JSONArray flights = value.getJSONArray("returnValue");
        assertEquals(2, flights.length());
        assertEquals("CA1501", flights.getJSONObject(0).getString("flightNumber"));
        assertEquals("2030-05-03 08:00", flights.getJSONObject(0).getString("departTime"));
        assertEquals("虹桥", flights.getJSONObject(1).getString("arriveAirportShortName"));
        // There is exactly one cabin combination for each returned flight.
        assertEquals(flights.length(), got.value.getCabinCombinations().size());
        // CA1501 has no economy seat left that day: its combination is the business cabin
        assertEquals("C", got.value.getCabinCombinations().get(0).getCabinCode());
        assertTrue(value.getJSONObject("userCouponInfo").has("couponCount"));
        // The first flight's lowest price 1430 is the figure the favorite check and the radar test
        // expect for this route and day.
        FlightModel first = got.value.getReturnValue().get(0);
        assertEquals(1430, first.getPrice(), 0);
        assertEquals(3420, first.getCabinList().get(1).getPrice(), 0);
        assertEquals(5, first.getCabinList().get(1).getRemain());

        FavCheckModel fav = new FavCheckModel();
        fav.setFavToken(first.getFavToken());
        // The favorite is checked by token alone, and the check returns the same 1430 that the
        // search gave.
        ApiReturnValue<List<VerifyCheckFlight>> checked = call(cb -> api.checkFavorite(fav, cb));
        assertEquals(1430, checked.getReturnValue().get(0).getPrice(), 0);
        QueryFlightSegmentModel segment = new QueryFlightSegmentModel();
        segment.setFlightNumber(first.getFlightNumber());
        segment.setDepartDate("2030-05-03");
        // The detail lookup uses only the flight number and date of the searched flight, and it
        // reports the same Hongqiao arrival airport.
        FlightDetailModel detail = call(cb -> api.queryFlightDetail(1, 0, Collections.singletonList(segment), cb));
        assertEquals("虹桥", detail.getFlightSegments().get(0).getArriveAirportShortName());

        // Reuses the same callback for the reverse route. Its first flight is a different
        // carrier's, so a cached result from the first search would fail here.
        api.searchFlights(route("SHA", "BJS"), got);
        assertEquals("MU5101", new JSONObject(JsonTools.toJson(got.idle().value)).getJSONArray("returnValue").getJSONObject(0).getString("flightNumber"));
        // A null query makes `searchFlights` return 0, the value the lowest-price test reads as
        // "no request was sent".
        assertEquals(0, api.searchFlights(null, got));
    }

    @Test
    public void lowestPricesAreCachedByRouteAndTheirErrorsDropped() {
        // Empties the shared static cache so the first query really reaches the rule method,
        // whatever earlier tests left in it.
        ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.clear();
        Captured<List<LowestPriceInfo>> got = new Captured<>();
        // A positive return means a request was dispatched and the result arrives later through
        // the callback.
        assertTrue(api.queryLowestPrice(lowest("BJS", "SHA"), got) > 0);
        assertEquals(30, got.idle().value.size());
        LowestPriceInfo first = got.value.get(0);
        assertTrue(first.getDepartDate().length() == 10 && first.getPrice() > 0);
        // The cache key is "from-to", and the stored value has length 30, matching the 30
        // delivered days.
        assertEquals(30, ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.get("BJS-SHA").length());

        // the second query is answered from the cache at once, without the rule method
        assertEquals(0, api.queryLowestPrice(lowest("BJS", "SHA"), got));
        // The cache hit still invoked the callback, synchronously, so the callback has now been
        // called twice.
        assertEquals(2, got.calls);
        assertEquals(first.getPrice(), got.value.get(0).getPrice(), 0);

        // no flights BJS-CTU: the rule method fails and the callback hears nothing
        assertTrue(api.queryLowestPrice(lowest("BJS", "CTU"), got) > 0);
        // After the failed route the count stays at 2 and no error is recorded. A failure is
        // neither reported nor cached.
        assertEquals(2, got.idle().calls);
        assertNull(got.error);
        assertNull(ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.get("BJS-CTU"));
    }

    @Test
    public void radarFindsTheCheapestDayAndFailsAsMinusOne() {
        Captured<FlightRadarResult> got = new Captured<>();
        api.queryFlightRadar(new FlightRadarQuery(), got);
        // An empty radar query is reported as code -1 with an empty message, not as an exception.
        assertEquals(-1, got.idle().error.getCode());
        assertEquals("", got.error.getMessage());

        // Over three days from 2030-05-01, the cheapest is the first day at 990. Index 2, which is
        // 2030-05-03, costs 1430, the same price the search found for that day.
        api.queryFlightRadar(JsonTools.getBean("{\"departCityCode\":\"BJS\",\"arriveCityCode\":\"SHA\",\"startDate\":\"2030-05-01\",\"days\":3}",
                FlightRadarQuery.class), got);
        assertEquals("2030-05-01", got.idle().value.getLowestDate());
        assertEquals(990, got.value.getLowestPrice(), 0);
        assertEquals(1430, got.value.getPriceList().get(2).getPrice(), 0);
    }

    @Test
    public void destinationsAreTheCheapestFlightsFromTheCity() {
        FuzzySearchRequest fuzzy = JsonTools.getBean("{\"departCityCode\":\"BJS\",\"departDate\":\"2030-05-03\"}", FuzzySearchRequest.class);
        FlightFuzzySearchResult cities = call(cb -> api.fuzzySearch(fuzzy, cb));
        // The first destination offered from Beijing is Hangzhou.
        assertEquals("杭州", cities.getCityList().get(0).getArriveCityName());
        FlightRecommendRoute routes = call(cb -> api.queryRecommendRoute("BJS", "2030-05-03", cb));
        assertEquals(1430, routes.getRouteList().get(1).getLowestPrice(), 0);
        // The train query carries only the station names and the date; the flight recommendation
        // is derived from them.
        TrainQuery train = JsonTools.getBean("{\"from\":{\"name\":\"北京南\"},\"to\":{\"name\":\"上海虹桥\"},\"date\":\"2030-05-03\"}", TrainQuery.class);
        List<RouteRecommend> flights = call(cb -> api.getRouteRecommend(train, cb));
        // The second recommended flight lands at 15:50 on the train's date.
        assertEquals("2030-05-03 15:50", flights.get(1).getArriveTime());
    }

    @Test
    public void aCouponIsIssuedWithTheOrderNumber() {
        FlightCouponAd ad = call(cb -> api.queryCouponAd("13800138000", cb));
        // The coupon is issued against the package from the ad query and echoes back the given
        // order number "F9".
        FlightIssueCouponResponse issued = call(cb -> api.issueCoupon(ad.getPackageId(), "F9", cb));
        assertEquals("F9", issued.getOrderNumber());
        FlightCouponAd next = call(cb -> api.queryCouponAd("13800138000", cb));
        // After issuing, the ad query offers a different package, so an issued package is not
        // offered again.
        assertNotEquals(ad.getPackageId(), next.getPackageId());
    }

    @Test
    public void anOrderIsBookedPaidRebookedAndRefunded() {
        // One flight description serves as the verify request, the order, and later the refund
        // segment. It names one passenger as an empty object.
        String flight = "{\"flightNumber\":\"MU5100\",\"departDate\":\"2030-06-04\",\"cabinCode\":\"C\",\"passengerNum\":1,\"passengers\":[{}]}";
        ApiReturnValue<VerifyBookResponseModel> verified = call(cb -> api.verifyBook(JsonTools.getBean(flight, VerifyBookModel.class), cb));
        // The business cabin "C" on MU5100 verifies at 2380, the price the refund must later add
        // up to.
        assertEquals(2380, verified.getReturnValue().getPrice(), 0);
        SubmitFlightOrderModel order = JsonTools.getBean(flight, SubmitFlightOrderModel.class);
        Captured<ApiReturnValue<SubResult>> failed = new Captured<>();
        api.submitOrder(order, failed);
        // The order without a contact phone is rejected with code 101; setting the phone is what
        // lets the second submit succeed.
        assertEquals(101, failed.idle().error.getCode());
        order.setContactPhone("13800138000");
        ApiReturnValue<SubResult> sub = call(cb -> api.submitOrder(order, cb));
        String no = sub.getReturnValue().getOrderNumber();

        FlightOrderDetailModel detail = call(cb -> api.queryOrderDetail(no, cb));
        // A freshly submitted order is flagged as payable.
        assertTrue(detail.isPayFlag());
        PayInfoModel pay = call(cb -> api.queryPayInfo(no, "ali", cb));
        // The pay form from `queryPayInfo` is what confirms the payment. Its result is discarded,
        // and the test relies only on it not failing.
        call(cb -> api.confirmOrder(pay.getPayForm(), "ali", cb));
        // Rebook target: the same order moved to CA1501 on 2030-06-07. The config, check, submit
        // and hotel-recommend requests are all built from this one JSON.
        String to = "{\"orderNumber\":\"" + no + "\",\"flightNumber\":\"CA1501\",\"departDate\":\"2030-06-07\"}";
        RebookConfigResult days = call(cb -> api.queryRebookConfig(JsonTools.getBean(to, RebookConfigQuery.class), cb));
        // Index 3 of the date list is 2030-06-07, three days after the booked 2030-06-04.
        assertEquals("2030-06-07", days.getDateList().get(3).getDepartDate());
        RebookCheckResult quote = call(cb -> api.checkRebook(JsonTools.getBean(to, RebookCheckQueryModel.class), cb));
        // The quoted rebook payment is 1040 + 238 = 1278.
        assertEquals(1040 + 238, quote.getPayAmount(), 0);
        ApiReturnValue<RebookSubResult> change = call(cb -> api.submitRebook(JsonTools.getBean(to, RebookSubModel.class), cb));
        // The change is confirmed by the ID that `submitRebook` returned, and only then does the
        // order list show the new flight.
        call(cb -> api.confirmFlightChange(change.getReturnValue().getFlightChangeOrderID(), cb));
        List<FlightOrderListModel> list = call(cb -> api.queryOrderList(1, 0, cb));
        // The order now departs at 08:00, the CA1501 time the search test also sees.
        assertEquals("2030-06-07 08:00", list.get(0).getDepartTime());

        FlightRefundModel refund = call(cb -> api.queryRefund(no, cb));
        // The refund fee and the refund amount split the 2380 paid: whatever is not refunded is
        // fee.
        assertEquals(2380, refund.getRefundFee() + refund.getRefundAmount(), 0);
        // Wraps the flight JSON in brackets to get a one-element segment list. It still names the
        // original MU5100 on 2030-06-04, which no longer matches the rebooked order.
        List<FlightReturnSegment> segments = JsonTools.getBeanList("[" + flight + "]", FlightReturnSegment.class);
        Captured<Object> wrong = new Captured<>();
        api.submitRebookApply(no, 0, "1", segments, "13800138000", 0, wrong);
        // The outdated segment is answered with code 404.
        assertEquals(404, wrong.idle().error.getCode());
        segments.get(0).setFlightNumber("CA1501");
        segments.get(0).setDepartDate("2030-06-07");
        // With the segment moved to the rebooked flight, the return request succeeds.
        Object returned = call(cb -> api.submitRebookApply(no, 0, "1", segments, "13800138000", 0, cb));
        // The result is a JSONObject whose "refundAmount" equals the amount quoted by
        // `queryRefund`.
        assertEquals(refund.getRefundAmount(), ((JSONObject) returned).optDouble("refundAmount"), 0);
        List<OrderDetailRecommend> hotels = call(cb -> api.queryOrderDetailRecommend(JsonTools.getBean(to, OrderDetailRecommendRequest.class), cb));
        // The hotel recommendation is for the rebooked destination, Shanghai.
        assertEquals("上海", hotels.get(0).getCityName());
    }
}
