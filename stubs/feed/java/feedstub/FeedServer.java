/*
 * FeedServer: a stand-in for the app's feed servers (www.totalcricinfo.com,
 * www.cricketfeed.example, www.sportsversion.example), which cannot be reached.
 * It is for the tests and the start only and is not part of the app.
 *
 * The app's JVM is given http.proxyHost/http.proxyPort pointing here, so every
 * request arrives as a proxy request with an absolute URL. Every answer is
 * computed from a JSON store file (see stubs/feed/store.json) and the query:
 *   /cricket/getFeed?type=...  -> schedule, scorecard (small, b2blatest5overs, big),
 *                                 tournamentlist, iccratings (JSON, numbers as strings)
 *   /version.html              -> the store's "version" as plain text
 *   anything else              -> a logo file from the folder "logos" beside the store
 */
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves cricket feed answers, built on each request from one JSON store that start reads once, on
 * a loopback port that callers read through port() after start and free with stop(). Every path
 * reaches handle, which dispatches by path and by the query's type, and closes the exchange
 * whatever happens. Innings totals, wickets, overs and rates are derived from the innings lists
 * rather than stored: score adds batsmen runs and four kinds of extras, and balls adds each
 * bowler's "o.b" overs, so "3.4" counts as 22. The s helper writes whole numbers without ".0", so
 * a stored 45.0 goes out as "45".
 */
public final class FeedServer {
    private static final String JSON_TYPE = "application/json; charset=UTF-8";

    private final HttpServer http;
    private final JSONObject store;
    private final File logos;

    private FeedServer(HttpServer http, JSONObject store, File logos) {
        this.http = http;
        this.store = store;
        this.logos = logos;
    }

    /** Reads the store and serves it on 127.0.0.1 at an ephemeral port. */
    public static FeedServer start(File store) throws IOException {
        JSONObject json;
        try {
            json = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad store file " + store + ": " + e.getMessage(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final FeedServer server = new FeedServer(http, json,
                new File(store.getAbsoluteFile().getParentFile(), "logos"));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static File sampleStore() {
        return new File("stubs/feed/store.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.equals("/cricket/getFeed")) {
                feed(ex, query(uri.getRawQuery()));
            } else if (path.equals("/version.html")) {
                send(ex, 200, "text/plain; charset=UTF-8", store.optString("version").getBytes(StandardCharsets.UTF_8));
            } else {
                logo(ex, path.substring(path.lastIndexOf('/') + 1));
            }
        } catch (Exception e) {
            try {
                sendJson(ex, 500, error(String.valueOf(e)));
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    private void feed(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        String type = q.getOrDefault("type", "");
        if (type.equals("schedule")) {
            sendJson(ex, 200, schedule(q.getOrDefault("status", ""), q.getOrDefault("tournamentid", "")));
        } else if (type.equals("tournamentlist")) {
            sendJson(ex, 200, tournamentList(q.getOrDefault("status", "")));
        } else if (type.equals("iccratings")) {
            JSONArray teams = store.getJSONObject("ratings").optJSONArray(q.getOrDefault("matchtype", "").toLowerCase(Locale.US));
            if (teams == null) sendJson(ex, 400, error("unknown matchtype"));
            else sendJson(ex, 200, ratings(teams));
        } else if (type.equals("scorecard")) {
            JSONObject m = match(q.getOrDefault("matchid", ""));
            String format = q.getOrDefault("scorecardformat", "");
            if (m == null) sendJson(ex, 404, error("no such match"));
            else if (format.equals("small")) sendJson(ex, 200, small(m));
            else if (format.equals("b2blatest5overs")) sendJson(ex, 200, commentary(m));
            else sendJson(ex, 200, big(m));
        } else {
            sendJson(ex, 400, error("unknown type"));
        }
    }

    // ---- answers ----

    private JSONObject schedule(String status, String tournamentId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray matches = store.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            if (!tournamentId.isEmpty() && !s(m, "tournamentId").equals(tournamentId)) continue;
            if (!status.isEmpty() && !status.equals("all") && !m.optString("state").equals(status)) continue;
            JSONObject t = tournament(s(m, "tournamentId"));
            String tname = t == null ? "" : t.optString("name");
            JSONObject o = new JSONObject();
            o.put("id", s(m, "id"));
            o.put("teamId1", s(m, "teamId1"));
            o.put("teamId2", s(m, "teamId2"));
            o.put("team1", s(m, "team1"));
            o.put("team2", s(m, "team2"));
            o.put("tournamentName", tname);
            o.put("name", tname);
            for (String k : new String[] {"type", "description", "location", "result", "date", "GMTTime", "localTime"}) {
                o.put(k, s(m, k));
            }
            out.put(o);
        }
        return new JSONObject().put("schedule", new JSONObject().put("matches", out));
    }

    private JSONObject tournamentList(String status) throws JSONException {
        String state = status.equals("completed") || status.equals("upcoming") ? status : "ongoing";
        JSONArray out = new JSONArray();
        JSONArray all = store.getJSONArray("tournaments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (!t.optString("state").equals(state)) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[] {"id", "name", "logo", "startdate", "enddate"}) o.put(k, s(t, k));
            out.put(o);
        }
        return new JSONObject().put("tournamentlist", out);
    }

    private JSONObject ratings(JSONArray teams) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < teams.length(); i++) list.add(teams.getJSONObject(i));
        Collections.sort(list, (a, b) -> {
            int c = Double.compare(b.optDouble("rating", 0), a.optDouble("rating", 0));
            return c != 0 ? c : Double.compare(b.optDouble("points", 0), a.optDouble("points", 0));
        });
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject t = list.get(i);
            out.put(new JSONObject().put("rank", String.valueOf(i + 1)).put("teamName", s(t, "teamName"))
                    .put("teamId", s(t, "teamId")).put("points", s(t, "points")).put("rating", s(t, "rating")));
        }
        return new JSONObject().put("team", out);
    }

    /** The live scoreboard: innings totals, batsmen at the crease, current bowlers. */
    private JSONObject small(JSONObject m) throws JSONException {
        JSONArray innings = m.optJSONArray("innings") == null ? new JSONArray() : m.getJSONArray("innings");
        int maxOvers = m.optInt("maxOvers", 0);
        boolean limited = maxOvers > 0 && !m.optString("type").toLowerCase(Locale.US).contains("test");
        JSONArray teams = new JSONArray();
        int firstScore = 0;
        for (int i = 0; i < innings.length(); i++) {
            JSONObject inn = innings.getJSONObject(i);
            int score = score(inn), balls = balls(inn);
            if (i == 0) firstScore = score;
            boolean chase = i == 1 && limited;
            teams.put(new JSONObject().put("teamname", s(inn, "teamname")).put("teamId", s(inn, "teamId"))
                    .put("score", String.valueOf(score)).put("wickets", String.valueOf(wickets(inn)))
                    .put("overs", inningsOvers(balls)).put("runrate", rate(score, balls))
                    .put("maxOvers", String.valueOf(maxOvers))
                    .put("requiredRuns", chase ? String.valueOf(Math.max(0, firstScore + 1 - score)) : "0")
                    .put("fromBalls", chase ? String.valueOf(Math.max(0, maxOvers * 6 - balls)) : "0"));
        }
        JSONArray batsmen = new JSONArray(), bowlers = new JSONArray();
        if (innings.length() > 0) {
            JSONObject inn = innings.getJSONObject(innings.length() - 1);
            JSONArray bat = list(inn, "batsman");
            for (int i = 0; i < bat.length(); i++) {
                JSONObject b = bat.getJSONObject(i);
                if (!b.optString("out").equals("not out")) continue;
                batsmen.put(new JSONObject().put("name", s(b, "name"))
                        .put("onStrike", String.valueOf(b.optBoolean("onStrike", false)))
                        .put("runs", s(b, "runs")).put("balls", s(b, "balls"))
                        .put("fours", s(b, "fours")).put("sixes", s(b, "sixes")));
            }
            String[] side = bowlingSide(m, inn);
            JSONArray bowl = list(inn, "bowler");
            for (int i = 0; i < bowl.length(); i++) {
                JSONObject b = bowl.getJSONObject(i);
                int balls = ballsOf(b.optString("overs"));
                bowlers.put(new JSONObject().put("name", s(b, "name")).put("teamname", side[1]).put("teamid", side[0])
                        .put("onBowling", String.valueOf(b.optBoolean("onBowling", false)))
                        .put("overs", overs(balls)).put("maiden", s(b, "maiden")).put("runs", s(b, "runs"))
                        .put("wickets", s(b, "wickets")).put("economy", rate(b.optInt("runs", 0), balls)));
            }
        }
        JSONObject match = new JSONObject().put("result", s(m, "result")).put("toss", s(m, "toss")).put("type", s(m, "type"));
        return new JSONObject().put("match", match).put("teams", teams).put("batsman", batsmen).put("bowler", bowlers);
    }

    /** Commentary, latest line first. */
    private JSONObject commentary(JSONObject m) throws JSONException {
        JSONArray lines = list(m, "commentary");
        JSONArray out = new JSONArray();
        for (int i = lines.length() - 1; i >= 0; i--) out.put(new JSONObject().put("comment", lines.getString(i)));
        return new JSONObject().put("scorecard", new JSONObject().put("commentary", new JSONObject().put("1", out)));
    }

    /** The full scorecard: every innings with all batsmen, bowlers and fall of wickets. */
    private JSONObject big(JSONObject m) throws JSONException {
        JSONArray innings = list(m, "innings");
        JSONArray teams = new JSONArray();
        for (int i = 0; i < innings.length(); i++) {
            JSONObject inn = innings.getJSONObject(i);
            int score = score(inn), balls = balls(inn);
            JSONObject extras = inn.optJSONObject("extras") == null ? new JSONObject() : inn.getJSONObject("extras");
            JSONObject t = new JSONObject().put("name", s(inn, "teamname")).put("score", String.valueOf(score))
                    .put("wickets", String.valueOf(wickets(inn))).put("overs", inningsOvers(balls)).put("runrate", rate(score, balls));
            for (String k : new String[] {"byes", "wides", "noballs", "lbyes"}) t.put(k, String.valueOf(extras.optInt(k, 0)));
            JSONArray bat = list(inn, "batsman"), batOut = new JSONArray();
            for (int j = 0; j < bat.length(); j++) {
                JSONObject b = bat.getJSONObject(j);
                JSONObject o = new JSONObject();
                for (String k : new String[] {"name", "runs", "balls", "fours", "sixes", "out"}) o.put(k, s(b, k));
                batOut.put(o);
            }
            String tname = bowlingSide(m, inn)[1];
            JSONArray bowl = list(inn, "bowler"), bowlOut = new JSONArray();
            for (int j = 0; j < bowl.length(); j++) {
                JSONObject b = bowl.getJSONObject(j);
                int bb = ballsOf(b.optString("overs"));
                bowlOut.put(new JSONObject().put("name", s(b, "name")).put("tname", tname).put("overs", overs(bb))
                        .put("madin", s(b, "maiden")).put("runs", s(b, "runs")).put("wickets", s(b, "wickets"))
                        .put("eco", rate(b.optInt("runs", 0), bb)));
            }
            JSONArray fow = new JSONArray().put(new JSONObject().put("tfallofwks", list(inn, "fallofwks")));
            teams.put(t.put("batsman", batOut).put("bowler", bowlOut).put("fallofwks", fow));
        }
        JSONObject match = new JSONObject().put("id", s(m, "id")).put("result", s(m, "result"));
        return new JSONObject().put("scorecard", new JSONObject().put("match", match).put("teams", teams));
    }

    private void logo(HttpExchange ex, String name) throws IOException {
        File f = new File(logos, name);
        if (name.isEmpty() || !f.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", new byte[0]);
            return;
        }
        String lower = name.toLowerCase(Locale.US);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // ---- figures ----

    /** Batsmen runs plus extras. */
    static int score(JSONObject inn) throws JSONException {
        int runs = 0;
        JSONArray bat = list(inn, "batsman");
        for (int i = 0; i < bat.length(); i++) runs += bat.getJSONObject(i).optInt("runs", 0);
        JSONObject e = inn.optJSONObject("extras");
        if (e != null) runs += e.optInt("byes", 0) + e.optInt("wides", 0) + e.optInt("noballs", 0) + e.optInt("lbyes", 0);
        return runs;
    }

    /** Batsmen whose out is neither "*" (yet to bat) nor "not out". */
    static int wickets(JSONObject inn) throws JSONException {
        int w = 0;
        JSONArray bat = list(inn, "batsman");
        for (int i = 0; i < bat.length(); i++) {
            String out = bat.getJSONObject(i).optString("out").trim();
            if (!out.equals("*") && !out.equals("not out")) w++;
        }
        return w;
    }

    /** Balls bowled in the innings: the sum of the bowlers' overs. */
    static int balls(JSONObject inn) throws JSONException {
        int balls = 0;
        JSONArray bowl = list(inn, "bowler");
        for (int i = 0; i < bowl.length(); i++) balls += ballsOf(bowl.getJSONObject(i).optString("overs"));
        return balls;
    }

    /** "o.b" overs notation to balls: "3.4" = 22. */
    static int ballsOf(String overs) {
        String[] p = overs.trim().split("\\.");
        int o = p[0].isEmpty() ? 0 : Integer.parseInt(p[0]);
        return o * 6 + (p.length > 1 && !p[1].isEmpty() ? Integer.parseInt(p[1]) : 0);
    }

    static String overs(int balls) {
        return (balls / 6) + "." + (balls % 6);
    }

    /** An innings' overs as the feed writes them, by its last ball: a finished 50th over is "49.6". */
    static String inningsOvers(int balls) {
        return balls > 0 && balls % 6 == 0 ? (balls / 6 - 1) + ".6" : overs(balls);
    }

    /** Runs per over, 2 decimals; "0.00" when no balls. */
    static String rate(int runs, int balls) {
        return balls == 0 ? "0.00" : String.format(Locale.US, "%.2f", runs * 6.0 / balls);
    }

    // ---- helpers ----

    /** {id, name} of the side bowling in this innings: the match's other team. */
    private static String[] bowlingSide(JSONObject m, JSONObject inn) {
        boolean first = s(inn, "teamId").equals(s(m, "teamId1"));
        return first ? new String[] {s(m, "teamId2"), s(m, "team2")} : new String[] {s(m, "teamId1"), s(m, "team1")};
    }

    private JSONObject match(String id) throws JSONException {
        return find(store.getJSONArray("matches"), id);
    }

    private JSONObject tournament(String id) throws JSONException {
        return find(store.getJSONArray("tournaments"), id);
    }

    private static JSONObject find(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (s(items.getJSONObject(i), "id").equals(id)) return items.getJSONObject(i);
        }
        return null;
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** A store value as a string; whole numbers without ".0". */
    private static String s(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v == null || v == JSONObject.NULL) return "";
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        return String.valueOf(v);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, JSON_TYPE, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
