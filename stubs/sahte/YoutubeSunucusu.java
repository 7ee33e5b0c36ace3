// Stand-in for YouTube's search service (Data API v3), so that the app and its tests run on this
// machine: answers GET /youtube/v3/search from the catalogue katalog.tsv beside this file (video id,
// title, description; tab-separated) with the videos whose title or description holds the keyword,
// maxResults a page, and serves resim.png for every thumbnail address that it hands out.
// Start it from the project folder: java stubs/sahte/YoutubeSunucusu.java [port, 8089 by default]
package sahte;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class YoutubeSunucusu {

    public static void main(String[] args) throws IOException {
        baslat(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public static HttpServer baslat(int port) throws IOException {
        List<String[]> katalog = new ArrayList<>();
        for (String satir : Files.readAllLines(Paths.get("stubs/sahte/katalog.tsv"), UTF_8)) {
            katalog.add(satir.split("\t"));
        }
        byte[] resim = Files.readAllBytes(Paths.get("stubs/sahte/resim.png"));
        HttpServer sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sunucu.createContext("/youtube/v3/search", istek -> {
            // Only q, pageToken and maxResults are read. key, part, type and fields are ignored,
            // whereas the real service rejects a request without a valid key and trims its reply
            // to fields.
            Map<String, String> p = new HashMap<>();
            for (String ikili : istek.getRequestURI().getRawQuery().split("&")) {
                String[] ad_deger = ikili.split("=", 2);
                p.put(ad_deger[0], URLDecoder.decode(ad_deger.length > 1 ? ad_deger[1] : "", UTF_8));
            }
            String kelime = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            List<String[]> bulunan = new ArrayList<>();
            for (String[] video : katalog) {
                if ((video[1] + "\n" + video[2]).toLowerCase(Locale.ROOT).contains(kelime)) {
                    bulunan.add(video);
                }
            }
            // The page token is the index of the page's first result.
            int bas = Integer.parseInt(p.getOrDefault("pageToken", "0"));
            // maxResults is not capped at 50 here, as it is by the real service.
            int son = Math.min(bas + Integer.parseInt(p.getOrDefault("maxResults", "5")), bulunan.size());
            StringBuilder json = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",");
            if (son < bulunan.size()) {
                json.append("\"nextPageToken\":\"").append(son).append("\",");
            }
            json.append("\"items\":[");
            for (int i = bas; i < son; i++) {
                String[] video = bulunan.get(i);
                json.append(i > bas ? "," : "").append(String.format("{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"%s\"},"
                        + "\"snippet\":{\"title\":\"%s\",\"description\":\"%s\",\"thumbnails\":{\"default\":{\"url\":\"http://%s/resim/%s.png\"}}}}",
                        video[0], video[1], video[2], istek.getRequestHeaders().getFirst("Host"), video[0]));
            }
            gonder(istek, "application/json; charset=UTF-8", json.append("]}").toString().getBytes(UTF_8));
        });
        sunucu.createContext("/resim/", istek -> gonder(istek, "image/png", resim));
        sunucu.start();
        return sunucu;
    }

    private static void gonder(HttpExchange istek, String tur, byte[] govde) throws IOException {
        istek.getResponseHeaders().set("Content-Type", tur);
        istek.sendResponseHeaders(200, govde.length);
        try (OutputStream cikis = istek.getResponseBody()) {
            cikis.write(govde);
        }
    }
}
