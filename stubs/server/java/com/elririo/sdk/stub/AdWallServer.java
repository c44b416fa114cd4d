// Stand-in for the ad-wall server of com.elririo.sdk (an ad service): serves /adwall/api/cpa/* on
// 127.0.0.1 from stubdata/adwall.json and records what is started, submitted and reported.
package com.elririo.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdWallServer {
    private static AdWallServer shared;

    private final HttpServer server;
    private final JSONObject data;
    public final Set<String> started = new HashSet<>();
    public final Set<String> passed = new HashSet<>();
    public final Map<String, Integer> errors = new HashMap<>();
    public final Map<String, Long> durations = new HashMap<>();
    public final List<JSONObject> submitted = new ArrayList<>();
    public int uploads;

    /**
     * One server for the whole run: the SDK copies its address once.
     */
    public static synchronized AdWallServer get() throws Exception {
        if (shared == null) {
            shared = new AdWallServer();
        }
        return shared;
    }

    private AdWallServer() throws Exception {
        InputStream in = AdWallServer.class.getClassLoader().getResourceAsStream("stubdata/adwall.json");
        data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/adwall/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public synchronized void reset() {
        started.clear();
        passed.clear();
        errors.clear();
        durations.clear();
        submitted.clear();
        uploads = 0;
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = readAll(exchange.getRequestBody());
        JSONObject body = path.endsWith("uploadScreenshot") || raw.length == 0 ? new JSONObject()
                : new JSONObject(new String(raw, StandardCharsets.UTF_8));
        String adId = query.containsKey("adid") ? query.get("adid") : body.optString("adid");
        if (path.startsWith("/adwall/download/")) {
            send(exchange, 200, data.getString("apk").getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
            return;
        }
        Object result = null;
        int status = 0;
        String msg = "ok";
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "list":
                result = list(query);
                break;
            case "details":
                result = details(adId);
                break;
            case "recommend":
                JSONArray others = new JSONArray();
                for (Object ad : items(data.getJSONArray("ads"))) {
                    if (!((JSONObject) ad).getString("adid").equals(adId)) {
                        others.put(ad);
                    }
                }
                result = others;
                break;
            case "start":
                started.add(adId);
                JSONObject info = data.getJSONObject("details").getJSONObject(adId).getJSONObject("adInfo");
                result = new JSONObject().put("appUrl", absolute(info.optString("linkUrl")))
                        .put("downloadType", info.optInt("downloadType")).put("timeout", activeStep(adId).opt("timeout"));
                break;
            case "submitTask":
                submitted.add(body);
                if (!check(adId, body)) {
                    status = 1;
                    msg = "答案错误";
                }
                break;
            case "submitTaskList":
                submitted.add(body);
                boolean right = true;
                JSONArray answers = body.optJSONArray("list");
                for (int i = 0; answers != null && i < answers.length(); i++) {
                    right &= check(adId, answers.getJSONObject(i));
                }
                if (!right) {
                    status = 1;
                    msg = "答案错误";
                }
                result = right ? "奖励已发放" : null;
                break;
            case "uploadScreenshot":
                uploads++;
                result = url() + "/adwall/shots/" + uploads + ".png";
                break;
            case "useDuration":
                durations.put(adId, body.getLong("duration"));
                result = body.getLong("duration") >= activeStep(adId).optLong("useDuration");
                break;
            default:
                send(exchange, 404, new byte[0], "text/plain");
                return;
        }
        JSONObject envelope = new JSONObject().put("status", status).put("msg", msg)
                .put("current_timestamp", System.currentTimeMillis()).put("data", result == null ? JSONObject.NULL : result);
        send(exchange, 200, envelope.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private JSONArray list(Map<String, String> query) throws Exception {
        boolean records = "1".equals(query.get("adListType"));
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : 10;
        List<Object> ads = new ArrayList<>();
        for (Object ad : items(data.getJSONArray("ads"))) {
            if (!records || started.contains(((JSONObject) ad).getString("adid"))) {
                ads.add(ad);
            }
        }
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(ads.size(), page * size); i++) {
            result.put(ads.get(i));
        }
        return result;
    }

    /**
     * The ad's detail as it stands: today's step claimed once started, answers passed, errors
     * counted, play time reached, the task finished (limit 1) once every item of today's step
     * passed; the expected answers left out.
     */
    private JSONObject details(String adId) throws Exception {
        JSONObject detail = new JSONObject(data.getJSONObject("details").getJSONObject(adId).toString());
        JSONObject info = detail.getJSONObject("adInfo");
        info.put("linkUrl", absolute(info.optString("linkUrl")));
        detail.put("supportUrl", absolute(detail.optString("supportUrl")));
        for (Object o : items(detail.getJSONArray("rewardInfo"))) {
            JSONObject step = (JSONObject) o;
            if (!step.optBoolean("today")) {
                continue;
            }
            step.put("status", started.contains(adId) ? 1 : 0);
            step.put("errCnt", errors.containsKey(adId) ? errors.get(adId) : 0);
            step.put("timeTaskStatus", durations.containsKey(adId) && durations.get(adId) >= step.optLong("useDuration"));
            boolean finished = step.getJSONArray("stepList").length() > 0;
            for (Object item : items(step.getJSONArray("stepList"))) {
                JSONObject question = (JSONObject) item;
                question.put("stepStatus", passed.contains(adId + "/" + question.getString("itemId")));
                finished &= question.getBoolean("stepStatus");
                question.remove("answer");
            }
            if (finished) {
                info.put("limit", 1);
            }
        }
        return detail;
    }

    private JSONObject activeStep(String adId) throws Exception {
        for (Object step : items(data.getJSONObject("details").getJSONObject(adId).getJSONArray("rewardInfo"))) {
            if (((JSONObject) step).optBoolean("today")) {
                return (JSONObject) step;
            }
        }
        return new JSONObject();
    }

    /**
     * A screenshot answer is right when it is a picture uploaded here.
     */
    private boolean check(String adId, JSONObject answer) throws Exception {
        for (Object o : items(activeStep(adId).getJSONArray("stepList"))) {
            JSONObject item = (JSONObject) o;
            if (item.getString("itemId").equals(answer.optString("itemId"))) {
                String given = answer.optString("answer");
                boolean right = item.getInt("type") == 4 ? given.startsWith(url() + "/adwall/shots/")
                        : item.getString("answer").equals(given);
                if (right) {
                    passed.add(adId + "/" + item.getString("itemId"));
                } else {
                    errors.put(adId, (errors.containsKey(adId) ? errors.get(adId) : 0) + 1);
                }
                return right;
            }
        }
        return false;
    }

    private static List<Object> items(JSONArray array) throws Exception {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.get(i));
        }
        return items;
    }

    private String absolute(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
