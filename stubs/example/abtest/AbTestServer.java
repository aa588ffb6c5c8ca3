// Stand-in for the A/B test server the app names (http://abtest.example:8080): a small HTTP server
// on this machine that assigns each client a group in each of its tests, from its own data, the
// same group every time for the same client. The JVM's hosts file maps abtest.example to 127.0.0.1.
package example.abtest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AbTestServer {
    private static final String PATH = "/v1/bdp/abtest/distribute/get/";
    private static final Map<String, String[]> TESTS = new LinkedHashMap<>();

    static {
        TESTS.put("ingamepopup", new String[]{"A", "B"});
        TESTS.put("test_crosshair", new String[]{"a", "b"});
        TESTS.put("test_autorecord", new String[]{"a", "b"});
        TESTS.put("test_voicebroadcast", new String[]{"a", "b"});
        TESTS.put("test_permission", new String[]{"a", "b"});
    }

    private static HttpServer server;

    /** Starts the server on 127.0.0.1:8080, unless one already serves there. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext(PATH, exchange -> {
            String clientId = exchange.getRequestURI().getPath().substring(PATH.length());
            byte[] body = answer(clientId).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The group of a client in a test. */
    public static String group(String clientId, String test) {
        String[] groups = TESTS.get(test);
        return groups[Math.floorMod((clientId + ":" + test).hashCode(), groups.length)];
    }

    static String answer(String clientId) {
        if (clientId.isEmpty() || clientId.contains("/")) {
            return "{\"code\":1,\"msg\":\"unknown client\"}";
        }
        StringBuilder data = new StringBuilder();
        for (String test : TESTS.keySet()) {
            data.append(data.length() == 0 ? "" : ",")
                    .append('"').append(test).append("\":\"").append(group(clientId, test)).append('"');
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{" + data + "}}";
    }
}
