/*
 * A stand-in for the app's backend, which cannot be had in tests: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers each request with a file kept in a folder, and logs every
 * request so a test can read back what the app sent. It holds no answers of its own: what it serves
 * is what the folder holds.
 *
 * Folder layout. The request path (decoded, leading '/' dropped; "/" alone is "index") names the
 * file. For  METHOD /a/b.json?QUERY  the first regular file that exists of these is served:
 *     a/b.json@QUERY.METHOD     path, '@', the raw query as sent, '.', the method in capitals
 *     a/b.json@QUERY            any method
 *     a/b.json.METHOD           any query
 *     a/b.json                  any method, any query
 * QUERY is the query string exactly as it arrived (still percent-encoded; a '/' in it is written
 * %2F), e.g. GET /app_launch/new.json?_detail=v1 -> app_launch/new.json@_detail=v1, then
 * app_launch/new.json.GET, then app_launch/new.json. Without a query only the last two are tried.
 * The status is 200 unless a file named like the served one plus ".status" holds another code
 * (e.g. a/b.json.status containing 503). Content-Type is application/json for .json files and
 * names without an extension, otherwise guessed from the name. No file: 404 with an empty body.
 *
 * Log: requests() lists every request in arrival order (method, path, raw query, query
 * parameters, headers, raw body, body parameters and multipart files). Body parameters are parsed
 * from application/x-www-form-urlencoded, application/json (top-level members; a value that is not
 * a string keeps its JSON text) and multipart/form-data (text parts; a file part gives its file
 * name as the parameter and its bytes in files()).
 *
 * Uploads, as a storage service with signed uploads takes them: GET /upload_signature (when no file
 * answers it) signs one upload for its query's content_type, answering authorization, content_type,
 * time, acl and a fresh key under key_starts_with; a PUT whose body is a file (not form, JSON or
 * multipart) is stored under the folder at its path, answered 200 with an empty body, and is then
 * served back like any other file.
 *
 * It binds to 127.0.0.1 on a free port (or the one given). By hand:
 *     java com.jaltetix.backend.BackendStandIn FOLDER [PORT]
 */
package com.jaltetix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn implements AutoCloseable {

    /** One logged request. Header names match in any case. */
    public record Request(String method, String path, String query, Map<String, List<String>> queryParams,
                          Map<String, List<String>> headers, byte[] body, Map<String, List<String>> params,
                          Map<String, byte[]> files) {
        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** First value of a body parameter, or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    private final Path folder;
    private final HttpServer server;
    private final List<Request> log = new CopyOnWriteArrayList<>();

    public BackendStandIn(Path folder) throws IOException {
        this(folder, 0);
    }

    public BackendStandIn(Path folder, int port) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:41234, without a trailing '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Path folder() {
        return folder;
    }

    public List<Request> requests() {
        return List.copyOf(log);
    }

    public Request lastRequest() {
        return log.isEmpty() ? null : log.get(log.size() - 1);
    }

    public void clearLog() {
        log.clear();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, List.copyOf(v)));
            Map<String, List<String>> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseBody(headers.getOrDefault("Content-Type", List.of("")).get(0), body, params, files);
            log.add(new Request(method, path, query, parseForm(query), Collections.unmodifiableMap(headers), body,
                    Collections.unmodifiableMap(params), Collections.unmodifiableMap(files)));

            if (method.equals("PUT") && body.length > 0 && isFileBody(headers.getOrDefault("Content-Type", List.of("")).get(0))) {
                store(path, body);
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, -1);
                return;
            }
            Path file = find(method, path, query);
            if (file == null && method.equals("GET") && path.equals(SIGNATURE_PATH)) {
                byte[] signature = sign(parseForm(query));
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, signature.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(signature);
                }
                return;
            }
            if (file == null) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                return;
            }
            byte[] content = Files.readAllBytes(file);
            Path statusFile = file.resolveSibling(file.getFileName() + ".status");
            int status = Files.isRegularFile(statusFile) ? Integer.parseInt(Files.readString(statusFile).trim()) : HttpURLConnection.HTTP_OK;
            exchange.getResponseHeaders().set("Content-Type", contentType(path));
            boolean noBody = content.length == 0 || status == HttpURLConnection.HTTP_NO_CONTENT || status == HttpURLConnection.HTTP_NOT_MODIFIED;
            exchange.sendResponseHeaders(status, noBody ? -1 : content.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(content);
                }
            }
        }
    }

    /** The path at which the stand-in signs uploads (a file of that name in the folder answers instead). */
    public static final String SIGNATURE_PATH = "/upload_signature";

    private static boolean isFileBody(String contentType) {
        String type = contentType.toLowerCase();
        return !type.startsWith("application/x-www-form-urlencoded") && !type.startsWith("application/json")
                && !type.startsWith("multipart/");
    }

    private void store(String path, byte[] body) throws IOException {
        Path file = folder.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(folder) || file.equals(folder)) throw new IOException("upload outside the folder: " + path);
        Files.createDirectories(file.getParent());
        Files.write(file, body);
    }

    private static byte[] sign(Map<String, List<String>> query) {
        String contentType = first(query, "content_type", "application/octet-stream");
        String subtype = contentType.substring(contentType.indexOf('/') + 1);
        JsonObject signature = new JsonObject();
        signature.addProperty("authorization", "StandIn " + UUID.randomUUID());
        signature.addProperty("content_type", contentType);
        signature.addProperty("time", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        signature.addProperty("acl", "public-read");
        signature.addProperty("key", first(query, "key_starts_with", "") + UUID.randomUUID() + "." + subtype);
        return signature.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> params, String name, String fallback) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() || values.get(0).equals("null") ? fallback : values.get(0);
    }

    private Path find(String method, String path, String query) {
        String name = path.replaceFirst("^/+", "");
        if (name.isEmpty()) name = "index";
        List<String> candidates = new ArrayList<>();
        if (query != null) {
            String q = "@" + query.replace("/", "%2F");
            candidates.add(name + q + "." + method);
            candidates.add(name + q);
        }
        candidates.add(name + "." + method);
        candidates.add(name);
        for (String candidate : candidates) {
            Path file = folder.resolve(candidate).normalize();
            if (file.startsWith(folder) && Files.isRegularFile(file) && !candidate.endsWith(".status")) return file;
        }
        return null;
    }

    private static String contentType(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".json") || !name.contains(".")) return "application/json; charset=utf-8";
        String guessed = Files.probeContentType(Path.of(name));
        return guessed != null ? guessed : "application/octet-stream";
    }

    private static void parseBody(String contentType, byte[] body, Map<String, List<String>> params, Map<String, byte[]> files) {
        String type = contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement json;
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {
                return; // logged with its raw body only
            }
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> add(params, e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) parseMultipart(body, m.group(1), params, files);
        }
    }

    private static Map<String, List<String>> parseForm(String form) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(params, URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF; "--" after it ends the body
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, blankLine, start);
            if (headersEnd >= 0 && headersEnd < next) {
                String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + blankLine.length, Math.max(headersEnd + blankLine.length, next - 2));
                String name = attribute(partHeaders, "name");
                String fileName = attribute(partHeaders, "filename");
                if (name != null && fileName != null) {
                    files.put(name, content);
                    add(params, name, fileName);
                } else if (name != null) {
                    add(params, name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attribute(String partHeaders, String attribute) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + attribute + "=\"([^\"]*)\"").matcher(partHeaders);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void add(Map<String, List<String>> params, String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BackendStandIn FOLDER [PORT]");
            System.exit(2);
        }
        BackendStandIn standIn = new BackendStandIn(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + standIn.folder() + " at " + standIn.baseUrl());
    }
}
