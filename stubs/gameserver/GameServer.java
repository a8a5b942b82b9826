package gameserver;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game's server on 127.0.0.1: logs under the tag "GameServer" each GCM
 * registration that ServerUtilities posts to /register and answers 200. Other paths answer 404.
 */
public class GameServer {
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                Log.i("GameServer", new String(body.readAllBytes(), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
    }
}
