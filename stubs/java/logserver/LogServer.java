// A small working replacement for the dfga SDK's log server, on the JDK's own HTTP server.
// Run: java stubs/java/logserver/LogServer.java [port [interval [pieceSize [signKey]]]]
// (defaults 8088, 600, 100, the SDK's signKey) and start the app with
// -Ddfga.baseUrl=http://127.0.0.1:PORT. An interval of -1 or -2 tells the SDK to stop uploading.
// GET /getconfig?tid=&aid= answers the config; POST /rc takes an upload signed as HttpTransport
// signs it ("key" = MD5 hex of ts header + signKey + gzipped body length), keeps it unzipped in
// uploads (and prints it) and answers Result 0; a wrong key is refused with Result 1.
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class LogServer {

    public volatile int interval = 600;
    public volatile int pieceSize = 100;
    public volatile String signKey = "YOUR_SIGN_KEY";
    public final List<String> uploads = new CopyOnWriteArrayList<>();
    public HttpServer server;

    /** Starts on 127.0.0.1; port 0 takes a free one (server.getAddress().getPort()). */
    public static LogServer start(int port) throws IOException {
        LogServer s = new LogServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/getconfig", s::config);
        s.server.createContext("/rc", s::upload);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void config(HttpExchange ex) throws IOException {
        answer(ex, "{\"Result\":0,\"msg\":\"ok\",\"data\":{\"interval\":" + interval + ",\"pieceSize\":" + pieceSize + "}}");
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ts = ex.getRequestHeaders().getFirst("ts");
        if (!md5(ts + signKey + body.length).equals(ex.getRequestHeaders().getFirst("key"))) {
            answer(ex, "{\"Result\":1,\"msg\":\"wrong key\"}");
            return;
        }
        String json = new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8);
        uploads.add(json);
        System.out.println("upload " + json);
        answer(ex, "{\"Result\":0,\"msg\":\"ok\"}");
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        LogServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        if (args.length > 1) s.interval = Integer.parseInt(args[1]);
        if (args.length > 2) s.pieceSize = Integer.parseInt(args[2]);
        if (args.length > 3) s.signKey = args[3];
        System.out.println("dfga log server on http://127.0.0.1:" + s.port());
    }
}
