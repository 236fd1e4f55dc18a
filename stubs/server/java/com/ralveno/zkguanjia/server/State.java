package com.ralveno.zkguanjia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement backend (stubs/server): the server's whole state, held in memory as fastjson objects,
 * one table (a list of JSONObject) per kind of row. A new State is seeded from seed.json (stubs/server/data);
 * relative dates there ("+45d 09:00") are resolved against the moment of seeding.
 */
public final class State {
    static final String OPERATOR_KEY = "zkgj2016AppKey16", PAY_KEY = "zkgjPayDataKey16", IV = "zkgj2016AppIv016";
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)d(?: (\\d\\d):(\\d\\d))?");

    /** All tables by name: the seed's (areas, schools, professions, courses, users, records, orders, ...) and the ones the server fills. */
    final JSONObject db;
    /** Static pages: file name -> [title, text]. */
    final JSONObject pages;
    /** OSS objects by key, as put by the OSS SDK. */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** msgTypes in the order they were handled. */
    final List<String> requests = new ArrayList<>();
    private int nextId = 1000;

    State() {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            db = (JSONObject) resolve(JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        pages = db.getJSONObject("pages");
        for (String t : new String[]{"orders", "reminders", "sessions", "sms", "verified", "downloads", "reads", "feedback", "messages"})
            if (!db.containsKey(t)) db.put(t, new JSONArray());
    }

    private static Object resolve(Object o) {
        if (o instanceof JSONObject) for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(resolve(e.getValue()));
        else if (o instanceof JSONArray) for (int i = 0; i < ((JSONArray) o).size(); i++) ((JSONArray) o).set(i, resolve(((JSONArray) o).get(i)));
        else if (o instanceof String) {
            Matcher m = RELATIVE.matcher((String) o);
            if (m.matches()) {
                Date d = new Date(now() + Long.parseLong(m.group(1)) * 86400000L);
                String day = new SimpleDateFormat("yyyy-MM-dd").format(d);
                return m.group(2) == null ? day + " 00:00:00" : day + " " + m.group(2) + ":" + m.group(3) + ":00";
            }
        }
        return o;
    }

    /** A table; rows are live (changes are the server's state). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<JSONObject> table(String name) {
        return (List) db.getJSONArray(name);
    }

    int newId() {
        return ++nextId;
    }

    JSONObject find(String table, String key, Object value) {
        for (JSONObject o : table(table)) if (Objects.equals(String.valueOf(o.get(key)), String.valueOf(value))) return o;
        return null;
    }

    List<JSONObject> all(String table, Predicate<JSONObject> p) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : table(table)) if (p.test(o)) r.add(o);
        return r;
    }

    // ---- time: new Date() (not System.currentTimeMillis(), which Robolectric rewrites in instrumented code)

    static long now() {
        return new Date().getTime();
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String nowText() {
        return fmt(now());
    }

    /** Parses "yyyy-M-d H:m[:s]" (padded or not) or "yyyy-MM-dd"; -1 when it is none of them. */
    static long ms(String s) {
        if (s == null) return -1;
        for (String f : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                p.setLenient(false);
                return p.parse(s.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    // ---- the protocol's AES (util.AESOperator / util.AESUtils): AES/CBC/PKCS5Padding, Base64 without wrapping

    static String encrypt(String key, String plain) {
        try {
            return Base64.getEncoder().encodeToString(cipher(key, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or the value itself when it is not this key's ciphertext (an app that sends it raw). */
    static String decrypt(String key, String value) {
        if (value == null) return "";
        try {
            return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static Cipher cipher(String key, int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c;
    }
}
