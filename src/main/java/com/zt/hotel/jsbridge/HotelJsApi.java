/*
 * Bridges hotel requests to named JavaScript methods and turns their results into typed models for
 * the caller. Each request method packs its arguments into a JSONObject, then calls callJsMethod
 * with a method name prefixed "hotel_" and a BaseJSCallBack built around the caller's
 * ZTCallbackBase. In that callback's onSuccess, the result is parsed and passed to cb.onSuccess.
 * The returned long is what callers keep to track or break the request, and getInstance creates
 * one shared instance on first use.
 */
package com.zt.hotel.jsbridge;

import com.zhixingapp.jsc.BaseRuleMethod;
import com.zhixingapp.jsc.JsFactory;
import com.zt.base.business.RuleInteface;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.hotel.model.HotelBookCheckRequest;
import com.zt.hotel.model.HotelBookCheckResult;
import com.zt.hotel.model.HotelCityByLBSModel;
import com.zt.hotel.model.HotelCreateOrderRequest;
import com.zt.hotel.model.HotelCreateOrderResult;
import com.zt.hotel.model.HotelDestinationListModel;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelFilterData;
import com.zt.hotel.model.HotelKeyWordGroup;
import com.zt.hotel.model.HotelKeyWordMatchItem;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelOrderListModel;
import com.zt.hotel.model.HotelOrderModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelRoomModel;
import com.zt.hotel.model.HotelRoomPictureGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelJsApi extends BaseRuleMethod implements RuleInteface {
    /**
     * Created lazily by getInstance and shared afterwards; with a private constructor, getInstance
     * is the only way to obtain an instance.
     */
    static HotelJsApi instance;

    public static HotelJsApi getInstance() {
        if (instance == null) {
            instance = new HotelJsApi();
        }
        return instance;
    }

    private HotelJsApi() {
        // The script context comes from JsFactory.jsContext() and is stored in the inherited
        // jsContext field.
        jsContext = JsFactory.jsContext();
    }

    public long getHotelList(HotelQueryModel params,ZTCallbackBase<ApiReturnValue<HotelQueryResultModel>> cb){
        // A null query sends nothing and returns 0, the same value the activity treats as no
        // pending request.
        if (params == null) {
            return 0;
        }
        JSONObject body = JsonUtil.toJsonObject(params);
        // Unlike the other methods here, the result is read as a JSONObject and wrapped in an
        // ApiReturnValue.
        return callJsMethod("hotel_getHotelList",body,new BaseJSCallBack<ApiReturnValue<HotelQueryResultModel>>(cb) {
            @Override
            public void onSuccess(Object result) {
                JSONObject return_object = (JSONObject) result;
                ApiReturnValue<HotelQueryResultModel> value = new ApiReturnValue<>();
                // optInt and optString default to 0 and an empty string when a key is missing, so
                // a reply without them still reaches the callback.
                value.setCode(return_object.optInt("resultCode"));
                value.setMessage(return_object.optString("resultMessage"));
                JSONObject dataObject = return_object.optJSONObject("data");
                // Without a "data" object the return value stays unset, and cb still gets the code
                // and message.
                if (dataObject != null) {
                    HotelQueryResultModel queryResultModel = JsonTools.getBean(dataObject.toString(), HotelQueryResultModel.class);
                    value.setReturnValue(queryResultModel);
                }
                cb.onSuccess(value);
            }
        });
    }

    public long getHotelFilter(int cityId, int districtId, String checkInDate, String
            checkOutDate, ZTCallbackBase<HotelFilterData> cb) {
        // packMulParms takes alternating keys and values: here the city, the district and the two
        // stay dates.
        JSONObject body = packMulParms("cityId", cityId, "districtId", districtId, "checkInDate", checkInDate, "checkOutDate", checkOutDate);
        return callJsMethod("hotel_getHotelFilter",body,new BaseJSCallBack<HotelFilterData>(cb) {
            @Override
            public void onSuccess(Object result) {
                JSONObject return_object = (JSONObject) result;
                HotelFilterData filterData = new HotelFilterData();
                // HotelFilterData parses itself from the raw JSON instead of going through
                // JsonTools.
                filterData.parseJson(return_object);
                cb.onSuccess(filterData);
            }
        });
    }

    public long getHotelBookingCheck(HotelBookCheckRequest bookCheckRequest, ZTCallbackBase<HotelBookCheckResult> cb) {
        JSONObject body = JsonUtil.toJsonObject(bookCheckRequest);
        return callJsMethod("hotel_getHotelBookingCheck",body,new BaseJSCallBack<HotelBookCheckResult>(cb) {
            @Override
            public void onSuccess(Object result) {
                // Here and in most methods below, the result is turned back into a JSON string and
                // mapped onto the model class by JsonTools.
                HotelBookCheckResult bean = JsonTools.getBean(result.toString(), HotelBookCheckResult.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getHotelOrderDetail(String orderNumber, ZTCallbackBase<HotelOrderModel> cb) {
        JSONObject body = new JSONObject();
        // If put throws, the exception is swallowed and the request goes out with an empty body.
        try {
            body.put("orderNumber",orderNumber);
        }catch (JSONException e){

        }
        return callJsMethod("hotel_getHotelOrderDetail",body,new BaseJSCallBack<HotelOrderModel>(cb) {
            @Override
            public void onSuccess(Object result) {
                HotelOrderModel bean = JsonTools.getBean(result.toString(), HotelOrderModel.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getHotelDetail(HotelModel hotel, HotelQueryModel query, String posrem, int
            positionRemarkType,ZTCallbackBase<HotelDetailModel> cb) {
        // The hotel and query models are packed as nested values beside the remark string and its
        // type.
        JSONObject body = JsonUtil.packToJsonObject("hotelModel",hotel,"queryModel",query,
                "posrem",posrem,
                 "positionRemarkType", positionRemarkType );
        return callJsMethod("hotel_getHotelDetail",body,new BaseJSCallBack<HotelDetailModel>(cb) {
            @Override
            public void onSuccess(Object result) {
                HotelDetailModel bean = JsonTools.getBean(result.toString(), HotelDetailModel.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getHotelRoomPrice(HotelModel hotel, HotelQueryModel query, ZTCallbackBase<HotelRoomModel> cb) {
        JSONObject body = JsonUtil.packToJsonObject("hotelModel",hotel,"queryModel",query);
        return callJsMethod("hotel_getHotelRoomPrice",body,new BaseJSCallBack<HotelRoomModel>(cb) {
            @Override
            public void onSuccess(Object result) {
                HotelRoomModel bean = JsonTools.getBean(result.toString(), HotelRoomModel.class);
                cb.onSuccess(bean);
            }
        });
    }

    /**
     * Both sort and deal type are sent unchanged, and the reply is parsed as a list of order
     * summaries.
     */
    public long getOrderList(int sortType, int dealType, ZTCallbackBase<ArrayList<HotelOrderListModel>> cb) {
        JSONObject body = packMulParms("sortType",sortType,"dealType",dealType);
        return callJsMethod("hotel_getOrderList",body,new BaseJSCallBack<ArrayList<HotelOrderListModel>>(cb) {
            @Override
            public void onSuccess(Object result) {
                // The list from getBeanList is cast to ArrayList to match the callback type.
                ArrayList<HotelOrderListModel> bean = (ArrayList<HotelOrderListModel>) JsonTools.getBeanList(result.toString(), HotelOrderListModel.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long createHotelOrder(HotelCreateOrderRequest hotelCreateOrderRequest, ZTCallbackBase<HotelCreateOrderResult> cb) {
        JSONObject body = JsonUtil.toJsonObject(hotelCreateOrderRequest);
        return callJsMethod("hotel_createHotelOrder",body,new BaseJSCallBack<HotelCreateOrderResult>(cb) {
            @Override
            public void onSuccess(Object result) {
                HotelCreateOrderResult bean = JsonTools.getBean(result.toString(), HotelCreateOrderResult.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long deleteOrder(String orderNumber,ZTCallbackBase<Object> cb) {
        JSONObject body = packMulParms("orderNumber", orderNumber);
        return callJsMethod("hotel_deleteOrder",body,new BaseJSCallBack<Object>(cb) {
            @Override
            public void onSuccess(Object result) {
                // deleteOrder and cancelOrder forward the raw result without parsing it.
                cb.onSuccess(result);
            }
        });
    }

    public long cancelOrder(String orderNumber, ZTCallbackBase<Object> cb) {
        JSONObject body = packMulParms("orderNumber", orderNumber);
        return callJsMethod("hotel_cancelOrder",body,new BaseJSCallBack<Object>(cb) {
            @Override
            public void onSuccess(Object result) {
                cb.onSuccess(result);
            }
        });
    }

    public long getHotelHotKey(int cityId, int districtId, int type, ZTCallbackBase<List<HotelKeyWordGroup>> cb) {
        // type is passed through unchanged alongside the city and district, and the reply is
        // parsed as a list of keyword groups.
        JSONObject body = JsonUtil.packToJsonObject("cityId", cityId, "districtId", districtId, "type", type);
        return callJsMethod("hotel_getHotelHotKey",body,new BaseJSCallBack<List<HotelKeyWordGroup>>(cb) {
            @Override
            public void onSuccess(Object result) {
                List<HotelKeyWordGroup> bean = JsonTools.getBeanList(result.toString(), HotelKeyWordGroup.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getHotelMatchKeyWord(int cityId, String keyWord, ZTCallbackBase<List<HotelKeyWordMatchItem>> cb) {
        // The typed keyword is sent with the city, and the reply is parsed as a list of match
        // items.
        JSONObject body = JsonUtil.packToJsonObject("cityId", cityId, "keyWord",keyWord);
        return callJsMethod("hotel_getHotelMatchKeyWord",body,new BaseJSCallBack<List<HotelKeyWordMatchItem>>(cb) {
            @Override
            public void onSuccess(Object result) {
                List<HotelKeyWordMatchItem> bean = JsonTools.getBeanList(result.toString(), HotelKeyWordMatchItem.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getHotelPicList(int hotelId, int type, ZTCallbackBase<HotelRoomPictureGroup> cb) {
        // The type argument is sent under the key subBusinessType.
        JSONObject body = JsonUtil.packToJsonObject("hotelId", hotelId, "subBusinessType", type);
        return callJsMethod("hotel_getHotelPicList",body,new BaseJSCallBack<HotelRoomPictureGroup>(cb) {
            @Override
            public void onSuccess(Object result) {
                HotelRoomPictureGroup bean = JsonTools.getBean(result.toString(), HotelRoomPictureGroup.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getHotelRecommendList(HotelQueryModel queryModel, HotelModel hotelModel, ZTCallbackBase<HotelQueryResultModel> cb) {
        JSONObject body = JsonUtil.packToJsonObject("queryModel",queryModel,"hotelModel",hotelModel);
        return callJsMethod("hotel_getHotelRecommendList",body,new BaseJSCallBack<HotelQueryResultModel>(cb) {
            @Override
            public void onSuccess(Object result) {
                HotelQueryResultModel bean = JsonTools.getBean(result.toString(), HotelQueryResultModel.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getDestinationList(String keyword, ZTCallbackBase<List<HotelDestinationListModel>> cb) {
        // A fixed type of 1 is added to every destination search.
        JSONObject body = packMulParms("keyword", keyword, "type", 1);
        return callJsMethod("hotel_getDestinationList",body,new BaseJSCallBack<List<HotelDestinationListModel>>(cb) {
            @Override
            public void onSuccess(Object result) {
                ArrayList<HotelDestinationListModel> bean =(ArrayList<HotelDestinationListModel>) JsonTools.getBeanList(result.toString(), HotelDestinationListModel.class);
                cb.onSuccess(bean);
            }
        });
    }

    public long getCityByLBS(String latitude, String longitude, ZTCallbackBase<HotelCityByLBSModel> cb) {
        // Coordinates are sent as strings, labelled with the GCJ02 coordinate system and a fixed
        // type of 1.
        JSONObject body = packMulParms("latitude", latitude, "longitude", longitude,"type", 1,"coordType", "GCJ02");
        return callJsMethod("hotel_getCityByLBS",body,new BaseJSCallBack<HotelCityByLBSModel>(cb) {
            @Override
            public void onSuccess(Object result) {
                HotelCityByLBSModel bean = JsonTools.getBean(result.toString(), HotelCityByLBSModel.class);
                cb.onSuccess(bean);
            }
        });
    }

}
