/*
 * Holds one leg of a transfer plan, either a train or a flight, together with its display fields,
 * seat availability and any order attached to it. The static getTrafficModel/updateTrafficModel
 * pairs copy a Train or FlightModel into a new or reused instance and clear the order data first.
 * getTrainQuery, getQueryModel, getFlightSegment and getFlightDetailRequest turn the stored fields
 * back into query objects. The order checks isHaveOrder, isOrderEnable and needPay branch on
 * isTrain() and then on trainOrderType to decide which order object counts. City codes are looked
 * up lazily through TrainDBUtil and cached in their fields. The train order is kept both as an
 * Order and as its string form, so it can be rebuilt later from the string.
 */
package com.zt.base.model.tranfer;

import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.Station;
import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.model.train.BookItemModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中转模块分页向下传递的 实体类
 */
public class TrafficModel extends JSONArray implements Serializable {
    /**
     * seatStatus takes one of these four values; it starts at SEAT_STATUS_REQUESTING and changes
     * only through setSeatStatus.
     */
    public static final int SEAT_STATUS_FAILED = -1;    //请求失败
    public static final int SEAT_STATUS_REQUESTING = 0; //正在请求
    public static final int SEAT_STATUS_SUCCESS = 1;     //成功
    public static final int SEAT_STATUS_EMPTY = 2;  //空

    /**
     * Source is the first segment of the tag that getTrainQuery and getQueryModel build, as in
     * Source_ZZ<position+1>_ZZ<transferLineShortDes>.
     */
    public String Source;   //列表页点的是哪种交通类型 列表页集合type 否则就是单程列表页变量type
    private int Index;       //该方案在列表的索引
    /**
     * position is added to query tags as position + 1, so position 0 appears as "_ZZ1"; it is also
     * passed as the query index.
     */
    private int position;    //标识真正的位置,用来统计发送轨迹
    /**
     * Only the exact, case-sensitive value "Train" makes isTrain() true; any other value,
     * including null, sends every order check down the flight branch.
     */
    private String Type;                //交通路线 Train Flight
    private String TrafficType;         //交通类型 高铁 动车 。。。 航班
    private String Number;
    private String DepartTerminal;
    private String ArriveTerminal;
    private String DepartAirportName;
    private String ArrivalAirportName;
    private String TicketPriceDesc;
    private String LeftTicketCount;
    private String LeftTicketDesc;
    private String SeatName;            //航班舱位 座位名称
    private String UseTime;
    private String DepartureTime;
    private String ArrivalTime;
    private String DepartureStation;
    private String ArrivalStation;
    private String DepartureCity;
    private String ArrivalCity;
    private String DepartureStationCode;
    public String ArriveStationCode;
    private String ArriveCityCode;
    private String DepartureCityCode;
    private String JumpUrl;
    private String Price;        //起始价

    private int TransferMinutes;      //转入时间
    private boolean IsInStationTransfer;//是否同站转入

    /**
     * setLingDaiInfo walks the seat list of this Train, so seat info can only be filled after this
     * field is set.
     */
    private Train trainSeats;           //火车有座
    private List<CabinSimpleModel> cabinList;//航班有座

    private FlightDetailModel flightDetailModel;
    /**
     * Keyed by seat ztcode and seat code; null until setLingDaiInfo is first called.
     */
    private HashMap<String, BookItemModel> bookItem;    //查座信息
    private int seatStatus = SEAT_STATUS_REQUESTING;
    private String nextTransferStationName;

    //---------------------------------->订单数据<----------------------------------
    public String orderNo;     // 订单号
    /**
     * Only 1 (uses trainOrder) and 2 (uses dgOrderDetailModel) count as an order in the train
     * checks; resetOrder puts it back to 0.
     */
    public int trainOrderType; //0 无 ，普通 1 ，过路 2
    public Order trainOrder;  //火车订单数据 orderStr格式数据
    /**
     * setTrainOrder keeps this string in step with trainOrder, but setOrderStr alone does not
     * rebuild trainOrder; recoveryTrainOrder does that.
     */
    public String orderStr;           //trainOrder的字符串类型
    public DGOrderDetailModel dgOrderDetailModel;  //过路订单
    public FlightOrderDetailModel flightOrderDetailModel;  //航班订单

    //--------------------------------->埋点<---------------------------------
    public String transferLineShortDes; //列表页判断该方案的交通类型 传递到详情页用
    /**
     * updateTrafficModel(Train) resets this to 0 on every refresh.
     */
    public int showSeatIndex;           //详情用，0 有座  1 无座  标识默认进那个售卖页


    /**
     * When true, needPay returns false whatever order is attached; resetOrder does not clear it.
     */
    public boolean isPaySuccess;
    public void setIsPaySuccess(boolean isPay){
         this.isPaySuccess=isPay;
    }
    public boolean getIsPaySuccess(){
        return  this.isPaySuccess;
    }

    public String getTransferLineShortDes() {
        return transferLineShortDes;
    }

    public void setTransferLineShortDes(String transferLineShortDes) {
        this.transferLineShortDes = transferLineShortDes;
    }

    //-------------------------------->getter and setter <--------------------------------
    public TrafficModel() {
    }

    public int getShowSeatIndex() {
        return showSeatIndex;
    }

    public void setShowSeatIndex(int showSeatIndex) {
        this.showSeatIndex = showSeatIndex;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTrafficType() {
        return TrafficType;
    }

    public void setTrafficType(String trafficType) {
        TrafficType = trafficType;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getDepartTerminal() {
        return DepartTerminal;
    }

    public void setDepartTerminal(String departTerminal) {
        DepartTerminal = departTerminal;
    }

    public String getArriveTerminal() {
        return ArriveTerminal;
    }

    public void setArriveTerminal(String arriveTerminal) {
        ArriveTerminal = arriveTerminal;
    }

    public String getDepartAirportName() {
        return DepartAirportName;
    }

    public void setDepartAirportName(String departAirportName) {
        DepartAirportName = departAirportName;
    }

    public String getArrivalAirportName() {
        return ArrivalAirportName;
    }

    public void setArrivalAirportName(String arriveAirportName) {
        ArrivalAirportName = arriveAirportName;
    }

    public String getSeatName() {
        return SeatName;
    }

    public void setSeatName(String seatName) {
        SeatName = seatName;
    }

    public String getUseTime() {
        return UseTime;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getDepartureName() {

        // For flights the airport name and terminal are joined with no separator, so airport "A"
        // and terminal "T2" give "AT2".
        return isTrain() ? DepartureStation : DepartAirportName + DepartTerminal;
    }

    public String getArrivalName() {
        return isTrain() ? ArrivalStation : ArrivalAirportName + ArriveTerminal;
    }

    public String getDepartureStation() {
        return DepartureStation;
    }

    public void setDepartureStation(String departureStation) {
        DepartureStation = departureStation;
    }

    public String getArrivalStation() {
        return ArrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        ArrivalStation = arrivalStation;
    }

    public String getDepartureCity() {
        return DepartureCity;
    }

    public void setDepartureCity(String departureCity) {
        DepartureCity = departureCity;
    }

    public String getArrivalCity() {
        return ArrivalCity;
    }

    public void setArrivalCity(String arrivalCity) {
        ArrivalCity = arrivalCity;
    }

    /**
     * 获取抵达城市的代码，如果代码为空 且抵达城市不为空，则从抵达城市获取代码
     */
    public String getArriveCityCode() {
        // The looked-up code is written back into the field, so the database is queried at most
        // once while the code stays non-empty. No lookup happens when the city is empty.
        if (StringUtil.strIsEmpty(ArriveCityCode) && !StringUtil.strIsEmpty(ArrivalCity)) {
            ArriveCityCode = TrainDBUtil.getInstance().getFlightCityCode(ArrivalCity);
        }

        return ArriveCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        ArriveCityCode = arriveCityCode;
    }

    /**
     * 获取始发城市的代码，如果代码为空 且始发城市不为空，则从始发城市获取代码
     */
    public String getDepartureCityCode() {
        if (StringUtil.strIsEmpty(DepartureCityCode) && !StringUtil.strIsEmpty(DepartureCity)) {
            // Same lazy lookup and caching as getArriveCityCode. updateTrafficModel(FlightModel)
            // sets the city to "", so flight codes are taken as given.
            DepartureCityCode = TrainDBUtil.getInstance().getFlightCityCode(DepartureCity);
        }

        return DepartureCityCode;
    }

    public void setDepartureCityCode(String departureCityCode) {
        DepartureCityCode = departureCityCode;
    }

    public String getJumpUrl() {
        return JumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        JumpUrl = jumpUrl;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public int getTransferMinutes() {
        return TransferMinutes;
    }

    public void setTransferMinutes(int transferMinutes) {
        TransferMinutes = transferMinutes;
    }

    public boolean isInStationTransfer() {
        return IsInStationTransfer;
    }

    public void setIsInStationTransfer(boolean inStationTransfer) {
        IsInStationTransfer = inStationTransfer;
    }

    public void setDepartureStationCode(String departureStationCode) {
        DepartureStationCode = departureStationCode;
    }

    public String getDepartureStationCode() {
        return DepartureStationCode;
    }

    public void setArriveStationCode(String arriveStationCode) {
        ArriveStationCode = arriveStationCode;
    }

    public String getArriveStationCode() {
        return ArriveStationCode;
    }

    public Train getTrainSeats() {
        return trainSeats;
    }

    public void setTrainSeats(Train trainSeats) {
        this.trainSeats = trainSeats;
    }

    public List<CabinSimpleModel> getCabinList() {
        return cabinList;
    }

    public void setCabinList(List<CabinSimpleModel> cabinList) {
        this.cabinList = cabinList;
    }

    public FlightDetailModel getFlightDetailModel() {
        return flightDetailModel;
    }

    public void setFlightDetailModel(FlightDetailModel flightDetailModel) {
        this.flightDetailModel = flightDetailModel;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public String getNextTransferStationName() {
        return nextTransferStationName;
    }

    public void setNextTransferStationName(String nextTransferStationName) {
        this.nextTransferStationName = nextTransferStationName;
    }

    /**
     * 填充 车次的有票和无票信息
     */
    public void setLingDaiInfo(JSONObject object) {
        // A fresh map is created even when object is null, so setLingDaiInfo(null) discards
        // earlier seat info; updateTrafficModel(Train) relies on this.
        bookItem = new HashMap<String, BookItemModel>();
        if (object != null && trainSeats != null && trainSeats.getSeats() != null) {
            int size = trainSeats.getSeats().size();

            for (int i = 0; i < size; i++) {

                Seat seat = trainSeats.getSeats().get(i);

                // Each seat is looked up under both its ztcode and its code, so one seat can add
                // two entries. A key missing from object adds nothing.
                JSONObject ztcodeObj = object.optJSONObject(seat.getZtcode());
                if (ztcodeObj != null) {
                    BookItemModel model = JsonTools.getBean(ztcodeObj.toString(), BookItemModel.class);
                    bookItem.put(seat.getZtcode(), model);
                }

                JSONObject seatCodeObj = object.optJSONObject(seat.getCode());

                if (seatCodeObj != null) {
                    BookItemModel model = JsonTools.getBean(seatCodeObj.toString(), BookItemModel.class);
                    bookItem.put(seat.getCode(), model);
                }
            }

        }
    }

    /**
     * Returns null until setLingDaiInfo has run at least once.
     */
    public HashMap<String, BookItemModel> getLingDaiInfo() {
        return bookItem;
    }

    /**
     * Null both before setLingDaiInfo has run and for a code with no entry.
     */
    public BookItemModel getLingDaiInfo(String code) {
        if (bookItem != null)
            return bookItem.get(code);
        return null;
    }





    //----------------------------------->火车订单<------------------------------------------
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setTrainOrderType(int trainOrderType) {
        this.trainOrderType = trainOrderType;
    }
    public int getTrainOrderType() {
       return   trainOrderType;
    }

    public void setTrainOrder(Order trainOrder) {

        // A null order stores "" as the string, which makes recoveryTrainOrder skip the rebuild.
        this.trainOrder = trainOrder;
        if (trainOrder != null)
            orderStr = trainOrder.getDataStr();
        else
            orderStr = "";
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public String getOrderStr() {
        return orderStr;
    }

    /**
     * Rebuilds trainOrder from orderStr through Order.setData. When orderStr is empty, the current
     * trainOrder is left as it is.
     */
    public void recoveryTrainOrder() {
        if (!StringUtil.strIsEmpty(orderStr)) {
            trainOrder = new Order();
            trainOrder.setData(orderStr);
        }
    }
    public  Order getTrainOrder() {
        return  trainOrder;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String value) {
        this.Source = value;
    }

    //----------------------------------->过路订单<------------------------------------------
    public void setDgOrderDetailModel(DGOrderDetailModel dgOrderDetailModel) {
        this.dgOrderDetailModel = dgOrderDetailModel;
    }

    public DGOrderDetailModel getDGOrderDetailModel() {
        return  this.dgOrderDetailModel;
    }

    //----------------->航班订单<------------
    public void setFlightOrderDetailModel(FlightOrderDetailModel flightOrderDetailModel) {
        this.flightOrderDetailModel = flightOrderDetailModel;
    }

    public FlightOrderDetailModel getFlightOrderDetailModel() {
        return flightOrderDetailModel;
    }

    //-------------------------------->public method<--------------------------------
    public boolean isTrain() {
        return "Train".equals(getType());
    }

    /**
     * 不用三个字段同时不为null，保证 一个不为空就反能查询到订单
     */
    public boolean isHaveOrder() {
        // Trains count as having an order only for type 1 with trainOrder set or type 2 with
        // dgOrderDetailModel set. For example, type 1 with only dgOrderDetailModel set gives
        // false. Flights check only flightOrderDetailModel.
        boolean flag = true;
        if (isTrain()) {
            if ((trainOrderType == 1 && trainOrder != null) ||
                    (trainOrderType == 2 && dgOrderDetailModel != null)) {

            } else {
                flag = false;
            }

        } else {
            if (flightOrderDetailModel == null)
                flag = false;

        }
        return flag;

    }

    public boolean isOrderEnable() {
        boolean isOrderEnable = true;
        if (isTrain()) {
            // The condition is false when at least one order branch holds a non-empty ticket list.
            // For example, type 2 with three ticket infos fails the first clause at
            // "trainOrderType != 1", but the second clause is false, so the order stays enabled.
            // This is stricter than isHaveOrder, which does not look at tickets.
            if ((trainOrderType != 1 || trainOrder == null || trainOrder.getTickets() == null || trainOrder.getTickets().size() <= 0) &&
                    (trainOrderType != 2 || dgOrderDetailModel == null || dgOrderDetailModel.getTicketInfos() == null || dgOrderDetailModel.getTicketInfos().size() <= 0)) {
                isOrderEnable = false;
            }

        } else {
            if (flightOrderDetailModel == null || flightOrderDetailModel.getFlightSegments() == null || flightOrderDetailModel.getFlightSegments().size() <= 0) {
                isOrderEnable = false;
            }
        }
        return isOrderEnable;
    }

    /**
     * 判断是否还可以支付
     */
    public boolean needPay() {
        // Returns false once isPaySuccess is set. Otherwise type 1 needs pay mode "Y", or a
        // positive pay price with candPay(); type 2 needs pay flag 1; flights need isPayFlag().
        // Any other trainOrderType gives false.
        boolean needPay = false;
        if(!getIsPaySuccess()){
            if (isTrain()) {
                if (trainOrderType == 1 && trainOrder != null) {
                    if ("Y".equals(trainOrder.getPay_mode()) || (trainOrder.getpayPrice() > 0 && trainOrder.candPay())) {
                        needPay = true;
                    }
                } else if (trainOrderType == 2 && dgOrderDetailModel != null) {
                    if (dgOrderDetailModel.getPayFlag() == 1)
                        needPay = true;
                }
            } else {
                if (flightOrderDetailModel != null) {

                    if (flightOrderDetailModel.isPayFlag())
                        needPay = true;
                }
            }

        }

        return needPay;
    }


    //----------------------------------->火车数据<---------------------------------
    public static TrafficModel getTrafficModel(Train train) {

        // Builds a fresh model and fills it through updateTrafficModel; Type is not set here.
        TrafficModel model = new TrafficModel();
        updateTrafficModel(model, train);
        return model;

    }

    public static void updateTrafficModel(TrafficModel model, Train train) {

        // The arrival time is built as arrival date + " " + arrival time, while the departure time
        // is copied as one value. Seat info and order data are cleared so a reused model carries
        // nothing from its previous train. Type is left untouched.
        model.setTrainSeats(train);
        model.setArrivalStation(train.getTo_name());
        model.setArrivalTime(train.getArrival_date() + " " + train.getArrival_time());
        model.setDepartureStation(train.getFrom_name());
        model.setDepartureTime(train.getDeparture_at());
        model.setNumber(train.getCode());
        model.setUseTime(train.getLishi_desc());
        model.setLingDaiInfo(null);
        model.resetOrder();
        model.setTrafficType(getTrafficType(train));
        model.setShowSeatIndex(0);//默认先显示订票页

    }

    /**
     * Classifies by the upper-cased first letter of the train code, so "g101" gives 高铁 and "D5"
     * gives 动车; a null train or empty code falls back to 火车.
     */
    public static String getTrafficType(Train train) {
        if (train == null || StringUtil.strIsEmpty(train.getCode()))
            return "火车";
        char ch = train.getCode().toUpperCase().charAt(0);
        if (ch == 'G') {
            return "高铁";
        } else if (ch == 'C' || ch == 'D') {
            return "动车";
        } else if (ch == 'Z') {
            return "火车(Z)";

        } else if (ch == 'T') {
            return "火车(T)";

        } else if (ch == 'K') {
            return "火车(K)";
        } else {
            return "火车";
        }
    }


    /**
     * Builds a fresh model and fills it through updateTrafficModel; Type is not set here.
     */
    public static TrafficModel getTrafficModel(FlightModel flightModel) {
        TrafficModel model = new TrafficModel();
        updateTrafficModel(model, flightModel);
        return model;
    }

    public static void updateTrafficModel(TrafficModel model, FlightModel flightModel) {
        // The flight detail is cleared and the city names are set to "", so the city-code getters
        // return the codes copied from flightModel without a database lookup. Train seat info and
        // Type are not changed.
        model.setCabinList(flightModel.getCabinList());

        model.setFlightDetailModel(null);
        model.setArrivalAirportName(flightModel.getArriveAirportShortName());
        model.setDepartAirportName(flightModel.getDepartAirportShortName());
        model.setDepartureTime(flightModel.getDepartTime());
        model.setArrivalTime(flightModel.getArriveTime());
        model.setNumber(flightModel.getFlightNumber());
        model.setDepartTerminal(flightModel.getDepartTerminal());
        model.setArriveTerminal(flightModel.getArriveTerminal());
        model.setArriveCityCode(flightModel.getArriveCityCode());
        model.setDepartureCityCode(flightModel.getDepartCityCode());
        model.setArrivalCity("");
        model.setDepartureCity("");
        model.setUseTime(flightModel.getCostTime());
        model.resetOrder();
    }

    public TrainQuery getTrainQuery() {
        TrainQuery query = new TrainQuery();
        query.setIndex(getPosition());
        // The stored departure time is reformatted to yyyy-MM-dd through DateUtil.formatDate.
        query.setDate(DateUtil.formatDate(getDepartureTime(), "yyyy-MM-dd"));
        query.setTrainNo(getNumber());
        // A station is looked up by name; when none is found, a Station is built from this model's
        // own name and code instead.
        Station from = TrainDBUtil.getInstance().getTrainStation(getDepartureStation());
        if (from == null) {
            from = new Station();
            from.setName(getDepartureStation());
            from.setCode(getDepartureStationCode());
        }
        Station to = TrainDBUtil.getInstance().getTrainStation(getArrivalStation());
        if (to == null) {
            to = new Station();
            to.setName(getArrivalStation());
            to.setCode(getArriveStationCode());
        }
        query.setFrom(from);
        query.setTo(to);
        query.setTransferState("transferDetail");

        StringBuilder sb = new StringBuilder();
        // For example, Source "Train", position 2 and description "GD" give "Train_ZZ3_ZZGD"; null
        // parts are appended as the text "null".
        sb.append(Source).append("_ZZ").append(position + 1).append("_ZZ").append(transferLineShortDes);
        query.setSource(sb.toString());

        return query;
    }

    public QueryFlightSegmentModel getFlightSegment() {
        // The departure date is copied unformatted. getFlightDetailRequest replaces it with a
        // yyyy-MM-dd date.
        QueryFlightSegmentModel flight = new QueryFlightSegmentModel();
        flight.setFlightNumber(getNumber());
        flight.setDepartDate(getDepartureTime());
        flight.setDepartCityCode(getDepartureCityCode());
        flight.setArriveCityCode(getArriveCityCode());
        return flight;
    }

    /**
     * Built from airport names rather than city names, with the same yyyy-MM-dd date and source
     * tag as getTrainQuery.
     */
    public FlightQueryModel getQueryModel() {
        FlightQueryModel flight = new FlightQueryModel();
        flight.setIndex(getPosition());
        flight.setDepartDate(DateUtil.formatDate(getDepartureTime(), "yyyy-MM-dd"));
        flight.setFromStation(getDepartAirportName());
        flight.setToStation(getArrivalAirportName());
        flight.setArriveCityCode(getArriveCityCode());
        flight.setDepartCityCode(getDepartureCityCode());
        flight.setTransferState("transferDetail");
        StringBuilder sb = new StringBuilder();
        sb.append(Source).append("_ZZ").append(position + 1).append("_ZZ").append(transferLineShortDes);
        flight.setFromPage(sb.toString());
        return flight;
    }

    //----------------------------------->航班数据<---------------------------------
    public List<QueryFlightSegmentModel> getFlightDetailRequest() {

        // Always returns a one-element list. The codes are set again and the date is replaced by
        // its yyyy-MM-dd form over what getFlightSegment put in.
        List<QueryFlightSegmentModel> fltReqList = new ArrayList<>();
        QueryFlightSegmentModel flight = getFlightSegment();
        flight.setArriveCityCode(getArriveCityCode());
        flight.setDepartCityCode(getDepartureCityCode());
        flight.setDepartDate(DateUtil.formatDate(getDepartureTime(), "yyyy-MM-dd"));
        fltReqList.add(flight);
        return fltReqList;
    }

    //---------------------------------->清理订单数据<---------------------------------
    public void resetOrder() {
        // Going through setTrainOrder(null) also empties orderStr, so recoveryTrainOrder cannot
        // bring the old order back.
        orderNo = "";
        setTrainOrder(null);
        trainOrderType = 0;
        dgOrderDetailModel = null;     // 过路订单
        flightOrderDetailModel = null; // 航班订单
    }

    /**
     * Left ticket count as a string; no conversion happens in this class.
     */
    public String getLeftTicketCount() {
        return LeftTicketCount;
    }

    public void setLeftTicketCount(String leftTicketCount) {
        LeftTicketCount = leftTicketCount;
    }

    public String getLeftTicketDesc() {
        return LeftTicketDesc;
    }

    public void setLeftTicketDesc(String leftTicketDesc) {
        LeftTicketDesc = leftTicketDesc;
    }

    public String getTicketPriceDesc() {
        return TicketPriceDesc;
    }

    public void setTicketPriceDesc(String ticketPriceDesc) {
        TicketPriceDesc = ticketPriceDesc;
    }
}
