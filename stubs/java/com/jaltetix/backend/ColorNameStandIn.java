/*
 * A stand-in for the colour field's colour-name service, a public host that cannot be had here: a small
 * HTTP server on the JDK's com.sun.net.httpserver, on 127.0.0.1, that answers GET /id?hex=RRGGBB with
 * {"hex":{"value":"#RRGGBB"},"name":{"value":NAME}}, NAME being the colour of a small table of named
 * colours nearest to the asked one (by distance in RGB). A hex that is not six hex digits gets 400.
 * The app is pointed at it through Build.INSTANCE's getColorNamePrefix(): prefix().
 */
package com.jaltetix.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ColorNameStandIn implements AutoCloseable {

    private static final Pattern HEX = Pattern.compile("(?:^|&)hex=([0-9A-Fa-f]{6})(?:&|$)");
    private static final Map<String, Integer> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("Black", 0x000000);
        NAMES.put("White", 0xFFFFFF);
        NAMES.put("Gray", 0x808080);
        NAMES.put("Silver", 0xC0C0C0);
        NAMES.put("Red", 0xFF0000);
        NAMES.put("Maroon", 0x800000);
        NAMES.put("Orange", 0xFFA500);
        NAMES.put("Yellow", 0xFFFF00);
        NAMES.put("Olive", 0x808000);
        NAMES.put("Lime", 0x00FF00);
        NAMES.put("Green", 0x008000);
        NAMES.put("Cyan", 0x00FFFF);
        NAMES.put("Teal", 0x008080);
        NAMES.put("Blue", 0x0000FF);
        NAMES.put("Navy", 0x000080);
        NAMES.put("Magenta", 0xFF00FF);
        NAMES.put("Purple", 0x800080);
        NAMES.put("Pink", 0xFFC0CB);
        NAMES.put("Brown", 0xA52A2A);
    }

    private final HttpServer server;

    public ColorNameStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/id", this::handle);
        server.start();
    }

    /** What the app appends the hex to. */
    public String prefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/id?hex=";
    }

    /** The name of the table's colour nearest to rgb (0xRRGGBB). */
    private static String nearest(int rgb) {
        String best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Map.Entry<String, Integer> named : NAMES.entrySet()) {
            long dr = ((rgb >> 16) & 0xFF) - ((named.getValue() >> 16) & 0xFF);
            long dg = ((rgb >> 8) & 0xFF) - ((named.getValue() >> 8) & 0xFF);
            long db = (rgb & 0xFF) - (named.getValue() & 0xFF);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = named.getKey();
            }
        }
        return best;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher hex = HEX.matcher(query == null ? "" : query);
        byte[] body = new byte[0];
        int status = HttpURLConnection.HTTP_BAD_REQUEST;
        if (hex.find()) {
            JsonObject answer = new JsonObject();
            JsonObject hexValue = new JsonObject();
            hexValue.addProperty("value", "#" + hex.group(1).toUpperCase());
            answer.add("hex", hexValue);
            JsonObject name = new JsonObject();
            name.addProperty("value", nearest(Integer.parseInt(hex.group(1), 16)));
            answer.add("name", name);
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            status = HttpURLConnection.HTTP_OK;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
