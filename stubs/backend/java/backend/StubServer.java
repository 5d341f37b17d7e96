// Stand-in for the app's backend server (ApiConstants.BASE_URL), which cannot be had: an HTTP server on 127.0.0.1
// that answers the app's form POSTs with JSON {"code","info","data"} from in-memory state (Accounts: api/* and
// member/*; Catalog: start-up, goods, orders, content, payment), and answers GET with placeholder images and pages.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** A 1x1 transparent PNG, the answer to every image URL. */
    private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=");

    private final HttpServer server;
    private final State state;
    private final Accounts accounts;
    private final Catalog catalog;

    /** The parameters of one request, and the member its token names (null when none). */
    static class Req {
        final Map<String, String> params;
        final String token;
        final State.Member member;

        Req(Map<String, String> params, State state) {
            this.params = params;
            this.token = value(params.get("token"));
            this.member = token.isEmpty() ? null : state.tokens.get(token);
        }

        private static String value(String v) {
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        /** A parameter, trimmed; missing, "" and "null" all give "". */
        String p(String key) {
            return value(params.get(key));
        }

        int num(String key, int def) {
            try {
                return Math.max(1, Integer.parseInt(p(key)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return num("page", 1);
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new State("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        accounts = new Accounts(state);
        catalog = new Catalog(state);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return state.base;
    }

    /** The last code "sent" to this phone for this SMS type, or null. */
    public synchronized String lastSmsCode(String phone, String type) {
        return state.smsSent.get(phone + "|" + type);
    }

    /**
     * Answers one POST as the HTTP handler does: path relative to the base URL (e.g. "member/login"), the form
     * fields as params.
     */
    public synchronized JSONObject call(String path, Map<String, String> params) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        try {
            Req r = new Req(params, state);
            JSONObject reply = accounts.handle(path, r);
            if (reply == null) {
                reply = catalog.handle(path, r);
            }
            return reply != null ? reply : State.err("9404", "接口不存在: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return State.err("9500", "服务器错误: " + e);
            } catch (JSONException je) {
                throw new IllegalStateException(je);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if ("POST".equals(ex.getRequestMethod())) {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject reply = call(path, parseForm(form));
            int status = "9404".equals(reply.optString("code")) ? 404 : 200;
            send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("img/")) {
            send(ex, 200, "image/png", BLANK_PNG);
        } else if (path.startsWith("jump/")) {
            ex.getResponseHeaders().set("Location", catalog.appLink(path.substring(5)));
            ex.sendResponseHeaders(302, -1);
        } else {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
                    + "</title></head><body><h3>" + path + "</h3></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The fields of a form body (key=value pairs, as the app sends them). */
    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }
}
