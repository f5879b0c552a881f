// Stand-in for Baidu's remote endpoints the app calls: OCR (rest/2.0/ocr/v1/general_basic), OAuth
// (oauth/2.0/token) and general translate (api/trans/vip/translate). A small local HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) whose answers are computed from each request: the OCR words
// are the lines of the text found in the posted image (read as a QR code with zxing; blank lines
// separate paragraphs), the translation is "[" + to + "] " + each line of q. Starting it points the
// app at it through the system properties scan.ocr.host and scan.translate.url.
package standin.baidu;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BaiduServer {
    /** The values the app passes (CipherCore returns its key): OCR client id/secret, translate app id/secret. */
    public static final String CLIENT_ID = "fe99064bf24e1cd23a35db70725f9c4f";
    public static final String CLIENT_SECRET = "a8f5fd7765bdbe0ca00051c3f2e98df1";
    public static final String APP_ID = "17d16320caeddc09fc4de38bbebc815d";
    public static final String APP_SECRET = "69c8703118cfec9dd08a80efbefcffaf";

    public static final String OCR_HOST = "scan.ocr.host";
    public static final String TRANSLATE_URL = "scan.translate.url";
    /** Last port used in this JVM: a new server takes it again, so clients built earlier still reach it. */
    private static final String LAST_PORT = "scan.standin.port";

    /** One request as the server received it: path, method and the query and form parameters, decoded. */
    public static class Received {
        public final String path;
        public final String method;
        public final Map<String, String> params;

        Received(String path, String method, Map<String, String> params) {
            this.path = path;
            this.method = method;
            this.params = params;
        }
    }

    /** Every request received, in order. */
    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /** Tokens issued by this server; only these are accepted by the OCR endpoint. */
    public final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());

    private final String clientId, clientSecret, appId, appSecret;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private long counter;

    public static BaiduServer start() throws IOException {
        return start(CLIENT_ID, CLIENT_SECRET, APP_ID, APP_SECRET);
    }

    public static BaiduServer start(String clientId, String clientSecret, String appId, String appSecret) throws IOException {
        return new BaiduServer(clientId, clientSecret, appId, appSecret);
    }

    private BaiduServer(String clientId, String clientSecret, String appId, String appSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.appId = appId;
        this.appSecret = appSecret;
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger(LAST_PORT, 0)), 0);
        } catch (IOException taken) {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        server = created;
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "baidu-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty(LAST_PORT, String.valueOf(port()));
        System.setProperty(OCR_HOST, url() + "/");
        System.setProperty(TRANSLATE_URL, url() + "/api/trans/vip/translate");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The requests received on one path, e.g. "/oauth/2.0/token". */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) list.add(r);
            }
        }
        return list;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(OCR_HOST);
        System.clearProperty(TRANSLATE_URL);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        // Query and form parameters are merged and any HTTP method is served, so a GET to the OCR
        // path is answered; the real OCR endpoint accepts only POST.
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        received.add(new Received(path, exchange.getRequestMethod(), params));
        int status = 200;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.equals("/oauth/2.0/token")) {
            if (!"client_credentials".equals(params.get("grant_type"))) {
                status = 400;
                answer.put("error", "unsupported_grant_type");
                answer.put("error_description", "The authorization grant type is not supported");
            } else if (!clientId.equals(params.get("client_id"))) {
                status = 401;
                answer.put("error", "invalid_client");
                answer.put("error_description", "unknown client id");
            } else if (!clientSecret.equals(params.get("client_secret"))) {
                status = 401;
                answer.put("error", "invalid_client");
                answer.put("error_description", "Client authentication failed");
            } else {
                String token = "24." + md5(clientId + clientSecret + (++counter)) + "." + counter;
                // Issued tokens never lapse while this server runs, despite expires_in, and a new
                // server starts with none; real tokens stay valid across restarts and expire after
                // that time.
                tokens.add(token);
                // The real answer also carries fields such as refresh_token, scope, session_key
                // and session_secret.
                answer.put("access_token", token);
                answer.put("expires_in", 2592000);
            }
        } else if (path.equals("/rest/2.0/ocr/v1/general_basic")) {
            answer.put("log_id", ++counter);
            if (!tokens.contains(params.get("access_token"))) {
                answer.put("error_code", 110);
                answer.put("error_msg", "Access token invalid or no longer valid");
            } else {
                String text = readImageText(params.get("image"));
                if (text == null) {
                    answer.put("error_code", 216201);
                    answer.put("error_msg", "image format error");
                } else {
                    ocrAnswer(text, "true".equals(params.get("paragraph")), answer);
                }
            }
        } else if (path.equals("/api/trans/vip/translate")) {
            String q = params.get("q"), to = params.get("to");
            if (!appId.equals(params.get("appid"))) {
                answer.put("error_code", "52003");
                answer.put("error_msg", "UNAUTHORIZED USER");
            } else if (q == null || to == null || params.get("salt") == null) {
                answer.put("error_code", "54000");
                answer.put("error_msg", "PARAM_FROM_TO_OR_Q_EMPTY");
            } else if (!md5(appId + q + params.get("salt") + appSecret).equals(params.get("sign"))) {
                answer.put("error_code", "54001");
                answer.put("error_msg", "Invalid Sign");
            } else {
                // from is echoed as sent, so auto stays auto, whereas the real service returns the
                // language it detected.
                answer.put("from", params.get("from"));
                answer.put("to", to);
                List<Map<String, String>> results = new ArrayList<>();
                for (String line : q.split("\n")) {
                    Map<String, String> result = new LinkedHashMap<>();
                    result.put("src", line);
                    result.put("dst", "[" + to + "] " + line);
                    results.add(result);
                }
                answer.put("trans_result", results);
            }
        } else {
            status = 404;
            answer.put("error", "not found");
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One word per line of the text; blank lines end a paragraph. */
    private static void ocrAnswer(String text, boolean paragraphs, Map<String, Object> answer) {
        List<Map<String, String>> words = new ArrayList<>();
        List<Map<String, List<Integer>>> paragraphList = new ArrayList<>();
        List<Integer> current = new ArrayList<>();
        for (String line : text.split("\n", -1)) {
            if (line.trim().isEmpty()) {
                if (!current.isEmpty()) paragraphList.add(Collections.singletonMap("words_result_idx", current));
                current = new ArrayList<>();
                continue;
            }
            current.add(words.size());
            words.add(Collections.singletonMap("words", line));
        }
        if (!current.isEmpty()) paragraphList.add(Collections.singletonMap("words_result_idx", current));
        // direction is always 0, whatever detect_direction asks; the real service reports the
        // detected orientation, and only when detect_direction is true.
        answer.put("direction", 0);
        answer.put("words_result_num", words.size());
        answer.put("words_result", words);
        if (paragraphs) {
            answer.put("paragraphs_result_num", paragraphList.size());
            answer.put("paragraphs_result", paragraphList);
        }
    }

    /** The text of the QR code in the Base64 image; "" when it holds none, null when it is no image. */
    private static String readImageText(String base64) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (image == null) return null;
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            try {
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
            } catch (Exception notFound) {
                return "";
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) out.write(chunk, 0, n);
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
