/*
 * Drives the train-order API through whole user flows: each test hands a call its request and a
 * Captured callback, then asserts on the value or error read after idle(). Results of one call
 * feed the next, such as the order number, the tickets, the stops of a train or the logged-in
 * User, so the order of calls inside a test matters. A Captured is often reused as the callback of
 * several calls and is read again after each one. The helpers build stations, one fixed query
 * between two stations and day, and the first train that query returns, which most flows start
 * from.
 */
package com.zt.train6.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zhixingapp.jsc.Captured;
import com.zt.base.model.Passenger;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.Station;
import com.zt.base.model.User;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.OrderDetailRecommend;
import com.zt.base.model.train6.OrderDetailRecommendRequest;
import com.zt.base.model.train6.OrderRemind;
import com.zt.base.model.train6.OrderRequestResult;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.JsonTools;
import com.zt.train.model.AppInitModel;
import com.zt.train.model.TransferStationModel;
import com.zt.train6.model.HalfwayTrainQuery;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TrainOrderApiProviderTest {
    private TrainOrderApi api;

    @Before
    public void register() {
        // Both steps run before every test: Captured is registered first, then the provider's
        // instance is fetched for the test to use.
        Captured.register();
        api = TrainOrderApiProvider.getInstance();
    }

    private static Station station(String name, String code) {
        Station station = new Station();
        station.setName(name);
        station.setCode(code);
        return station;
    }

    private static TrainQuery beijingShanghai() {
        // Most tests use this same origin, destination and day, so their answers line up: g1 and
        // the order, price and package calls all use this query.
        return new TrainQuery(station("北京南", "VNP"), station("上海虹桥", "AOH"), "2030-05-03");
    }

    private Train g1() {
        Captured<List<Train>> got = new Captured<>();
        api.queryTrains(beijingShanghai(), got);
        // The first train of the list is taken; the first test shows it is G1, and the order and
        // halfway flows book its seat at index 2.
        return got.idle().value.get(0);
    }

    private static Passenger named(String name) {
        Passenger passenger = new Passenger();
        passenger.setName(name);
        return passenger;
    }

    @Test
    public void queryTrainsGivesTheTrainsBetweenTheStations() {
        Captured<List<Train>> got = new Captured<>();
        api.queryTrains(beijingShanghai(), got);
        List<Train> trains = got.idle().value;
        // Two trains come back for this pair; departure is given as day plus time, while arrival
        // is given as time only.
        assertEquals(2, trains.size());
        Train first = trains.get(0);
        assertEquals("G1", first.getCode());
        assertEquals("北京南", first.getFrom_name());
        assertEquals("上海虹桥", first.getTo_name());
        assertEquals("2030-05-03 07:00", first.getDeparture_at());
        assertEquals("11:48", first.getArrival_time());
        // Seat index 2 is the seat that every later flow books, and its price of 606.5 is what the
        // order remind adds up.
        assertEquals("ze", first.getSeats().get(2).getZtcode());
        assertEquals(606.5, first.getSeats().get(2).getPrice(), 0);
    }

    @Test
    public void anOrderIsSubmittedRemindedChangedAndRefunded() {
        Train train = g1();
        Captured<OrderRequestResult> request = new Captured<>();
        // The seat order gives back only an order number; the passengers are attached in a second
        // call keyed by that number, and the Order from that call carries the tickets used below.
        api.submitSeatOrder(beijingShanghai(), train, train.getSeats().get(2), request);
        String number = request.idle().value.getOrder_number();
        Captured<Order> order = new Captured<>();
        // Two passengers give two tickets; the two trailing nulls are arguments that this flow
        // leaves unset.
        api.submitOrderWithPassengers(number, Arrays.asList(named("王一"), named("王二")), null, null, order);
        List<Ticket> tickets = order.idle().value.getTickets();

        Captured<OrderRemind> remind = new Captured<>();
        api.queryOrderRemind(remind);
        assertEquals(number, remind.idle().value.getOrder_number());
        // The pay price is the seat price times the passengers: 2 × 606.5 = 1213.
        assertEquals(1213, remind.value.getPay_price(), 0);

        // Only the second ticket is changed, and that call's answer goes to a Captured that is
        // never read; the order callback is then reused, so each later step is handed the Order
        // that the step before delivered.
        api.changeOrderTickets(order.value, tickets.subList(1, 2), false, new Captured<>());
        api.updateOrderState(order.value, true, order);
        api.confirmOrder(order.idle().value, order);
        Captured<String> refund = new Captured<>();
        // A refund is asked for by the ticket alone and answers with a message text, not an
        // object.
        api.refundTicket(tickets.get(1), refund);
        assertEquals("退票成功，退款¥576", refund.idle().value);
        api.refreshOrder(order.value, order);
        // The refund shows only in a refreshed order, so the flag is read from the tickets of the
        // Order that the refresh delivered.
        assertTrue(order.idle().value.getTickets().get(0).isRefunded());

        // Hotel recommendations are asked for by the order number alone.
        OrderDetailRecommendRequest ask = new OrderDetailRecommendRequest();
        ask.setOrder_number(number);
        Captured<List<OrderDetailRecommend>> hotels = new Captured<>();
        api.queryRecommendDetail(ask, hotels);
        assertEquals("外滩江景酒店", hotels.idle().value.get(0).getTitle());
    }

    @Test
    public void aTrainsStopsHalfwayTrainsTransfersAndPackages() throws Exception {
        Train train = g1();
        Seat seat = train.getSeats().get(2);
        Captured<List<StopStation>> stops = new Captured<>();
        api.queryStopStations(train, stops);
        // The second stop on G1's route is taken; checkStopStation turns it into the station code
        // that starts the halfway query.
        StopStation jinan = stops.idle().value.get(1);
        Captured<String> code = new Captured<>();
        api.checkStopStation(jinan, "2030-05-03", false, code);
        assertEquals("JGK", code.idle().value);

        // The halfway leg runs from that stop to another station, while the train and seat stay
        // those of the full journey.
        TrainQuery query = new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), "2030-05-03");
        Captured<List<HalfwayTrainQuery>> halfway = new Captured<>();
        // queryHalfwayTrains fills halfway with the leg queries that queryHalfwayPrice then
        // prices; the answer is a JSON object holding a prices array.
        api.queryHalfwayTrains(query, train, seat, stops.value, halfway);
        Captured<JSONObject> price = new Captured<>();
        api.queryHalfwayPrice(query, train, seat, halfway.idle().value, price);
        assertEquals(419.5, price.idle().value.getJSONArray("prices").getJSONObject(0).getDouble("price"), 0);
        // A leg that doesn't match the train gets error 404 instead of a price, and an empty leg
        // query gets 101; because the price callback is reused, the error is read after each call.
        HalfwayTrainQuery off = new HalfwayTrainQuery();
        off.setFrom_name("天津南");
        off.setTo_name("上海虹桥");
        api.queryHalfwayPrice(query, train, seat, Arrays.asList(off), price);
        assertEquals(404, price.idle().error.getCode());
        api.queryHalfwayPrice(query, train, seat, Arrays.asList(new HalfwayTrainQuery()), price);
        assertEquals(101, price.idle().error.getCode());

        // A schedule lookup needs neither station, because the train number set on the query is
        // enough; the answer is a Train that lists its stops.
        TrainQuery schedule = new TrainQuery(null, null, "2030-05-03");
        schedule.setTrainNo("G7");
        Captured<Train> run = new Captured<>();
        api.queryTrainSchedule(schedule, run);
        assertEquals("天津南", run.idle().value.getStops().get(1).getStation_name());

        Captured<List<TransferStationModel>> transfers = new Captured<>();
        // The transfer query goes to a third station, and the first option it returns names its
        // second train.
        api.queryTransferStations(new TrainQuery(station("北京南", "VNP"), station("杭州东", "HGH"), "2030-05-03"), transfers);
        assertEquals("G7501", transfers.idle().value.get(0).getSecond_train());
        Captured<ServicePackageModel> insurance = new Captured<>();
        // The package is chosen by a plain type string, and the answer carries that package's
        // price.
        api.queryServicePackage(beijingShanghai(), train, seat, "insurance", insurance);
        assertEquals(18, insurance.idle().value.getPrice(), 0);
    }

    @Test
    public void theUsersNameAndMobileAreChangedAndReadBack() {
        Captured<User> user = new Captured<>();
        // The User that the login yields becomes both the input of the change and the callback
        // that the read-back fills; the null argument is left unset.
        api.loginByAccount("lisi", "ls123456", null, user);
        assertEquals("李四", user.idle().value.getName());
        User changed = new User();
        changed.setName("李思");
        changed.setMobile("13700137000");
        // The change's own answer is not read; queryUserInfo refills the same Captured, so name
        // and mobile are checked on the fresh User.
        api.changeUserInfo(user.value, changed, new Captured<>());
        api.queryUserInfo(user);
        assertEquals("李思", user.idle().value.getName());
        assertEquals("13700137000", user.value.getMobile());
        Captured<AppInitModel> init = new Captured<>();
        // initApp reports the account that is logged in, which is the one used above.
        api.initApp(init);
        assertEquals("lisi", init.idle().value.getLogin());
    }

    @Test
    public void anAddedPassengerIsListedKeptUniqueAndUpdated() {
        Passenger passenger = new Passenger();
        passenger.setName("王小明");
        passenger.setId_type("1");
        // Id type, id number and name make up the passenger's key, joined by hyphens in that
        // order, as the JSON check shows.
        passenger.setId_no("110101200001011235");
        Captured<Passenger> added = new Captured<>();
        api.addPassenger(passenger, added);
        assertTrue(JsonTools.toJson(added.idle().value).contains("\"key\":\"1-110101200001011235-王小明\""));

        Captured<List<Passenger>> list = new Captured<>();
        api.queryPassengerList(list);
        assertTrue(JsonTools.toJson(list.idle().value).contains("王小明"));

        // Adding the same passenger again hits the same key and is refused with 409, so the added
        // callback then holds an error instead of a value.
        api.addPassenger(passenger, added);
        assertEquals(409, added.idle().error.getCode());

        passenger.setMobile("13700137001");
        Captured<Object> updated = new Captured<>();
        // The passenger goes in as both the old and the new record, with only the mobile changed;
        // the result is an untyped Object, which here is a JSONObject with status 1.
        api.updatePassenger(passenger, passenger, updated);
        assertEquals(1, ((JSONObject) updated.idle().value).optInt("status"));
    }

    @Test
    public void resultsComeInTheCallbacksType() throws Exception {
        // Each answer arrives in the type that its Captured is declared with: Boolean, String,
        // JSONObject or InputStream.
        Captured<Boolean> exists = new Captured<>();
        api.checkAccountExists("zhangsan", exists);
        assertEquals(Boolean.TRUE, exists.idle().value);

        Captured<String> time = new Captured<>();
        api.queryServerTime(time);
        // Server time is text of date and time down to the second, and it is checked only by its
        // shape.
        assertTrue(time.idle().value.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        Captured<JSONObject> prices = new Captured<>();
        // Prices are keyed first by train code and then by seat name.
        api.queryTicketPrice(1, beijingShanghai(), prices);
        assertEquals(303.5, prices.idle().value.getJSONObject("G1").getDouble("二等座"), 0);

        Captured<InputStream> file = new Captured<>();
        api.downloadFile("files/data.json", file);
        // The delimiter \A makes Scanner return the whole stream as one token, so the check sees
        // the full file.
        assertTrue(new Scanner(file.idle().value, "UTF-8").useDelimiter("\\A").next().contains("\"trains\""));
        // A file that isn't there gives error 404 in the same callback.
        api.downloadFile("files/none.json", file);
        assertEquals(404, file.idle().error.getCode());

        // no callback: the value is only kept for later rule calls
        assertTrue(api.setJsContext("version", "1.0.0") > 0);
        // checkUpdate answers with an untyped Object, which here is a JSONObject carrying
        // has_update.
        Captured<Object> update = new Captured<>();
        api.checkUpdate(update);
        assertEquals(true, ((JSONObject) update.idle().value).getBoolean("has_update"));
    }
}
