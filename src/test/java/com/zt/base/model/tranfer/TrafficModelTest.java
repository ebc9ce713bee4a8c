/*
 * Checks how TrafficModel, one leg of a route, turns train or flight data into query objects and
 * decides its order and payment state. Legs come from JSON beans through the train() and order()
 * helpers. The type set with setType decides whether the train order fields or the flight order
 * detail count. Queries are written with JsonTools and read back as JSONObject, so the checks see
 * the field names the model writes out.
 */
package com.zt.base.model.tranfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zt.base.config.ZTConfig;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Train;
import com.zt.base.utils.JsonTools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficModelTest {

    @Before
    public void setUp() {
        // The legs look up stations and city codes in the database, so the context must be set
        // before any test runs.
        ZTConfig.mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a train with the given code, running from 北京南 to a station the database lacks, with
     * one seat whose ztcode is "ze".
     */
    private static Train train(String code) {
        return JsonTools.getBean("{\"code\":\"" + code + "\",\"from_name\":\"北京南\",\"to_name\":\"新车站\","
                + "\"departure_at\":\"2030-05-03 07:00\",\"arrival_date\":\"2030-05-03\",\"arrival_time\":\"11:48\","
                + "\"seats\":[{\"code\":\"O\",\"ztcode\":\"ze\"}]}", Train.class);
    }

    /**
     * Wraps a script JSON string in an Order through setData, the form the order tests pass to
     * setTrainOrder.
     */
    private static Order order(String json) {
        Order order = new Order();
        order.setData(json);
        return order;
    }

    @Test
    public void trainLegGivesTheTrainQueryOfItsStations() throws Exception {
        TrafficModel leg = TrafficModel.getTrafficModel(train("G1"));
        leg.setType("Train");
        leg.setArriveStationCode("XCZ");
        leg.setSource("list");
        leg.setPosition(2);
        leg.setTransferLineShortDes("高铁");
        // Arrival time joins arrival_date and arrival_time: "2030-05-03" and "11:48" give
        // "2030-05-03 11:48".
        assertEquals("2030-05-03 11:48", leg.getArrivalTime());

        JSONObject query = new JSONObject(JsonTools.toJson(leg.getTrainQuery()));
        // 北京南 is in the database, so its code VNP is used for the from station.
        assertEquals("VNP", query.getJSONObject("from").getString("code"));
        // a station the database does not know keeps the leg's name and code
        assertEquals("{\"name\":\"新车站\",\"code\":\"XCZ\"}", query.getJSONObject("to").toString());
        assertEquals("2030-05-03", query.getString("date"));
        assertEquals("G1", query.getString("trainNo"));
        // source is the set source, "_ZZ", position plus one, "_ZZ" and the short description:
        // "list", 2+1=3 and "高铁" give list_ZZ3_ZZ高铁.
        assertEquals("list_ZZ3_ZZ高铁", query.getString("source"));
        // index keeps the raw position 2, unlike the source string, which shows position plus one.
        assertEquals(2, query.getInt("index"));
        assertEquals("transferDetail", query.getString("transferState"));

        // Seat info is keyed by ztcode; "ze" matches the seat built by the train helper.
        leg.setLingDaiInfo(new JSONObject("{\"ze\":{\"name\":\"二等座\",\"price\":303.5,\"left\":12}}"));
        assertEquals("二等座", leg.getLingDaiInfo("ze").getName());
        assertEquals(303.5, leg.getLingDaiInfo("ze").getPrice(), 0);
        assertEquals(12, leg.getLingDaiInfo("ze").getLeft());
    }

    @Test
    public void flightLegGivesTheFlightQueryAndDetailRequest() throws Exception {
        TrafficModel leg = new TrafficModel();
        leg.setDepartureCity("上海");
        // The departure city name is mapped through the flight city table, so 上海 becomes SHA.
        assertEquals("SHA", leg.getDepartureCityCode());

        // updateTrafficModel fills the leg from a FlightModel; the departure name joins the
        // airport short name and the terminal, 首都 and T3.
        TrafficModel.updateTrafficModel(leg, JsonTools.getBean("{\"flightNumber\":\"CA1501\",\"departCityCode\":\"BJS\","
                + "\"arriveCityCode\":\"SHA\",\"departAirportShortName\":\"首都\",\"arriveAirportShortName\":\"虹桥\","
                + "\"departTerminal\":\"T3\",\"departTime\":\"2030-05-03 08:00\",\"cabinList\":[{\"cabinCode\":\"C\","
                + "\"cabinName\":\"公务舱\",\"price\":3420,\"remain\":5}]}", FlightModel.class));
        leg.setType("Flight");
        leg.setSource("list");
        leg.setTransferLineShortDes("飞机");
        assertEquals("首都T3", leg.getDepartureName());
        assertEquals(3420, leg.getCabinList().get(0).getPrice(), 0);
        assertEquals(5, leg.getCabinList().get(0).getRemain());

        JSONObject query = new JSONObject(JsonTools.toJson(leg.getQueryModel()));
        // departDate is the date part of the departTime "2030-05-03 08:00".
        assertEquals("2030-05-03", query.getString("departDate"));
        assertEquals("BJS", query.getString("departCityCode"));
        assertEquals("SHA", query.getString("arriveCityCode"));
        assertEquals("首都", query.getString("fromStation"));
        assertEquals("虹桥", query.getString("toStation"));
        // The position is never set, so the page suffix is 0+1: list_ZZ1_ZZ飞机.
        assertEquals("list_ZZ1_ZZ飞机", query.getString("fromPage"));

        // The detail request is a one-element list holding only the flight number, the date and
        // both city codes.
        JSONArray detail = new JSONArray(JsonTools.toJson(leg.getFlightDetailRequest()));
        assertEquals(1, detail.length());
        assertEquals("{\"flightNumber\":\"CA1501\",\"departDate\":\"2030-05-03\",\"departCityCode\":\"BJS\",\"arriveCityCode\":\"SHA\"}",
                detail.getJSONObject(0).toString());
    }

    @Test
    public void trainOrderStateDecidesOrderAndPay() {
        TrafficModel leg = TrafficModel.getTrafficModel(train("G1"));
        leg.setType("Train");
        // A fresh train leg has no order.
        assertFalse(leg.isHaveOrder());

        // Order type 1 reads the Order given to setTrainOrder; type 2 further down reads the
        // DGOrderDetailModel.
        leg.setTrainOrderType(1);
        leg.setTrainOrder(order("{\"tickets\":[{}],\"pay_mode\":\"N\",\"pay_price\":20,\"can_pay\":true}"));
        assertTrue(leg.isHaveOrder());
        assertTrue(leg.isOrderEnable());
        // Pay mode N with price 20 and can_pay true means payment is needed.
        assertTrue(leg.needPay());

        leg.setTrainOrder(order("{\"tickets\":[{}],\"pay_mode\":\"N\",\"pay_price\":20,\"can_pay\":false}"));
        // can_pay false turns payment off even though there is a price.
        assertFalse(leg.needPay());
        leg.setTrainOrder(order("{\"tickets\":[],\"pay_mode\":\"Y\",\"pay_price\":0}"));
        // With pay_mode Y the leg needs payment even at price 0 with can_pay absent, and an empty
        // ticket list still counts as an order but a disabled one.
        assertTrue(leg.needPay());
        assertTrue(leg.isHaveOrder());
        assertFalse(leg.isOrderEnable());

        // the order string brings the order back; a refill from a train clears it
        leg.trainOrder = null;
        leg.recoveryTrainOrder();
        assertTrue(leg.needPay());
        TrafficModel.updateTrafficModel(leg, train("G7"));
        assertFalse(leg.isHaveOrder());

        leg.setTrainOrderType(2);
        // For type 2, ticketInfos decide whether the order is enabled and payFlag 1 asks for
        // payment; no tickets and payFlag 2 turn both off.
        leg.setDgOrderDetailModel(JsonTools.getBean("{\"ticketInfos\":[1],\"payFlag\":1}", DGOrderDetailModel.class));
        assertTrue(leg.isOrderEnable());
        assertTrue(leg.needPay());
        leg.setDgOrderDetailModel(JsonTools.getBean("{\"ticketInfos\":[],\"payFlag\":2}", DGOrderDetailModel.class));
        assertFalse(leg.isOrderEnable());
        assertFalse(leg.needPay());
    }

    @Test
    public void flightOrderStateDecidesOrderAndPay() {
        TrafficModel leg = new TrafficModel();
        leg.setTrainOrderType(1);
        leg.setTrainOrder(order("{\"tickets\":[{}],\"pay_mode\":\"Y\"}"));
        // not a train: only the flight order counts
        assertFalse(leg.isHaveOrder());
        assertFalse(leg.needPay());

        // A flight order with segments counts as an order, and payFlag true asks for payment until
        // setIsPaySuccess(true) is called.
        leg.setFlightOrderDetailModel(JsonTools.getBean("{\"flightSegments\":[{}],\"payFlag\":true}", FlightOrderDetailModel.class));
        assertTrue(leg.isHaveOrder());
        assertTrue(leg.isOrderEnable());
        assertTrue(leg.needPay());
        leg.setIsPaySuccess(true);
        assertFalse(leg.needPay());
        leg.setFlightOrderDetailModel(JsonTools.getBean("{\"flightSegments\":[]}", FlightOrderDetailModel.class));
        // An empty segment list disables the order.
        assertFalse(leg.isOrderEnable());
    }

    @Test
    public void trafficTypeFollowsTheFirstLetterOfTheTrainCode() {
        // Pairs of train code and expected label: only the first letter decides, lower case
        // included as g12 shows, C and D both give 动车, and unknown or empty codes fall back to 火车.
        String[][] cases = {{"g12", "高铁"}, {"D3", "动车"}, {"C1", "动车"}, {"Z9", "火车(Z)"}, {"T1", "火车(T)"},
                {"K599", "火车(K)"}, {"Y1", "火车"}, {"", "火车"}};
        for (String[] c : cases) {
            // The code doubles as the assertion message, so a failing case names itself.
            assertEquals(c[0], c[1], TrafficModel.getTrafficType(train(c[0])));
        }
        // A null train also gives 火车.
        assertEquals("火车", TrafficModel.getTrafficType(null));
    }
}
