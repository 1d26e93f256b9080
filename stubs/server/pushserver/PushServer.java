// Stand-in for the app's push server (AppConstants.GCM_SERVER_URL), which can't be had here. It
// keeps each registration id with the language code last sent for it, and answers each request
// with what it keeps for that id (all ids when none is given), one "id=language" a line.
// Start it with: java stubs/server/pushserver/PushServer.java [port]   (8088 when none is given)
package pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    public static final Map<String, String> LANGUAGES = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (exchange.getRequestURI().getRawQuery() != null) form += "&" + exchange.getRequestURI().getRawQuery();
            Map<String, String> params = new HashMap<>();
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) params.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
            String id = params.get("regid");
            if (id != null && params.containsKey("lang")) LANGUAGES.put(id, params.get("lang"));
            StringBuilder answer = new StringBuilder();
            for (Map.Entry<String, String> entry : LANGUAGES.entrySet()) {
                if (id == null || id.equals(entry.getKey())) answer.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("Push server on http://127.0.0.1:" + port + "/GCM/GCMServices.aspx");
    }
}
