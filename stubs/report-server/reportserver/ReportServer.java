/*
 * Small local stand-in for the two servers the app reports to and that cannot
 * be had here: the stats server (POST form AppName, PackageName, Brand, Model,
 * ApiLevel to https://stats.example/view.php) and the error-report server
 * (POST form AppName, ClassName, Error, Brand, Model, ApiLevel to
 * https://reports.example/error.php). JDK only (com.sun.net.httpserver).
 *
 * Run:   java stubs/report-server/reportserver/ReportServer.java [port]   (default 8765)
 * Then point the app at it with the system properties
 *   twin.stats.url=http://127.0.0.1:<port>/view.php
 *   twin.report.url=http://127.0.0.1:<port>/error.php
 * Tests can also use it in-process: new ReportServer(0), start(), port(), posts(), stop().
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportServer {

    /** One received post: the path without the leading slash and its form fields in order. */
    public static class Post {
        public final String path;
        public final Map<String, String> fields;

        public Post(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
        }
    }

    private final int requestedPort;
    private final List<Post> posts = new ArrayList<>();
    private HttpServer server;

    public ReportServer(int port) { requestedPort = port; }

    public synchronized void start() {
        if (server != null) return;
        try { server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0); }
        catch (IOException e) { throw new IllegalStateException("cannot bind port " + requestedPort, e); }
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) { server.stop(0); server = null; }
    }

    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    public List<Post> posts() {
        synchronized (posts) { return new ArrayList<>(posts); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String p = ex.getRequestURI().getPath();
            if (!p.equals("/view.php") && !p.equals("/error.php")) { reply(ex, 404, "Not Found"); return; }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) { reply(ex, 405, "Method Not Allowed"); return; }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            Post post = new Post(p.substring(1), fields);
            synchronized (posts) { posts.add(post); }
            StringBuilder line = new StringBuilder(post.path);
            fields.forEach((k, v) -> line.append(' ').append(k).append('=').append(v));
            System.out.println(line);
            reply(ex, 200, "OK");
        }
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ReportServer s = new ReportServer(port);
        s.start();
        int p = s.port();
        System.out.println("report server on http://127.0.0.1:" + p);
        System.out.println("app settings: -Dtwin.stats.url=http://127.0.0.1:" + p + "/view.php"
                + " -Dtwin.report.url=http://127.0.0.1:" + p + "/error.php");
    }
}
