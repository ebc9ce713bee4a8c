/*
 * Generic screen that renders its intent extras as text, plus static helpers that the routers use
 * to build and start intents. page builds an intent that carries a title resource under EXTRA_PAGE
 * along with the key/value extras, and open starts it. onCreate reads the title back and lists the
 * remaining extras through describe.
 */
package com.zt.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TreeSet;

/**
 * The plainest screen: it shows its title and the values it was opened with. It stands for the
 * app's screens that this code only opens; the routers start it with the page title
 * (EXTRA_PAGE, a string resource) and their values as extras.
 */
public class SimplePageActivity extends AppCompatActivity {
    public static final String EXTRA_PAGE = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Without EXTRA_PAGE the activity's own title is used; the key is removed so it is not
        // listed as a value.
        CharSequence title = extras.containsKey(EXTRA_PAGE) ? getString(extras.getInt(EXTRA_PAGE)) : getTitle();
        extras.remove(EXTRA_PAGE);
        setTitle(title);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(describe(this, title, extras));
        setContentView(scroll);
    }

    /** A text view with the title, then each value as "key: value" (dates as yyyy-MM-dd HH:mm, beans as JSON). */
    public static TextView describe(Context context, CharSequence title, Bundle values) {
        StringBuilder text = new StringBuilder(title);
        if (values != null) {
            // The TreeSet sorts the keys, so extras fromStation, toStation and departDate are
            // listed as departDate, fromStation, toStation.
            for (String key : new TreeSet<>(values.keySet())) {
                Object value = values.get(key);
                if (value instanceof Calendar) {
                    value = DateUtil.formatDate((Calendar) value, "yyyy-MM-dd HH:mm");
                }
                // After formatting, a Calendar is a String and prints as it is; other non-plain
                // values, such as Parcelables or beans, go through JsonTools.
                boolean plain = value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
                text.append('\n').append(key).append(": ").append(plain ? String.valueOf(value) : JsonTools.toJson(value));
            }
        }
        TextView view = new TextView(context);
        // 16 dp in pixels: at density 2.0 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }

    /** An intent for the screen with key, value, key, value... as extras. */
    public static Intent intent(Context context, Class<?> screen, Object... keyValues) {
        Intent intent = new Intent(context, screen);
        // Walks the arguments in pairs. An odd trailing key is ignored and a null value is
        // skipped; each key must be a String or the cast fails.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            // Parcelable is tested first, so a value that is both takes the Parcelable overload;
            // anything else is stored as its toString text.
            if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value != null) {
                intent.putExtra(key, value.toString());
            }
        }
        return intent;
    }

    /** Starts the intent; from a context that is no activity, in a new task. */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts the intent for a result from an activity, else as start does. */
    public static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // From a non-activity context no result comes back.
            start(context, intent);
        }
    }

    /** An intent for this screen with the page title and the values. */
    public static Intent page(Context context, int page, Object... keyValues) {
        // EXTRA_PAGE is put after the values, so it wins over a value keyed "page".
        return intent(context, SimplePageActivity.class, keyValues).putExtra(EXTRA_PAGE, page);
    }

    public static void open(Context context, int page, Object... keyValues) {
        start(context, page(context, page, keyValues));
    }
}
