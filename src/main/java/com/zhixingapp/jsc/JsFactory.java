/*
 * Builds the shared Rhino scope on first use and runs named script functions in it, translating
 * values both ways through JSON text. Every entry point enters a Rhino Context and exits it in
 * finally. The static methods synchronize on the class, which also serializes script calls and
 * bridge attachment.
 */
package com.zhixingapp.jsc;

import com.zt.base.utils.AppFileUtil;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.json.JsonParser;

/**
 * Holds the one JavaScript context (a Rhino scope) that every rule API shares. The rule script is
 * read from the file that the setting "rule.script" (a system property) names; the bridges that
 * JSBridgeInvoker holds are exposed in the scope under their names.
 */
public class JsFactory {
    public static final String SCRIPT_SETTING = "rule.script";

    /**
     * Null until initEnvironment succeeds; JSBridgeInvoker reads it under the same class lock.
     */
    static Scriptable scope;

    public static synchronized Scriptable jsContext() {
        initEnvironment();
        return scope;
    }

    /**
     * Sets up the shared context once: standard objects, the bridges, then the rule script. Later
     * calls keep it, so every rule API stays on the same context.
     */
    public static synchronized void initEnvironment() {
        if (scope != null) {
            return;
        }
        Context cx = enter();
        try {
            ScriptableObject newScope = cx.initStandardObjects();
            // Bridges go in before the script runs, so top-level script code can already call
            // them.
            for (BridgeImpl bridge : JSBridgeInvoker.getJSInvoke().getBridges()) {
                bridge.attach(newScope);
            }
            String path = System.getProperty(SCRIPT_SETTING);
            // Without the setting, the scope holds only the standard objects and the bridges.
            if (path != null) {
                String script = AppFileUtil.readFile(path);
                if (script == null) {
                    throw new IllegalStateException("rule script not loaded: no file " + path);
                }
                cx.evaluateString(newScope, script, path, 1, null);
            }
            // Assigned only after the script has run, so a failed load leaves scope null and the
            // next call tries again.
            scope = newScope;
        } catch (RhinoException e) {
            throw new IllegalStateException("rule script not loaded: " + e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        // Level -1 makes Rhino interpret instead of generating JVM bytecode, which Android cannot
        // load.
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /**
     * Calls the rule method `name` with the params and returns its result as org.json data
     * (JSONObject, JSONArray, String, Number or Boolean; null when it returns nothing). A value the
     * script throws, or any script failure, comes back as a JsError.
     */
    static synchronized Object call(Scriptable context, String name, JSONObject params) throws JsError {
        Context cx = enter();
        try {
            Object fn = ScriptableObject.getProperty(context, name);
            if (!(fn instanceof Function)) {
                throw new JsError(error(-1, "no rule method " + name));
            }
            // Params become a native JavaScript value through their JSON text; null params pass
            // undefined.
            Object arg = params == null ? Undefined.instance
                    : new JsonParser(cx, context).parseValue(params.toString());
            // The scope serves both as the function's scope and as its this.
            Object result = ((Function) fn).call(cx, context, context, new Object[]{arg});
            return toJson(cx, context, result);
        } catch (JavaScriptException e) {
            Object value = toJson(cx, context, e.getValue());
            throw new JsError(value instanceof JSONObject ? (JSONObject) value : error(-1, String.valueOf(value)));
        } catch (RhinoException | JsonParser.ParseException e) {
            throw new JsError(error(-1, e.getMessage()));
        } finally {
            Context.exit();
        }
    }

    private static Object toJson(Context cx, Scriptable scope, Object value) {
        if (value == null || value instanceof Undefined) {
            return null;
        }
        // Stringify yields no String for values JSON cannot hold, such as a function, and those
        // map to null.
        Object text = NativeJSON.stringify(cx, scope, value, null, null);
        if (!(text instanceof String)) {
            return null;
        }
        try {
            // Parsing the text gives org.json data: {"a":1} becomes a JSONObject and [1] a
            // JSONArray; text that fails to parse is returned as it is.
            return new JSONTokener((String) text).nextValue();
        } catch (Exception e) {
            return text;
        }
    }

    private static JSONObject error(int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (Exception ignored) {
        }
        return error;
    }

    /**
     * The error JSON is also the exception message.
     */
    static class JsError extends Exception {
        final JSONObject error;

        JsError(JSONObject error) {
            super(error.toString());
            this.error = error;
        }
    }
}
