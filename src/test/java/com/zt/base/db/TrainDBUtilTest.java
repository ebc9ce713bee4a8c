/*
 * Checks station and city lookups against the seeded data, and the notify table, through
 * TrainDBUtil's singleton. ZTConfig.mContext is set first, because these tests need it before
 * TrainDBUtil or ZTConfig is used. readNotify is checked by reading the notify rows straight from
 * SQL.
 */
package com.zt.base.db;

import android.database.Cursor;

import com.zt.base.config.ZTConfig;
import com.zt.base.model.NotifyModel;
import com.zt.base.utils.JsonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TrainDBUtilTest {

    @Before
    public void setUp() {
        ZTConfig.mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void seededLookupsAndUnknownNames() {
        TrainDBUtil db = TrainDBUtil.getInstance();
        assertEquals("{\"name\":\"北京南\",\"code\":\"VNP\"}", JsonTools.toJson(db.getTrainStation("北京南")));
        assertEquals("{\"name\":\"上海虹桥\",\"code\":\"AOH\"}", JsonTools.toJson(db.getTrainStationByCode("AOH")));
        // An unknown station name gives null rather than an empty station.
        assertNull(db.getTrainStation("火星"));
        assertEquals("SHA", db.getFlightCityCode("上海"));
        assertEquals(2, db.getHotelCityByName("上海").getCityId());
        // An unknown hotel city still returns a city object, with id 0.
        assertEquals(0, db.getHotelCityByName("浦东张江附近").getCityId());
    }

    @Test
    public void readNotifyMarksOnlyThatNotify() {
        TrainDBUtil db = TrainDBUtil.getInstance();
        db.addNotify("t", "s", "url1", "N");
        db.addNotify("t", "s", "url2", "N");
        NotifyModel read = new NotifyModel();
        read.setContent("url1");
        read.setTitle("t");
        read.setSummary("s");
        // The model matches url1 by content, title and summary; only that row turns from N to Y,
        // and the url2 row keeps N.
        db.readNotify(read);
        // Rows are read ordered by id, so the two reads below see url1 and then url2.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT content, is_read FROM notify ORDER BY id", null)) {
            c.moveToNext();
            assertEquals("url1Y", c.getString(0) + c.getString(1));
            c.moveToNext();
            assertEquals("url2N", c.getString(0) + c.getString(1));
        }
    }

    @Test
    public void noteListsFromConfig() {
        assertEquals("待核验", ZTConfig.getNoteList("passengerStatus").getByCode("1").getName());
        // A code missing from a note list gives null.
        assertNull(ZTConfig.getNoteList("passengerTypes").getByCode("9"));
        assertEquals(28, ZTConfig.getInt("hotel_days", 0));
    }
}
