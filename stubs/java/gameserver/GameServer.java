/*
 * A plain stand-in for the game's server (shell.jni.UpdateResJava2C): it answers every GET with
 * the server list and announcement document, read from a file at each request.
 * Start: java stubs/java/gameserver/GameServer.java 8090 stubs/gameserver/serverlist.json
 */
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GameServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("game server on port " + server.getAddress().getPort() + ", serving " + args[1]);
    }

    /** Starts serving file on port (0: a free one, read it from getAddress()); stop() ends it. */
    public static HttpServer start(int port, String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(file));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
