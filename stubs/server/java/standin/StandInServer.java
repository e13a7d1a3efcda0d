// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The stand-in server: HTTP on 127.0.0.1:8082 for every host name of the app (stubs/hosts maps
 * them to 127.0.0.1). A request is routed on the last two segments of its path ("com/login"),
 * whatever the host and context path; any other GET serves a stored upload by its relative path.
 *
 * <p>Tests: {@code StandInServer.start()} (idempotent), {@code stop()} to go offline,
 * {@code StandInServer.reset()} to reseed, {@code StandInServer.state()} to look inside (e.g.
 * {@code state().securityCode(phone)}).
 */
public final class StandInServer {

    public static final String HOST = System.getProperty("standin.host", "127.0.0.1");
    public static final int PORT = 8082;

    /** Handlers run one at a time under this lock. */
    private static final Object LOCK = new Object();

    /** Tail ("group/endpoint") -> handler. Case-sensitive, as the app's tails are. */
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        // One line per area: each area class puts its endpoints into the map.
        AccountRoutes.register(ROUTES);
        DictRoutes.register(ROUTES);
        ResumeRoutes.register(ROUTES);
        SearchRoutes.register(ROUTES);
        OrderRoutes.register(ROUTES);
        ContactRoutes.register(ROUTES);
        ReceiveRoutes.register(ROUTES);
    }

    private static State state;
    private static HttpServer server;
    private static boolean started;

    private StandInServer() {
    }

    /**
     * Binds 127.0.0.1:8082 once per JVM (class loader). If the port is already taken (another
     * instance in this JVM, or another process), it says so and does nothing. The server's
     * threads are daemons, so they never keep a test JVM alive.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        state();
        final IOException[] failure = new IOException[1];
        // Threads inherit daemon status from the thread that creates them, so the server is
        // started from a daemon thread.
        Thread starter = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
                s.createContext("/", StandInServer::exchange);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-http");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof BindException) {
            started = true;
            System.out.println("[stand-in] port " + PORT + " already taken; using the server already there");
        } else if (failure[0] != null) {
            throw new IllegalStateException("stand-in: cannot start on " + HOST + ":" + PORT, failure[0]);
        } else {
            started = true;
            System.out.println("[stand-in] listening on http://" + HOST + ":" + PORT + "/ ("
                    + ROUTES.size() + " endpoints)");
        }
    }

    /** Closes the port, so the app meets a refused connection as without a network; start() opens it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            started = false;
        }
    }

    /** True if this class loader's instance owns the port. */
    public static synchronized boolean running() {
        return server != null;
    }

    /** The in-memory state (seeded on first use). */
    public static State state() {
        synchronized (LOCK) {
            if (state == null) {
                state = State.seeded();
            }
            return state;
        }
    }

    /** Drops everything and reseeds from seed.json. */
    public static void reset() {
        synchronized (LOCK) {
            state = State.seeded();
        }
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (!running()) {
            System.exit(1);
        }
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                forever.wait();
            }
        }
    }

    // ---------------------------------------------------------------- request handling

    private static void exchange(HttpExchange ex) {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            List<String> segments = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    segments.add(s);
                }
            }
            int n = segments.size();
            String tail = n >= 2 ? segments.get(n - 2) + "/" + segments.get(n - 1) : path;
            Handler handler = ROUTES.get(tail);
            byte[] body = readAll(ex.getRequestBody());
            if (handler == null) {
                serveUpload(ex, segments, tail);
                return;
            }
            Params p = Params.parse(ex.getRequestMethod(), path, tail, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, Object> answer;
            synchronized (LOCK) {
                try {
                    answer = handler.handle(p);
                } catch (Exception e) {
                    System.out.println("[stand-in] " + tail + " failed: " + e + "  <- " + p);
                    e.printStackTrace(System.out);
                    answer = Answer.fail("服务器错误：" + e.getMessage());
                }
            }
            if (answer == null) {
                answer = Answer.ok();
            }
            send(ex, 200, "application/json;charset=UTF-8", Answer.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            try {
                send(ex, 500, "application/json;charset=UTF-8",
                        Answer.toJson(Answer.fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Serves an upload: the path itself, or the path without its leading segments (so
     * /upload/x.jpg and /App/upload/x.jpg both work). Anything else is a 404.
     */
    private static void serveUpload(HttpExchange ex, List<String> segments, String tail) throws IOException {
        if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
            Map<String, byte[]> uploads = state().uploads;
            for (int from = 0; from < segments.size(); from++) {
                byte[] bytes = uploads.get(String.join("/", segments.subList(from, segments.size())));
                if (bytes != null) {
                    send(ex, 200, contentType(tail), bytes);
                    return;
                }
            }
        }
        System.out.println("[stand-in] no endpoint or upload for " + ex.getRequestMethod() + " "
                + ex.getRequestURI());
        send(ex, 404, "application/json;charset=UTF-8",
                Answer.toJson(Answer.fail(404, "接口不存在：" + tail)).getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
