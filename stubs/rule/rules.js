// Stand-in for the rule scripts and the travel back end behind them (delivered by servers that
// can't be had). Each rule method takes the request object and returns the result in the shape
// its caller parses; a failure is thrown as {code, message}.
var data = JSON.parse(String(bridge.readFile("data.json")));

function fail(code, message) {
    throw {code: code, message: message};
}

function base_pushLog(p) {
    if (!p.type) fail(101, "log type missing");
    bridge.log(p.type + ": " + p.content);
    return {type: p.type, length: String(p.content).length};
}
