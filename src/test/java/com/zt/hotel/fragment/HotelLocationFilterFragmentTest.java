/*
 * Drives the hotel location filter fragment inside a SimplePageActivity under Robolectric. setUp
 * installs the application context and a JS bridge, builds the activity, and opens a fresh filter.
 * open gives the fragment a query for city id 2 with fixed coordinates and an optional keep model.
 * It also installs a listener that flattens each submission into a string, and commits the
 * fragment on the back stack. The click helpers and submit idle the main looper where needed, so
 * each assertion sees the finished transaction and listener call.
 */
package com.zt.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhixingapp.jsc.BridgeImpl;
import com.zhixingapp.jsc.JSBridge;
import com.zhixingapp.jsc.JSBridgeInvoker;
import com.zt.base.config.ZTConfig;
import com.zt.hotel.R;
import com.zt.base.activity.SimplePageActivity;
import com.zt.hotel.adapter.FilterRootAdapter;
import com.zt.hotel.model.HotelLocationFilterKeepModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryTypeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelLocationFilterFragmentTest {
    // Shanghai's root groups: 附近, 商圈, 行政区, 地铁线, 机场车站, 周边城市
    private static final int NEARBY = 0, ZONE = 1, METRO = 3;
    /**
     * Host activity that every open() call adds its fragment to, tagged "location".
     */
    private SimplePageActivity activity;
    private HotelLocationFilterFragment fragment;
    /**
     * Last submission, written by the listener as "itemType=itemValue;" pairs followed by the
     * cityId it received; each submit overwrites it.
     */
    private String submitted;
    /**
     * Keep model from the last submit; passing it back into open() checks that a selection
     * survives reopening.
     */
    private HotelLocationFilterKeepModel kept;

    @Before
    public void setUp() {
        ZTConfig.mContext = RuntimeEnvironment.getApplication();
        // A bridge is registered with the shared invoker so calls the filter makes through
        // JSBridgeInvoker have a handler once the fragment loads its data.
        JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(JSBridge.instance()));
        activity = Robolectric.buildActivity(SimplePageActivity.class).setup().get();
        // Every test starts from a newly opened filter with no kept selection.
        open(null);
    }

    /** Opens the filter as the result page does; with no filter data it loads them itself. */
    private void open(HotelLocationFilterKeepModel keep) {
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId(2);
        // These coordinates reappear verbatim in nearby-only submissions, for example
        // "9=31.24|121.49|2" in the first test.
        query.setLat("31.24");
        query.setLon("121.49");
        fragment = HotelLocationFilterFragment.newInstance();
        fragment.setFilterParams(null, query);
        // A null keep model leaves the filter unselected; a non-null one preselects groups and
        // nodes.
        fragment.restoreKeepModel(keep);
        fragment.setFilterListener(new HotelLocationFilterFragment.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(List<HotelQueryTypeModel> models, int cityId, int districtId,
                                         HotelLocationFilterKeepModel keepModel) {
                StringBuilder sb = new StringBuilder();
                for (HotelQueryTypeModel model : models) {
                    sb.append(model.getItemType()).append('=').append(model.getItemValue()).append(';');
                }
                submitted = sb.append(cityId).toString();
                kept = keepModel;
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "location")
                .addToBackStack("location").commit();
        // The commit is asynchronous, so the looper must be idled before the fragment view exists
        // for the helpers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(int id) {
        return (ListView) fragment.getView().findViewById(id);
    }

    private void root(int position) {
        // Root rows go through the ListView's item-click path, with position used for both
        // position and id.
        list(R.id.filter_root_list).performItemClick(null, position, position);
    }

    private void node(int position) {
        ListView nodes = list(R.id.filter_node_list);
        // Node rows are clicked through a view the adapter builds, so the row's own click handling
        // runs rather than the ListView item listener.
        nodes.getAdapter().getView(position, null, nodes).performClick();
    }

    private void submit() {
        fragment.getView().findViewById(R.id.ok_btn).performClick();
        // Idling lets the listener call and the fragment's removal from the back stack finish
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rowText(ListView list, int position) {
        // Relies on the adapters building rows that are TextViews.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void nearbyPlusAZoneGiveTwoModelsAndTheFilterCloses() {
        // A hidden loading view shows that the filter fetched its own data, since open passed no
        // filter data.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.lay_loading_view).getVisibility());
        root(NEARBY);
        node(2);
        root(ZONE);
        node(1);
        // The " ●" suffix marks a root group that holds a selection while another root (here the
        // zone group) is current.
        assertEquals("附近 ●", rowText(list(R.id.filter_root_list), NEARBY));
        submit();
        // Zone and nearby combine into two models, item types 5 and 9; the trailing 0 is the
        // cityId passed to the listener.
        assertEquals("5=202;9=31.24|121.49|2;0", submitted);
        // Submitting pops the fragment, so the tag no longer resolves.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("location"));
    }

    @Test
    public void metroStationCarriesItsPositionAndTheNearbyDistance() {
        root(NEARBY);
        node(1);
        root(METRO);
        // The metro root shows the middle group list, so node positions then index stations rather
        // than lines.
        assertEquals(View.VISIBLE, list(R.id.filter_group_list).getVisibility());
        node(2);
        submit();
        // A station submits a single type-9 value laid out as lat|lon|distance|…|name; the third
        // field, 1, comes from the nearby node(1) chosen first.
        assertEquals("9=31.195|121.321|1|7|2103|虹桥火车站;0", submitted);
    }

    @Test
    public void aSecondPlaceReplacesTheFirstAndTheKeptSelectionReopens() {
        // The zone picked here is replaced by the metro station picked next, so only one type-9
        // model is submitted.
        root(ZONE);
        node(0);
        root(METRO);
        node(1);
        root(NEARBY);
        node(4);
        submit();
        assertEquals("9=31.238|121.5|8|7|2102|陆家嘴;0", submitted);

        // Reopening with the kept model restores the current root (nearby), the mark on the metro
        // row, and no mark on the zone row.
        open(kept);
        ListView roots = list(R.id.filter_root_list);
        assertEquals(NEARBY, ((FilterRootAdapter) roots.getAdapter()).getSelectedIndex());
        assertEquals("地铁线 ●", rowText(roots, METRO));
        assertEquals("商圈", rowText(roots, ZONE));
        submit();
        assertEquals("9=31.238|121.5|8|7|2102|陆家嘴;0", submitted);

        // Choosing another nearby distance after reopening changes only the third field and keeps
        // the kept station.
        open(kept);
        node(4);
        submit();
        assertEquals("9=31.238|121.5|4|7|2102|陆家嘴;0", submitted);
    }
}
