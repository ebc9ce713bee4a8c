/*
 * Declares the flight calls: order list and detail, flight and cabin detail, search, radar, lowest
 * price, favourites, rebooking, order submission and checks, payment, refund, coupon ads, route
 * recommendations and scenes. Every method takes its request values plus a ZTCallbackBase and
 * returns a long. The callback's type parameter fixes the result shape, which varies from call to
 * call: some results come bare, some wrapped in ApiReturnValue, and search results come in
 * ApiFlightReturnValue. Calls that yield no model take a callback typed Object.
 */
package com.zt.flight.api;

import com.zt.base.business.RuleInteface;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiFlightReturnValue;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.Passenger;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRecommendRoute;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.flight.model.FavCheckModel;
import com.zt.flight.model.FlightCouponAd;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.FlightOrderListModel;
import com.zt.flight.model.FlightRefundModel;
import com.zt.flight.model.FlightReturnSegment;
import com.zt.flight.model.FlightScence;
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

/**
 * Extends RuleInteface, so an implementation carries that contract as well as the flight calls.
 */
public interface FlightApi extends RuleInteface {

    /**
     * 订单列表
     */
    long queryOrderList(int pageIndex, int sortType, ZTCallbackBase<List<FlightOrderListModel>> callback);


    /**
     * The second value here is the int tripType, while queryCabinDetail's is the boolean
     * isQueryTranfer, so the two are not interchangeable.
     */
    long queryFlightDetail(int policyVersion, int tripType,
                           List<QueryFlightSegmentModel> flightSearchSegmentKeys,
                           ZTCallbackBase<FlightDetailModel> callback);


    /**
     * Takes the same policyVersion and segment key list as queryFlightDetail, but its result comes
     * wrapped in ApiReturnValue, while queryFlightDetail's callback receives FlightDetailModel
     * directly.
     */
    long queryCabinDetail(int policyVersion, boolean isQueryTranfer,
                          List<QueryFlightSegmentModel> flightSearchSegmentKeys,
                          ZTCallbackBase<ApiReturnValue<CabinDetailListModel>> callback);

    /**
     * A flight change is confirmed by its long flightChangeOrderID.
     */
    long confirmFlightChange(long flightChangeOrderID, ZTCallbackBase<Object> callback);

    /**
     * Takes no filter values, only the callback, and yields a plain list of Passenger.
     */
    long queryPassengers(ZTCallbackBase<List<Passenger>> callback);

    /**
     * 查询机票
     */
    long searchFlights(FlightQueryModel queryModel, ZTCallbackBase<ApiFlightReturnValue<List<FlightModel>>> callback);

    /**
     * The radar result is delivered bare, unlike searchFlights, whose list is wrapped in
     * ApiFlightReturnValue.
     */
    long queryFlightRadar(FlightRadarQuery queryModel, ZTCallbackBase<FlightRadarResult> callback);

    /**
     * 收藏检查
     */
    long checkFavorite(FavCheckModel query, ZTCallbackBase<ApiReturnValue<List<VerifyCheckFlight>>> callback);

    /**
     * 最低价查询接口
     */
    long queryLowestPrice(FlightLowestPriceQuery query, ZTCallbackBase<List<LowestPriceInfo>> callback);

    /**
     * 订单详情的推荐列表
     */
    long queryOrderDetailRecommend(OrderDetailRecommendRequest query, ZTCallbackBase<List<OrderDetailRecommend>> callback);

    /**
     * 查询可否改签
     */
    long checkRebook(RebookCheckQueryModel query, ZTCallbackBase<RebookCheckResult> callback);


    /**
     * 改签配置查询接口
     */
    long queryRebookConfig(RebookConfigQuery query, ZTCallbackBase<RebookConfigResult> callback);

    /**
     * 提交改签
     */
    long submitRebook(RebookSubModel query, ZTCallbackBase<ApiReturnValue<RebookSubResult>> callback);

    /**
     * 提交机票订单
     */
    long submitOrder(SubmitFlightOrderModel model, ZTCallbackBase<ApiReturnValue<SubResult>> callback);

    /**
     * Its result uses the same ApiReturnValue wrapper as submitOrder and submitRebook, so a
     * handler for it must unwrap before reading VerifyBookResponseModel.
     */
    long verifyBook(VerifyBookModel model, ZTCallbackBase<ApiReturnValue<VerifyBookResponseModel>> callback);


    /**
     * The result is a bare SubResult, while submitOrder wraps SubResult in ApiReturnValue, so the
     * two cannot share one callback type.
     */
    long resendDelivery(ResendDeliveryModel model, ZTCallbackBase<SubResult> callback);



    /**
     * 改签详情查询接口
     */
    long queryRebook(String orderId, int type, ZTCallbackBase<RebookModel> callback);

    /**
     * 提交退改签
     */
    long submitRebookApply(String orderId, int orderType, String reasonId, List<FlightReturnSegment> returnSegments,
                           String contactPhone, long flightChangeOrderId, ZTCallbackBase<Object> callback);

    /**
     * The order-level calls from here to queryRefund are keyed by the string orderId.
     */
    long queryOrderDetail(String orderId, ZTCallbackBase<FlightOrderDetailModel> callback);

    /**
     * The cancel reason is passed as free text next to the order id. The Object callback means no
     * result model is declared.
     */
    long cancelOrder(String orderId, String cancelReason, ZTCallbackBase<Object> callback);

    /**
     * Needs only the order id, and like cancelOrder it declares no result model.
     */
    long deleteOrder(String orderId, ZTCallbackBase<Object> callback);

    /**
     * The payType string is sent with the order id, and the answer is read as a PayInfoModel.
     */
    long queryPayInfo(String orderId, String payType, ZTCallbackBase<PayInfoModel> callback);

    /**
     * Yields a bare FlightRefundModel for the given order id.
     */
    long queryRefund(String orderId, ZTCallbackBase<FlightRefundModel> callback);

    /**
     * Unlike the calls above it, this is not keyed by an order id: it takes form and payWay
     * strings, and its callback is typed Object.
     */
    long confirmOrder(String form, String payWay, ZTCallbackBase<Object> callback);

    /**
     * 查询机票优惠券信息
     */
    long queryCouponAd(String phoneNumber, ZTCallbackBase<FlightCouponAd> callback);

    /**
     * 查询机票推荐路线
     */
    long queryRecommendRoute(String departCityCode, String departDate, ZTCallbackBase<FlightRecommendRoute> callback);

    /**
     * Keyed by the string orderNumber.
     */
    long queryScene(String orderNumber, ZTCallbackBase<FlightScence> callback);
}
