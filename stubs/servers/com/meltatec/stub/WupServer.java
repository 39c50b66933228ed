package com.meltatec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the MeltaTec collection server (the SDK's wupUrl), on 127.0.0.1. It takes the SDK's
 * wups (JSON posted to /wup), keeps each one it received, and answers with the session id: a new one
 * that it issues when a wup comes without one (with the configuration it holds), else the wup's own.
 */
public final class WupServer {

    private static final Pattern LOOPBACK_WUP_URL = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/wup");

    private final HttpServer server;
    private final List<JSONObject> received = new ArrayList<>();
    private final JSONObject configuration = new JSONObject();
    private int sessions;
    private long lastRequestAt = System.currentTimeMillis();

    private WupServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wup", this::handle);
        server.start();
    }

    /** A server on the given port of 127.0.0.1 (0: any free port). */
    public static WupServer start(int port) throws IOException {
        return new WupServer(port);
    }

    /** A server on the port that a calls file's wupUrl names on 127.0.0.1, or null when it names none. */
    public static WupServer startFor(String callsText) throws IOException {
        Matcher matcher = LOOPBACK_WUP_URL.matcher(callsText);
        return matcher.find() ? start(Integer.parseInt(matcher.group(1))) : null;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wup";
    }

    /** The configuration answered with each new session, as the SDK reads it (key to value). */
    public synchronized void configure(String key, Object value) throws JSONException {
        configuration.put(key, value);
    }

    /** Every wup received so far, in order. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    /**
     * Waits until no wup has come for quietMillis since this call, at most timeoutMillis, running between
     * looks what the caller's thread must run meanwhile (its looper).
     */
    public void awaitQuiet(long quietMillis, long timeoutMillis, Runnable between) throws InterruptedException {
        long start = System.currentTimeMillis();
        long end = start + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            between.run();
            synchronized (this) {
                if (System.currentTimeMillis() - Math.max(start, lastRequestAt) >= quietMillis) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    /** One line per kind of data received: the static fields' keys and the number of rows of each event. */
    public synchronized List<String> report() throws JSONException {
        Map<String, Integer> events = new TreeMap<>();
        List<String> staticKeys = new ArrayList<>();
        int logs = 0;
        for (JSONObject wup : received) {
            if ("log".equals(wup.optString("type"))) {
                logs++;
                continue;
            }
            JSONArray fields = wup.optJSONArray("static_fields");
            for (int i = 0; fields != null && i < fields.length(); i++) {
                staticKeys.add(fields.getJSONArray(i).getString(0));
            }
            JSONObject rows = wup.optJSONObject("events");
            for (Iterator<String> keys = rows == null ? null : rows.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                events.merge(key, rows.getJSONArray(key).length(), Integer::sum);
            }
        }
        List<String> lines = new ArrayList<>();
        lines.add("WUP " + received.size() + " messages (" + logs + " of logs), " + sessions + " sessions issued");
        lines.add("WUP static fields " + staticKeys);
        lines.add("WUP event rows " + events);
        return lines;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject wup = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(wup).toString();
        } catch (JSONException | RuntimeException ex) {
            status = 400;
            answer = "{\"error\":\"" + ex.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(JSONObject wup) throws JSONException {
        if (!wup.has("cid")) {
            throw new IllegalArgumentException("a wup names its customer");
        }
        received.add(wup);
        lastRequestAt = System.currentTimeMillis();
        JSONObject answer = new JSONObject();
        String sid = wup.isNull("sid") ? null : wup.optString("sid", null);
        if (sid == null) {
            answer.put("sid", "sid-" + ++sessions + "-" + Integer.toHexString(wup.getString("cid").hashCode()));
            answer.put("config", new JSONObject(configuration.toString()));
        } else {
            answer.put("sid", sid);
        }
        return answer;
    }
}
