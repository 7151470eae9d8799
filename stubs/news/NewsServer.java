/*
 * Each request maps its path onto the folder and answers with the file's bytes, or with 404 for a
 * missing file or a folder; port 0 picks a free port, which the returned server reports.
 */
package news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Stand-in for the news site: serves a folder's files on 127.0.0.1, .json as UTF-8 JSON, the others
 * with their type, 404 for what is not there. Run: java stubs/news/NewsServer.java PORT FOLDER
 */
public class NewsServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                String name = file.getName();
                String type = name.endsWith(".json") ? "application/json; charset=UTF-8" : URLConnection.guessContentTypeFromName(name);
                if (file.isFile()) {
                    exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    exchange.sendResponseHeaders(200, file.length());
                    Files.copy(file.toPath(), exchange.getResponseBody());
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
