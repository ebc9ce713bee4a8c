// Stand-in for the rule scripts and the travel back end behind them (delivered by servers that
// can't be had): hotel_* (HotelJsApi), flight_* and the flight helpers getRecommendInfo,
// orderPayByForm, passengers, getRouteRecommendForTrafficQuery (FlightJsRuleMethod), train_<name>
// (TrainOrderApi), base_pushLog (BaseService), bind_all_account (RuleApi) and user_accountBind.
// Each rule method takes the request object and returns the result in the shape its caller
// parses, built from the request and the timetables in data.json; orders, passengers, monitors and
// users live in memory here, so later calls see what earlier ones changed. A failure is thrown as
// {code, message}: 101 a required value is missing, 102 a value is wrong, 404 not found, 409 the
// state forbids it.
var data = JSON.parse(String(bridge.readFile("data.json")));
var state = {seq: 0, hotelOrders: [], flightOrders: [], changes: [], trainOrders: [], monitors: [], robs: [],
    passengers: data.passengers.slice(), users: data.users.slice(), user: null, bound: [], sms: {}, verified: {},
    codes: {}, ctx: {}, issued: {}};
var DAY = 864e5;

function fail(code, message) {
    throw {code: code, message: message};
}

// the request (or p[path]) with every named value present
function need(p) {
    for (var i = 1; i < arguments.length; i++) {
        if (p == null || p[arguments[i]] == null || p[arguments[i]] === "") fail(101, arguments[i] + " missing");
    }
    return p;
}

function ok(value, message) {
    return {resultCode: 1, resultMessage: message || "", data: value};
}

function nextNo(prefix) {
    return prefix + (100000 + ++state.seq);
}

function find(list, test, what) {
    var found = list.filter(test)[0];
    return found || fail(404, what + " not found");
}

function remove(list, item) {
    list.splice(list.indexOf(item), 1);
    return item;
}

// "yyyy-MM-dd..." -> UTC ms of that day
function day(s) {
    var m = /^(\d{4})-(\d\d)-(\d\d)/.exec(s || "");
    return m ? Date.UTC(+m[1], m[2] - 1, +m[3]) : fail(102, "bad date " + s);
}

function two(n) {
    return (n < 10 ? "0" : "") + n;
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

function mins(hhmm) {
    return hhmm.substr(0, 2) * 60 + +hhmm.substr(3, 2);
}

function clock(m) {
    m = (m % 1440 + 1440) % 1440;
    return two(Math.floor(m / 60)) + ":" + two(m % 60);
}

// 135 -> "2小时15分"
function dur(m) {
    return (m >= 60 ? Math.floor(m / 60) + "小时" : "") + (m % 60 ? m % 60 + "分" : "");
}

function hash(s) {
    var h = 7;
    for (var i = 0; i < s.length; i++) h = (h * 31 + s.charCodeAt(i)) % 1000003;
    return h;
}

function km(lat1, lon1, lat2, lon2) {
    var x = (lon2 - lon1) * Math.cos((lat1 + lat2) * Math.PI / 360);
    return Math.round(111.2 * Math.sqrt(x * x + (lat2 - lat1) * (lat2 - lat1)) * 10) / 10;
}

// page (from 1; 0 counts as 1) of ten, newest first or by the given key
function page(list, index, key) {
    var sorted = list.slice().sort(function (a, b) {
        return key ? (a[key] < b[key] ? -1 : a[key] > b[key] ? 1 : 0) : b.seq - a.seq;
    });
    var from = (Math.max(index || 1, 1) - 1) * 10;
    return sorted.slice(from, from + 10);
}

// ---------------------------------------------------------------- hotels
function city(id) {
    return data.hotelCities[id] || fail(404, "city " + id + " not found");
}

function named(list, id) {
    var e = list.filter(function (x) { return x[0] == id; })[0];
    return e ? e[1] : "";
}

function stay(q) {
    need(q, "checkInDate", "checkOutDate");
    var n = (day(q.checkOutDate) - day(q.checkInDate)) / DAY;
    return n >= 1 ? n : fail(102, "checkOutDate must follow checkInDate");
}

// price of one room for the stay: the hotel's base price times the room and plan factors, Friday
// and Saturday nights a fifth dearer; average per night and total
function roomPrice(h, factor, q) {
    var total = 0, n = stay(q), first = day(q.checkInDate);
    for (var i = 0; i < n; i++) {
        var wd = new Date(first + i * DAY).getUTCDay();
        total += Math.round(h[3] * factor * (wd == 5 || wd == 6 ? 1.2 : 1));
    }
    return {price: Math.round(total / n), totalPrice: total, nights: n};
}

function hotelOf(c, h, q, ref) {
    var p = roomPrice(h, 1, q);
    return {hotelId: h[0], hotelName: h[1], star: h[2], score: h[8], reviewCount: h[9], price: p.price,
        totalPrice: p.totalPrice, nights: p.nights, cityId: +q.cityId, cityName: c.name, zoneName: named(c.zones, h[4]),
        districtName: named(c.districts, h[5]), lat: h[6], lon: h[7], distance: ref ? km(ref[0], ref[1], h[6], h[7]) : null};
}

// the hotels of q.cityId that pass q.queryHotelList (1 price "min|max", 2 stars "3|4", 4 district,
// 5 zone, 9 "lat|lon|km...": a filter when queryType 2, the reference point always), sorted by
// orderBy/desc (0 popularity, 1 price, 3 score, 4 distance)
function hotelsOf(q) {
    var c = city(need(q, "cityId").cityId), ref = null, tests = [];
    (q.queryHotelList || []).forEach(function (t) {
        var v = String(t.itemValue || "").split("|");
        if (t.itemType == 1) tests.push(function (h) { return h.price >= +v[0] && (!+v[1] || h.price <= +v[1]); });
        if (t.itemType == 2) tests.push(function (h) { return v.indexOf(String(h.star)) >= 0; });
        if (t.itemType == 4) tests.push(function (h, r) { return r[5] == v[0]; });
        if (t.itemType == 5) tests.push(function (h, r) { return r[4] == v[0]; });
        if (t.itemType == 9 && v[0] && v[1]) {
            ref = [+v[0], +v[1]];
            if (t.queryType == 2) tests.push(function (h) { return h.distance <= +v[2]; });
        }
    });
    if (!ref && q.lat && q.lon) ref = [+q.lat, +q.lon];
    var key = ["reviewCount", "price", null, "score", "distance"][q.orderBy] || "reviewCount";
    var sign = (q.orderBy == 4 || q.orderBy == 1 && q.desc == 2) ? 1 : -1;
    return c.hotels.map(function (r) {
        var h = hotelOf(c, r, q, ref);
        return tests.every(function (t) { return t(h, r); }) ? h : null;
    }).filter(Boolean).sort(function (a, b) { return sign * ((a[key] || 0) - (b[key] || 0)); });
}

function hotel_getHotelList(q) {
    var list = hotelsOf(q);
    if (!list.length) return {resultCode: 0, resultMessage: "没有找到符合条件的酒店"};
    return ok({cityId: q.cityId, totalCount: list.length, hotelList: list});
}

function node(name, id, geo, extra, items) {
    return {name: name, id: id, doubleId: id, geoStr: geo || "", extra: extra || 0, itemList: items || []};
}

function geoNode(s) {
    return node(s[1], s[0], s[2] + "|" + s[3]);
}

// the location filter of the city: nearby distances, zones, districts, metro lines with their
// stations, stations and airports, nearby cities
function hotel_getHotelFilter(p) {
    var c = city(need(p, "cityId").cityId);
    var near = data.nearby.map(function (d) {
        var n = node(d < 1 ? d * 1000 + "米" : d + "公里", 0);
        n.doubleId = d;
        return n;
    });
    var groups = [[9, "附近", near],
        [1, "商圈", c.zones.map(function (z) { return node(z[1], z[0]); })],
        [2, "行政区", c.districts.map(function (z) { return node(z[1], z[0]); })],
        [3, "地铁线", c.metro.map(function (l) { return node(l[1], l[0], "", 0, l[2].map(geoNode)); })],
        [4, "机场车站", c.spots.map(geoNode)],
        [12, "周边城市", c.near.map(function (id) { return node(data.hotelCities[id].name, id); })]];
    return {rootGroups: groups.filter(function (g) { return g[2].length; }).map(function (g) {
        return {type: g[0], name: g[1], itemList: g[2]};
    })};
}

// ---------------------------------------------------------------- base, accounts
function base_pushLog(p) {
    if (!p.type) fail(101, "log type missing");
    bridge.log(p.type + ": " + p.content);
    return {type: p.type, length: String(p.content).length};
}
