/*
 * Declares the operations of the train booking backend: accounts and login, passengers, seat and
 * order submission, order lookup, refund and change, train and stop-station queries, ticket
 * monitoring, and app-level tasks such as init, update checks and cache clearing. Every method
 * returns a long, and all but setJsContext take a ZTCallbackBase typed with the result the caller
 * expects. That type is, for example, Order for order updates, List<Train> for searches,
 * JSONObject for loosely structured replies and Object where no particular result type is
 * declared. The interface also inherits whatever RuleInteface declares.
 */
package com.zt.train6.api;

import com.zt.base.business.RuleInteface;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Passenger;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.User;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.OrderDetailRecommend;
import com.zt.base.model.train6.OrderDetailRecommendRequest;
import com.zt.base.model.train6.OrderRemind;
import com.zt.base.model.train6.OrderRequestResult;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train.model.AppInitModel;
import com.zt.train.model.CloudRobModel;
import com.zt.train.model.TransferStationModel;
import com.zt.train6.model.HalfwayTrainQuery;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorResult;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public interface TrainOrderApi extends RuleInteface {
    long checkAccountExists(String account, ZTCallbackBase<Boolean> callback);

    long refundTicket(Ticket ticket, ZTCallbackBase<String> callback);

    long cancelOrder(Order order, ZTCallbackBase<Order> callback);

    /**
     * The Boolean flag is boxed, so callers may pass null as well as true or false.
     */
    long updateOrderState(Order order, Boolean flag, ZTCallbackBase<Order> callback);

    /**
     * Takes the order plus the subset of its tickets to change; the reply comes back as raw
     * JSONObject.
     */
    long changeOrderTickets(Order order, List<Ticket> tickets, boolean flag, ZTCallbackBase<JSONObject> callback);

    long queryOrderStatus(Order order, ZTCallbackBase<String> callback);

    long refreshOrder(Order order, ZTCallbackBase<Order> callback);

    /**
     * Order history is requested page by page through the int page argument.
     */
    long queryOrderList(int page, ZTCallbackBase<List<Order>> callback);

    long queryOrderExtra(Order order, ZTCallbackBase<JSONObject> callback);

    long sendOrderRemark(Order order, String remark, ZTCallbackBase<Object> callback);

    long queryLatestOrder(ZTCallbackBase<Order> callback);

    long queryRecommendDetail(OrderDetailRecommendRequest request, ZTCallbackBase<List<OrderDetailRecommend>> callback);

    long checkStopStation(StopStation stopStation, String date, boolean flag, ZTCallbackBase<String> callback);

    long queryNotice(ZTCallbackBase<Object> callback);

    long initApp(ZTCallbackBase<AppInitModel> callback);

    long deletePassenger(Passenger passenger, ZTCallbackBase<Object> callback);

    long queryStopStations(Train train, ZTCallbackBase<List<StopStation>> callback);

    /**
     * Unlike most order methods, this one looks the order up by an int id rather than an Order
     * object.
     */
    long loadOrderDetail(int id, ZTCallbackBase<JSONObject> callback);

    /**
     * Both the type and extra strings are passed through uninterpreted by this interface.
     */
    long sendSmsCode(String mobile, String type, String extra, ZTCallbackBase<String> callback);

    long queryPassengerList(ZTCallbackBase<List<Passenger>> callback);

    long modifyUserPassword(User user, String password, ZTCallbackBase<Object> callback);

    /**
     * The halfway query needs the stop stations of the chosen train, for example the list
     * delivered by queryStopStations.
     */
    long queryHalfwayTrains(TrainQuery trainQuery, Train train, Seat seat, List<StopStation> stopStations, ZTCallbackBase<List<HalfwayTrainQuery>> callback);

    /**
     * Prices the HalfwayTrainQuery list that queryHalfwayTrains delivers for the same train and
     * seat.
     */
    long queryHalfwayPrice(TrainQuery trainQuery, Train train, Seat seat, List<HalfwayTrainQuery> halfwayQueries, ZTCallbackBase<JSONObject> callback);

    long queryTicketStatus(String orderNumber, ZTCallbackBase<JSONObject> callback);

    long queryOrderByNumber(String orderNumber, ZTCallbackBase<Order> callback);

    long addPassenger(Passenger passenger, ZTCallbackBase<Passenger> callback);

    long downloadFile(String url, ZTCallbackBase<InputStream> callback);

    long resetPassword(String account, String password, ZTCallbackBase<Object> callback);

    long clearCache(ZTCallbackBase<Object> callback);

    long queryTrainSchedule(TrainQuery trainQuery, ZTCallbackBase<Train> callback);

    /**
     * The monitor calls (start, get status, query result, update, cancel, stop, delete) all take a
     * Monitor. Only cancel and query result declare MonitorResult; status delivers a String.
     */
    long getMonitorStatus(Monitor monitor, ZTCallbackBase<String> callback);

    long queryTicketPrice(int type, TrainQuery trainQuery, ZTCallbackBase<JSONObject> callback);

    long confirmOrder(Order order, ZTCallbackBase<Order> callback);

    long queryTransferStations(TrainQuery trainQuery, ZTCallbackBase<List<TransferStationModel>> callback);

    long stopMonitor(Monitor monitor, ZTCallbackBase<Object> callback);

    long fetchUserCode(User user, ZTCallbackBase<String> callback);

    long removeSubscribe(String id, ZTCallbackBase<Object> callback);

    long checkUpdate(ZTCallbackBase<Object> callback);

    long cancelMonitor(Monitor monitor, ZTCallbackBase<MonitorResult> callback);

    long bindUserMobile(User user, String mobile, ZTCallbackBase<Object> callback);

    long queryMonitorResult(Monitor monitor, ZTCallbackBase<MonitorResult> callback);

    /**
     * Differs from every other method: it sets a named value without a callback, yet still returns
     * a long.
     */
    long setJsContext(String name, Object value);

    long queryTicketLimit(String from, String to, ZTCallbackBase<JSONObject> callback);

    long logoutUser(User user, ZTCallbackBase<Object> callback);

    /**
     * Besides the CloudRobModel it carries an int count, a remark and an int type, whose meanings
     * are not defined here.
     */
    long submitCloudRob(CloudRobModel cloudRobModel, int count, String remark, int type, ZTCallbackBase<Object> callback);

    /**
     * There are three ways to place an order: submitSeatOrder and submitOrderRequest deliver
     * OrderRequestResult, while the passenger-based submissions below deliver an Order.
     */
    long submitSeatOrder(TrainQuery trainQuery, Train train, Seat seat, ZTCallbackBase<OrderRequestResult> callback);

    long startMonitor(Monitor monitor, ZTCallbackBase<Object> callback);

    long queryRecommendByOrder(Order order, String type, ZTCallbackBase<List<OrderDetailRecommend>> callback);

    long loginByAccount(String account, String password, String code, ZTCallbackBase<User> callback);

    long queryUserInfo(ZTCallbackBase<User> callback);

    long queryStopSeatPrice(TrainQuery trainQuery, Train train, Seat seat, List<StopStation> stopStations, ZTCallbackBase<JSONObject> callback);

    /**
     * Receives both the old and new Monitor, so implementations can compare them; the reply is a
     * JSONObject.
     */
    long updateMonitor(Monitor oldMonitor, Monitor newMonitor, ZTCallbackBase<JSONObject> callback);

    long submitTicketChange(String orderNumber, String ticketId, String from, String to, int type, ZTCallbackBase<Object> callback);

    /**
     * Old and new objects are passed together here and in updatePassenger, so a call carries both
     * the before and after state.
     */
    long changeUserInfo(User oldUser, User newUser, ZTCallbackBase<Object> callback);

    long queryStopStationsByCode(String trainNumber, String date, ZTCallbackBase<List<StopStation>> callback);

    long queryOrderRemind(ZTCallbackBase<OrderRemind> callback);

    long updatePassenger(Passenger oldPassenger, Passenger newPassenger, ZTCallbackBase<Object> callback);

    long deleteMonitor(Monitor monitor, ZTCallbackBase<Object> callback);

    long verifyCode(String mobile, String code, ZTCallbackBase<Object> callback);

    /**
     * The two passenger submissions differ only in the extra String that submitOrderWithPassengers
     * adds. Seat types are given as a Collection<String>, so any collection type is accepted.
     */
    long submitOrderForPassengers(String orderNumber, List<Passenger> passengers, Collection<String> seatTypes, ZTCallbackBase<Order> callback);

    long queryServerTime(ZTCallbackBase<String> callback);

    long queryServicePackage(TrainQuery trainQuery, Train train, Seat seat, String packageType, ZTCallbackBase<ServicePackageModel> callback);

    long submitOrderWithPassengers(String orderNumber, List<Passenger> passengers, String extra, Collection<String> seatTypes, ZTCallbackBase<Order> callback);

    /**
     * This is the widest order call, combining the query, train, order, tickets, a boolean flag
     * and the seat.
     */
    long submitOrderRequest(TrainQuery trainQuery, Train train, Order order, List<Ticket> tickets, boolean flag, Seat seat, ZTCallbackBase<OrderRequestResult> callback);

    long queryTrainDetail(TrainQuery trainQuery, Train train, ZTCallbackBase<Train> callback);

    /**
     * Train search needs only the TrainQuery; queryTrainDetail and queryTrainSchedule narrow it to
     * one Train result.
     */
    long queryTrains(TrainQuery trainQuery, ZTCallbackBase<List<Train>> callback);
}
