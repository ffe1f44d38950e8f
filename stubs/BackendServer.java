/*
 * Stands in for GuiZhang's backend server, which is not part of the app: a small HTTP (port 80)
 * and HTTPS (port 443) server on 127.0.0.1 that answers the app's POST forms from an in-memory H2
 * database in MySQL mode, seeded from stubs/seed.sql. Every answer is computed from the request
 * and the tables. Run alone: see README.md.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    /** The articles as the app reads them, with the regulation's name; callers add the where clause. */
    private static final String ARTICLES = "select t.zhang, t.jie, t.tiao, t.id, t.nr, t.photo, g.name_gz"
            + " from tiaomu t join guizhang g on t.id_guizhang = g.id ";
    /** The statements that the app sends to UpdateOnly and SelectOnly; no other statement text is run. */
    private static final Set<String> STATEMENTS = Set.of(
            "update user set usenum=usenum+1,isvip='否' where ip_ad=%s",
            "update user set hangye=%s,zhuanye=%s where ip_ad=%s",
            "update user set isYS='是' where ip_ad=%s",
            "update yijianjianyi set nr=CONCAT(nr,%s) where id=%s",
            "update yijianjianyi set re_nr=CONCAT(re_nr,%s) where id=%s",
            "insert into yijianjianyi(user_id,kind,nr,re_nr) values(%s,'意见建议',%s,'')",
            "select id,kind,nr,re_nr from yijianjianyi order by id",
            "select id,kind,nr,re_nr from yijianjianyi where user_id=%s order by id");
    private static Connection db;
    private static HttpServer http;
    private static HttpsServer https;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 1 ? Integer.parseInt(args[1]) : 443);
        System.out.println("backend replacement listening on 127.0.0.1");
    }

    /** Starts both servers unless they run, seeding the database on its first start; gives the database connection. */
    public static synchronized Connection start(int httpPort, int httpsPort) throws Exception {
        if (db == null) {
            db = DriverManager.getConnection("jdbc:h2:mem:guizhang;MODE=MySQL;NON_KEYWORDS=USER,END;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
            seed();
        }
        if (http != null) {
            return db;
        }
        HttpHandler handler = BackendServer::handle;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", handler);
        http.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/tls/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        return db;
    }

    /** Stops both servers, as when the server is down; the database stays. */
    public static synchronized void stop() {
        http.stop(0);
        https.stop(0);
        http = null;
    }

    /** Drops every table and loads stubs/seed.sql again. */
    public static synchronized void seed() throws Exception {
        try (Statement st = db.createStatement()) {
            st.execute("drop all objects");
            for (String sql : new String(Files.readAllBytes(Paths.get("stubs/seed.sql")), StandardCharsets.UTF_8).split(";\\s*\n")) {
                if (!sql.isBlank()) {
                    st.execute(sql);
                }
            }
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            Map<String, String> form = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            Object answer = answer(ex.getRequestURI().getPath(), form);
            byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the answer has already begun
            }
        } finally {
            ex.close();
        }
    }

    private static synchronized Object answer(String path, Map<String, String> f) throws SQLException {
        Map<String, Object> out = new LinkedHashMap<>();
        switch (path) {
            case "/loginFirst/": {
                String ipAd = f.get("ipAd");
                if (rows("select id from user where ip_ad = ?", ipAd).isEmpty()) {
                    update("insert into user(ip_ad) values(?)", ipAd);
                }
                Map<String, String> user = rows("select name, id, ip_ad, isvip, zhuanye, date_z, hangye, user_name, passwd,"
                        + " isYS \"isYS\", kind_user from user where ip_ad = ?", ipAd).get(0);
                List<Map<String, String>> newest = rows("select ver_name, qiangzhi from version_app order by id desc limit 1");
                boolean forced = !newest.isEmpty() && "是".equals(newest.get(0).get("qiangzhi"))
                        && !newest.get(0).get("ver_name").equals(f.get("versionName"));
                Map<String, List<String>> byKind = new LinkedHashMap<>();
                for (Map<String, String> g : rows("select kind, name_gz, banben, id, end, wenhao from guizhang"
                        + " where ? = '' or hangye = ? order by id", user.get("hangye"), user.get("hangye"))) {
                    byKind.computeIfAbsent(g.get("kind"), k -> new ArrayList<>()).add(String.join("##",
                            g.get("name_gz"), g.get("banben"), g.get("id"), g.get("end"), g.get("wenhao")));
                }
                out.put("qiangzhi", forced ? "YES" : "NO");
                out.put("jg_data", user);
                out.put("kkeys", String.join(",", byKind.keySet()));
                out.put("jg_list_gz", byKind);
                return out;
            }
            case "/UpdateOnly/":
                update(statement(f), keys(f));
                out.put("jg", "OK");
                return out;
            case "/SelectOnly/":
                out.put("jg_data", rows(statement(f), keys(f)));
                return out;
            case "/Find_InAll_QGJ/": {
                List<String> words = new ArrayList<>();
                for (Map<String, String> k : rows("select k.gjc from guanjianci k join guizhang g on k.id_guizhang = g.id"
                        + " where (? = '' or g.name_gz = ?) and (? = '' or g.hangye = ?) order by k.id",
                        f.get("name_gz"), f.get("name_gz"), f.get("hangye"), f.get("hangye"))) {
                    words.add(k.get("gjc"));
                }
                return String.join("&", words);
            }
            case "/Find_InAll_Q_New/": {
                List<Map<String, String>> counts = new ArrayList<>();
                Map<String, List<Map<String, String>>> byZhang = new LinkedHashMap<>();
                for (Map<String, String> a : matching(rows(ARTICLES + "where ? = '' or g.hangye = ? order by t.id",
                        f.get("hangye"), f.get("hangye")), f.get("key"))) {
                    byZhang.computeIfAbsent(a.get("zhang"), k -> new ArrayList<>()).add(a);
                }
                for (Map.Entry<String, List<Map<String, String>>> e : byZhang.entrySet()) {
                    Map<String, String> c = new LinkedHashMap<>();
                    c.put("zhang", e.getKey());
                    c.put("num", String.valueOf(e.getValue().size()));
                    counts.add(c);
                }
                out.put("章数量", counts);
                out.put("章细节", byZhang);
                return out;
            }
            case "/getInfoDetailes_new/":
                out.put("jg_data", matching(rows(ARTICLES + "where g.name_gz = ? order by t.id", f.get("name_gz")), f.get("key")));
                return out;
            case "/ListZhang/":
                out.put("jg_data", rows("select zhang from tiaomu where id_guizhang = ? group by zhang order by min(id)",
                        f.get("id_guizhang")));
                return out;
            case "/getZhangJie/": {
                List<Map<String, String>> jie = rows("select zhang, jie from tiaomu where id_guizhang = ? and zhang = ?"
                        + " and jie <> '' group by zhang, jie order by min(id)", f.get("id_guizhang"), f.get("zhang"));
                if (jie.isEmpty()) {
                    out.put("jg_nojie", articles(rows(ARTICLES + "where t.id_guizhang = ? and t.zhang = ? order by t.id",
                            f.get("id_guizhang"), f.get("zhang"))));
                } else {
                    out.put("jg_data", jie);
                }
                return out;
            }
            case "/getInfoZhangJie/":
                out.put("jg_data", articles(rows(ARTICLES + "where g.name_gz = ? and t.zhang = ? and t.jie = ? order by t.id",
                        f.get("name_gz"), f.get("zhang"), f.get("jie"))));
                return out;
            default:
                return null;
        }
    }

    /** The app's statement in "sql" with each %s made ?; any other text is refused. */
    private static String statement(Map<String, String> f) throws SQLException {
        if (!STATEMENTS.contains(f.get("sql"))) {
            throw new SQLException("not a statement of the app: " + f.get("sql"));
        }
        return f.get("sql").replace("%s", "?");
    }

    /** The strings of the JSON list "key", bound in order to the %s of "sql". */
    private static String[] keys(Map<String, String> f) {
        List<String> key = new Gson().fromJson(f.getOrDefault("key", "[]"), new TypeToken<List<String>>() {}.getType());
        return key.toArray(new String[0]);
    }

    /** The articles whose text holds every term of the query, split as the app's search boxes split it. */
    private static List<Map<String, String>> matching(List<Map<String, String>> all, String query) {
        List<String> terms = new ArrayList<>(Arrays.asList(query.split("[,.。，\\s\u3000]+")));
        terms.remove("");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> a : articles(all)) {
            if (terms.stream().allMatch(a.get("nr")::contains)) {
                found.add(a);
            }
        }
        return found;
    }

    /** Adds num_photo, the count of the Base64 pictures joined by "," in photo. */
    private static List<Map<String, String>> articles(List<Map<String, String>> rows) {
        for (Map<String, String> a : rows) {
            a.put("num_photo", String.valueOf(a.get("photo").isEmpty() ? 0 : a.get("photo").split(",").length));
        }
        return rows;
    }

    /** The statement with each ? bound, in order, to a string. */
    private static PreparedStatement prepare(String sql, String... params) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setString(i + 1, params[i]);
        }
        return ps;
    }

    private static void update(String sql, String... params) throws SQLException {
        try (PreparedStatement ps = prepare(sql, params)) {
            ps.executeUpdate();
        }
    }

    /** Each row as an object of strings, keyed by the column labels. */
    private static List<Map<String, String>> rows(String sql, String... params) throws SQLException {
        List<Map<String, String>> rows = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, params)) {
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        String v = rs.getString(c);
                        row.put(md.getColumnLabel(c), v == null ? "" : v);
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
