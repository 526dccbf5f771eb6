package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's config server and its log store, which can't be had here: one HTTP server
 * on this machine. A POST to /api/v11 is answered from a data file by the posted medium_id (code 200
 * with that medium's base and data; an unknown medium gets code 404); each GET to the log store's
 * track address is recorded, one line per request with its query.
 */
public class StubServer {
    public final List<String> tracks = new CopyOnWriteArrayList<>();
    private final JSONObject media;
    private final HttpServer server;

    public StubServer(File dataFile) throws IOException {
        media = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v11", this::answerConfig);
        server.createContext("/logstores/ad-record-logstore/track", this::recordTrack);
        server.start();
    }

    // The settings that point the SDK at this server.
    public void pointSdkHere() {
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("herosdk.configUrl", host + "/api/v11");
        System.setProperty("herosdk.logHost", host);
    }

    private void answerConfig(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject medium = media.getJSONObject(request.getString("medium_id"));
        JSONObject answer = new JSONObject();
        if (medium == null) {
            answer.put("code", 404);
            answer.put("msg", "unknown medium");
        } else {
            answer.putAll(medium);
            answer.put("code", 200);
        }
        reply(exchange, answer.toJSONString());
    }

    private void recordTrack(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestURI().getRawQuery();
        tracks.add(line);
        System.out.println("track " + line);
        reply(exchange, "");
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
