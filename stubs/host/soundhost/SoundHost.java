// Stand-in for the sound host, which can't be had here: a small HTTP server on 127.0.0.1, on a
// free port, that serves a folder holding sounds/ and sounddescs/ the way the app reads them.
package soundhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class SoundHost {
    private final File root;
    private final HttpServer server;

    public SoundHost(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/soundapp/", this::serve);
        server.start();
    }

    /** The host's base URL; the list is at cgi-bin/dirlist.php, the files at sounds/ and sounddescs/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/soundapp/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/soundapp/".length());
        byte[] body;
        if (path.equals("cgi-bin/dirlist.php")) {
            String[] names = new File(root, "sounds").list((dir, name) -> name.endsWith(".ogg"));
            Arrays.sort(names);
            body = String.join(",", names).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(root, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
