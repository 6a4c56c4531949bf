// Stand-in for the maker's order server, which can't be had here. A plain program that the JDK runs
// as it is, on the port given: java stubs/orderserver/OrderServer.java 8080
// It serves the five endpoints of ApiServices on this machine. Placing an order gives a new order id;
// transactions and gold purchases are recorded (printed) and answered unpaid: no store receipt is
// verified and nothing is granted.
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OrderServer {
    private static final String[] GOLD_PATHS = {
            "/services/mobile/v4/nl/insert_android_ggle_iap_gold_new.php",
            "/services/mobile/v4/nl/insert_android_ggle_iap_gold_new_test.php",
            "/services/mobile/v4/nl/insert_android_ggle_iap_gold_new_testing.php"};

    private final AtomicLong lastOrder = new AtomicLong();

    public static HttpServer start(int port) throws IOException {
        OrderServer orders = new OrderServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/prodorders/android/androidPlaceOrder", orders::placeOrder);
        server.createContext("/prodorders/android/androidHandleTransaction", orders::handleTransaction);
        for (String path : GOLD_PATHS) {
            server.createContext(path, orders::insertGoldPurchase);
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Order server listening on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void placeOrder(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        String sku = jsonString(body, "sku");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (sku.isEmpty() || authorization == null || authorization.isEmpty()) {
            respond(exchange, "{\"status\":\"false\",\"message\":\"product and authorization are required\"}");
            return;
        }
        String orderId = "ORD-" + lastOrder.incrementAndGet();
        System.out.println("order placed: " + orderId + " for " + sku + " by user " + jsonString(body, "userId"));
        respond(exchange, "{\"status\":\"true\",\"orderId\":\"" + escape(orderId) + "\",\"sku\":\"" + escape(sku) + "\"}");
    }

    private void handleTransaction(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        String productId = jsonString(body, "productId");
        String orderId = jsonString(body, "orderId");
        System.out.println("transaction recorded, not verified: order " + orderId + " product " + productId
                + " token " + jsonString(body, "purchaseToken"));
        respond(exchange, "{\"status\":\"true\",\"verified\":false,\"data\":{\"items\":[{\"orderId\":\""
                + escape(orderId) + "\",\"productId\":\"" + escape(productId) + "\",\"amount\":0}]}}");
    }

    private void insertGoldPurchase(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(body(exchange));
        String identifier = form.getOrDefault("identifier", "");
        System.out.println("gold purchase recorded, not inserted: " + identifier + " for user "
                + form.getOrDefault("user_id", "") + " (" + form.getOrDefault("mode", "") + ")");
        respond(exchange, "{\"flag\":\"0\",\"error_msg\":\"receipt not verified for " + escape(identifier) + "\"}");
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String jsonString(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void respond(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
