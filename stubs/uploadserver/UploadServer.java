// Stand-in for the route upload server (the real server can't be had here): a small HTTP server on
// 127.0.0.1 that takes the POSTed {"ROUTE":[{"ACCOUNT":[..]},{"ROUTEREC":[..]},{"LATLONREC":[..]}]},
// keeps each route with its points, prints it and answers {"result": ...} computed from it.
// Start it with: mvn compile exec:java -Dexec.args=PORT
package uploadserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {

    /** Each route received, under "account/route id": its ROUTEREC entry plus "Points", the LATLONREC rows. */
    public static final Map<String, JSONObject> ROUTES = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String result;
            int status = 200;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                result = store(new JSONObject(body));
            } catch (Exception ex) {
                status = 400;
                result = "bad request: " + ex.getMessage();
            }
            System.out.println(result);
            byte[] reply = ("{\"result\":" + JSONObject.quote(result) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    private static String store(JSONObject json) throws Exception {
        JSONObject account = null;
        JSONObject route = null;
        JSONArray points = new JSONArray();
        JSONArray parts = json.getJSONArray("ROUTE");
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.getJSONObject(i);
            if (part.has("ACCOUNT")) {
                account = part.getJSONArray("ACCOUNT").getJSONObject(0);
            } else if (part.has("ROUTEREC")) {
                route = part.getJSONArray("ROUTEREC").getJSONObject(0);
            } else if (part.has("LATLONREC")) {
                points = part.getJSONArray("LATLONREC");
            }
        }
        String key = account.getString("Account") + "/" + route.getLong("RouteId");
        route.put("Points", points);
        ROUTES.put(key, route);
        System.out.println(key + " " + route);
        return "stored " + points.length() + " points of route " + key + " " + route.getString("RouteName");
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("upload server on http://127.0.0.1:" + args[0] + "/");
    }
}
