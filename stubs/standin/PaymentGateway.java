/*
 * Stand-in for the card payment gateway, which can't be had: a small HTTP server on 127.0.0.1
 * taking the form CreditDialogFragment posts (orderId, productId, price, currency, cardNumber,
 * expiry, securityCode, holder). It answers 400 to an incomplete form and refuses (402) every
 * payment unless its owner's own call setAccepting(true) says to accept (200). start() points the
 * engine stand-in's GetCurrentPrivateCode at it through the setting horque.gateway.url.
 */
package standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class PaymentGateway {
    private static final String[] FIELDS =
            {"orderId", "productId", "price", "currency", "cardNumber", "expiry", "securityCode", "holder"};
    private final HttpServer server;
    private volatile boolean accepting;

    private PaymentGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay", this::pay);
        server.start();
    }

    public static PaymentGateway start() throws IOException {
        PaymentGateway gateway = new PaymentGateway();
        System.setProperty("horque.gateway.url", "http://127.0.0.1:" + gateway.server.getAddress().getPort() + "/pay");
        return gateway;
    }

    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public void stop() {
        server.stop(0);
    }

    private void pay(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        int status = 200;
        String reply = "approved";
        for (String field : FIELDS) {
            if (form.getOrDefault(field, "").isEmpty()) {
                status = 400;
                reply = "missing " + field;
            }
        }
        if (status == 200 && !accepting) {
            status = 402;
            reply = "declined";
        }
        Log.i("PaymentGateway", "order " + form.get("orderId") + " " + form.get("productId") + ": " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
