// Stand-in for the app's backend (a server that can't be had): answers the /mobile_tr/ paths the app
// calls from stubs/backend/backend.json and serves the files under stubs/backend/files/, on
// 127.0.0.1:80, and over https on 127.0.0.1:443 with the self-signed certificate of
// stubs/backend/standin.p12 (password "standin"), which the test JVM is set to trust. The JVM
// setting -Djdk.net.hosts.file=stubs/hosts points the app's hosts here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {
    private static final File DIR = new File(System.getProperty("backend.dir", "stubs/backend"));
    /** The regIds posted to addnotifcation.php, in order. */
    public static final List<String> regIds = Collections.synchronizedList(new ArrayList<String>());
    /** The /mobile_tr/ names asked for over https. */
    public static final List<String> overHttps = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        final JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "backend.json").toPath()), StandardCharsets.UTF_8));
        HttpHandler handler = exchange -> {
            try {
                answer(exchange, data);
            } catch (Exception e) {
                reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        };
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/mobile_tr/", handler);
        server.start();

        File keys = new File(DIR, "standin.p12");
        char[] password = "standin".toCharArray();
        System.setProperty("javax.net.ssl.trustStore", keys.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(keys)) {
            store.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/mobile_tr/", handler);
        secure.start();
    }

    private static void answer(HttpExchange exchange, JSONObject data) throws Exception {
        String name = exchange.getRequestURI().getPath().substring("/mobile_tr/".length());
        if (exchange instanceof HttpsExchange) {
            overHttps.add(name);
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        switch (name) {
            case "news.php": {
                JSONArray all = data.getJSONArray("News");
                JSONArray found = new JSONArray();
                String id = query.get("id");
                String word = query.get("word");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.getJSONObject(i);
                    if ((id == null || id.equals(String.valueOf(item.optInt("catid"))))
                            && (word == null || item.optString("title").toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT)))) {
                        found.put(item);
                    }
                }
                json(exchange, new JSONObject().put("News", found));
                return;
            }
            case "details.php":
            case "details2.php": {
                JSONArray found = new JSONArray();
                String subject = data.getJSONObject(name.replace(".php", "")).optString(query.get("article_id"), null);
                if (subject != null) {
                    found.put(new JSONObject().put("subject", subject));
                }
                json(exchange, new JSONObject().put("Notifcation", found));
                return;
            }
            case "Quran.php":
            case "Ansheed.php":
            case "Sound.php": {
                String album = name.replace(".php", "");
                JSONArray tracks = data.getJSONObject(album).optJSONArray(String.valueOf(query.get("id")));
                String key = album.equals("Sound") ? "Sound" : album + "Album";
                json(exchange, new JSONObject().put(key, tracks == null ? new JSONArray() : tracks));
                return;
            }
            case "addnotifcation.php": {
                InputStream body = exchange.getRequestBody();
                String regId = form(new String(readAll(body), StandardCharsets.UTF_8)).get("regId");
                regIds.add(regId);
                reply(exchange, 200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "ads.php":
                html(exchange, data.getJSONObject("ads").optString(query.get("id"), null));
                return;
            case "tour.php":
            case "hashtag.php":
            case "donate.php":
                html(exchange, data.getJSONObject("pages").optString(name.replace(".php", ""), null));
                return;
            default:
                File file = new File(new File(DIR, "files"), name);
                if (!name.contains("..") && file.isFile()) {
                    reply(exchange, 200, name.endsWith(".png") ? "image/png" : "audio/wav", Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "text/plain", new byte[0]);
                }
        }
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange exchange, String page) throws IOException {
        if (page == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
