/*
 * Robolectric tests of the routes of the bus job that Bus.getJob() returns. Each test calls a job
 * method with a plain activity or the application, then reads back the started intent from the
 * shadow: its target class, the page extra for SimplePageActivity, and the serializable extras
 * turned into JSON with JsonTools. Some tests then build the target activity from that intent to
 * see which fragment or view it shows, so both sides of a route are checked. setUp builds a new
 * activity for every test, so each test sees only its own intents.
 */
package cn.vallarex.gaotie;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.weltarex.bus.fragment.BusOrderListFragment;
import com.zt.base.Bus;
import com.zt.base.BusJob;
import com.zt.base.activity.SimplePageActivity;
import com.zt.base.utils.JsonTools;
import com.zt.flight.fragment.FlightOrderListFragment;
import com.zt.hotel.activity.HotelQueryResultActivity;
import com.zt.hotel.fragment.HomeHotelQueryFragment;
import com.zt.hotel.fragment.HotelOrderListFragment;
import com.zt.main.R;
import com.zt.main.activity.HomeActivity;
import com.zt.main.activity.OrderListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusJobImplTest {
    private BusJob job;
    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The job is the implementation the application registered at start; GTApplicationTest
        // checks that it is BusJobImpl.
        job = Bus.getJob();
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it is able to start
        // others.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Takes the next intent the activity started and removes it, so a second call sees the one
     * after. With none left it returns null, and the next assertion fails with
     * NullPointerException.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * SimplePageActivity.describe renders the extras as the text that page displays. Tests check
     * substrings of it, which shows how a value such as a Calendar is presented, not only that it
     * is present.
     */
    private String shown(Intent intent) {
        return SimplePageActivity.describe(app, "", intent.getExtras()).getText().toString();
    }

    /**
     * Routes through SimplePageActivity differ only by the page extra, a string resource id. The
     * default of 0, used when the extra is missing, never matches a resource id.
     */
    private static void assertPage(Intent intent, int page) {
        assertEquals(SimplePageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, intent.getIntExtra(SimplePageActivity.EXTRA_PAGE, 0));
    }

    @Test
    public void hotelQueryOpensTheHotelListWithCityDatesAndSource() throws Exception {
        job.switchToHotelQueryActivity(activity, 2, "2024-05-01", "2024-05-03", "bus_recommend");

        Intent intent = started();
        assertEquals(HotelQueryResultActivity.class.getName(), intent.getComponent().getClassName());
        // Going through JSON lets the model's fields be read by name.
        JSONObject query = new JSONObject(JsonTools.toJson(intent.getSerializableExtra("hotelQueryModel")));
        // Joining the four fields into one string makes a single assert show all of them when any
        // differs.
        assertEquals("2 2024-05-01 2024-05-03 bus_recommend", query.getInt("cityId") + " " + query.getString("checkInDate")
                + " " + query.getString("checkOutDate") + " " + query.getString("source"));
    }

    @Test
    public void recommendedTrainResolvesStationsByName() {
        // Only station names go in. The expected JSON shows the station codes the job looked up
        // for them and the source and query values it adds itself.
        job.busRecommendTrain(activity, "北京", "上海虹桥", "2024-05-01");

        Intent intent = started();
        assertPage(intent, R.string.main_page_train_result);
        // The JSON is compared whole as a string, so field order and any extra field count.
        assertEquals("{\"from\":{\"name\":\"北京\",\"code\":\"BJP\"},\"to\":{\"name\":\"上海虹桥\",\"code\":\"AOH\"},\"date\":\"2024-05-01\",\"source\":\"fromBusList\",\"queryType\":0,\"index\":0}",
                JsonTools.toJson(intent.getSerializableExtra("trainQuery")));
    }

    @Test
    public void recommendedFlightIsAOneWayQuery() throws Exception {
        // The expected string shows how the positional arguments map: the first two are the
        // airport names, the next two the station names, then the departure and arrival city codes
        // and the date.
        job.busRecommendFlight(activity, "首都机场", "虹桥机场", "北京", "上海", "BJS", "SHA", "2024-05-01");

        Intent intent = started();
        assertPage(intent, R.string.main_page_flight_result);
        JSONObject query = new JSONObject(JsonTools.toJson(intent.getSerializableExtra("flightQuery")));
        // roundTrip false is what makes the query one-way.
        assertFalse(query.getBoolean("roundTrip"));
        assertEquals("BJS-SHA 2024-05-01 北京-上海 首都机场-虹桥机场", query.getString("departCityCode") + "-" + query.getString("arriveCityCode")
                + " " + query.getString("departDate") + " " + query.getString("fromStation") + "-" + query.getString("toStation")
                + " " + query.getString("fromAirportName") + "-" + query.getString("toAirportName"));
    }

    @Test
    public void busListGetsTheParsedDateAndItsSource() {
        job.showBusListActivity(activity, "北京", "天津", "bus_home", "2024-05-01");

        Intent intent = started();
        assertPage(intent, R.string.main_page_bus_list);
        Calendar date = (Calendar) intent.getSerializableExtra("departDate");
        // Calendar months count from zero, so the fifth month of the input reads back as 4; the
        // string joins the raw fields without adding one.
        assertEquals("2024-4-1", date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH) + "-" + date.get(Calendar.DAY_OF_MONTH));
        assertEquals("bus_home", intent.getStringExtra("source"));
        assertEquals("天津", intent.getStringExtra("toStation"));
        // The displayed time of 00:00 shows that the parsed date carries no time of day.
        assertTrue(shown(intent).contains("departDate: 2024-05-01 00:00"));
    }

    @Test
    public void webViewFromJsonStartsForItsRequestCode() throws Exception {
        // A requestCode in the JSON makes the job start for result, so the queue read here is the
        // queue of started-for-result intents, and its code is 7.
        job.openWebView(activity, new JSONObject("{\"url\":\"https://m.example.com/a?id=5\",\"title\":\"A\",\"requestCode\":7}"));

        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertPage(forResult.intent, R.string.main_page_web);
        // The object ends right after url, which shows webData keeps only title and url; the
        // requestCode is not passed on.
        assertTrue(shown(forResult.intent).contains("webData: {\"title\":\"A\",\"url\":\"https://m.example.com/a?id=5\"}"));
    }

    @Test
    public void homeSwitchesPickSectionAndTab() {
        // Started from the application, the intent has to carry FLAG_ACTIVITY_NEW_TASK, because
        // Android refuses to start an activity from outside an activity without it.
        job.SwitchHotelHomeActivity(app);
        Intent hotel = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), hotel.getComponent().getClassName());
        // flag picks the home section and tab picks the tab within it. 0/3 puts the hotel query
        // fragment, on the fourth tab, into main_content, as the home built below shows.
        assertEquals("0/3", hotel.getIntExtra("flag", -1) + "/" + hotel.getIntExtra("tab", -1));
        assertTrue((hotel.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building HomeActivity from the intent checks that the receiving screen acts on the
        // extras, not only that they were set.
        AppCompatActivity home = Robolectric.buildActivity(HomeActivity.class, hotel).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HomeHotelQueryFragment);

        job.SwitchPersonalCenterActivity(activity);
        Intent personal = started();
        // Flag 3 opens the personal section: its view is shown and the tab strip is hidden.
        assertEquals(3, personal.getIntExtra("flag", -1));
        home = Robolectric.buildActivity(HomeActivity.class, personal).setup().get();
        assertTrue(home.findViewById(R.id.main_home_personal).isShown());
        assertFalse(home.findViewById(R.id.main_tabs).isShown());
    }

    @Test
    public void orderListsOpenOnTheirPageWithItsArguments() {
        job.goHotelOrderList(activity);
        Intent hotel = started();
        assertEquals(OrderListActivity.class.getName(), hotel.getComponent().getClassName());
        // Tab 2 is the hotel order list. The flight list below is tab 1, the same index as its
        // fragment in getOrderFragmentList.
        assertEquals(2, hotel.getIntExtra("tab", -1));
        AppCompatActivity screen = Robolectric.buildActivity(OrderListActivity.class, hotel).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HotelOrderListFragment);

        job.goBusOrderList(activity);
        // started() is called inline here, so the intent checked is the one from goBusOrderList.
        screen = Robolectric.buildActivity(OrderListActivity.class, started()).setup().get();
        Fragment bus = screen.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(bus instanceof BusOrderListFragment);
        Bundle args = bus.getArguments();
        // The bus order list is embedded without its own title and loads lazily, as its arguments
        // show.
        assertTrue(!args.getBoolean("showTitle") && args.getBoolean("lazyLoad"));

        job.goFlightOrderList(app);
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("tab", -1));
        assertTrue(job.getOrderFragmentList().get(1) instanceof FlightOrderListFragment);
    }

    @Test
    public void activityOnlyRoutesRejectAnApplicationContext() {
        // The route casts its context to an activity type, so an application context throws
        // ClassCastException before any intent is started, as the null check proves.
        try {
            job.switchFlightOrderDetailActivity(app, "F100");
            fail();
        } catch (ClassCastException expected) {
            assertTrue(shadowOf(app).getNextStartedActivity() == null);
        }
    }
}
