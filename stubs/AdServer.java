/*
 * AdServer: a stand-in for the ad web service that the library calls (http://webservice.adserver.example/ads.svc/...),
 * which can't be had here. It is not that service: it serves the ads of a table file, plain solid-colour pictures,
 * and takes the view, click and error reports, counting and printing them. It answers by path, so that it works as the
 * target of the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>) while the library's URLs stay.
 *
 *   java stubs/AdServer.java <port> stubs/ads.tsv
 *
 * The table has a header line, then one ad a line, tab-separated:
 * listId, adId, title, description, iconUrl, imageUrl, actionType, actionTarget.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AdServer {
    static final String[] FIELDS = {"listId", "adId", "title", "description", "iconUrl", "imageUrl", "actionType", "actionTarget"};

    final List<String[]> ads;
    final HttpServer server;
    /** every report taken, its form with "kind" (view, click or error) added */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        new AdServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("AdServer (stand-in of the ad web service) on 127.0.0.1:" + args[0]);
    }

    /** port 0 takes a free port */
    public AdServer(int port, Path table) throws IOException {
        ads = Files.readAllLines(table, UTF_8).stream().skip(1).filter(line -> !line.isEmpty())
                .map(line -> line.split("\t", -1)).collect(Collectors.toList());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ads.svc/allist/", this::list);
        server.createContext("/ads.svc/alavi/", exchange -> report("view", exchange));
        server.createContext("/ads.svc/alaci/", exchange -> report("click", exchange));
        server.createContext("/ads.svc/alerr/", exchange -> report("error", exchange));
        server.createContext("/img/", exchange -> picture(exchange, 200));
        server.createContext("/icon/", exchange -> picture(exchange, 48));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public long count(String kind, String adId) {
        return reports.stream().filter(r -> kind.equals(r.get("kind")) && adId.equals(r.get("adId"))).count();
    }

    // GET /ads.svc/allist/?packageName=..&listId=N: the ads of list N as a JSON array
    void list(HttpExchange exchange) throws IOException {
        String listId = form(exchange.getRequestURI().getRawQuery()).get("listId");
        StringBuilder json = new StringBuilder("[");
        for (String[] ad : ads) {
            if (!ad[0].equals(listId)) {
                continue;
            }
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 1; i < FIELDS.length; i++) {
                json.append(i > 1 ? "," : "").append(quote(FIELDS[i])).append(':').append(quote(ad[i]));
            }
            json.append('}');
        }
        answer(exchange, 200, "application/json", json.append(']').toString().getBytes(UTF_8));
    }

    // POST of a view, click or error report, form-encoded
    void report(String kind, HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        form.put("kind", kind);
        reports.add(form);
        if (kind.equals("error")) {
            System.out.println("error place=" + form.get("place") + " error=" + form.get("error"));
        } else {
            System.out.println(kind + " adId=" + form.get("adId") + " count=" + count(kind, form.get("adId"))
                    + " token_identity=" + form.get("token_identity"));
        }
        answer(exchange, 200, "application/json", "{\"result\":\"ok\"}".getBytes(UTF_8));
    }

    // GET /img/<rrggbb>.jpg or /icon/<rrggbb>.jpg: a JPEG of that one colour
    void picture(HttpExchange exchange, int size) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.matches("[0-9a-fA-F]{6}\\.jpg")) {
            answer(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        int rgb = Integer.parseInt(name.substring(0, 6), 16);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        answer(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int equals = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
        }
        return form;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
