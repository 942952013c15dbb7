/*
 * Stand-in for the Glosbe translate API (GET http://glosbe.com/gapi/translate), which can't be
 * reached here. A JDK HttpServer on a loopback port answers /gapi/translate with the JSON shape that
 * ContentHelper.parseGlosbeData reads, from its own small list of words that res/raw/hin_dict lacks;
 * an unknown phrase gets an empty "tuc". The app reaches it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Kept out of the app.
 * Run alone: java stubs/test/glosbe/GlosbeStandIn.java [port]
 */
package glosbe;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GlosbeStandIn {

    /** phrase -> { Hindi text, English meaning } */
    private static final Map<String, String[]> WORDS = new HashMap<>();

    static {
        // Only these four phrases get a translation, and any other phrase gets an empty tuc,
        // whereas the real Glosbe API answers from its full dictionary.
        WORDS.put("computer", new String[]{"संगणक", "a machine that computes"});
        WORDS.put("mango", new String[]{"आम", "a tropical fruit with sweet yellow flesh"});
        WORDS.put("school", new String[]{"विद्यालय", "an institution where children are taught"});
        WORDS.put("village", new String[]{"गाँव", "a small settlement in the country"});
    }

    private final HttpServer server;

    /** Starts serving on the loopback port (0 picks a free one) */
    public GlosbeStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gapi/translate", exchange -> {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String phrase = query.get("phrase");
            int status = phrase == null || !"json".equals(query.get("format")) ? 400 : 200;
            byte[] body = (status == 200 ? answer(phrase, query.get("from"), query.get("dest")) : "{}")
                    .getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String answer(String phrase, String from, String dest) {
        String[] entry = WORDS.get(phrase.trim().toLowerCase());
        String tuc = entry == null ? "" : "{\"phrase\":{\"text\":\"" + entry[0] + "\",\"language\":\"hi\"},"
                + "\"meanings\":[{\"language\":\"en\",\"text\":\"" + entry[1] + "\"}]}";
        return "{\"result\":\"ok\",\"tuc\":[" + tuc + "],\"phrase\":\"" + phrase.replace("\"", "")
                + "\",\"from\":\"" + from + "\",\"dest\":\"" + dest + "\"}";
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        GlosbeStandIn standIn = new GlosbeStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Glosbe stand-in listening on 127.0.0.1:" + standIn.getPort());
    }
}
