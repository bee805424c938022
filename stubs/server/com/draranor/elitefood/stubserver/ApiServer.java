// Stand-in for the loyalty programme's API server (www.rewards.example cannot be reached from here):
// a small HTTP server on 127.0.0.1 that answers the app's GET (and form POST) <path>?programid=..&opname=..
// calls in the shapes the app parses, from the data in stubs/server/api-data.json. Balances, tiers, pages,
// PIN changes and card replacements are worked out from that data; the changes live in memory.
// It also serves the images, the branch lists behind each brand's link and small web pages.
package com.draranor.elitefood.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * start binds a free loopback port, records the API base in a system property and returns it, or
 * returns that property at once if it is already set. handle is synchronized, so in-memory changes
 * never interleave; it merges the query with the form body, routes by path prefix and turns any
 * exception into a 500 carrying its text. api answers web-page, brand and PIN-lookup calls and
 * outdated dashboards first, then needs a member found by mobile number for the rest. Balances sum
 * each member's transaction rows, counting type Redeem as spent, and the tier is the last one in
 * the list whose threshold the earned points reach.
 */
public final class ApiServer {
    /** The system property that Config.URL_ONLY reads. */
    public static final String API_PROPERTY = "elitefood.api";
    private static final File DIR = new File(System.getProperty("basedir", "."), "stubs/server");
    private static final int PAGE_SIZE = 10;

    private final JSONObject data;
    private final String base;

    private ApiServer(String base) throws IOException, JSONException {
        this.base = base;
        String text = new String(Files.readAllBytes(new File(DIR, "api-data.json").toPath()), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{base}", base));
    }

    /**
     * Starts the server once for this JVM and points the app at it; later calls return the same
     * address. Returns the value of Config.URL_ONLY.
     */
    public static synchronized String start() throws Exception {
        String api = System.getProperty(API_PROPERTY);
        if (api != null) {
            return api;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final ApiServer server = new ApiServer("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", exchange -> server.handle(exchange));
        http.start();
        api = server.base + "/api/v2.ashx?programid=";
        System.setProperty(API_PROPERTY, api);
        return api;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            // A POST's form body (the PIN change sends its PINs so) counts as more of the query.
            query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/img/")) {
                send(exchange, "image/png", Files.readAllBytes(new File(DIR, path.substring(1)).toPath()));
            } else if (path.startsWith("/branches/")) {
                JSONObject brand = brand(path.substring("/branches/".length()));
                send(exchange, brand == null ? answer("Not found", "No such brand") : answer("Done", brand.getJSONArray("Branches")));
            } else if (path.startsWith("/page/")) {
                page(exchange, path.substring("/page/".length()));
            } else {
                api(exchange, query);
            }
        } catch (Exception e) {
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, Map<String, String> query) throws Exception {
        String op = query.getOrDefault("opname", "");
        if (op.equals("bookonline") || op.equals("whatsapp")) {
            JSONObject member = member("mobile", query.get("mobnum"));
            page(exchange, op + (member == null ? "" : " for " + member.getString("name")));
            return;
        }
        if (op.equals("getallbrands")) {
            send(exchange, answer("Done", brands()));
            return;
        }
        if (op.equals("getcustomerpin")) {
            JSONObject member = member("card", query.get("cardno"));
            send(exchange, member == null ? answer("Not found", "Unknown card") : answer("Done", member.getString("pin")));
            return;
        }
        if (op.equals("dashboard") && version(query.get("appversion")) < data.getInt("minAppVersion")) {
            send(exchange, answer("Update required", base + "/page/update")
                    .put("Message", "A new version of the app is available. Please update to continue."));
            return;
        }
        JSONObject member = member("mobile", query.get("mobnum"));
        if (member == null) {
            send(exchange, answer("Not a member", "Unknown mobile number")
                    .put("Message", "No member is registered with this mobile number."));
            return;
        }
        switch (op) {
            case "dashboard":
                send(exchange, answer("Done", dashboard(member)));
                break;
            case "advanceaccountsummary":
                send(exchange, answer("Done", summary(member)));
                break;
            case "advancetransactiondetails":
                send(exchange, answer("Done", transactions(member, query.getOrDefault("transactiontype", "all"),
                        Integer.parseInt(query.getOrDefault("pagenumber", "1")))));
                break;
            case "changepin":
                if (member.getString("pin").equals(query.get("oldpin"))) {
                    member.put("pin", query.get("NewPIN"));
                    send(exchange, answer("Done", "PIN changed"));
                } else {
                    send(exchange, answer("Failed", "The old PIN does not match"));
                }
                break;
            case "replacecard":
                if (member.getString("card").equals(query.get("cardno"))) {
                    member.put("card", newCardNumber());
                    send(exchange, answer("Done", member.getString("card")));
                } else {
                    send(exchange, answer("Failed", "This is not the member's current card"));
                }
                break;
            case "getallpromotions":
                send(exchange, answer("Done", data.getJSONArray("promotions")));
                break;
            default:
                send(exchange, answer("Failed", "Unknown operation " + op));
        }
    }

    private JSONObject dashboard(JSONObject member) throws JSONException {
        int earned = 0, redeemed = 0;
        JSONArray list = member.getJSONArray("transactions");
        for (int i = 0; i < list.length(); i++) {
            JSONArray t = list.getJSONArray(i);
            if (t.getString(3).equalsIgnoreCase("Redeem")) {
                redeemed += t.getInt(4);
            } else {
                earned += t.getInt(4);
            }
        }
        int balance = earned - redeemed;
        JSONObject info = new JSONObject()
                .put("CardNumber", member.getString("card"))
                .put("CardTier", tier(earned)[0])
                .put("FullName", member.getString("name"))
                .put("CardPIN", member.getString("pin"))
                .put("CurrentBalancePoints", String.valueOf(balance))
                .put("CurrentBalanceSAR", String.valueOf(balance / data.getInt("pointsPerSAR")))
                .put("TotalRedeemedPoints", String.valueOf(redeemed));
        return new JSONObject()
                .put("CustomerInfo", info)
                .put("ContentsList", data.getJSONArray("contents"))
                .put("contactDetails", data.getJSONObject("contactDetails"));
    }

    private JSONObject summary(JSONObject member) throws JSONException {
        int earned = 0;
        JSONArray list = member.getJSONArray("transactions");
        for (int i = 0; i < list.length(); i++) {
            if (!list.getJSONArray(i).getString(3).equalsIgnoreCase("Redeem")) {
                earned += list.getJSONArray(i).getInt(4);
            }
        }
        String[] tier = tier(earned);
        return new JSONObject().put("CardTier", tier[0]).put("Earn", String.valueOf(earned)).put("PointRequiredForNextTier", tier[1]);
    }

    /**
     * The tier whose threshold the earned points reached, and the threshold of the tier above it
     * (the top tier's own threshold for a member already at the top).
     */
    private String[] tier(int earned) throws JSONException {
        JSONArray tiers = data.getJSONArray("tiers");
        int at = 0;
        for (int i = 0; i < tiers.length(); i++) {
            if (earned >= tiers.getJSONArray(i).getInt(1)) {
                at = i;
            }
        }
        int next = Math.min(at + 1, tiers.length() - 1);
        return new String[]{tiers.getJSONArray(at).getString(0), tiers.getJSONArray(next).getString(1)};
    }

    /** Newest first, filtered by type ("all", "earn" or "redeem", in any case), PAGE_SIZE a page. */
    private JSONArray transactions(JSONObject member, String type, int page) throws JSONException {
        JSONArray list = member.getJSONArray("transactions");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONArray t = list.getJSONArray(i);
            if (type.equalsIgnoreCase("all") || type.equalsIgnoreCase(t.getString(3))) {
                rows.add(new JSONObject()
                        .put("Date", t.getString(0))
                        .put("PartnerName", t.getString(1))
                        .put("BranchTitle", t.getString(2))
                        .put("TransactionType", t.getString(3))
                        .put("Points", t.getString(4))
                        .put("Amount", t.getString(5))
                        .put("TransactionID", member.getString("card").substring(12) + "-" + (i + 1))
                        .put("Invoice", "INV-" + (1000 + i)));
            }
        }
        rows.sort((a, b) -> b.optString("Date").compareTo(a.optString("Date")));
        JSONArray answer = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < page * PAGE_SIZE; i++) {
            answer.put(rows.get(i));
        }
        return answer;
    }

    private JSONArray brands() throws JSONException {
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.getJSONObject(i);
            brand.put("NumOfBranches", String.valueOf(brand.getJSONArray("Branches").length()));
            brand.put("BranchesAPILink", base + "/branches/" + brand.getString("ID"));
        }
        return brands;
    }

    private JSONObject brand(String id) throws JSONException {
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            if (brands.getJSONObject(i).getString("ID").equals(id)) {
                return brands.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject member(String key, String value) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString(key).equals(value)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** The card number after the highest one issued so far. */
    private String newCardNumber() throws JSONException {
        long highest = 0;
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            highest = Math.max(highest, Long.parseLong(members.getJSONObject(i).getString("card")));
        }
        return String.valueOf(highest + 1);
    }

    /** "1.0" or "10" both give 10; no version at all counts as the newest. */
    private static int version(String appversion) {
        String digits = appversion == null ? "" : appversion.replaceAll("\\D", "");
        return digits.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(digits);
    }

    private static JSONObject answer(String response, Object value) throws JSONException {
        return new JSONObject().put("Response", response).put("Value", value);
    }

    private static void page(HttpExchange exchange, String title) throws IOException {
        send(exchange, "text/html; charset=utf-8", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Later values of a repeated name win: the dashboard call sends appversion twice. */
    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
