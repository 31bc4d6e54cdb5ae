// Stand-in for the app's own backend (mobile_api.php and gcmapi.php), which can't be had here: a small
// HTTP server on this machine, written from what the app sends and reads. Users and push tokens live in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** The setting that points the app at its backend (utils/RestClient.API). */
    public static final String SETTING = "applicationx.api";

    private static Backend running;
    private static int port;

    /** The address of the last request to mobile_api.php, query included. */
    public volatile String lastRequestUri;

    static class User {
        int id;
        String email, password, name, gender, fbid, token;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> endpoints = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/library/mobile_api.php", exchange -> {
            lastRequestUri = exchange.getRequestURI().toString();
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(bodyForm(exchange));
            answer(exchange, mobileApi(params));
        });
        server.createContext("/gcmapi.php", exchange -> answer(exchange, gcmApi(bodyForm(exchange))));
        server.start();
    }

    /** Starts the backend on a free port, or again on its port after stop(), and points the app's setting at it. */
    public static synchronized Backend startForApp() throws IOException {
        if (running == null) {
            running = new Backend();
            port = running.server.getAddress().getPort();
            System.setProperty(SETTING, "http://127.0.0.1:" + port);
        }
        return running;
    }

    /** Takes the backend down, as a server that can't be reached, with its users. */
    public static synchronized void stop() {
        running.server.stop(0);
        running = null;
    }

    synchronized String mobileApi(Map<String, String> p) {
        String email = p.getOrDefault("email", ""), password = p.getOrDefault("password", "");
        User user = find(u -> email.equalsIgnoreCase(u.email));
        switch (p.getOrDefault("type", "")) {
            case "login":
                if (email.isEmpty() || password.isEmpty()) {
                    return data(1, "REQUIRED_MAIL_PASSWORD", null);
                }
                return user != null && password.equals(user.password) ? data(0, "LOGIN_SUCCESS", user) : data(1, "WRONG_MAIL_PASSWORD", null);
            case "register":
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || user != null) {
                    return data(1, "INVALID_EMAIL", null);
                }
                return data(0, "REGISTER_SUCCESS", newUser(email, password, p));
            case "fbLogin":
                String fbid = p.getOrDefault("fbid", "");
                User fbUser = find(u -> fbid.equals(u.fbid));
                if (fbUser != null) {
                    return data(0, "FB_LOGIN_SUCCESS", fbUser);
                }
                if (user != null && user.fbid == null) {
                    user.fbid = fbid;
                    return data(0, "FB_UPDATE_SUCCESS", user);
                }
                fbUser = newUser(email, null, p);
                fbUser.fbid = fbid;
                return data(0, "FB_REGISTER_SUCCESS", fbUser);
            case "forgotPassword":
                if (user == null) {
                    return data(1, "FORGOTPASSWORD_INVALID_EMAIL", null);
                }
                user.password = secret(5);
                sendMail(user.email, "Yeni şifreniz: " + user.password);
                return data(0, "FORGOTPASSWORD_SUCCESS", null);
            default:
                return data(1, "ERROR_MESSAGE", null);
        }
    }

    synchronized String gcmApi(Map<String, String> p) {
        String token = p.getOrDefault("token", "");
        pushTokens.put(p.getOrDefault("uid", "0"), token);
        String endpoint = endpoints.computeIfAbsent(token, t -> "arn:endpoint/" + secret(8));
        return "{\"data\":{\"endpoint_arn\":\"" + endpoint + "\",\"earn\":\"" + endpoint + "\"}}";
    }

    /** The outgoing mail: no mail server is here, so the mail is printed. */
    void sendMail(String to, String text) {
        System.out.println("Mail to " + to + ": " + text);
    }

    private User newUser(String email, String password, Map<String, String> p) {
        User user = new User();
        user.id = users.size() + 1;
        user.email = email;
        user.password = password;
        user.name = p.get("name");
        user.gender = p.get("gender");
        user.token = secret(16);
        users.add(user);
        return user;
    }

    private User find(java.util.function.Predicate<User> test) {
        return users.stream().filter(test).findFirst().orElse(null);
    }

    private String secret(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }

    private static String data(int status, String message, User user) {
        String json = "{\"data\":{\"status\":" + status + ",\"message\":\"" + message + "\"";
        if (user != null) {
            json += ",\"user_id\":" + user.id + ",\"token\":\"" + user.token + "\"";
        }
        return json + "}}";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static Map<String, String> bodyForm(HttpExchange exchange) throws IOException {
        return form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
