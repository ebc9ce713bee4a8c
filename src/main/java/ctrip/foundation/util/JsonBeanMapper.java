/*
 * Maps between plain objects and org.json objects by reflection over public non-static fields,
 * inherited ones included. toJson and fromJson test field types in the same order: ints, longs,
 * floating types, booleans, Strings, enums by constant name, Lists, then any other reference type
 * by recursion; Map and Set fields are skipped. getListElementType reads a List field's generic
 * argument to choose between copying elements as they are and recursing into them, and parseEnum
 * resolves constants by name. Both entry points print any exception and return null instead of
 * throwing.
 */
package ctrip.foundation.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanMapper {

    /**
     * 将对象的public非static域转换成JSONObject，出错时返回null
     */
    public static JSONObject toJson(Object obj){
        try{
            Class<?> clazz = obj.getClass();
            Field[] fields = clazz.getFields();
            JSONObject json = new JSONObject();
            for(Field field : fields){
                int modifiers = field.getModifiers();
                if(Modifier.isStatic(modifiers)){
                    continue;
                }
                String fieldName = field.getName();
                Class<?> fieldType = field.getType();
                field.setAccessible(true);
                Object fieldObj = field.get(obj);
                // A null field produces no key at all, so fromJson later leaves that field at its
                // default.
                if (fieldObj == null) {
                    continue;//空值不输出
                }
                if (fieldType == int.class || fieldType == Integer.class) {
                    json.put(fieldName, (Integer)fieldObj);
                }else if(fieldType == long.class || fieldType == Long.class){
                    json.put(fieldName, (Long)fieldObj);
                }else if(fieldType == double.class || fieldType == float.class || fieldType == Double.class || fieldType == Float.class){
                    // float and double values share one branch and are written as a plain Number.
                    json.put(fieldName, (Number)fieldObj);
                }else if(fieldType == boolean.class || fieldType == Boolean.class){
                    json.put(fieldName, (Boolean)fieldObj);
                } else if (fieldType == String.class) {
                    json.put(fieldName, (String) fieldObj);
                }else if (fieldType.isEnum()) {
                    json.put(fieldName, ((Enum<?>) fieldObj).name());
                } else if (List.class.isAssignableFrom(fieldType)) {
                    // Null for a raw or unparameterized List, in which case every element is
                    // copied unchanged.
                    Class<?> listElement = getListElementType(field);
                    JSONArray array = new JSONArray();
                    List listObj = (List)fieldObj;
                    int size = listObj.size();
                    for (int i = 0; i < size; i++) {
                        if (listElement == null
                                || listElement == String.class
                                || Number.class.isAssignableFrom(listElement)
                                || listElement == Boolean.class) {
                            // Simple elements go in as they are; for any other element class each
                            // element is turned into its own JSONObject, and a null element comes
                            // back null from toJson's own catch.
                            array.put(listObj.get(i));
                        } else {
                            JSONObject jObj = toJson(listObj.get(i));
                            array.put(jObj);
                        }
                    }
                    json.put(field.getName(), array);
                } else if (Map.class.isAssignableFrom(fieldType)) {
                    continue;//不支持，忽略
                } else if (Set.class.isAssignableFrom(fieldType)) {
                    continue;//不支持，忽略
                } else if (Object.class.isAssignableFrom(fieldType)) {
                    //对象，需要递归
                    JSONObject childObj = toJson(fieldObj);
                    // If the recursive call fails it returns null, and org.json's put with a null
                    // value removes the key instead of adding it.
                    json.put(fieldName, childObj);
                } else {
                    // Primitive types not handled above, such as char, byte and short, reach this
                    // branch and are skipped.
                    continue;//不支持，忽略
                }
            }
            return json;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将JSONObject --> 对象
     * 对象的域需要是public非static的域，支持基础类型/String/枚举/List/Object
     */
    public static <T> T fromJson(JSONObject obj, Class<T> clazz){
        try{
            // newInstance needs an accessible no-argument constructor; without one the exception
            // is caught and the method returns null.
            T result = clazz.newInstance();
            Field[] fields = clazz.getFields();
            for(Field field : fields){
                int modifiers = field.getModifiers();
                if(Modifier.isStatic(modifiers)){
                    continue;
                }
                String fieldName = field.getName();
                Class<?> fieldType = field.getType();
                Object fieldObj = null;
                if (fieldType == int.class || fieldType == Integer.class) {
                    // opt* calls return defaults for missing keys (0 for numbers, false for
                    // booleans), so numeric and boolean fields are always assigned. For an input
                    // of {}, an Integer field becomes 0, not null.
                    fieldObj = obj.optInt(fieldName);
                }else if(fieldType == long.class || fieldType == Long.class){
                    fieldObj = obj.optLong(fieldName);
                }else if(fieldType == double.class || fieldType == float.class || fieldType == Double.class || fieldType == Float.class){
                    // The cast to Object keeps the conditional from promoting the float result
                    // back to double; a Double could not be set into a float field.
                    fieldObj = fieldType == float.class || fieldType == Float.class ? (Object) (float) obj.optDouble(fieldName,0) : obj.optDouble(fieldName,0);
                }else if(fieldType == boolean.class || fieldType == Boolean.class){
                    fieldObj = obj.optBoolean(fieldName);
                } else if (fieldType == String.class) {
                    // A missing key yields null here, so the String field keeps its existing
                    // value.
                    fieldObj = obj.optString(fieldName, null);
                } else if (fieldType.isEnum()) {
                    // A missing key yields "" from optString, which parseEnum turns into null, so
                    // the field is left as it was.
                    fieldObj = parseEnum(obj.optString(fieldName), fieldType);
                } else if (List.class.isAssignableFrom(fieldType)) {
                    Class<?> listElement = getListElementType(field);
                    // A missing key or a non-array value gives null and leaves the field unset;
                    // array elements are stored as the parser produced them, not converted to the
                    // declared element type.
                    JSONArray array = obj.optJSONArray(fieldName);
                    if (array != null) {
                        List<Object> listObj = new ArrayList<Object>();
                        fieldObj = listObj;
                        for (int i = 0; i < array.length(); i++) {
                            if (listElement == null
                                    || listElement == String.class
                                    || Number.class.isAssignableFrom(listElement)
                                    || listElement == Boolean.class) {
                                Object o = array.opt(i);
                                if (o != null) {
                                    listObj.add(o);
                                }
                            } else {
                                // Entries that are not JSON objects are skipped; a nested fromJson
                                // failure adds a null element.
                                JSONObject jObj = array.optJSONObject(i);
                                if (jObj != null) {
                                    Object o = fromJson(jObj, listElement);
                                    listObj.add(o);
                                }
                            }
                        }
                    }
                } else if (Map.class.isAssignableFrom(fieldType)) {
                    continue;//不支持，忽略
                } else if (Set.class.isAssignableFrom(fieldType)) {
                    continue;//不支持，忽略
                } else if (Object.class.isAssignableFrom(fieldType)) {
                    //对象，需要递归
                    JSONObject childObj = obj.optJSONObject(fieldName);
                    if (childObj != null) {
                        fieldObj = fromJson(childObj, fieldType);
                    }
                } else {
                    continue;//不支持，忽略
                }
                // Only non-null results are assigned, so skipped and missing values never clear a
                // field's initialized value.
                if (fieldObj != null) {
                    field.setAccessible(true);
                    field.set(result, fieldObj);
                }
            }
            return result;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the enum's static values() through reflection and matches names exactly,
     * case-sensitively. An empty value, an unknown name or a reflection failure all give null.
     */
    private static Enum<?> parseEnum(String value, Class<?> fieldType) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Enum<?>[] enums = (Enum<?>[]) fieldType.getMethod("values").invoke(fieldType);
            for (Enum<?> enumConstant : enums) {
                if (enumConstant.name().equals(value)) {
                    return enumConstant;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the first type argument is used. An argument that is not a plain Class, such as a
     * wildcard or a nested generic, makes the cast throw, and the callers' catch then returns
     * null.
     */
    private static Class<?> getListElementType(Field field){
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            Type[] argTypes = pType.getActualTypeArguments();
            if(argTypes != null && argTypes.length > 0){
                return (Class<?>) argTypes[0];
            }
        }
        return null;
    }
}
