/*
 * Maps each flight operation onto a named JavaScript function run in a JS context taken from
 * JsFactory. Each method builds JSON arguments in one of three ways: by converting a model with
 * JsonUtil.toJsonObject, by packing name/value pairs with packMulParms, or by filling a JSONObject
 * by hand. It then calls callJsMethod with the function name and a BaseJSCallBack that wraps the
 * caller's callback. That callback's onSuccess turns the JS result into model beans, through
 * JsonTools or JsonUtil, and hands them to cb. Callers share one lazily created instance, and
 * lowest-price answers are cached in the static map ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.
 */
package com.zt.flight.api;

import com.zhixingapp.jsc.BaseRuleMethod;
import com.zhixingapp.jsc.JsFactory;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallback;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConstant;
import com.zt.base.model.ApiFlightReturnValue;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.Passenger;
import com.zt.base.model.RouteRecommend;
import com.zt.base.model.flight.CabinCombination;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRecommendRoute;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.SYLog;
import com.zt.flight.model.FavCheckModel;
import com.zt.flight.model.FlightCouponAd;
import com.zt.flight.model.FlightFuzzySearchResult;
import com.zt.flight.model.FlightIssueCouponResponse;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.FlightOrderListModel;
import com.zt.flight.model.FlightRefundModel;
import com.zt.flight.model.FlightReturnSegment;
import com.zt.flight.model.FlightScence;
import com.zt.flight.model.FuzzySearchRequest;
import com.zt.flight.model.OrderDetailRecommend;
import com.zt.flight.model.OrderDetailRecommendRequest;
import com.zt.flight.model.PayInfoModel;
import com.zt.flight.model.RebookCheckQueryModel;
import com.zt.flight.model.RebookCheckResult;
import com.zt.flight.model.RebookConfigQuery;
import com.zt.flight.model.RebookConfigResult;
import com.zt.flight.model.RebookModel;
import com.zt.flight.model.RebookSubModel;
import com.zt.flight.model.RebookSubResult;
import com.zt.flight.model.ResendDeliveryModel;
import com.zt.flight.model.SubResult;
import com.zt.flight.model.SubmitFlightOrderModel;
import com.zt.flight.model.VerifyBookModel;
import com.zt.flight.model.VerifyBookResponseModel;
import com.zt.flight.model.VerifyCheckFlight;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FlightApi on top of BaseRuleMethod and returns the long that callJsMethod returns.
 * The exceptions are the early exits in searchFlights and queryLowestPrice, which return 0 without
 * making any JS call.
 */
public class FlightJsRuleMethod extends BaseRuleMethod implements FlightApi {

    /**
     * Holds the single shared object. Only getInstance assigns it, and after that it is never
     * replaced.
     */
    static FlightJsRuleMethod instance;

    /**
     * Builds the object on the first call and hands back that same object on every later call, so
     * all callers share one jsContext.
     */
    public static FlightJsRuleMethod getInstance(){
        if(instance == null){
            instance = new FlightJsRuleMethod();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance. It assigns the inherited jsContext from
     * JsFactory once, when the object is built.
     */
    private FlightJsRuleMethod(){
        jsContext = JsFactory.jsContext();
    }

    @Override
    public long searchFlights(FlightQueryModel queryModel, ZTCallbackBase<ApiFlightReturnValue<List<FlightModel>>> cb) {
        if(queryModel == null){
            return 0;
        }
        return this.callJsMethod("flight_getFlightList",
                JsonUtil.toJsonObject(queryModel),
                new BaseJSCallBack<ApiFlightReturnValue<List<FlightModel>>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        // Expects the JS result to be a JSONObject envelope; any other type fails
                        // this cast before cb is reached.
                        JSONObject json = (JSONObject) result;
                        ApiFlightReturnValue<List<FlightModel>> value = new ApiFlightReturnValue<List<FlightModel>>();
                        // If resultCode, resultMessage or remark are absent, optInt and optString
                        // give 0 and an empty string, so a missing code reads as 0. The remark
                        // text is stored through setRemain.
                        value.setCode(json.optInt("resultCode"));
                        value.setMessage(json.optString("resultMessage"));
                        value.setRemain(json.optString("remark"));
                        // The data and cabinCombinations arrays are optional. When a key is absent
                        // or is not an array, optJSONArray gives null, and the matching field
                        // stays unset instead of becoming an empty list.
                        JSONArray joData  = json.optJSONArray("data");
                        if(joData!=null) {
                            List<FlightModel> list = JsonTools.getBeanList(joData.toString(),FlightModel.class);
                            value.setReturnValue(list);
                        }
                        JSONArray joCom  = json.optJSONArray("cabinCombinations");
                        if(joCom!=null){
                            List<CabinCombination> com = JsonTools.getBeanList(joCom.toString(),CabinCombination.class);
                            value.setCabinCombinations(com);
                        }
                        // optJSONObject gives null when userCouponInfo is missing or is not an
                        // object. That null goes straight into JsonUtil.toObject.
                        value.setUserCouponInfo(JsonUtil.toObject(json.optJSONObject("userCouponInfo"), FlightUserCouponInfo.class));
                        // cb receives the envelope whatever resultCode says, so callers must read
                        // getCode to tell success from a server-side refusal.
                        cb.onSuccess(value);
                    }
                }
        );
    }

    @Override
    public long queryFlightDetail(int policyVersion, int tripType, List<QueryFlightSegmentModel> flightSegments, ZTCallbackBase<FlightDetailModel> cb) {
        // Arguments are sent as three name/value pairs. The whole result is parsed as one
        // FlightDetailModel, with no resultCode envelope to unwrap, unlike searchFlights.
        return this.callJsMethod("flight_getFlightDetail",
                packMulParms(
                        "policyVersion", policyVersion,
                        "tripType", tripType,
                        "flightSegments", flightSegments
                ),
                new BaseJSCallBack<FlightDetailModel>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        // toString is called on the result directly, so this expects a non-null
                        // result whose text is the JSON of a FlightDetailModel.
                        FlightDetailModel model = JsonTools.getBean(result.toString(), FlightDetailModel.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long queryCabinDetail(int policyVersion, boolean isQueryTranfer, List<QueryFlightSegmentModel> flightSegments, ZTCallbackBase<ApiReturnValue<CabinDetailListModel>> cb) {
        // There is no null guard here, unlike searchFlights. The envelope is unwrapped into an
        // ApiReturnValue whose data is a single CabinDetailListModel object, not a list.
        return this.callJsMethod("flight_getCabinDetail",
                packMulParms(
                        "policyVersion", policyVersion,
                        "isQueryTranfer", isQueryTranfer,
                        "flightSegments", flightSegments
                ),
                new BaseJSCallBack<ApiReturnValue<CabinDetailListModel>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject json = (JSONObject) result;
                        ApiReturnValue<CabinDetailListModel> value = new ApiReturnValue<CabinDetailListModel>();
                        value.setCode(json.optInt("resultCode"));
                        value.setMessage(json.optString("resultMessage"));
                        // When data is missing or is not an object, returnValue stays unset, but
                        // code and message are still reported to cb.
                        JSONObject joData = json.optJSONObject("data");
                        if(joData!=null) {
                            CabinDetailListModel model = JsonTools.getBean(joData.toString(), CabinDetailListModel.class);
                            value.setReturnValue(model);
                        }
                        cb.onSuccess(value);
                    }
                }
        );
    }

    @Override
    public long queryLowestPrice(final FlightLowestPriceQuery query, final ZTCallbackBase<List<LowestPriceInfo>> cb) {
        // A null query returns 0 and cb is never called, whether or not the cache holds anything.
        if(query == null){
            return 0;
        }

        // answer from the local cache of lowest prices when this route is already known
        if(ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE!=null) {
            // The key joins the depart and arrive city codes with a hyphen. For example, depart X
            // and arrive Y give "X-Y", so a route and its reverse are cached under different keys.
            String key = query.getDepartCityCode()+"-"+query.getArriveCityCode();
            JSONArray ja = ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.get(key);
            // Only a non-empty cached array counts as a hit. On a hit, cb.onSuccess runs
            // synchronously inside this method, and 0 is returned before any JS call.
            if (ja!=null&&ja.length()>0) {
                List<LowestPriceInfo> list = JsonTools.getBeanList(ja.toString(), LowestPriceInfo.class);
                cb.onSuccess(list);
                return 0;
            }
        }
        return this.callJsMethod("flight_getFlightLowestPrice",
                JsonUtil.toJsonObject(query),
                new BaseJSCallBack<List<LowestPriceInfo>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        SYLog.info(result.toString());
                        // The key is rebuilt from the same final query, so the JS answer is stored
                        // under exactly the key the cache lookup above reads.
                        String key = query.getDepartCityCode()+"-"+query.getArriveCityCode();
                        // Only a JSONArray result is stored, and it is stored as received. An
                        // empty array is stored too, but the lookup above treats it as a miss, so
                        // the next call goes to JS again.
                        if(result!=null&&result instanceof JSONArray){
                            ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.put(key,(JSONArray)result);
                        }
                        // Parsing and the callback run whether or not the result was cached, so a
                        // cache write never delays or replaces delivery to cb.
                        List<LowestPriceInfo> list = JsonTools.getBeanList(result.toString(), LowestPriceInfo.class);
                        cb.onSuccess(list);
                    }

                    @Override
                    public void onError(JSONObject error) {
                        // errors are ignored for the lowest price query
                    }
                }
        );
    }

    @Override
    public long queryOrderList(int pageIndex, int sortType, ZTCallbackBase<List<FlightOrderListModel>> cb) {
        // The arguments are built by hand. If a put throws, the trace is printed and the JS call
        // still goes ahead with whatever keys were already set.
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", pageIndex);
            params.put("sortType", sortType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.callJsMethod("flight_getOrderList",
                params,
                new BaseJSCallBack<List<FlightOrderListModel>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        SYLog.info(result.toString());
                        // The whole result is parsed as a list of FlightOrderListModel. There is
                        // no envelope, so no result code reaches the caller.
                        List<FlightOrderListModel> list = JsonTools.getBeanList(result.toString(), FlightOrderListModel.class);
                        cb.onSuccess(list);
                    }
                }
        );
    }

    @Override
    public long queryOrderDetail(String orderNumber, ZTCallbackBase<FlightOrderDetailModel> cb){
        // Unlike the other hand-built arguments, a JSONException here is swallowed without
        // printing, and the call proceeds.
        JSONObject params = new JSONObject();
        try {
            params.put("orderNumber", orderNumber);
        } catch (JSONException e) {
        }
        return this.callJsMethod("flight_orderDetail",
                params,
                new BaseJSCallBack<FlightOrderDetailModel>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        // The complete result text is parsed as one FlightOrderDetailModel.
                        FlightOrderDetailModel orderDetailModel = JsonTools.getBean(result.toString(), FlightOrderDetailModel.class);
                        cb.onSuccess(orderDetailModel);
                    }
                }
        );
    }

    @Override
    public long deleteOrder(String orderNumber, ZTCallbackBase<Object> cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderNumber", orderNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.callJsMethod("flight_deleteOrder",
                params,
                new BaseJSCallBack<Object>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        SYLog.info(result.toString());
                        cb.onSuccess(result);
                    }
                }
        );
    }

    @Override
    public long submitOrder(SubmitFlightOrderModel orderModel, ZTCallbackBase<ApiReturnValue<SubResult>> cb) {
        // Same envelope handling as verifyBook and submitRebook. Code and message are always set,
        // and data becomes a SubResult only when present as an object.
        return this.callJsMethod("flight_createOrder",
                JsonUtil.toJsonObject(orderModel),
                new BaseJSCallBack<ApiReturnValue<SubResult>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        // Expects a JSONObject result; any other type fails the cast and cb is not
                        // called from here.
                        JSONObject json = (JSONObject) result;
                        ApiReturnValue<SubResult> value = new ApiReturnValue<SubResult>();
                        value.setCode(json.optInt("resultCode"));
                        value.setMessage(json.optString("resultMessage"));
                        JSONObject data = json.optJSONObject("data");
                        if(data!=null)
                            value.setReturnValue(JsonTools.getBean(data.toString(), SubResult.class));
                        cb.onSuccess(value);
                    }
                }
        );
    }

    @Override
    public long submitRebookApply(String orderNumber, int orderType, String reasonId, List<FlightReturnSegment> returnSegments, String contactPhone, long flightChangeOrderId, ZTCallbackBase<Object> cb) {
        // A flightChangeOrderId above zero adds a sixth key, flightChangeOrderID, after the five
        // shared ones. Zero or a negative id omits that key entirely. For example, id 0 sends only
        // orderNumber, orderType, reasonId, returnSegments and contactPhone, while id 7 also sends
        // flightChangeOrderID 7.
        return this.callJsMethod("flight_returnTicket",
                flightChangeOrderId>0 ?
                        packMulParms(
                                "orderNumber", orderNumber,
                                "orderType", orderType,
                                "reasonId", reasonId,
                                "returnSegments", returnSegments,
                                "contactPhone", contactPhone,
                                "flightChangeOrderID", flightChangeOrderId
                        ) : packMulParms(
                        "orderNumber", orderNumber,
                        "orderType", orderType,
                        "reasonId", reasonId,
                        "returnSegments", returnSegments,
                        "contactPhone", contactPhone
                ),
                new BaseJSCallBack<Object>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        SYLog.info(result.toString());
                        cb.onSuccess(result);
                    }
                }
        );
    }

    @Override
    public long confirmFlightChange(long flightChangeOrderID, ZTCallbackBase<Object> cb) {
        // Uses the key flightChangeOrderID, the same spelling submitRebookApply sends. The raw
        // result is forwarded to cb unchanged.
        JSONObject params = new JSONObject();
        try {
            params.put("flightChangeOrderID", flightChangeOrderID);
        } catch (JSONException e) {
        }
        return this.callJsMethod("flight_confirmFlightChange",
                params,
                new BaseJSCallBack<Object>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        cb.onSuccess(result);
                    }
                }
        );
    }

    @Override
    public long checkFavorite(FavCheckModel params, ZTCallbackBase<ApiReturnValue<List<VerifyCheckFlight>>> cb) {
        // params must be non-null, because its getters are called while the arguments are built.
        // Six fields are copied across by name, not by converting the whole model.
        return this.callJsMethod("flight_favCheck",
                packMulParms(
                        "favToken", params.getFavToken(),
                        "pataToken", params.getPataToken(),
                        "passengerNum", params.getPassengerNum(),
                        "memcacheKey", params.getMemcacheKey(),
                        "vendorName", params.getVendorName(),
                        "qunarBookingInfo", params.getQunarBookingInfo()
                ),
                new BaseJSCallBack<ApiReturnValue<List<VerifyCheckFlight>>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject json = (JSONObject) result;
                        ApiReturnValue<List<VerifyCheckFlight>> apiReturnValue = new ApiReturnValue<List<VerifyCheckFlight>>();
                        apiReturnValue.setCode(json.optInt("resultCode"));
                        apiReturnValue.setMessage(json.optString("resultMessage"));
                        // The list sits two levels deep, under data.verifyCheckFlight. If either
                        // level is missing or has the wrong type, returnValue stays unset while
                        // code and message still reach cb.
                        JSONObject joData = json.optJSONObject("data");
                        if (joData != null) {
                            JSONArray array = joData.optJSONArray("verifyCheckFlight");
                            if(array!=null) {
                                List<VerifyCheckFlight> list = JsonTools.getBeanList(array.toString(), VerifyCheckFlight.class);
                                apiReturnValue.setReturnValue(list);
                            }
                        }
                        cb.onSuccess(apiReturnValue);
                    }
                }
        );
    }

    @Override
    public long verifyBook(VerifyBookModel book, ZTCallbackBase<ApiReturnValue<VerifyBookResponseModel>> cb) {
        // The whole book model is converted to JSON. The reply's data object, when present,
        // becomes a VerifyBookResponseModel inside the envelope.
        return this.callJsMethod("flight_bookVerify",
                JsonUtil.toJsonObject(book),
                new BaseJSCallBack<ApiReturnValue<VerifyBookResponseModel>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject json = (JSONObject) result;
                        ApiReturnValue<VerifyBookResponseModel> apiReturnValue = new ApiReturnValue<VerifyBookResponseModel>();
                        apiReturnValue.setCode(json.optInt("resultCode"));
                        apiReturnValue.setMessage(json.optString("resultMessage"));
                        JSONObject joData = json.optJSONObject("data");
                        if (joData != null) {
                            VerifyBookResponseModel model = JsonTools.getBean(joData.toString(), VerifyBookResponseModel.class);
                            apiReturnValue.setReturnValue(model);
                        }
                        cb.onSuccess(apiReturnValue);
                    }
                }
        );
    }

    @Override
    public long queryRefund(String orderNumber, ZTCallbackBase<FlightRefundModel> cb) {
        // If the put throws, the trace is printed and the call proceeds with an empty argument
        // object.
        JSONObject params = new JSONObject();
        try {
            params.put("orderNumber", orderNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.callJsMethod("flight_flightRefundCondition",
                params,
                new BaseJSCallBack<FlightRefundModel>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        SYLog.info(result.toString());
                        // The result is parsed directly as FlightRefundModel, without reading any
                        // resultCode.
                        FlightRefundModel model = JsonTools.getBean(result.toString(), FlightRefundModel.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long cancelOrder(String orderNumber, String reason, ZTCallbackBase<Object> cb) {
        // orderNumber and reason are sent as one pair, and whatever JS returns is forwarded
        // untouched.
        return this.callJsMethod("flight_cancelOrder",
                packMulParms(
                        "orderNumber", orderNumber,
                        "reason", reason
                ),
                new BaseJSCallBack<Object>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        cb.onSuccess(result);
                    }
                }
        );
    }

    @Override
    public long queryPayInfo(String orderNumber, String payType, ZTCallbackBase<PayInfoModel> cb) {
        // The whole result is parsed as a PayInfoModel, so any envelope fields the JS returns must
        // match that model's fields.
        return this.callJsMethod("flight_getOrderPayInfo",
                packMulParms(
                        "orderNumber", orderNumber,
                        "payType", payType
                ),
                new BaseJSCallBack<PayInfoModel>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        PayInfoModel model = JsonTools.getBean(result.toString(), PayInfoModel.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long queryRebook(String orderNumber, int operateType, ZTCallbackBase<RebookModel> cb) {
        // operateType is sent next to orderNumber. If a put throws, later keys are skipped, but
        // the call still runs.
        JSONObject params = new JSONObject();
        try {
            params.put("orderNumber", orderNumber);
            params.put("operateType", operateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.callJsMethod("flight_flightRebookCondition",
                params,
                new BaseJSCallBack<RebookModel>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        RebookModel model = JsonTools.getBean(result.toString(), RebookModel.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long queryRebookConfig(RebookConfigQuery configQuery, ZTCallbackBase<RebookConfigResult> cb) {
        // The config query is converted as a whole, and the result is parsed directly into
        // RebookConfigResult.
        return this.callJsMethod("flight_queryFlightRebookingConfig",
                JsonUtil.toJsonObject(configQuery),
                new BaseJSCallBack<RebookConfigResult>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        RebookConfigResult model = JsonTools.getBean(result.toString(), RebookConfigResult.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long checkRebook(RebookCheckQueryModel query, ZTCallbackBase<RebookCheckResult> cb) {
        // Same pattern as queryRebookConfig: the model goes in whole, and the result comes back as
        // a single bean with no envelope.
        return this.callJsMethod("flight_flightBookingCheck",
                JsonUtil.toJsonObject(query),
                new BaseJSCallBack<RebookCheckResult>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        RebookCheckResult model = JsonTools.getBean(result.toString(), RebookCheckResult.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long submitRebook(RebookSubModel query, ZTCallbackBase<ApiReturnValue<RebookSubResult>> cb) {
        // The envelope is unwrapped like submitOrder's. data, when present as an object, becomes
        // the RebookSubResult.
        return this.callJsMethod("flight_rebook",
                JsonUtil.toJsonObject(query),
                new BaseJSCallBack<ApiReturnValue<RebookSubResult>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject json = (JSONObject) result;
                        ApiReturnValue<RebookSubResult> apiReturnValue = new ApiReturnValue<RebookSubResult>();
                        apiReturnValue.setCode(json.optInt("resultCode"));
                        apiReturnValue.setMessage(json.optString("resultMessage"));
                        JSONObject joData = json.optJSONObject("data");
                        if(joData!=null) {
                            RebookSubResult model = JsonTools.getBean(joData.toString(), RebookSubResult.class);
                            apiReturnValue.setReturnValue(model);
                        }
                        cb.onSuccess(apiReturnValue);
                    }
                }
        );
    }

    @Override
    public long queryCouponAd(String phoneNumber, ZTCallbackBase<FlightCouponAd> cb) {
        // Only phoneNumber is sent; the reply is parsed as a FlightCouponAd.
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.callJsMethod("flight_getCouponAd",
                params,
                new BaseJSCallBack<FlightCouponAd>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        FlightCouponAd model = JsonTools.getBean(result.toString(), FlightCouponAd.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long resendDelivery(ResendDeliveryModel query, ZTCallbackBase<SubResult> cb) {
        // The result is parsed as a SubResult taken from the whole reply. submitOrder, by
        // contrast, takes a SubResult from its data field.
        return this.callJsMethod("flight_appendInvoice",
                JsonUtil.toJsonObject(query),
                new BaseJSCallBack<SubResult>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        SubResult model = JsonTools.getBean(result.toString(), SubResult.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long queryScene(String orderNumber, ZTCallbackBase<FlightScence> cb) {
        // orderNumber is the only argument; the reply becomes a FlightScence.
        JSONObject params = new JSONObject();
        try {
            params.put("orderNumber", orderNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.callJsMethod("flight_getChatScence",
                params,
                new BaseJSCallBack<FlightScence>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        FlightScence model = JsonTools.getBean(result.toString(), FlightScence.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    @Override
    public long queryOrderDetailRecommend(OrderDetailRecommendRequest recommendRequest, ZTCallbackBase<List<OrderDetailRecommend>> cb) {
        // The request object is nested under the single key recommendRequest rather than flattened
        // into top-level keys, unlike the calls that use JsonUtil.toJsonObject.
        return this.callJsMethod("getRecommendInfo",
                packMulParms(
                        "recommendRequest",recommendRequest
                ),
                new BaseJSCallBack<List<OrderDetailRecommend>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        // The result is parsed as a list of OrderDetailRecommend.
                        List<OrderDetailRecommend> list = JsonTools.getBeanList(result.toString(),OrderDetailRecommend.class);
                        cb.onSuccess(list);
                    }
                }
        );
    }

    @Override
    public long confirmOrder(String form, String payWay, ZTCallbackBase<Object> cb) {
        // form and payWay are sent as given, and the raw JS result goes to cb unconverted.
        return this.callJsMethod("orderPayByForm",
                packMulParms(
                        "form", form,
                        "payWay", payWay
                ),
                new BaseJSCallBack<Object>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        cb.onSuccess(result);
                    }
                }
        );
    }

    @Override
    public long queryPassengers(ZTCallbackBase<List<Passenger>> cb) {
        // Sends an empty argument object. The result must be a JSONArray to pass the cast, and it
        // is converted with JsonUtil.toList rather than JsonTools.
        return this.callJsMethod("passengers",
                new JSONObject(),
                new BaseJSCallBack<List<Passenger>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        SYLog.info(result.toString());
                        JSONArray ja = (JSONArray) result;
                        List<Passenger> list = JsonUtil.toList(ja, Passenger.class);
                        cb.onSuccess(list);
                    }
                }
        );
    }

    @Override
    public long queryFlightRadar(FlightRadarQuery flightRadarQuery, ZTCallbackBase<FlightRadarResult> cb) {
        // The radar query is converted whole, and the reply is parsed as a FlightRadarResult.
        return this.callJsMethod("flight_priceRadar",
                JsonUtil.toJsonObject(flightRadarQuery),
                new BaseJSCallBack<FlightRadarResult>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        FlightRadarResult model = JsonTools.getBean(result.toString(), FlightRadarResult.class);
                        cb.onSuccess(model);
                    }

                    @Override
                    public void onError(JSONObject error) {
                        // Replaces whatever the JS side reported with a TZError of code -1 and an
                        // empty message. Callers therefore see one uniform failure and cannot tell
                        // causes apart.
                        cb.onError(new TZError(-1,""));
                    }
                }
        );
    }

    @Override
    public long queryRecommendRoute(String departCityCode, String departDate, ZTCallbackBase<FlightRecommendRoute> cb) {
        // Sends departCityCode and departDate as a pair; the reply becomes a FlightRecommendRoute.
        return this.callJsMethod("flight_recommendRoute",
                packMulParms(
                        "departCityCode", departCityCode,
                        "departDate", departDate
                ),
                new BaseJSCallBack<FlightRecommendRoute>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        FlightRecommendRoute model = JsonTools.getBean(result.toString(), FlightRecommendRoute.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    public long fuzzySearch(FuzzySearchRequest request,ZTCallback<FlightFuzzySearchResult> cb){
        return this.callJsMethod("flight_fuzzySearch",
                JsonUtil.toJsonObject(request),
                new BaseJSCallBack<FlightFuzzySearchResult>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        FlightFuzzySearchResult model = JsonTools.getBean(result.toString(),FlightFuzzySearchResult.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    public long issueCoupon(int packageId,String orderNumber,ZTCallbackBase<FlightIssueCouponResponse> cb){

        // orderNumber is wrapped in its own ext object, which packMulParms nests beside packageId.
        // For example, packageId 5 and order N send packageId 5 and ext {orderNumber: N}.
        JSONObject ext = new JSONObject();
        try {
            ext.put("orderNumber",orderNumber);
        }catch (JSONException e){

        }
        return this.callJsMethod("flight_issueCoupon",
                packMulParms(
                        "packageId",packageId,
                        "ext",ext
                ),
                new BaseJSCallBack<FlightIssueCouponResponse>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        // The reply is parsed directly as a FlightIssueCouponResponse.
                        FlightIssueCouponResponse model = JsonTools.getBean(result.toString(),FlightIssueCouponResponse.class);
                        cb.onSuccess(model);
                    }
                }
        );
    }

    public long getRouteRecommend(TrainQuery query,ZTCallbackBase<List<RouteRecommend>> cb){
        // Takes a TrainQuery rather than a flight model and sends it whole. The reply is read as a
        // list of RouteRecommend.
        return this.callJsMethod("getRouteRecommendForTrafficQuery",
                JsonUtil.toJsonObject(query),
                new BaseJSCallBack<List<RouteRecommend>>(cb){
                    @Override
                    public void onSuccess(Object result) {
                        List<RouteRecommend> list = JsonTools.getBeanList(result.toString(),RouteRecommend.class);
                        cb.onSuccess(list);
                    }
                });
    }


}
