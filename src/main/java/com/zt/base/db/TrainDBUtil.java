/*
 * Builds the app's SQLite file on first open. onCreate runs the schema, then turns every data line
 * of the base_data resource into an INSERT on the table named by that line's first field.
 * getInstance rebuilds the helper whenever ZTConfig.mContext changes. Reads go through small query
 * helpers that return null for a null argument or a miss. Writes append notifications, upsert
 * recent hotel cities and replace an account's passenger list inside one transaction.
 */
package com.zt.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zt.base.R;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.HotelCityModel;
import com.zt.base.model.NotifyModel;
import com.zt.base.model.Passenger;
import com.zt.base.model.Station;
import com.zt.base.utils.JsonTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * The app's local database: train stations, flight city codes and hotel cities (seeded from
 * res/raw/base_data.txt), push notifications, saved passengers and recent hotel cities.
 */
public class TrainDBUtil extends SQLiteOpenHelper {

    /**
     * Run in order by onCreate before seeding. hotel_common_city keys on name, so saving a city
     * again replaces its row. t6_passenger has no key, so an account's rows are replaced by
     * deleting them and then inserting the new ones.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE train_station (name TEXT PRIMARY KEY, code TEXT)",
            "CREATE TABLE flight_city (name TEXT PRIMARY KEY, code TEXT)",
            "CREATE TABLE hotel_city (name TEXT PRIMARY KEY, city_id INTEGER, lat TEXT, lon TEXT, scenic_id INTEGER)",
            "CREATE TABLE hotel_common_city (name TEXT PRIMARY KEY, used_at INTEGER)",
            "CREATE TABLE notify (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, summary TEXT, content TEXT,"
                    + " is_read TEXT, created_at INTEGER)",
            "CREATE TABLE t6_passenger (account TEXT, data TEXT)"};

    /**
     * Replaced whenever ZTConfig.mContext is a different object, so the helper always opens
     * through the current context.
     */
    private static TrainDBUtil instance;

    /**
     * Used for the raw resource read in onCreate, and compared by identity in getInstance.
     */
    private final Context context;

    /**
     * Private so that getInstance is the only way to get a helper; the file name and version 1 are
     * fixed here.
     */
    private TrainDBUtil(Context context) {
        super(context, "train.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first callers share one helper. ZTConfig.mContext must be
     * set before the first call.
     */
    public static synchronized TrainDBUtil getInstance() {
        if (instance == null || instance.context != ZTConfig.mContext) {
            instance = new TrainDBUtil(ZTConfig.mContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables come first because every seed insert below targets one of them.
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.base_data), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with # are skipped, so the resource can hold
                // comments.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Fields are tab separated: the table name, then the column values in table order.
                // For example, "train_station\tA\tB" gives row [train_station, A, B] and values
                // [A, B].
                String[] row = line.split("\t");
                String[] values = Arrays.copyOfRange(row, 1, row.length);
                // One ? per value. The builder starts with one mark and appends ",?" for each
                // further value, so values [A, B] give "?,?". The result is INSERT INTO
                // train_station VALUES (?,?).
                StringBuilder marks = new StringBuilder("?");
                for (int i = 1; i < values.length; i++) {
                    marks.append(",?");
                }
                // Values are bound as strings, and SQLite converts them by column affinity, so
                // hotel_city's city_id text that looks like an integer is stored as an integer.
                db.execSQL("INSERT INTO " + row[0] + " VALUES (" + marks + ")", values);
            }
        } catch (IOException e) {
            // A read failure aborts creation. SQLiteOpenHelper runs onCreate inside a transaction,
            // so nothing is committed and the next open tries again.
            throw new IllegalStateException("base_data unreadable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The first column of the first row, or null. */
    private String queryString(String sql, String arg) {
        // A null argument returns null without querying. This lets station() and the other callers
        // pass on a miss without checking first.
        if (arg == null) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{arg})) {
            // Only the first matching row is used; try-with-resources closes the cursor even if
            // reading throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static Station station(String name, String code) {
        // A missing part means no match, so a lookup returns null rather than a half-filled
        // station.
        if (name == null || code == null) {
            return null;
        }
        Station station = new Station();
        station.setName(name);
        station.setCode(code);
        return station;
    }

    /** Null when the station is unknown. */
    public Station getTrainStation(String name) {
        // Queries the code by name and passes the same name through; an unknown or null name gives
        // a null code and so a null station.
        return station(name, queryString("SELECT code FROM train_station WHERE name = ?", name));
    }

    /** Null when the station is unknown. */
    public Station getTrainStationByCode(String code) {
        // The reverse lookup. If several stations share a code, whichever row the query returns
        // first supplies the name.
        return station(queryString("SELECT name FROM train_station WHERE code = ?", code), code);
    }

    /** Null when the city is unknown. */
    public String getFlightCityCode(String cityName) {
        return queryString("SELECT code FROM flight_city WHERE name = ?", cityName);
    }

    /** An unknown city gives a model with that name and city id 0. */
    public HotelCityModel getHotelCityByName(String name) {
        // The model is named before the query, so a null or unknown name still comes back named,
        // with city id 0, null coordinates and scenic id 0.
        HotelCityModel city = new HotelCityModel();
        city.setCityName(name);
        if (name != null) {
            try (Cursor cursor = getReadableDatabase().rawQuery(
                    "SELECT city_id, lat, lon, scenic_id FROM hotel_city WHERE name = ?", new String[]{name})) {
                if (cursor.moveToFirst()) {
                    city.setCityId(cursor.getInt(0));
                    city.setLat(cursor.getString(1));
                    city.setLon(cursor.getString(2));
                    city.setScenicId(cursor.getInt(3));
                }
            }
        }
        return city;
    }

    /** Remembers the city as the most recently used one. */
    public void saveHotelCommonCity(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("used_at", System.currentTimeMillis());
        // CONFLICT_REPLACE on the name key deletes the older row for this city, so each city keeps
        // only its latest used_at.
        getWritableDatabase().insertWithOnConflict("hotel_common_city", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores a push notification; isRead is "Y" or "N". */
    public void addNotify(String title, String summary, String content, String isRead) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("summary", summary);
        values.put("content", content);
        values.put("is_read", isRead);
        values.put("created_at", System.currentTimeMillis());
        // Nothing here is unique apart from the autoincrement id, so adding the same notification
        // twice stores two rows.
        getWritableDatabase().insert("notify", null, values);
    }

    /** Marks the stored notifications with this content, title and summary as read. */
    public void readNotify(NotifyModel notify) {
        ContentValues values = new ContentValues();
        values.put("is_read", "Y");
        // Rows are matched by value on all three fields, so every duplicate stored by addNotify is
        // marked read together.
        getWritableDatabase().update("notify", values, "content = ? AND title = ? AND summary = ?",
                new String[]{notify.getContent(), notify.getTitle(), notify.getSummary()});
    }

    /** The account's saved passengers become this list. */
    public void saveT6Passenger(List<Passenger> passengers, String account) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all inserts commit together. If any step throws, endTransaction rolls
        // back and the old list stays.
        db.beginTransaction();
        try {
            // Clearing first makes the save a replace; an empty list leaves the account with no
            // saved passengers.
            db.delete("t6_passenger", "account = ?", new String[]{account});
            for (Passenger passenger : passengers) {
                ContentValues values = new ContentValues();
                values.put("account", account);
                // Each passenger is stored whole as the JSON JsonTools.toJson makes of it, one row
                // per passenger.
                values.put("data", JsonTools.toJson(passenger));
                db.insert("t6_passenger", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
