/*
 * Builds a dynamic proxy for TrainOrderApi on first request, with one provider instance bound to
 * the shared JavaScript context as its handler. Every interface call runs through invoke, which
 * splits the arguments into named parameters and the one callback and then runs the rule method.
 * The raw success result is converted by the callback's type argument before the callback receives
 * it.
 */
package com.zt.train6.api;

import com.zhixingapp.jsc.BaseRuleMethod;
import com.zhixingapp.jsc.JsFactory;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.utils.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives the app's one TrainOrderApi. Each of its methods calls the rule method "train_" + its name,
 * with the other arguments packed under their parameter names, and hands the result to the
 * callback in the callback's type.
 */
public class TrainOrderApiProvider extends BaseRuleMethod implements InvocationHandler {
    private static TrainOrderApi instance;

    /**
     * Synchronized so that two first callers cannot build two proxies.
     */
    public static synchronized TrainOrderApi getInstance() {
        if (instance == null) {
            instance = (TrainOrderApi) Proxy.newProxyInstance(TrainOrderApi.class.getClassLoader(),
                    new Class<?>[]{TrainOrderApi.class}, new TrainOrderApiProvider());
        }
        return instance;
    }

    private TrainOrderApiProvider() {
        jsContext = JsFactory.jsContext();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls such as toString, equals and hashCode on the proxy are answered by this handler
        // object instead of going to the script.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        List<Object> params = new ArrayList<>();
        ZTCallbackBase<?> callback = null;
        Type resultType = Object.class;
        // A proxy receives null args for a method without parameters, hence the null test.
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] instanceof ZTCallbackBase) {
                callback = (ZTCallbackBase<?>) args[i];
                // The type argument of the callback's declared parameter picks the conversion, so
                // ZTCallbackBase<String> gives String.class; the parameter must be declared with a
                // type argument for this cast to hold.
                resultType = ((ParameterizedType) method.getGenericParameterTypes()[i]).getActualTypeArguments()[0];
            } else {
                // Each argument is keyed by the name reflection reports for its parameter, so a
                // call with (from, date, callback) packs [name of from, from, name of date, date].
                params.add(method.getParameters()[i].getName());
                params.add(args[i]);
            }
        }
        final Type type = resultType;
        // For example, queryServerTime runs the rule method train_queryServerTime.
        return callJsMethod("train_" + method.getName(), packMulParms(params.toArray()), new RawCallBack(callback) {
            @Override
            public void onSuccess(Object result) {
                // The conversion runs before the parent's onSuccess, so the callback receives the
                // typed value.
                super.onSuccess(convert(result, type));
            }
        });
    }

    /**
     * Order matters here. null, Object and JSONObject pass through untouched, and String uses
     * toString. Boolean gives TRUE only for the text "true" in any case and FALSE otherwise.
     * InputStream wraps the text's bytes in the default charset. A parameterized type is read from
     * a JSONArray as a list of its first type argument, and any other class is mapped from a
     * JSONObject.
     */
    private static Object convert(Object result, Type type) {
        if (result == null || type == Object.class || type == JSONObject.class) {
            return result;
        }
        if (type == String.class) {
            return result.toString();
        }
        if (type == Boolean.class) {
            return Boolean.valueOf(result.toString());
        }
        if (type == InputStream.class) {
            return new ByteArrayInputStream(result.toString().getBytes());
        }
        if (type instanceof ParameterizedType) {
            // The result must be a JSONArray here and a JSONObject below, or the casts throw
            // ClassCastException.
            return JsonUtil.toList((JSONArray) result, (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]);
        }
        return JsonUtil.toObject((JSONObject) result, (Class<?>) type);
    }
}
