package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the servers the app reads from and can't have here: the remote settings line
 * (EUGeneralHelper.file_url) and the speed test's download. Runs start it on this machine and
 * point those settings at it.
 * <ul>
 * <li>GET /settings answers the settings line given to start.</li>
 * <li>GET /download?bytes=N answers N bytes (default 1 MiB).</li>
 * </ul>
 */
public final class LocalServer {

    private final HttpServer server;

    private LocalServer(HttpServer server) {
        this.server = server;
    }

    public static LocalServer start(String settingsLine) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] settings = (settingsLine + "\n").getBytes(StandardCharsets.UTF_8);
        server.createContext("/settings", exchange -> {
            exchange.sendResponseHeaders(200, settings.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(settings);
            }
        });
        server.createContext("/download", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            long size = query != null && query.startsWith("bytes=") ? Long.parseLong(query.substring(6)) : 1 << 20;
            exchange.sendResponseHeaders(200, size);
            byte[] block = new byte[8192];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; left -= block.length) {
                    out.write(block, 0, (int) Math.min(block.length, left));
                }
            }
        });
        server.start();
        return new LocalServer(server);
    }

    /** The address of a path on this server, e.g. url("/settings"). */
    public String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
