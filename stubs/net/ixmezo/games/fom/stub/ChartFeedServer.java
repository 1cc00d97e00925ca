// Stand-in for the music chart feed that ChartLoadTask reads (string chart_feed_url,
// "http://127.0.0.1:18089/chart/"). A small HTTP server on this machine: GET /chart/<CC> answers
// with the bytes of <folder>/<CC>.json (content type application/json), or 404 when there is no
// such file. The folder is given at start. The chart format, one file per country code:
//   {"date":"2026-12-16","items":[{"rank":1,"title":"..","artist":".."}]}
package net.ixmezo.games.fom.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ChartFeedServer {

    private static final String PATH = "/chart/";

    private final HttpServer server;

    private ChartFeedServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the charts in folder on 127.0.0.1:port until stop(). */
    public static ChartFeedServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String country = exchange.getRequestURI().getPath().substring(PATH.length());
                File chart = new File(folder, country + ".json");
                if (!chart.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(chart.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new ChartFeedServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
