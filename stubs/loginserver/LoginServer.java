// Stand-in for the app's sign-in server (the login address that HomeActivity posts to), which can't
// be had here. It answers POST /allapps/api/mathapp/login on this machine: the form's email is
// registered on its first sign-in and answered as the app's task parses it.
// Start: java -cp target/classes loginserver.LoginServer [port]   (default 8080)
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginServer {
    public static final String PATH = "/allapps/api/mathapp/login";

    private final HttpServer server;
    private final Map<String, String> createdAt = new ConcurrentHashMap<>();

    /** Binds to 127.0.0.1 on the given port; 0 takes a free one. */
    public LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::login);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private void login(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String email = form.get("email");
        int status;
        String json;
        if (!"POST".equals(exchange.getRequestMethod()) || email == null || email.isEmpty()) {
            status = 400;
            json = "{\"success\":\"false\",\"data\":{\"message\":\"email is required\"}}";
        } else {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String created = createdAt.putIfAbsent(email, now);
            status = 200;
            json = "{\"success\":\"true\",\"data\":{\"message\":\"" + (created == null ? "User registered" : "User logged in")
                    + "\",\"users_details\":{\"email\":\"" + escape(email) + "\",\"created_at\":\""
                    + (created == null ? now : created) + "\",\"updated_at\":\"" + now + "\"}}}";
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        LoginServer server = new LoginServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("sign-in stand-in listening at " + server.url());
    }
}
