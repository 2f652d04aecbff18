/*
 * A stand-in for the chat part of the app's backend (a Phoenix server), which cannot be had in tests: a
 * websocket endpoint on 127.0.0.1 that keeps Phoenix channels. The websocket server work is Java-WebSocket's;
 * this file holds only the channel logic of the Phoenix v2 serializer, where every frame is a JSON array
 * [join_ref, ref, topic, event, payload]:
 *   - "phx_join" on a topic joins the socket to it and is answered with a phx_reply {"status":"ok"};
 *   - "phx_leave" leaves the topic, answered the same way;
 *   - "heartbeat" on the "phoenix" topic is answered ok;
 *   - any other event pushed on a topic the socket has joined is answered ok and relayed, as
 *     [null, null, topic, event, payload], to every socket joined to that topic (the sender too, as a Phoenix
 *     channel's broadcast does); pushed on a topic the socket has not joined, it is answered
 *     {"status":"error","response":{"reason":"unmatched topic"}}.
 * Every frame received is logged (events()), with the path and query of the socket's connection, so a test can
 * read what a client sent; broadcast() sends an event from the server side. Any connection path is accepted.
 */
package com.jaltetix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PhoenixChannelsStandIn implements AutoCloseable {

    /** One frame a client sent: its connection's path and query, and the frame's topic, event and payload (JSON). */
    public record Event(String connection, String topic, String event, String payload) {
        public JsonObject payloadObject() {
            JsonElement json = JsonParser.parseString(payload);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    private final Map<WebSocket, Set<String>> joined = new ConcurrentHashMap<>();
    private final List<Event> log = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Server server;

    public PhoenixChannelsStandIn() throws InterruptedException {
        this(0);
    }

    public PhoenixChannelsStandIn(int port) throws InterruptedException {
        server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server.setReuseAddr(true);
        server.start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket server did not start");
    }

    public int port() {
        return server.getPort();
    }

    /** e.g. ws://127.0.0.1:41234, without a trailing '/'. */
    public String baseUrl() {
        return "ws://127.0.0.1:" + port();
    }

    public List<Event> events() {
        return List.copyOf(log);
    }

    public void clearLog() {
        log.clear();
    }

    /** The number of open sockets joined to the topic. */
    public int joinedCount(String topic) {
        return (int) joined.values().stream().filter(topics -> topics.contains(topic)).count();
    }

    /** Sends an event from the server to every socket joined to the topic. */
    public void broadcast(String topic, String event, String payloadJson) {
        String frame = frame(JsonNull.INSTANCE, JsonNull.INSTANCE, topic, event, JsonParser.parseString(payloadJson));
        joined.forEach((socket, topics) -> {
            if (topics.contains(topic) && socket.isOpen()) socket.send(frame);
        });
    }

    @Override
    public void close() throws InterruptedException {
        server.stop(1000);
    }

    private void receive(WebSocket socket, String text) {
        JsonArray message = JsonParser.parseString(text).getAsJsonArray();
        JsonElement joinRef = message.get(0);
        JsonElement ref = message.get(1);
        String topic = message.get(2).getAsString();
        String event = message.get(3).getAsString();
        JsonElement payload = message.get(4);
        log.add(new Event(socket.getResourceDescriptor(), topic, event, payload.toString()));

        Set<String> topics = joined.computeIfAbsent(socket, s -> ConcurrentHashMap.newKeySet());
        switch (event) {
            case "phx_join" -> {
                topics.add(topic);
                socket.send(reply(joinRef, ref, topic, "ok", new JsonObject()));
            }
            case "phx_leave" -> {
                topics.remove(topic);
                socket.send(reply(joinRef, ref, topic, "ok", new JsonObject()));
            }
            case "heartbeat" -> socket.send(reply(joinRef, ref, topic, "ok", new JsonObject()));
            default -> {
                if (!topics.contains(topic)) {
                    JsonObject reason = new JsonObject();
                    reason.addProperty("reason", "unmatched topic");
                    socket.send(reply(joinRef, ref, topic, "error", reason));
                    return;
                }
                socket.send(reply(joinRef, ref, topic, "ok", new JsonObject()));
                broadcast(topic, event, payload.toString());
            }
        }
    }

    private static String reply(JsonElement joinRef, JsonElement ref, String topic, String status, JsonObject response) {
        JsonObject payload = new JsonObject();
        payload.addProperty("status", status);
        payload.add("response", response);
        return frame(joinRef, ref, topic, "phx_reply", payload);
    }

    private static String frame(JsonElement joinRef, JsonElement ref, String topic, String event, JsonElement payload) {
        JsonArray frame = new JsonArray();
        frame.add(joinRef);
        frame.add(ref);
        frame.add(topic);
        frame.add(event);
        frame.add(payload);
        return frame.toString();
    }

    private final class Server extends WebSocketServer {
        Server(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            joined.put(socket, ConcurrentHashMap.newKeySet());
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            joined.remove(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
            receive(socket, message);
        }

        @Override
        public void onError(WebSocket socket, Exception ex) {
            if (socket == null) started.countDown(); // the server could not start: the constructor's wait ends
        }
    }

    /** By hand: java com.jaltetix.backend.PhoenixChannelsStandIn [PORT] */
    public static void main(String[] args) throws InterruptedException {
        PhoenixChannelsStandIn standIn = new PhoenixChannelsStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Phoenix channels on " + standIn.baseUrl());
    }
}
