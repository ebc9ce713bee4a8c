/*
 * Wraps the raw order JSON string, and each getter reparses it with org.json to read one key. The
 * Gson adapter passes the string through untouched, so unknown keys survive a read and write.
 */
package com.zt.base.model.train6;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zt.base.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * A train order, kept whole as the order JSON of the rule script ("tickets", "pay_mode",
 * "pay_price", "can_pay" are read from it). As JSON it is that object itself.
 */
@JsonAdapter(Order.Adapter.class)
public class Order implements Serializable {

    /**
     * Starts as an empty object, so a fresh Order serializes as {} and every getter returns its
     * default.
     */
    private String data = "{}";

    public String getDataStr() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Malformed data gives an empty object instead of an exception, so the getters then return "",
     * 0.0, false or an empty list.
     */
    private JSONObject json() {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public List<Ticket> getTickets() {
        return JsonUtil.toList(json().optJSONArray("tickets"), Ticket.class);
    }

    public String getPay_mode() {
        return json().optString("pay_mode");
    }

    public double getpayPrice() {
        return json().optDouble("pay_price", 0d);
    }

    public boolean candPay() {
        return json().optBoolean("can_pay");
    }

    static class Adapter extends TypeAdapter<Order> {
        @Override
        public void write(JsonWriter out, Order order) throws IOException {
            // Writes data verbatim as raw JSON, so it must hold valid JSON for the output to
            // parse.
            out.jsonValue(order.data);
        }

        @Override
        public Order read(JsonReader in) throws IOException {
            Order order = new Order();
            order.setData(JsonParser.parseReader(in).toString());
            return order;
        }
    }
}
