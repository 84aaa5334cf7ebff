/*
 * Stand-in for the portal server, which can't be had here. It answers the protocol request of
 * PortalProtocolProviderImpl from a catalogue file of each portal's protocols (id -> version) and
 * force flag, read anew for every request: 401 without an access_token, 404 for an unknown portal,
 * else {"content": {"agLists": [...], "isForce": ...}} with each protocol that the client's agLists
 * lacks or has at another version, and {"id": ..., "version": "-1"} for each one the portal dropped.
 * Start: java -cp <gson jar> stubs/PortalServer.java PORT [CATALOGUE]
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PortalServer {

    private static final Gson GSON = new Gson();
    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() { }.getType();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/catalogue.json"));
        System.out.println("Portal server stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Serves /portal/protocol on the loopback port given (0 takes a free one).
     */
    public static HttpServer start(int port, Path catalogue) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/portal/protocol", exchange -> answer(exchange, catalogue));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path catalogue) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        if (form.getOrDefault("access_token", "").isEmpty()) {
            send(exchange, 401, "{\"error\": \"no access_token\"}");
            return;
        }
        JsonObject portal = JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject()
                .getAsJsonObject(String.valueOf(form.get("portalID")));
        if (portal == null) {
            send(exchange, 404, "{\"error\": \"unknown portal\"}");
            return;
        }
        Map<String, String> known = GSON.fromJson(form.getOrDefault("agLists", "{}"), STRING_MAP);
        Map<String, String> protocols = GSON.fromJson(portal.get("protocols"), STRING_MAP);
        JsonArray changes = new JsonArray();
        protocols.forEach((id, version) -> {
            if (!version.equals(known.get(id))) {
                changes.add(protocol(id, version));
            }
        });
        known.keySet().stream().filter(id -> !protocols.containsKey(id))
                .forEach(id -> changes.add(protocol(id, "-1")));
        JsonObject content = new JsonObject();
        content.add("agLists", changes);
        content.add("isForce", portal.get("isForce"));
        JsonObject body = new JsonObject();
        body.add("content", content);
        send(exchange, 200, body.toString());
    }

    private static JsonObject protocol(String id, String version) {
        JsonObject protocol = new JsonObject();
        protocol.addProperty("id", id);
        protocol.addProperty("version", version);
        return protocol;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
