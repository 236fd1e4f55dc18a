package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The replacement for the app's backend (stubs/server), which can't be had. One HTTP/1.1 server on 127.0.0.1 that
 * is the JVM's proxy for every host: it answers CONNECT and ends TLS itself with the keystore the build makes
 * (system property test.tls.keystore, password changeit; the JVM trusts it through javax.net.ssl.trustStore), and
 * plain absolute-form requests directly. Only paths matter:
 * <ul>
 * <li>POST /app/&lt;module&gt;/service.do, form field content = the request JSON: every msgType the app sends, answered
 * with {code, message, result} computed from the state (AccountApi, ContentApi, RecordApi, OrderApi);</li>
 * <li>GET: pages /app/...html, objects the OSS SDK put, paper files (path = the paper's url, URL-decoded), APKs
 * (/apk/android/&lt;version&gt;/&lt;channel&gt;/&lt;file&gt;) and images (any other .png/.jpg path: a small solid PNG);</li>
 * <li>PUT: the OSS SDK's PutObject; the object is kept under its key (bucket host or path style).</li>
 * </ul>
 * SMS codes are only written to the log (System.out). Payments never complete.
 *
 * <h3>Test API (all static)</h3>
 * <ul>
 * <li>{@code start()}: starts the server once per JVM (class loader) on 127.0.0.1 and a free port, seeds it, and sets
 * http.proxyHost/https.proxyHost = 127.0.0.1, http.proxyPort/https.proxyPort and http.nonProxyHosts = "";
 * returns the port. Call it before the app builds its first HTTP client.</li>
 * <li>{@code reset()}: reseeds the whole state from seed.json (call between tests).</li>
 * <li>{@code table(name)}: the live rows (fastjson JSONObjects) of a table: users, sessions, sms, verified, records,
 * addresses, orders (each with its flows), reminders, messages, reads, papers, downloads, feedback, businesses,
 * userGroups, h5Versions, versions, adverts (type "1" start-up, "2" banner), candidates, examPlans, officialExams,
 * schools, professions, courses, ... Change them only while no request is in flight.</li>
 * <li>{@code user(mobile)}, {@code order(id)}: one row, or null.</li>
 * <li>{@code lastSmsCode(mobile)}: the last code "sent" to the mobile, or null.</li>
 * <li>{@code newToken(mobile)}: logs the user in on the server as 000008 does and returns the token (what the app
 * stores as "token"); earlier tokens of that user are superseded.</li>
 * <li>{@code requests()}: the msgTypes handled since the last reset, in order.</li>
 * <li>{@code object(key)}: the bytes the OSS SDK put under key, or null.</li>
 * </ul>
 */
public final class ReplacementServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static ReplacementServer instance;
    private static State state;
    private final ServerSocket socket;
    private final SSLContext tls;

    private ReplacementServer() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore", "target/test-tls/server.p12"))) {
            ks.load(in, PASSWORD);
        }
        // default algorithms: under Robolectric the first provider is Conscrypt, and pinning SunJSSE breaks it
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "replacement-server");
        t.setDaemon(true);
        t.start();
    }

    // ---- test API

    public static synchronized int start() {
        if (instance == null) {
            try {
                instance = new ReplacementServer();
            } catch (Exception e) {
                throw new IllegalStateException("replacement server", e);
            }
            state = new State();
        }
        String port = String.valueOf(instance.socket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        return instance.socket.getLocalPort();
    }

    public static synchronized void reset() {
        state = new State();
    }

    public static synchronized List<JSONObject> table(String name) {
        return state.table(name);
    }

    public static synchronized JSONObject user(String mobile) {
        return state.find("users", "mobile", mobile);
    }

    public static synchronized JSONObject order(int id) {
        return state.find("orders", "id", id);
    }

    public static synchronized String lastSmsCode(String mobile) {
        String code = null;
        for (JSONObject o : state.table("sms")) if (mobile.equals(o.getString("mobile"))) code = o.getString("code");
        return code;
    }

    public static synchronized String newToken(String mobile) {
        return AccountApi.login(state, user(mobile)).getString("token");
    }

    public static synchronized List<String> requests() {
        return new ArrayList<>(state.requests);
    }

    public static synchronized byte[] object(String key) {
        return state.objects.get(key);
    }

    // ---- HTTP

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "replacement-server-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket raw) {
        try (Socket s = raw) {
            s.setSoTimeout(60000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String tunnelHost = null;
            for (List<String> head; (head = head(in)) != null; ) {
                String[] line = head.get(0).split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l : head.subList(1, head.size()))
                    if (l.indexOf(':') > 0) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(Locale.ROOT), l.substring(l.indexOf(':') + 1).trim());
                if (line[0].equals("CONNECT")) {
                    tunnelHost = line[1].split(":")[0];
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, tunnelHost, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    in = ssl.getInputStream();
                    out = ssl.getOutputStream();
                    continue;
                }
                byte[] body = body(in, h);
                String target = line[1], host = h.getOrDefault("host", tunnelHost == null ? "" : tunnelHost).split(":")[0];
                if (target.startsWith("http")) {
                    URI u = URI.create(target);
                    host = u.getHost();
                    target = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
                }
                Object[] r = route(line[0], host, target, h, body);
                byte[] payload = (byte[]) r[2];
                out.write(("HTTP/1.1 " + r[0] + (r[0].equals(200) ? " OK" : " Not Found") + "\r\nContent-Type: " + r[1] + "\r\nContent-Length: "
                        + payload.length + "\r\n" + (r.length > 3 ? r[3] : "") + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(payload);
                out.flush();
                if ("close".equalsIgnoreCase(h.get("connection"))) return;
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) e.printStackTrace();
        }
    }

    /** Header lines, read byte by byte so that nothing past the blank line is taken (TLS follows a CONNECT); null at EOF. */
    private static List<String> head(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b, prev = -1; ; prev = b) {
            b = in.read();
            if (b < 0) return null;
            if (b == '\n' && prev == '\r') {
                String l = new String(line.toByteArray(), 0, line.size() - 1, StandardCharsets.UTF_8);
                line.reset();
                if (l.isEmpty()) {
                    if (lines.isEmpty()) continue;
                    return lines;
                }
                lines.add(l);
            } else line.write(b);
        }
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) out.write(read(in, n));
            line(in);
        } else out.write(read(in, Integer.parseInt(h.getOrDefault("content-length", "0"))));
        return out.toByteArray();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) if (b != '\r') sb.append((char) b);
        return sb.toString();
    }

    private static byte[] read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) if ((r = in.read(b, off, n - off)) < 0) throw new IOException("body ends early");
        return b;
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        for (String kv : text.split("&"))
            if (kv.indexOf('=') > 0) m.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        return m;
    }

    /** {status, content type, body[, extra header lines]} */
    private static Object[] route(String method, String host, String target, Map<String, String> h, byte[] body) throws Exception {
        String path = target.split("\\?")[0], query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        synchronized (ReplacementServer.class) {
            if (method.equals("POST") && path.endsWith("/service.do")) {
                String json = service(form(new String(body, StandardCharsets.UTF_8)).get("content"), h.get("token"));
                return new Object[]{200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)};
            }
            String p = URLDecoder.decode(path.substring(1), "UTF-8");
            String key = host.startsWith("oss-") && p.indexOf('/') > 0 ? p.substring(p.indexOf('/') + 1) : p;
            if (method.equals("PUT")) {
                state.objects.put(key, body);
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
                System.out.println("[replacement server] OSS put " + key + " (" + body.length + " bytes)");
                return new Object[]{200, "text/plain", new byte[0], "ETag: \"" + md5 + "\"\r\nx-oss-request-id: " + state.newId() + "\r\n"};
            }
            if (p.startsWith("app/") && p.endsWith(".html")) return new Object[]{200, "text/html; charset=utf-8", Pages.page(state, host, p, form(query))};
            if (state.objects.containsKey(key)) return new Object[]{200, p.endsWith(".png") ? "image/png" : "image/jpeg", state.objects.get(key)};
            JSONObject paper = state.find("papers", "url", p);
            if (paper != null) return new Object[]{200, "application/msword", paper.getString("body").getBytes(StandardCharsets.UTF_8)};
            for (JSONObject v : state.table("versions"))
                if (p.matches("apk/android/" + v.getString("version").replace(".", "\\.") + "/[^/]+/" + v.getString("file").replace(".", "\\.")))
                    return new Object[]{200, "application/vnd.android.package-archive",
                            ("replacement APK " + v.getString("version") + " (" + v.getString("code") + ")\n").getBytes(StandardCharsets.UTF_8)};
            if (p.matches("(?i).+\\.(png|jpe?g|gif)")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, p.hashCode() | 0x404040);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                return new Object[]{200, "image/png", png.toByteArray()};
            }
            return new Object[]{404, "text/plain", ("no such file: " + p).getBytes(StandardCharsets.UTF_8)};
        }
    }

    /** One service.do call: the envelope as JSON. */
    private static String service(String content, String tokenHeader) {
        JSONObject q = content == null ? null : JSON.parseObject(content);
        JSONObject env = new JSONObject(true);
        if (q == null || q.getString("msgType") == null) return env.fluentPut("code", 1).fluentPut("message", "请求格式错误").toJSONString();
        Call c = new Call(state, q, State.decrypt(State.OPERATOR_KEY, tokenHeader));
        state.requests.add(c.type);
        try {
            Object r = AccountApi.handle(c);
            if (r == Call.NONE) r = ContentApi.handle(c);
            if (r == Call.NONE) r = RecordApi.handle(c);
            if (r == Call.NONE) r = OrderApi.handle(c);
            if (r == Call.NONE) throw Call.fail("不支持的请求");
            env.fluentPut("code", 0).fluentPut("message", c.message).putAll(c.extra);
            env.put("result", r);
        } catch (Call.Fail f) {
            env.fluentPut("code", f.code).fluentPut("message", f.getMessage());
        }
        System.out.println("[replacement server] " + c.type + " -> " + env.get("code") + " " + env.get("message"));
        return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
    }
}
