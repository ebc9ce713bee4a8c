package com.zt.train6.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zhixingapp.jsc.Captured;
import com.zt.base.model.Passenger;
import com.zt.base.model.Station;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.JsonTools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TrainOrderApiProviderTest {
    private TrainOrderApi api;

    @Before
    public void register() {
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
        return new TrainQuery(station("北京南", "VNP"), station("上海虹桥", "AOH"), "2030-05-03");
    }

    @Test
    public void queryTrainsGivesTheTrainsBetweenTheStations() {
        Captured<List<Train>> got = new Captured<>();
        api.queryTrains(beijingShanghai(), got);
        List<Train> trains = got.idle().value;
        assertEquals(2, trains.size());
        Train first = trains.get(0);
        assertEquals("G1", first.getCode());
        assertEquals("北京南", first.getFrom_name());
        assertEquals("上海虹桥", first.getTo_name());
        assertEquals("2030-05-03 07:00", first.getDeparture_at());
        assertEquals("11:48", first.getArrival_time());
        assertEquals("ze", first.getSeats().get(2).getZtcode());
    }

    @Test
    public void anAddedPassengerIsListedAndCannotBeAddedTwice() {
        Passenger passenger = new Passenger();
        passenger.setName("王小明");
        passenger.setId_type("1");
        passenger.setId_no("110101200001011235");
        Captured<Passenger> added = new Captured<>();
        api.addPassenger(passenger, added);
        assertTrue(JsonTools.toJson(added.idle().value).contains("\"key\":\"1-110101200001011235-王小明\""));

        Captured<List<Passenger>> list = new Captured<>();
        api.queryPassengerList(list);
        assertTrue(JsonTools.toJson(list.idle().value).contains("王小明"));

        api.addPassenger(passenger, added);
        assertEquals(409, added.idle().error.getCode());
    }

    @Test
    public void resultsComeInTheCallbacksType() throws Exception {
        Captured<Boolean> exists = new Captured<>();
        api.checkAccountExists("zhangsan", exists);
        assertEquals(Boolean.TRUE, exists.idle().value);

        Captured<String> time = new Captured<>();
        api.queryServerTime(time);
        assertTrue(time.idle().value.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        Captured<JSONObject> prices = new Captured<>();
        api.queryTicketPrice(1, beijingShanghai(), prices);
        assertEquals(303.5, prices.idle().value.getJSONObject("G1").getDouble("二等座"), 0);

        Captured<InputStream> file = new Captured<>();
        api.downloadFile("files/data.json", file);
        assertTrue(new Scanner(file.idle().value, "UTF-8").useDelimiter("\\A").next().contains("\"trains\""));

        // no callback: the value is only kept for later rule calls
        assertTrue(api.setJsContext("version", "1.0.0") > 0);
        Captured<Object> update = new Captured<>();
        api.checkUpdate(update);
        assertEquals(true, ((JSONObject) update.idle().value).getBoolean("has_update"));
    }
}
