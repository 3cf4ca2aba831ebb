package app.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the lyrics JSON server, which can't be had here. It serves a catalogue file of its
 * own on 127.0.0.1: each of the six paths that DataUpdater calls answers {"table": [rows]} with
 * that table of the catalogue, and /img/NAME serves the file NAME beside the catalogue in img/.
 * "{server}" in the catalogue stands for this server's own address, so the photo and icon URLs
 * of the rows point here. Point the app at it with -Dlyrics.server=http://127.0.0.1:PORT.
 */
public class LyricsServer {
    private static final Map<String, String> TABLES = new HashMap<>();

    static {
        TABLES.put("/json/bp000/all_song.php", "song");
        TABLES.put("/json/status.php", "status");
        TABLES.put("/json/version.php", "version");
        TABLES.put("/json/bp000/album_song.php", "album_song");
        TABLES.put("/json/bp000/all_album.php", "album");
        TABLES.put("/json/app/more.php", "more");
    }

    private final HttpServer server;
    private final File images;
    private final JSONObject catalogue;

    /** Starts serving the catalogue file on 127.0.0.1 at the port, or at a free one for port 0. */
    public LyricsServer(File catalogue, int port) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        images = new File(catalogue.getParentFile(), "img");
        String text = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
        this.catalogue = new JSONObject(text.replace("{server}", address()));
        server.createContext("/", this::answer);
        server.start();
    }

    /** http://127.0.0.1:PORT */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String table = TABLES.get(path);
        File image = new File(images, path.substring(path.lastIndexOf('/') + 1));
        byte[] body;
        if (table != null) {
            try {
                body = new JSONObject().put(table, catalogue.getJSONArray(table)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.startsWith("/img/") && image.isFile()) {
            body = Files.readAllBytes(image.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the catalogue file (default stubs/catalogue.json) and the port (default 8080). */
    public static void main(String[] args) throws Exception {
        File catalogue = new File(args.length > 0 ? args[0] : "stubs/catalogue.json");
        LyricsServer server = new LyricsServer(catalogue, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + catalogue + " at " + server.address() + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
