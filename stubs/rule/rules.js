// Stand-in for the rule scripts and the travel back end behind them (delivered by servers that
// can't be had): hotel_* (HotelJsApi), flight_* with getRecommendInfo, orderPayByForm, passengers,
// getRouteRecommendForTrafficQuery (FlightJsRuleMethod), train_<name> (TrainOrderApi), base_pushLog
// (BaseService), bind_all_account (RuleApi), user_accountBind, base_getCouponTips and base_couponNotify
// (CouponManager). Each rule method takes the request and returns the result in the shape its caller
// parses, computed from the request and the timetables of data.json; orders, passengers, monitors,
// accounts and coupon claims are kept here in memory, so later calls see what earlier ones changed.
// A failure is thrown as {code, message}: 101 a value is missing, 102 a value is wrong, 401 not
// logged in, 404 not found, 409 the state forbids it.
var data = JSON.parse(String(bridge.readFile("data.json")));
var state = {seq: 0, hotelOrders: [], flightOrders: [], changes: [], trainOrders: [], monitors: [], robs: [],
    passengers: data.passengers.slice(), users: data.users.slice(), user: null, bound: [], sms: {}, verified: {},
    codes: {}, ctx: {}, issued: {}};
var DAY = 864e5;

function fail(code, message) {
    throw {code: code, message: message};
}

// the request, once every named value is present
function need(p, ...keys) {
    keys.forEach(k => (p == null || p[k] == null || p[k] === "") && fail(101, k + " missing"));
    return p;
}

function ok(value, message) {
    return {resultCode: 1, resultMessage: message || "", data: value};
}

function nextNo(prefix) {
    return prefix + (100000 + ++state.seq);
}

function find(list, test, what) {
    return list.filter(test)[0] || fail(404, what + " not found");
}

function remove(list, item) {
    list.splice(list.indexOf(item), 1);
    return item;
}

const sum = (list, f) => list.reduce((t, x) => t + f(x), 0);
const half = x => Math.round(x * 2) / 2;
const two = n => (n < 10 ? "0" : "") + n;
const mins = hhmm => hhmm.substr(0, 2) * 60 + +hhmm.substr(3, 2);
const clock = m => two(Math.floor((m % 1440 + 1440) % 1440 / 60)) + ":" + two((m % 60 + 60) % 60);
const dur = m => (m >= 60 ? Math.floor(m / 60) + "小时" : "") + (m % 60 ? m % 60 + "分" : ""); // 135 -> 2小时15分

// "yyyy-MM-dd..." -> UTC ms of that day, and back
function day(s) {
    var m = /^(\d{4})-(\d\d)-(\d\d)/.exec(s || "");
    return m ? Date.UTC(+m[1], m[2] - 1, +m[3]) : fail(102, "bad date " + s);
}

function fmtDay(ms) {
    var d = new Date(ms);
    return d.getUTCFullYear() + "-" + two(d.getUTCMonth() + 1) + "-" + two(d.getUTCDate());
}

function today() {
    var n = new Date();
    return Date.UTC(n.getFullYear(), n.getMonth(), n.getDate());
}

function now() {
    var n = new Date();
    return fmtDay(today()) + " " + two(n.getHours()) + ":" + two(n.getMinutes()) + ":" + two(n.getSeconds());
}

function hash(s) {
    var h = 7;
    for (var i = 0; i < s.length; i++) h = (h * 31 + s.charCodeAt(i)) % 1000003;
    return h;
}

function km(lat1, lon1, lat2, lon2) {
    var x = (lon2 - lon1) * Math.cos((lat1 + lat2) * Math.PI / 360), y = lat2 - lat1;
    return Math.round(111.2 * Math.sqrt(x * x + y * y) * 10) / 10;
}

// page (from 1) of ten: newest first, or ordered by key
function page(list, index, key) {
    var from = (Math.max(index || 1, 1) - 1) * 10;
    return (key ? list.slice().sort((a, b) => a[key] < b[key] ? -1 : a[key] > b[key] ? 1 : 0) : list.slice().reverse()).slice(from, from + 10);
}

function setStatus(o, s, names) {
    o.status = s;
    o.statusName = names[s];
    o.payFlag = s == 0;
    return o;
}

// ---------------------------------------------------------------- hotels
// hotel row: [id, name, star, price, zone, district, lat, lon, score, reviews]
const city = id => data.hotelCities[id] || fail(404, "city " + id + " not found");
const named = (list, id) => (list.filter(x => x[0] == id)[0] || [])[1] || "";

function stay(q) {
    var n = (day(need(q, "checkInDate", "checkOutDate").checkOutDate) - day(q.checkInDate)) / DAY;
    return n >= 1 ? n : fail(102, "checkOutDate must follow checkInDate");
}

// one room for the stay: base price times factor, Friday and Saturday nights a fifth dearer
function roomPrice(h, factor, q) {
    var total = 0, n = stay(q), first = day(q.checkInDate);
    for (var i = 0; i < n; i++) total += Math.round(h[3] * factor * (new Date(first + i * DAY).getUTCDay() >= 5 ? 1.2 : 1));
    return {price: Math.round(total / n), totalPrice: total, nights: n};
}

function hotelOf(c, h, q, ref) {
    var p = roomPrice(h, 1, q);
    return {hotelId: h[0], hotelName: h[1], star: h[2], score: h[8], reviewCount: h[9], price: p.price, totalPrice: p.totalPrice,
        nights: p.nights, cityId: +q.cityId, cityName: c.name, zoneName: named(c.zones, h[4]), districtName: named(c.districts, h[5]),
        lat: h[6], lon: h[7], distance: ref ? km(ref[0], ref[1], h[6], h[7]) : null};
}

// the hotels of q.cityId (0 with q's position: the city nearest it, which q.cityId becomes) that
// pass q.queryHotelList (itemType 1 price "min|max", 2 stars "4|5",
// 4 district, 5 zone, 9 "lat|lon|km..": the reference point, a filter too when queryType 2) and
// have every facility of q.facilityList,
// sorted by orderBy (0 popularity, 1 price: desc 2 cheapest first, 3 score, 4 distance)
function hotelsOf(q) {
    if (need(q, "cityId").cityId == 0 && q.lat && q.lon) q.cityId = hotel_getCityByLBS({latitude: q.lat, longitude: q.lon}).cityId;
    var c = city(q.cityId), ref = q.lat && q.lon ? [+q.lat, +q.lon] : null;
    var tests = [(h, r) => (q.facilityList || []).every(f => r[10].indexOf(f) >= 0)];
    (q.queryHotelList || []).forEach(t => {
        var v = String(t.itemValue || "").split("|"), type = t.itemType;
        if (type == 1) tests.push(h => h.price >= +v[0] && (!+v[1] || h.price <= +v[1]));
        if (type == 2) tests.push(h => v.indexOf(String(h.star)) >= 0);
        if (type == 4 || type == 5) tests.push((h, r) => r[9 - type] == v[0]);
        if (type == 9 && v[0] && v[1]) {
            ref = [+v[0], +v[1]];
            if (t.queryType == 2) tests.push(h => h.distance <= +v[2]);
        }
    });
    var key = ["reviewCount", "price", 0, "score", "distance"][q.orderBy] || "reviewCount";
    var sign = q.orderBy == 4 || q.orderBy == 1 && q.desc == 2 ? 1 : -1;
    return c.hotels.map(r => [hotelOf(c, r, q, ref), r]).filter(x => tests.every(t => t(x[0], x[1]))).map(x => x[0])
        .sort((a, b) => sign * (a[key] - b[key]));
}

function hotel_getHotelList(q) {
    var list = hotelsOf(q);
    return list.length ? ok({cityId: q.cityId, totalCount: list.length, hotelList: list})
        : {resultCode: 0, resultMessage: "没有找到符合条件的酒店"};
}

const node = (name, id, geo, items) => ({name: name, id: id, doubleId: id, geoStr: geo || "", extra: 0, itemList: items || []});
const geoNode = s => node(s[1], s[0], s[2] + "|" + s[3]);

// the city's location filter: nearby distances, zones, districts, metro lines with their stations,
// stations and airports, nearby cities; the list filter's facilities (type 10)
function hotel_getHotelFilter(p) {
    var c = city(need(p, "cityId").cityId);
    var groups = [[9, "附近", data.nearby.map(d => Object.assign(node(d < 1 ? d * 1000 + "米" : d + "公里", 0), {doubleId: d}))],
        [1, "商圈", c.zones.map(z => node(z[1], z[0]))],
        [2, "行政区", c.districts.map(z => node(z[1], z[0]))],
        [3, "地铁线", c.metro.map(l => node(l[1], l[0], "", l[2].map(geoNode)))],
        [4, "机场车站", c.spots.map(geoNode)],
        [12, "周边城市", c.near.map(id => node(data.hotelCities[id].name, id))]];
    return {rootGroups: groups.filter(g => g[2].length).map(g => ({type: g[0], name: g[1], itemList: g[2]})),
        filterGroups: [{type: 10, name: "设施", itemList: data.facilities.map(f => node(f[1], f[0]))}]};
}

function hotelById(id) {
    for (var cid in data.hotelCities) {
        var c = data.hotelCities[cid], h = c.hotels.filter(r => r[0] == id)[0];
        if (h) return {c: c, cityId: +cid, h: h};
    }
    return fail(404, "hotel " + id + " not found");
}

function hotelQuery(p) {
    var f = hotelById(need(p.hotelModel, "hotelId").hotelId), q = need(p, "queryModel").queryModel;
    return {f: f, q: {cityId: f.cityId, checkInDate: q.checkInDate, checkOutDate: q.checkOutDate}};
}

// room id = hotel id * 100 + room index * 10 + plan index; left = its count less overlapping live orders
function room(h, roomId, q) {
    var r = data.rooms[Math.floor(roomId / 10) % 10], plan = data.plans[roomId % 10], left = r ? r[5] : 0;
    if (!r || !plan || Math.floor(roomId / 100) != h[0]) fail(404, "room " + roomId + " not found");
    state.hotelOrders.forEach(o => {
        if (o.roomId == roomId && o.status < 2 && o.checkInDate < q.checkOutDate && q.checkInDate < o.checkOutDate) left -= o.roomCount;
    });
    var p = roomPrice(h, r[4] * plan[2], q), long = p.nights >= 3 && plan[1];
    return {baseId: Math.floor(roomId / 10), roomId: roomId, baseName: r[0], roomName: r[0] + "(" + plan[0] + ")", roomUrl: "",
        couponTag: "", payType: plan[1], canBookFlag: left > 0, left: left, roomPrice: p.price, totalPrice: p.totalPrice,
        continuousStayTime: long ? "连住" + p.nights + "晚特惠" : "", checkInTimeInterval: long ? "14:00后入住" : "",
        roomBasicList: [[1, r[1]], [2, plan[0]], [3, r[3]], [4, r[2]]].map(b => ({type: b[0], itemValue: String(b[1])})),
        roomTagList: plan[1] ? [{itemId: 10020}] : [], roomFeaturList: [{type: 0, key: (plan[1] ? 1 : 0) | (long ? 0x10 : 0)}]};
}

function hotel_getHotelRoomPrice(p) {
    var x = hotelQuery(p), id = x.f.h[0], rooms = [];
    data.rooms.forEach((r, i) => data.plans.forEach((plan, j) => rooms.push(room(x.f.h, id * 100 + i * 10 + j, x.q))));
    var bases = data.rooms.map((r, i) => {
        var own = rooms.filter(m => m.baseId == id * 10 + i).sort((a, b) => a.roomPrice - b.roomPrice);
        return {baseId: own[0].baseId, baseName: r[0], lowestPriceRoomId: own[0].roomId, lowestPrice: own[0].roomPrice,
                canBookFlag: own.some(m => m.canBookFlag)};
    }).sort((a, b) => a.lowestPrice - b.lowestPrice);
    return {hotelId: id, baseOrder: bases.map(b => b.baseId).join(","), baseRoomList: bases, roomList: rooms};
}

// the hotel, its position told by posrem or the nearest metro station
function hotel_getHotelDetail(p) {
    var x = hotelQuery(p), h = hotelOf(x.f.c, x.f.h, x.q, null), near = null;
    x.f.c.metro.forEach(l => l[2].forEach(s => {
        var d = km(s[2], s[3], h.lat, h.lon);
        if (!near || d < near.d) near = {d: d, name: s[1]};
    }));
    return Object.assign(h, {positionRemark: p.posrem || (near ? "距" + near.name + "站" + near.d + "公里" : ""),
            positionRemarkType: p.positionRemarkType});
}

function hotel_getHotelRecommendList(p) {
    var x = hotelQuery(p), list = hotelsOf(Object.assign(x.q, {lat: x.f.h[6], lon: x.f.h[7],
            orderBy: 4})).filter(h => h.hotelId != x.f.h[0]);
    return {cityId: x.f.cityId, totalCount: list.length, hotelList: list};
}

function booking(p) {
    var f = hotelById(need(p, "hotelId", "roomId").hotelId), q = {cityId: f.cityId, checkInDate: p.checkInDate,
            checkOutDate: p.checkOutDate};
    var r = room(f.h, +p.roomId, q), n = +p.roomCount || 1;
    return {f: f, q: q, r: r, n: n, canBook: r.left >= n};
}

function hotel_getHotelBookingCheck(p) {
    var b = booking(p);
    return {canBook: b.canBook, roomId: b.r.roomId, left: b.r.left, roomCount: b.n, price: b.r.roomPrice, totalPrice: b.r.totalPrice * b.n};
}

// prepaid rooms wait for payment (orderPayByForm), rooms paid at the hotel are confirmed at once
const HOTEL_STATUS = ["待支付", "已确认", "已取消"];

function hotel_createHotelOrder(p) {
    var b = booking(need(p, "contactName", "contactPhone"));
    if (!b.canBook) fail(409, "房间已满");
    var o = setStatus({orderNumber: nextNo("H"), hotelId: b.f.h[0], hotelName: b.f.h[1], cityId: b.f.cityId, roomId: b.r.roomId,
        roomName: b.r.roomName, checkInDate: b.q.checkInDate, checkOutDate: b.q.checkOutDate, nights: stay(b.q), roomCount: b.n,
        totalPrice: b.r.totalPrice * b.n, payType: b.r.payType, contactName: p.contactName, contactPhone: p.contactPhone,
                createTime: now()},
        b.r.payType ? 0 : 1, HOTEL_STATUS);
    state.hotelOrders.push(o);
    return {orderNumber: o.orderNumber, totalPrice: o.totalPrice, status: o.status, statusName: o.statusName};
}

function hotelOrder(p, status) {
    var no = need(p, "orderNumber").orderNumber, o = find(state.hotelOrders, o => o.orderNumber == no, "order " + no);
    return status == null || o.status == status ? o : fail(409, "订单" + o.statusName);
}

const hotel_getHotelOrderDetail = p => hotelOrder(p);
const hotel_getOrderList = p => page(state.hotelOrders, 1, p.sortType == 1 ? "checkInDate" : null); // one page: the request names no page; sortType 1: by check-in

function hotel_cancelOrder(p) {
    var o = hotelOrder(p);
    return o.status == 2 ? fail(409, "订单已取消") : setStatus(o, 2, HOTEL_STATUS);
}

const hotel_deleteOrder = p => ({orderNumber: remove(state.hotelOrders, hotelOrder(p, 2)).orderNumber, deleted: true});

// a city's keywords: zones, districts, then stations, airports and hotels as positions
function keyWords(c) {
    var list = [], add = (group, name, type, value, queryType) =>
        list.push({groupName: group, disPlayName: name, queryTypeModel: {queryType: queryType || 2, itemType: type,
                itemValue: String(value)}});
    c.zones.forEach(z => add("商圈", z[1], 5, z[0]));
    c.districts.forEach(z => add("行政区", z[1], 4, z[0]));
    c.metro.forEach(l => l[2].forEach(s => add("地铁站", s[1], 9, s[2] + "|" + s[3] + "|2|7|" + s[0] + "|" + s[1])));
    c.spots.forEach(s => add("机场车站", s[1], 9, s[2] + "|" + s[3] + "|4|8|" + s[0] + "|" + s[1]));
    c.hotels.forEach(h => add("酒店", h[1], 9, h[6] + "|" + h[7] + "|1", 1));
    return list;
}

// keyword groups; type keeps one item type (0 all)
function hotel_getHotelHotKey(p) {
    var groups = [];
    keyWords(city(need(p, "cityId").cityId)).filter(k => !p.type || k.queryTypeModel.itemType == p.type).forEach(k => {
        var g = groups.filter(x => x.groupName == k.groupName)[0];
        if (!g) groups.push(g = {groupName: k.groupName, keyWordList: []});
        g.keyWordList.push(k);
    });
    return groups;
}

function hotel_getHotelMatchKeyWord(p) {
    return keyWords(city(need(p, "cityId", "keyWord").cityId)).filter(k => k.disPlayName.indexOf(p.keyWord) >= 0);
}

// the hotel's outside (baseId 0), then its own base rooms
function hotel_getHotelPicList(p) {
    var h = hotelById(need(p, "hotelId").hotelId).h;
    return {hotelId: h[0], type: p.subBusinessType, pictureGroups: [{name: "外观", baseId: 0}].concat(data.rooms.map((r, i) =>
            ({name: r[0], baseId: h[0] * 10 + i})))};
}

// cities and zones whose name holds the keyword
function hotel_getDestinationList(p) {
    var word = need(p, "keyword").keyword, list = [];
    Object.keys(data.hotelCities).forEach(id => {
        var c = data.hotelCities[id];
        if (c.name.indexOf(word) >= 0) list.push({cityId: +id, cityName: c.name, name: c.name, type: "city"});
        c.zones.filter(z => z[1].indexOf(word) >= 0).forEach(z => list.push({cityId: +id, cityName: c.name, name: z[1],
                type: "zone", zoneId: z[0]}));
    });
    return list;
}

// the nearest city within 100 km
function hotel_getCityByLBS(p) {
    need(p, "latitude", "longitude");
    return Object.keys(data.hotelCities).map(id => {
        var c = data.hotelCities[id];
        return {cityId: +id, cityName: c.name, lat: c.lat, lon: c.lon, distance: km(+p.latitude, +p.longitude, c.lat, c.lon)};
    }).filter(c => c.distance <= 100).sort((a, b) => a.distance - b.distance)[0] || fail(404,
            "no hotel city near " + p.latitude + "," + p.longitude);
}

// ---------------------------------------------------------------- flights
// flight row: [number, from, to, "HH:mm", minutes, base price]; cabin row: [code, name, factor, seats]
const airport = code => data.airports[code] || fail(404, "city " + code + " has no airport");

function seatsLeft(no, date, c) {
    var left = hash(no + date + c[0]) % (c[3] + 1);
    state.flightOrders.forEach(o => {
        if (o.status != 2 && o.flightNumber == no && o.departDate == date && o.cabinCode == c[0]) left -= o.passengers.length;
    });
    return Math.max(left, 0);
}

// a flight on a day: cabins priced by the weekday, with the seats left
function flight(f, date) {
    var d = fmtDay(day(date)), dep = mins(f[3]), wf = data.weekFactor[new Date(day(d)).getUTCDay()], a = airport(f[1]), b = airport(f[2]);
    var cabins = data.cabins.map(c => ({cabinCode: c[0], cabinName: c[1], price: Math.round(f[5] * c[2] * wf / 10) * 10,
            remain: seatsLeft(f[0], d, c)}));
    return {flightNumber: f[0], departCityCode: f[1], arriveCityCode: f[2], departCityName: a[0], arriveCityName: b[0],
        departAirportShortName: a[1], arriveAirportShortName: b[1], departTerminal: a[2], arriveTerminal: b[2], departDate: d,
        departTime: d + " " + f[3], arriveTime: fmtDay(day(d) + Math.floor((dep + f[4]) / 1440) * DAY) + " " + clock(dep + f[4]),
        costTime: dur(f[4]), price: cabins[0].price, favToken: f[0] + "|" + d, cabinList: cabins};
}

const flightByNo = (no, date) => flight(find(data.flights, f => f[0] == no, "flight " + no), date);
const flightsOn = (from, to, date) => data.flights.filter(f => f[1] == from && f[2] == to).map(f => flight(f, date));
const cheapest = list => list.slice().sort((a, b) => a.price - b.price)[0];

// the lowest economy price of each of n days from start
function lowest(from, to, start, n) {
    if (!flightsOn(from, to, fmtDay(start)).length) fail(404, "no flights " + from + "-" + to);
    var list = [];
    for (var i = 0; i < n; i++) {
        var f = cheapest(flightsOn(from, to, fmtDay(start + i * DAY)));
        list.push({departDate: f.departDate, price: f.price, flightNumber: f.flightNumber});
    }
    return list;
}

function flight_getFlightList(q) {
    var list = flightsOn(need(q, "departCityCode", "arriveCityCode", "departDate").departCityCode, q.arriveCityCode, q.departDate);
    var issued = Object.keys(state.issued);
    return {resultCode: 1, resultMessage: "", remark: list.length ? "" : "该航线暂无航班", data: list,
        cabinCombinations: list.map(f => [f, f.cabinList.filter(c => c.remain > 0)[0]]).filter(x => x[1])
            .map(x => ({flightNumber: x[0].flightNumber, cabinCode: x[1].cabinCode, price: x[1].price})),
        userCouponInfo: {couponCount: issued.length, couponAmount: sum(issued, id => data.coupons[id][1])}};
}

function flight_getFlightLowestPrice(q) {
    return lowest(need(q, "departCityCode", "arriveCityCode").departCityCode, q.arriveCityCode, today(), 30);
}

function flight_priceRadar(q) {
    var list = lowest(need(q, "departCityCode", "arriveCityCode").departCityCode, q.arriveCityCode,
            q.startDate ? day(q.startDate) : today(), q.days || 7);
    var best = cheapest(list);
    return {departCityCode: q.departCityCode, arriveCityCode: q.arriveCityCode, lowestPrice: best.price,
            lowestDate: best.departDate, priceList: list};
}

const segments = p => need(p, "flightSegments").flightSegments.map(s => flightByNo(need(s, "flightNumber",
        "departDate").flightNumber, s.departDate));

function flight_getFlightDetail(p) {
    var segs = segments(p);
    return {tripType: p.tripType, policyVersion: p.policyVersion, flightSegments: segs, totalPrice: sum(segs, f => f.price)};
}

// each cabin over all segments: summed price, fewest seats
function flight_getCabinDetail(p) {
    var segs = segments(p);
    return ok({isQueryTranfer: p.isQueryTranfer, cabinList: data.cabins.map((c, i) => ({cabinCode: c[0], cabinName: c[1],
        price: sum(segs, f => f.cabinList[i].price), remain: Math.min.apply(null, segs.map(f => f.cabinList[i].remain))}))});
}

// flight, cabin (economy by default) and passenger count of a booking
function cabinOf(p) {
    var f = flightByNo(need(p, "flightNumber", "departDate").flightNumber, p.departDate), code = p.cabinCode || "Y";
    var c = find(f.cabinList, c => c.cabinCode == code, "cabin " + code), n = +(p.passengerNum || (p.passengers || []).length || 1);
    return {f: f, c: c, n: n, enough: c.remain >= n};
}

const checked = (b, value) => ({resultCode: b.enough ? 1 : 0, resultMessage: b.enough ? "" : "余票不足", data: value});

function flight_bookVerify(p) {
    var b = cabinOf(p);
    return checked(b, {flightNumber: b.f.flightNumber, departDate: b.f.departDate, cabinCode: b.c.cabinCode, price: b.c.price,
            remain: b.c.remain, canBook: b.enough});
}

// favToken "number|date" of a listed flight, checked for the passengers
function flight_favCheck(p) {
    var t = need(p, "favToken").favToken.split("|"), b = cabinOf({flightNumber: t[0], departDate: t[1], passengerNum: p.passengerNum});
    return checked(b, {verifyCheckFlight: [{flightNumber: b.f.flightNumber, departTime: b.f.departTime, price: b.c.price,
            remain: b.c.remain}]});
}

const FLIGHT_STATUS = ["待支付", "已出票", "已取消", "退票中"];

function flight_createOrder(p) {
    if (!(need(p, "contactPhone").passengers || []).length) fail(101, "passengers missing");
    var b = cabinOf(p);
    if (!b.enough) return checked(b);
    var o = setStatus({orderNumber: nextNo("F"), flightNumber: b.f.flightNumber, departDate: b.f.departDate, departTime: b.f.departTime,
        departCityCode: b.f.departCityCode, arriveCityCode: b.f.arriveCityCode, cabinCode: b.c.cabinCode, price: b.c.price,
        totalPrice: b.c.price * b.n, passengers: p.passengers, contactPhone: p.contactPhone, flightSegments: [b.f],
                createTime: now()}, 0, FLIGHT_STATUS);
    state.flightOrders.push(o);
    return ok({orderNumber: o.orderNumber, totalPrice: o.totalPrice});
}

function flightOrder(p, status) {
    var no = need(p, "orderNumber").orderNumber, o = find(state.flightOrders, o => o.orderNumber == no, "order " + no);
    return status == null || o.status == status ? o : fail(409, "订单" + o.statusName);
}

const flight_orderDetail = p => flightOrder(p);
const flight_getOrderList = p => page(state.flightOrders, p.pageIndex, p.sortType == 1 ? "departTime" : null);
const flight_cancelOrder = p => setStatus(Object.assign(flightOrder(p, 0), {cancelReason: p.reason}), 2, FLIGHT_STATUS);
const flight_deleteOrder = p => ({orderNumber: remove(state.flightOrders, flightOrder(p, 2)).orderNumber, deleted: true});

function flight_getOrderPayInfo(p) {
    var o = flightOrder(p, 0);
    return {orderNumber: o.orderNumber, payType: p.payType, amount: o.totalPrice,
            payForm: "orderNumber=" + o.orderNumber + "&amount=" + o.totalPrice};
}

// pays the flight or hotel order that the form "orderNumber=..&amount=.." names
function orderPayByForm(p) {
    var form = {};
    need(p, "form", "payWay").form.split("&").forEach(kv => form[kv.split("=")[0]] = kv.split("=")[1]);
    var hotel = /^H/.test(form.orderNumber), o = hotel ? hotelOrder(form, 0) : flightOrder(form, 0);
    if (+form.amount != o.totalPrice) fail(102, "amount " + form.amount + " is not " + o.totalPrice);
    setStatus(o, 1, hotel ? HOTEL_STATUS : FLIGHT_STATUS).payWay = p.payWay;
    return {orderNumber: o.orderNumber, payWay: p.payWay, status: o.status, statusName: o.statusName};
}

// refund fee: 5 % a week or more before departure, 20 % a day or more, else half
function refundQuote(o) {
    var days = (day(o.departDate) - today()) / DAY, fee = Math.round(o.totalPrice * (days >= 7 ? 0.05 : days >= 1 ? 0.2 : 0.5));
    return {orderNumber: o.orderNumber, refundFee: fee, refundAmount: o.totalPrice - fee};
}

const flight_flightRefundCondition = p => refundQuote(flightOrder(p, 1));

// refunds the order; each of p.returnSegments must be a segment of it
function flight_returnTicket(p) {
    var o = flightOrder(p, 1), q = refundQuote(o), segments = (p.returnSegments || []).map(s => find(o.flightSegments,
            f => f.flightNumber == s.flightNumber && f.departDate == s.departDate, "segment " + s.flightNumber).flightNumber);
    o.refund = {reasonId: p.reasonId, contactPhone: p.contactPhone, refundAmount: q.refundAmount, segments: segments};
    return Object.assign(q, {statusName: setStatus(o, 3, FLIGHT_STATUS).statusName});
}

function flight_flightRebookCondition(p) {
    var o = flightOrder(p);
    return {orderNumber: o.orderNumber, operateType: p.operateType, canRebook: o.status == 1, departCityCode: o.departCityCode,
        arriveCityCode: o.arriveCityCode, departDate: o.departDate, rebookFee: Math.round(o.price * 0.1)};
}

function flight_queryFlightRebookingConfig(p) {
    var o = flightOrder(p, 1);
    return {orderNumber: o.orderNumber, dateList: lowest(o.departCityCode, o.arriveCityCode, day(o.departDate), 7)};
}

// moving a ticketed order to another flight of its route: the price difference plus a 10 % fee
function rebookQuote(p) {
    var o = flightOrder(p, 1), b = cabinOf({flightNumber: p.flightNumber, departDate: p.departDate, cabinCode: o.cabinCode,
            passengerNum: o.passengers.length});
    if (b.f.departCityCode != o.departCityCode || b.f.arriveCityCode != o.arriveCityCode) fail(102,
            "flight " + p.flightNumber + " is not on the order's route");
    var diff = Math.max(b.c.price - o.price, 0) * b.n, fee = Math.round(o.price * 0.1) * b.n;
    return {orderNumber: o.orderNumber, flightNumber: b.f.flightNumber, departDate: b.f.departDate, canRebook: b.enough,
            priceDiff: diff, rebookFee: fee, payAmount: diff + fee};
}

const flight_flightBookingCheck = rebookQuote;

function flight_rebook(p) {
    var q = rebookQuote(p);
    if (!q.canRebook) return {resultCode: 0, resultMessage: "余票不足"};
    state.changes.push(Object.assign(q, {flightChangeOrderID: ++state.seq}));
    return ok({flightChangeOrderID: q.flightChangeOrderID, orderNumber: q.orderNumber, payAmount: q.payAmount});
}

// moves the order onto the flight of the change
function flight_confirmFlightChange(p) {
    var id = need(p, "flightChangeOrderID").flightChangeOrderID;
    var q = remove(state.changes, find(state.changes, c => c.flightChangeOrderID == id, "change " + id)),
            f = flightByNo(q.flightNumber, q.departDate);
    var o = Object.assign(flightOrder(q), {flightNumber: f.flightNumber, departDate: f.departDate, departTime: f.departTime,
            flightSegments: [f]});
    return {flightChangeOrderID: id, orderNumber: o.orderNumber, flightNumber: o.flightNumber, departDate: o.departDate};
}

function flight_appendInvoice(p) {
    var o = flightOrder(p, 1);
    o.invoice = {address: need(p, "address").address, receiver: p.receiver};
    return {orderNumber: o.orderNumber, address: p.address, deliveryFee: 10};
}

function flight_getChatScence(p) {
    var o = flightOrder(p);
    return {orderNumber: o.orderNumber, scene: ["pay", "service", "closed", "refund"][o.status], statusName: o.statusName};
}

// the first coupon package not issued yet
function flight_getCouponAd(p) {
    var id = Object.keys(data.coupons).filter(id => !state.issued[id])[0];
    return id ? {packageId: +id, title: data.coupons[id][0], amount: data.coupons[id][1], phoneNumber: p.phoneNumber} : {packageId: 0};
}

// the packages that users claimed (base_couponNotify), by "user/package id"
state.claimed = {};
const offered = (id, user) => data.coupons[id][2] && !state.issued[id] && !state.claimed[user + "/" + id];

// the tip of each coupon type: its first package not issued yet nor claimed by p.userId, as a banner and a claim
function base_getCouponTips(p) {
    var tips = {};
    Object.keys(data.coupons).filter(id => offered(id, p.userId)).forEach(id => {
        var c = data.coupons[id], url = "https://m.example.test/coupon?packageId=" + id;
        tips[c[2]] = tips[c[2]] || {banner: {content: c[0] + "，立减" + c[1] + "元", icon: "", action: "coupon", jumpUrl: url},
            couponPackage: {jumpUrl: url}};
    });
    return tips;
}

// the signed-in user's claim (state 1) of the package that the coupon type offers them
function base_couponNotify(p) {
    var user = need(p, "couponType", "state").userId || fail(401, "未登录");
    var id = Object.keys(data.coupons).filter(id => data.coupons[id][2] == p.couponType && offered(id, user))[0]
        || fail(404, "no coupon of type " + p.couponType);
    if (p.state == 1) state.claimed[user + "/" + id] = p.count;
    return {couponType: p.couponType, packageId: +id, state: p.state, count: p.count};
}

function flight_issueCoupon(p) {
    var id = need(p, "packageId").packageId, c = data.coupons[id] || fail(404, "package " + id + " not found");
    if (state.issued[id]) fail(409, "已领取");
    state.issued[id] = (p.ext || {}).orderNumber || "-";
    return {packageId: id, name: c[0], amount: c[1], orderNumber: state.issued[id]};
}

// the hotels of the city that a name starts with, best rated first, priced for a night from date
function recommendHotels(name, date) {
    var id = Object.keys(data.hotelCities).filter(id => name.indexOf(data.hotelCities[id].name) == 0)[0];
    return !id ? [] : hotelsOf({cityId: id, checkInDate: date, checkOutDate: fmtDay(day(date) + DAY), orderBy: 3})
        .map(h => ({type: "hotel", title: h.hotelName, hotelId: h.hotelId, cityId: h.cityId, cityName: h.cityName, price: h.price}));
}

function getRecommendInfo(p) {
    var o = flightOrder(need(p, "recommendRequest").recommendRequest);
    return recommendHotels(airport(o.arriveCityCode)[0], o.departDate);
}

const passengers = () => state.passengers;

// the cheapest flight to each city reached from code on date
function destinations(p) {
    var best = {};
    airport(need(p, "departCityCode", "departDate").departCityCode);
    data.flights.filter(f => f[1] == p.departCityCode).map(f => flight(f, p.departDate)).forEach(f => {
        var b = best[f.arriveCityCode];
        if (!b || f.price < b.lowestPrice) best[f.arriveCityCode] = {arriveCityCode: f.arriveCityCode,
                arriveCityName: f.arriveCityName, lowestPrice: f.price, flightNumber: f.flightNumber};
    });
    return Object.keys(best).map(k => best[k]).sort((a, b) => a.lowestPrice - b.lowestPrice);
}

const flight_recommendRoute = p => ({departCityCode: p.departCityCode, departDate: p.departDate, routeList: destinations(p)});
const flight_fuzzySearch = p => ({departCityCode: p.departCityCode, departDate: p.departDate, cityList: destinations(p)});
const cityCode = station => Object.keys(data.airports).filter(k => station && station.indexOf(data.airports[k][0]) == 0)[0];

// flights between the cities of a train query's stations, cheapest first
function getRouteRecommendForTrafficQuery(tq) {
    var a = cityCode(need(tq, "from", "to", "date").from.name), b = cityCode(tq.to.name);
    return !a || !b ? [] : flightsOn(a, b, tq.date).sort((x, y) => x.price - y.price)
        .map(f => ({type: "flight", flightNumber: f.flightNumber, departTime: f.departTime, arriveTime: f.arriveTime, price: f.price}));
}

// ---------------------------------------------------------------- trains
// train row: [code, "HH:mm", [[stop, minutes from start, km], ...]]; a query station {name, code}
// is a stop of that name or code, or a stop in that city ("北京" for 北京南)
const at = (st, name) => st.name == name || st.code && st.code == data.stations[name] || st.name && name.indexOf(st.name) == 0;
const idx = (t, st) => t[2].findIndex(s => at(st || {}, s[0]));
const row = code => find(data.trains, t => t[0] == code, "train " + code);
const fare = (t, i, j, code) => half((t[2][j][2] - t[2][i][2]) * data.seats[code][2]);

// tickets of a seat from stop i to j: a share for the run, less the live tickets whose trips overlap
function ticketsLeft(t, i, j, date, code) {
    var left = hash(t[0] + date + code + i + j) % 21;
    state.trainOrders.filter(o => o.train_code == t[0] && o.date == date && o.status >= 0 && o.status <= 2).forEach(o => o.tickets.forEach(k => {
        if (k.seat_code == code && !k.refunded && idx(t, {name: k.from_name}) < j && i < idx(t, {name: k.to_name})) left--;
    }));
    return Math.max(left, 0);
}

// the train of row t from stop i to stop j, leaving stop i on date
function trainOf(t, i, j, date) {
    var s = t[2], dep = mins(t[1]) + s[i][1], run = s[j][1] - s[i][1], d = fmtDay(day(date));
    return {code: t[0], from_name: s[i][0], from_code: data.stations[s[i][0]], to_name: s[j][0], to_code: data.stations[s[j][0]],
        start_name: s[0][0], end_name: s[s.length - 1][0], departure_at: d + " " + clock(dep),
        arrival_date: fmtDay(day(d) + Math.floor((dep % 1440 + run) / 1440) * DAY), arrival_time: clock(dep + run),
                lishi: run, lishi_desc: dur(run),
        seats: data.seatTypes[t[0][0]].map(c => ({code: c, ztcode: data.seats[c][0], name: data.seats[c][1], price: fare(t, i,
                j, c), left: ticketsLeft(t, i, j, d, c)}))};
}

function trainsFor(tq) {
    need(tq, "from", "to", "date");
    return data.trains.map(t => [t, idx(t, tq.from), idx(t, tq.to)]).filter(x => x[1] >= 0 && x[2] > x[1])
        .map(x => trainOf(x[0], x[1], x[2], tq.date)).sort((a, b) => a.departure_at < b.departure_at ? -1 : 1);
}

function trainAlong(tq, code) {
    var t = row(code), i = idx(t, need(tq, "date").from), j = idx(t, tq.to);
    return i >= 0 && j > i ? trainOf(t, i, j, tq.date) : fail(404, code + " does not run between the stations");
}

function seatOf(train, seat) {
    var code = need(seat, "code").code;
    return find(train.seats, s => s.code == code, "seat " + code);
}

function stopList(t, date) {
    var last = t[2].length - 1;
    return t[2].map((s, n) => {
        var arrive = mins(t[1]) + s[1];
        return {station_no: n + 1, station_name: s[0], station_code: data.stations[s[0]], arrive_time: n ? clock(arrive) : "",
            start_time: n == last ? "" : clock(arrive + (n ? 2 : 0)), stopover_time: n && n < last ? 2 : 0,
            day_difference: Math.floor(arrive / 1440), distance: s[2], date: date};
    });
}

const train_queryTrains = p => trainsFor(need(p, "trainQuery").trainQuery);
const train_queryTrainDetail = p => trainAlong(need(p, "trainQuery", "train").trainQuery, need(p.train, "code").code);
const train_queryStopStations = p => stopList(row(need(need(p, "train").train, "code").code),
        String(p.train.departure_at || "").substr(0, 10));
const train_queryStopStationsByCode = p => stopList(row(need(p, "trainNumber").trainNumber), p.date);

// the train of tq.trainNo between the query's stations, else over its whole run, with its stops
function train_queryTrainSchedule(p) {
    var tq = need(p, "trainQuery").trainQuery, t = row(need(tq, "trainNo").trainNo);
    var train = tq.from && tq.to ? trainAlong(tq, t[0]) : trainOf(t, 0, t[2].length - 1, need(tq, "date").date);
    return Object.assign(train, {stops: stopList(t, tq.date)});
}

// the code of a station that some train stops at
function train_checkStopStation(p) {
    var name = need(p.stopStation, "station_name").station_name;
    return data.trains.some(t => idx(t, {name: name}) >= 0) && data.stations[name] || fail(404, name + " has no train");
}

// fares of a seat from the query's station to each later stop
function train_queryStopSeatPrice(p) {
    var t = row(need(p, "train", "seat", "trainQuery").train.code), i = idx(t, p.trainQuery.from), code = need(p.seat, "code").code;
    if (i < 0) fail(404, t[0] + " does not stop at the station");
    return {train_code: t[0], seat_code: code, prices: t[2].slice(i + 1).map((s, k) => ({station_name: s[0], price: fare(t, i,
            i + k + 1, code)}))};
}

// longer trips on the same train that cover the query's (buy further, ride shorter) and have tickets
function train_queryHalfwayTrains(p) {
    var tq = need(p, "trainQuery", "train", "seat").trainQuery, t = row(p.train.code), i = idx(t, tq.from), j = idx(t, tq.to), list = [];
    if (i < 0 || j <= i) fail(404, t[0] + " does not run between the stations");
    for (var a = i; a >= 0; a--) {
        for (var b = j; b < t[2].length; b++) {
            var left = ticketsLeft(t, a, b, tq.date, p.seat.code);
            if ((a != i || b != j) && left) list.push({train_code: t[0], from_name: t[2][a][0], to_name: t[2][b][0],
                    date: tq.date, seat_code: p.seat.code, left: left});
        }
    }
    return list;
}

function train_queryHalfwayPrice(p) {
    var t = row(need(p, "train", "seat").train.code), at = name => idx(t, {name: name});
    return {train_code: t[0], seat_code: p.seat.code, prices: (p.halfwayQueries || []).map(h => {
        var i = at(need(h, "from_name", "to_name").from_name), j = at(h.to_name);
        if (i < 0 || j <= i) fail(404, t[0] + " does not run from " + h.from_name + " to " + h.to_name);
        return {from_name: h.from_name, to_name: h.to_name, price: fare(t, i, j, p.seat.code)};
    })};
}

// fares by train and seat name for a kind of passenger (type 0 adult, 1 child, 2 student)
function train_queryTicketPrice(p) {
    var kind = data.ticketKinds[p.type] || fail(102, "ticket type " + p.type), prices = {};
    trainsFor(need(p, "trainQuery").trainQuery).forEach(t => {
        prices[t.code] = {};
        t.seats.forEach(s => prices[t.code][s.name] = half(s.price * kind));
    });
    return prices;
}

function train_queryTicketLimit(p) {
    var st = name => ({name: name, code: name});
    return {from: p.from, to: p.to, presale_days: data.app.presaleDays, max_passengers: data.app.maxPassengers,
        train_count: trainsFor({from: st(need(p, "from", "to").from), to: st(p.to), date: fmtDay(today())}).length};
}

// stops where one train arrives and another leaves for the destination 20 to 240 minutes later
function train_queryTransferStations(p) {
    var tq = need(need(p, "trainQuery").trainQuery, "from", "to"), list = [];
    data.trains.forEach(a => data.trains.forEach(b => {
        var i = idx(a, tq.from), j = idx(b, tq.to);
        if (a != b && i >= 0) a[2].forEach((s, x) => {
            var y = idx(b, {name: s[0]}), arrive = mins(a[1]) + s[1],
                    wait = y < 0 ? -1 : ((mins(b[1]) + b[2][y][1] - arrive) % 1440 + 1440) % 1440;
            if (x > i && y >= 0 && y < j && wait >= 20 && wait <= 240) list.push({station_name: s[0], station_code: data.stations[s[0]],
                first_train: a[0], second_train: b[0], arrival_time: clock(arrive), departure_time: clock(arrive + wait),
                        wait_minutes: wait});
        });
    }));
    return list;
}

function train_queryServicePackage(p) {
    var k = data.packages[need(p, "packageType").packageType] || fail(404, "package " + p.packageType);
    var s = seatOf(trainAlong(need(p, "trainQuery", "train", "seat").trainQuery, p.train.code), p.seat);
    return {package_type: p.packageType, name: k[0], price: Math.max(k[2], Math.round(s.price * k[1])),
            train_code: p.train.code, seat_code: s.code};
}

// ---- train orders (status -1 request, 0 to pay, 1 paid, 2 ticketed, 3 cancelled, 4 refunded)
const TRAIN_STATUS = ["待提交", "待支付", "已支付", "已出票", "已取消", "已退票"];

function setTrain(o, s) {
    o.status = s;
    o.status_name = TRAIN_STATUS[s + 1];
    o.pay_mode = s == 0 ? "Y" : "N";
    o.can_pay = s == 0;
    o.tickets.filter(k => !k.refunded).forEach(k => k.status_name = o.status_name);
    return o;
}

function trainOrder(no, status) {
    var o = find(state.trainOrders, o => o.order_number == no, "order " + no);
    return status == null || o.status == status ? o : fail(409, "订单" + o.status_name);
}

const orderOf = (p, status) => trainOrder(need(need(p, "order").order, "order_number").order_number, status);
const submitted = () => state.trainOrders.filter(o => o.status >= 0);

// a request for the seat of the train between the query's stations (submitOrderRequest: a change of p.order)
function train_submitSeatOrder(p) {
    var t = trainAlong(need(p, "trainQuery", "train", "seat").trainQuery, need(p.train, "code").code), s = seatOf(t, p.seat);
    if (!s.left) fail(409, s.name + "无票");
    state.trainOrders.push(setTrain({order_number: nextNo("T"), id: state.seq, train_code: t.code, from_name: t.from_name,
            to_name: t.to_name,
        date: t.departure_at.substr(0, 10), departure_at: t.departure_at, arrival_date: t.arrival_date, arrival_time: t.arrival_time,
        seat_code: s.code, tickets: [], pay_price: 0, create_time: now(), change_from: (p.order || {}).order_number}, -1));
    return {order_number: "T" + (100000 + state.seq), train_code: t.code, seat_code: s.code, seat_name: s.name,
            price: s.price, left: s.left};
}

// tickets for the passengers (seat k from seatTypes, else the request's) make the request payable
function train_submitOrderWithPassengers(p) {
    var o = trainOrder(need(p, "orderNumber").orderNumber, -1), list = p.passengers || [], seats = p.seatTypes || [];
    if (!list.length || list.length > data.app.maxPassengers) fail(102, "1 to " + data.app.maxPassengers + " passengers");
    var t = trainAlong({from: {name: o.from_name}, to: {name: o.to_name}, date: o.date}, o.train_code);
    o.tickets = list.map((x, k) => {
        var s = seatOf(t, {code: seats[k] || o.seat_code});
        if (s.left <= k) fail(409, s.name + "余票不足");
        return {id: o.order_number + "-" + (k + 1), passenger_name: need(x, "name").name, passenger_key: x.key,
                id_no: x.id_no, from_name: o.from_name,
            to_name: o.to_name, seat_code: s.code, seat_name: s.name, price: half(s.price * (data.ticketKinds[x.ticket_type - 1] || 1))};
    });
    o.pay_price = sum(o.tickets, k => k.price);
    o.extra = p.extra;
    return setTrain(o, 0);
}

const train_submitOrderRequest = train_submitSeatOrder;
const train_submitOrderForPassengers = train_submitOrderWithPassengers;
const train_cancelOrder = p => orderOf(p).status > 0 ? fail(409, "订单" + orderOf(p).status_name) : setTrain(orderOf(p), 3);
const train_updateOrderState = p => p.flag ? setTrain(orderOf(p, 0), 1) : orderOf(p); // flag true: paid
const train_confirmOrder = p => setTrain(orderOf(p, 1), 2);
const train_refreshOrder = p => orderOf(p);
const train_queryOrderStatus = p => orderOf(p).status_name;
const train_queryOrderByNumber = p => trainOrder(need(p, "orderNumber").orderNumber);
const train_loadOrderDetail = p => find(state.trainOrders, o => o.id == p.id, "order " + p.id);
const train_queryOrderList = p => page(submitted(), p.page);
const train_queryLatestOrder = () => submitted().pop();

function train_queryOrderRemind() {
    var due = submitted().filter(o => o.status == 0), o = due[0] || {};
    return {count: due.length, order_number: o.order_number || "", pay_price: o.pay_price || 0};
}

function train_queryOrderExtra(p) {
    var o = orderOf(p);
    return {order_number: o.order_number, ticket_count: o.tickets.length, pay_price: o.pay_price, refundable: o.status == 2,
            remark: o.remark || ""};
}

function train_sendOrderRemark(p) {
    var o = orderOf(p);
    o.remark = need(p, "remark").remark;
    return {order_number: o.order_number, remark: o.remark};
}

function train_queryTicketStatus(p) {
    var o = train_queryOrderByNumber(p);
    return {order_number: o.order_number, status_name: o.status_name, tickets: o.tickets.map(k => ({id: k.id,
            passenger_name: k.passenger_name, status_name: k.status_name}))};
}

// the ticketed ticket of that id, with its order
function ticketOf(id) {
    var o = find(state.trainOrders, o => o.tickets.some(k => k.id == id), "ticket " + id), k = o.tickets.filter(k => k.id == id)[0];
    return o.status != 2 || k.refunded ? fail(409, "车票" + k.status_name) : {o: o, k: k};
}

// refund less 5 %; the order is refunded with its last ticket
function train_refundTicket(p) {
    var x = ticketOf(need(p.ticket, "id").id);
    Object.assign(x.k, {refunded: true, status_name: "已退票"});
    if (x.o.tickets.every(k => k.refunded)) setTrain(x.o, 4);
    return "退票成功，退款¥" + half(x.k.price * 0.95);
}

// keeps the given tickets of an unpaid order
function train_changeOrderTickets(p) {
    var o = orderOf(p, 0), ids = (p.tickets || []).map(k => need(k, "id").id), kept = o.tickets.filter(k => ids.indexOf(k.id) >= 0);
    if (!kept.length || kept.length != ids.length) fail(102, "tickets not in the order");
    o.tickets = kept;
    o.pay_price = sum(kept, k => k.price);
    return {order_number: o.order_number, ticket_count: kept.length, pay_price: o.pay_price};
}

// moves a ticket to other stations of its train
function train_submitTicketChange(p) {
    var x = ticketOf(need(p, "ticketId", "from", "to").ticketId);
    var t = trainAlong({from: {name: p.from, code: p.from}, to: {name: p.to, code: p.to}, date: x.o.date}, x.o.train_code);
    Object.assign(x.k, {from_name: t.from_name, to_name: t.to_name, price: seatOf(t, {code: x.k.seat_code}).price, change_type: p.type});
    return {order_number: x.o.order_number, ticket: x.k};
}

function train_queryRecommendByOrder(p) {
    var o = orderOf(p);
    return p.type && p.type != "hotel" ? [] : recommendHotels(o.to_name, o.arrival_date);
}

function train_queryRecommendDetail(p) {
    var o = trainOrder(need(need(p, "request").request, "order_number").order_number);
    return recommendHotels(o.to_name, o.arrival_date);
}

// ---- passengers, keyed "id type-id number-name"
const pKey = x => (x.id_type || "1") + "-" + x.id_no + "-" + x.name;
const passenger = x => find(state.passengers, q => q.key == (x.key || pKey(x)), "passenger " + (x.key || pKey(x)));

function valid(x, old) {
    if ((need(x, "name", "id_no").id_type || "1") == "1" && !/^\d{17}[\dX]$/.test(x.id_no)) fail(102, "身份证号码有误");
    x.key = pKey(x);
    if (state.passengers.some(q => q != old && q.key == x.key)) fail(409, "乘客已存在");
    return x;
}

const train_queryPassengerList = passengers;
const train_deletePassenger = p => ({key: remove(state.passengers, passenger(need(p, "passenger").passenger)).key, deleted: true});

function train_addPassenger(p) {
    var x = valid(need(p, "passenger").passenger);
    state.passengers.push(Object.assign(x, {id_type: x.id_type || "1",
            id_type_name: x.id_type_name || ((x.id_type || "1") == "1" ? "身份证" : ""),
        type: x.type || "1", status: 1, status_name: "待核验"}));
    return x;
}

// the check status stays the back end's
function train_updatePassenger(p) {
    var old = passenger(need(p, "oldPassenger", "newPassenger").oldPassenger);
    return state.passengers[state.passengers.indexOf(old)] = valid(Object.assign({}, old, p.newPassenger, {status: old.status,
            status_name: old.status_name}), old);
}

// ---- monitors (seatTypes / trainCodes as "O,M" or arrays)
const MONITOR_STATUS = ["", "监控中", "已暂停", "已取消"];
const codes = v => Array.isArray(v) ? v : String(v || "").split(",").filter(Boolean);

function monitor(m) {
    var id = need(m, "monitorId").monitorId;
    return find(state.monitors, x => x.monitorId == id, "monitor " + id);
}

function monState(m, s) {
    m.status = s || m.status;
    return {monitorId: m.monitorId, status: m.status, status_name: MONITOR_STATUS[m.status], queryTimes: m.queryTimes};
}

function train_startMonitor(p) {
    var m = need(p, "monitor").monitor;
    need(m.tq, "from", "to", "date");
    m.monitorId = m.monitorId || nextNo("M");
    if (state.monitors.some(x => x.monitorId == m.monitorId)) fail(409, "monitor " + m.monitorId + " exists");
    state.monitors.push(Object.assign(m, {queryTimes: 0}));
    return monState(m, 1);
}

const train_stopMonitor = p => monState(monitor(p.monitor), 2);
const train_cancelMonitor = p => monState(monitor(p.monitor), 3);
const train_deleteMonitor = p => ({monitorId: remove(state.monitors, monitor(p.monitor)).monitorId, deleted: true});
const train_getMonitorStatus = p => MONITOR_STATUS[monitor(p.monitor).status];

// one query of a running monitor: the wanted trains and seats that have tickets now
function train_queryMonitorResult(p) {
    var m = monitor(p.monitor), trains = codes(m.trainCodes), seats = codes(m.seatTypes), found = [];
    if (m.status != 1) fail(409, "监控" + MONITOR_STATUS[m.status]);
    m.queryTimes++;
    trainsFor(m.tq).filter(t => !trains.length || trains.indexOf(t.code) >= 0).forEach(t => t.seats.forEach(s => {
        if (s.left > 0 && (!seats.length || seats.indexOf(s.code) >= 0)) found.push({code: t.code, seat_code: s.code,
                seat_name: s.name, left: s.left});
    }));
    return Object.assign(monState(m), {found: found});
}

function train_updateMonitor(p) {
    var m = monitor(need(p, "oldMonitor", "newMonitor").oldMonitor);
    return monState(state.monitors[state.monitors.indexOf(m)] = Object.assign(p.newMonitor, {monitorId: m.monitorId,
            queryTimes: m.queryTimes, status: m.status}));
}

function train_removeSubscribe(p) {
    var m = monitor({monitorId: need(p, "id").id});
    m.subscribe = false;
    return {monitorId: m.monitorId, subscribe: false};
}

function train_submitCloudRob(p) {
    if (!(p.count >= 1 && p.count <= data.app.maxPassengers)) fail(102, "count " + p.count);
    state.robs.push({rob_id: nextNo("R"), count: p.count, remark: p.remark, type: p.type, model: p.cloudRobModel});
    return {rob_id: "R" + (100000 + state.seq), count: p.count};
}

// ---- accounts
const user = login => find(state.users, u => u.login == login, "account " + login);
const pub = u => ({login: u.login, name: u.name, mobile: u.mobile, currentUser: state.user == u.login});
const mobile = m => /^1\d{10}$/.test(m) ? m : fail(102, "bad mobile " + m);
const train_checkAccountExists = p => state.users.some(u => u.login == p.account);
// the check code of an account, asked for at its next login
const train_fetchUserCode = p => state.codes[user(need(p.user,
        "login").login).login] = String(1000 + hash(p.user.login + ++state.seq) % 9000);
const train_queryUserInfo = () => state.user ? pub(user(state.user)) : fail(401, "未登录");

function train_loginByAccount(p) {
    var u = user(need(p, "account", "password").account), code = state.codes[u.login];
    if (u.password != p.password) fail(102, "密码错误");
    if (code && code != p.code) fail(102, "验证码错误");
    delete state.codes[u.login];
    state.user = u.login;
    return pub(u);
}

function train_logoutUser() {
    var login = state.user;
    state.user = null;
    return {login: login};
}

// the code goes to the log (the SMS gateway of this stand-in)
function train_sendSmsCode(p) {
    var m = mobile(p.mobile), code = state.sms[m] = String(100000 + hash(m + ++state.seq) % 900000);
    bridge.log("sms " + m + " (" + p.type + "): " + code);
    return "验证码已发送至" + m.substr(0, 3) + "****" + m.substr(7);
}

function train_verifyCode(p) {
    if (!p.code || state.sms[p.mobile] != p.code) fail(102, "验证码错误");
    delete state.sms[p.mobile];
    state.verified[p.mobile] = true;
    return {mobile: p.mobile, verified: true};
}

// a verified mobile is used up by the change it allows
function verified(m) {
    if (!state.verified[m]) fail(409, "请先验证手机");
    delete state.verified[m];
}

function train_resetPassword(p) {
    var u = user(need(p, "account", "password").account);
    verified(u.mobile);
    u.password = p.password;
    return {login: u.login};
}

function train_modifyUserPassword(p) {
    var u = user(need(p.user, "login").login);
    if (u.password != p.user.password) fail(102, "原密码错误");
    u.password = need(p, "password").password;
    return {login: u.login};
}

function train_bindUserMobile(p) {
    var u = user(need(p.user, "login").login);
    verified(mobile(p.mobile));
    u.mobile = p.mobile;
    return pub(u);
}

function train_changeUserInfo(p) {
    var u = user(need(p.oldUser, "login").login);
    Object.keys(p.newUser || {}).filter(k => ["login", "password", "currentUser"].indexOf(k) < 0).forEach(k => u[k] = p.newUser[k]);
    return pub(u);
}

// the account of the mobile: a known user's, else a new one; it is bound
function user_accountBind(p) {
    var m = mobile(need(p, "mobile").mobile), u = state.users.filter(u => u.mobile == m)[0];
    if (!u) state.users.push(u = {login: "zx" + m, password: "", mobile: m, name: ""});
    if (state.bound.indexOf(u.login) < 0) state.bound.push(u.login);
    return ok(u.login);
}

// binds every known account that shares a mobile with a bound one
function bind_all_account() {
    var mobiles = state.users.filter(u => state.bound.indexOf(u.login) >= 0).map(u => u.mobile);
    state.users.filter(u => mobiles.indexOf(u.mobile) >= 0 && state.bound.indexOf(u.login) < 0).forEach(u => state.bound.push(u.login));
    return {accounts: state.bound};
}

// ---- app
const train_initApp = () => ({server_time: now(), version: data.app.version, presale_days: data.app.presaleDays,
        notice_count: data.notices.length, login: state.user});
const train_queryNotice = () => data.notices;
const train_queryServerTime = now;
const train_setJsContext = p => { state.ctx[need(p, "name").name] = p.value; };
// the version set with setJsContext("version", ..) against the latest
const train_checkUpdate = () => ({version: data.app.version, current: state.ctx.version || "",
        has_update: state.ctx.version != data.app.version});

function train_clearCache() {
    var n = Object.keys(state.ctx).length + Object.keys(state.sms).length;
    state.ctx = {};
    state.sms = {};
    return {cleared: n};
}

// a file beside this script, named by the url's last part
function train_downloadFile(p) {
    var name = need(p, "url").url.split("/").pop(), text = bridge.readFile(name);
    return text != null ? String(text) : fail(404, name + " not found");
}

function base_pushLog(p) {
    if (!p.type) fail(101, "log type missing");
    bridge.log(p.type + ": " + p.content);
    return {type: p.type, length: String(p.content).length};
}
