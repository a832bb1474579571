package com.caldanor.jhcw.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend (BaseApp.baseUrl) and the news portal (BaseApp.baseJhUrl),
 * which can't be had here: a JDK HTTP server on 127.0.0.1 that serves every UrlConstant path the
 * app calls, the backend's H5 pages (/app/html/*.html), uploads and files. Every reply is computed
 * from an in-memory store (lists of maps) seeded from stubs/server/seed.json. See README.md.
 */
public final class StubServer {

    private static final String OK = "操作成功";
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Key field of each table, as the pages' query parameters name records. */
    private static final Map<String, String> KEYS = new HashMap<>();
    /** Page name -> {title, source, fields "key:label[:kind]", action or defaults}. */
    private static final Map<String, String[]> PAGES = new HashMap<>();
    private static StubServer forApp;

    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .disableHtmlEscaping().create();
    private final HttpServer http;
    private final String host;
    private final Map<String, Api> api = new HashMap<>();
    private final Map<String, long[]> sessions = new HashMap<>(); // token -> {userId, roleId}
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private Map<String, Object> db;

    private interface Api { Object run(Req r); }
    private interface Src { List<Map<String, Object>> rows(Req r); }
    private interface Row { Map<String, Object> map(Req r, Map<String, Object> x); }

    /** A refusal: answered as {code, msg}. 700 makes the app log out. */
    private static final class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    /** One request: query, form or multipart parameters, uploaded files and the token header. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token = "";
        String path = "";

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k, int d) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; }
        }
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server on 127.0.0.1 at the given port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    /**
     * Starts one server per JVM (once) and points the app at it through the system properties
     * jhcw.baseUrl / jhcw.baseJhUrl; call it before the app's classes load.
     */
    public static synchronized StubServer startForApp() {
        if (forApp == null) {
            forApp = start(Integer.getInteger("jhcw.stubPort", 0));
            System.setProperty("jhcw.baseUrl", forApp.baseUrl());
            System.setProperty("jhcw.baseJhUrl", forApp.jhUrl());
        }
        return forApp;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return host + "/app"; }

    public String jhUrl() { return host + "/webs/api.ashx"; }

    public void stop() { http.stop(0); }

    /**
     * Reseeds the store from the data file (${host} becomes this server's address, ${day-N} the
     * date N days ago); ends every token, SMS code and upload.
     */
    public synchronized void reset() {
        Matcher day = Pattern.compile("\\$\\{day-(\\d+)}").matcher(read(seedFile()).replace("${host}", host));
        StringBuilder text = new StringBuilder();
        while (day.find()) day.appendReplacement(text, LocalDate.now().minusDays(Long.parseLong(day.group(1))).toString());
        db = gson.fromJson(day.appendTail(text).toString(), MAP);
        sessions.clear();
        sms.clear();
        files.clear();
    }

    /** The last SMS code /api/user/send_phone_code made for this phone (null if none). */
    public synchronized String lastSmsCode(String phone) { return sms.get(phone); }

    /** A copy of a store table (users, wishes, items, joins, teams, volunteers, wills, scores, ...). */
    public synchronized List<Map<String, Object>> table(String name) {
        return gson.fromJson(gson.toJson(t(name)), LIST);
    }

    /** A copy of the user with this phone, or null. */
    public synchronized Map<String, Object> userByPhone(String phone) {
        Map<String, Object> u = find("users", "phonenumber", phone);
        return u == null ? null : gson.fromJson(gson.toJson(u), MAP);
    }

    /** Makes this the newest version record that /api/version/newest answers. */
    public synchronized void setNewestVersion(String name, String content) {
        t("versions").add(m("name", name, "content", content, "url", host + "/files/jhcw-" + name + ".apk"));
    }

    /** Starts the server alone and serves until killed: java ... StubServer [port]. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server  baseUrl=" + s.baseUrl() + "  baseJhUrl=" + s.jhUrl());
        System.out.println("app settings: -Djhcw.baseUrl=" + s.baseUrl() + " -Djhcw.baseJhUrl=" + s.jhUrl());
        synchronized (s) {
            for (Map<String, Object> u : s.t("users")) {
                List<String> roles = new ArrayList<>();
                for (Object id : (List<?>) u.get("roles")) roles.add(s.roleName(num(id)));
                System.out.println("  user " + u.get("phonenumber") + " / " + u.get("password") + "  " + roles);
            }
        }
        try {
            new java.util.concurrent.CountDownLatch(1).await(); // serve until killed
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        reset();
        routes();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(http::start); // its dispatcher thread inherits daemon, so the server never holds the JVM open
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            Req r = parse(ex);
            String path = r.path;
            if (path.startsWith("/app/app/html/")) path = path.substring(4); // the app opens BaseApp.baseUrl + "/app/html/<page>"
            if (path.startsWith("/files/") || path.startsWith("/app/files/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                synchronized (this) { body = file(name); }
                type = mime(name);
                if (body == null) { status = 404; body = "not found".getBytes(StandardCharsets.UTF_8); type = "text/plain"; }
            } else if (path.startsWith("/app/html/") && path.endsWith(".html")) {
                String html;
                synchronized (this) { html = page(path.substring(10, path.length() - 5), r); }
                type = "text/html;charset=utf-8";
                if (html == null) { status = 404; html = "<!DOCTYPE html><title>404</title><p>页面不存在</p>"; }
                body = html.getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply;
                synchronized (this) { reply = call(path, r); }
                if (reply == null) { status = 404; reply = m("code", 404, "msg", "接口不存在: " + path); }
                body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(m("code", 500, "msg", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Runs an API path (null when there is none); refusals become {code, msg}. */
    private Object call(String path, Req r) {
        Api a = path.equals("/webs/api.ashx") ? this::portal : null;
        if (a == null && path.startsWith("/app/")) {
            String p = path.substring(4);
            a = api.get(p);
            if (a == null && p.lastIndexOf('/') > 0) a = api.get(p.substring(0, p.lastIndexOf('/') + 1)); // a trailing path parameter
        }
        if (a == null) return null;
        try {
            return a.run(r);
        } catch (Refuse e) {
            return m("code", e.code, "msg", e.getMessage());
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = auth == null ? "" : auth.trim();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (b.find()) multipart(body, b.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null && file != null) {
                r.files.put(name, data);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // accounts
        api.put("/api/user/role_list", r -> ok(map(t("roles"), x -> m("roleId", x.get("roleId"), "roleName", x.get("roleName")))));
        api.put("/api/user/my_role_list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object id : (List<?>) user(r).get("roles")) out.add(m("roleId", id, "roleName", roleName(num(id))));
            return ok(out);
        });
        api.put("/api/user/send_phone_code", this::sendCode);
        api.put("/api/user/register", this::register);
        api.put("/api/user/reset", this::resetPassword);
        api.put("/api/user/auth", this::login);
        api.put("/api/user/check", r -> {
            Map<String, Object> u = user(r);
            return ok(eq(u.get("phonenumber"), r.s("phonenumber")) && eq(u.get("password"), b64(r.s("password"))));
        });
        api.put("/api/user/resetPwd", this::alterPassword);
        api.put("/api/user/selectUserById", this::myInfo);
        api.put("/api/user/changeUserName", r -> ok(m("userName", set(user(r), "userName", need(r, "userName", "昵称")))));
        api.put("/api/user/changeAvatar", r -> ok(m("avatar", set(user(r), "avatar", need(r, "avatar", "头像")))));
        // common
        api.put("/api/common/uploadImage", this::upload);
        api.put("/api/common/dictData", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String type : r.s("dictTypes").split(",")) if (!type.isEmpty()) out.put(type, dict(type));
            return ok(out);
        });
        api.put("/api/common/countByType", r -> ok(m("volunteerNum", approvedVolunteers().size(),
                "voluntaryGroupNum", approvedTeams().size(),
                "activItem1Num", filter(r, liveItems(1), "=status").size(),
                "activItem2Num", filter(r, liveItems(2), "=status").size())));
        api.put("/api/version/newest", r -> {
            List<Map<String, Object>> v = t("versions");
            return ok(v.isEmpty() ? null : v.get(v.size() - 1));
        });
        // regions and communities
        api.put("/api/community/regionDict2", r -> ok(map(t("streets"), s -> m("text", s.get("communityName"), "value", s.get("id"),
                "children", map(where("communities", "streetId", s.get("id")), c -> m("text", c.get("communityName"), "value", c.get("id")))))));
        api.put("/api/community/region_list", r -> ok(m("total", t("streets").size(),
                "rows", map(t("streets"), s -> m("id", s.get("id"), "communityName", s.get("communityName"))))));
        api.put("/api/community/listEasyEdition", r -> ok(m("total", t("streets").size(),
                "rows", map(t("streets"), s -> m("id", s.get("id"), "communityName", s.get("communityName"),
                        "children", map(where("communities", "streetId", s.get("id")), c -> m("id", c.get("id"), "communityName", c.get("communityName"))))))));
        api.put("/api/community/community_count", r -> ok(m("community_count", t("communities").size(),
                "voluntary_group_number_count", approvedTeams().size(), "volunteer_number_count", approvedVolunteers().size())));
        list("/api/community/list", "data", r -> t("communities"), this::communityRow,
                "~communityName", "=regionId streetId", "#volunteerNumber");
        // volunteers and teams
        api.put("/api/volunteer/addSave", this::applyVolunteer);
        api.put("/api/volunteer/genJhVolunteer", r -> {
            Map<String, Object> v = find("volunteers", "userId", user(r).get("userId"));
            return ok(v == null ? null : m("id", v.get("id"), "status", v.get("status")));
        });
        api.put("/api/volunteer/selectJhVolunteerAllInfoByUserId", r -> {
            Map<String, Object> v = find("volunteers", "userId", user(r).get("userId"));
            return ok(v == null ? null : volunteerInfo(r, v));
        });
        api.put("/api/volunteer/rankListByUser", r -> ranked(r, approvedVolunteers(), "totaltimes"));
        api.put("/api/volunteer/rankListByScore", r -> {
            Map<String, Object> me = myVolunteer(r);
            String scope = r.s("areaScope");
            List<Map<String, Object>> in = approvedVolunteers();
            if (me != null && scope.equals("community")) in.removeIf(v -> !eq(v.get("serviceCommunity"), me.get("serviceCommunity")));
            if (me != null && scope.equals("street")) in.removeIf(v -> !eq(v.get("serviceArea"), me.get("serviceArea")));
            return ranked(r, in, "totalscore");
        });
        list("/api/volunteer/volunteerList", "data", r -> { role(r, "社区人员"); return approvedVolunteers(); },
                this::volunteerRow, "~fullName", "~idcardNo", "~phone");
        api.put("/api/voluntary_group/application_voluntary_group", this::applyTeam);
        api.put("/api/voluntary_group/selectJhVolunteerGroupStatus", r -> {
            Map<String, Object> tm = find("teams", "createBy", user(r).get("userId"));
            return ok(tm == null ? null : m("id", tm.get("id"), "auditStatus", tm.get("auditStatus")));
        });
        api.put("/api/voluntary_group/selectJhVolunteerGroupAllInfoByUserId", r -> {
            Map<String, Object> tm = find("teams", "createBy", user(r).get("userId"));
            if (tm == null) return ok(null);
            Map<String, Object> x = teamRow(r, tm);
            x.put("teamLogo", tm.get("teamLogo")); // all the logos, ";"-joined, as the form sent them
            return ok(x);
        });
        String[] teamFilters = {"~groupName", "=area", "*serviceType", "=unitType", "#voluntaryGroupNumber actualVolunteerNum"};
        list("/api/voluntary_group/list", "data", r -> reversed(approvedTeams()), this::teamRow, teamFilters);
        list("/api/voluntary_group/my_list", "data", r -> {
            Object me = user(r).get("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> tm : reversed(t("teams"))) if (eq(tm.get("createBy"), me) || isMember(tm, me)) out.add(tm);
            return out;
        }, this::teamRow, teamFilters);
        api.put("/api/voluntary_group/rankListByGroup", r -> {
            Map<String, Object> me = optUser(r);
            List<Map<String, Object>> rows = map(approvedTeams(), tm -> teamRow(r, tm));
            rows.sort(Comparator.comparingLong(x -> -num(x.get("co"))));
            for (Map<String, Object> x : rows) x.put("btnCreateFlag", me != null && eq(x.get("createBy"), me.get("userId")));
            return paged(r, "tdata", rows);
        });
        // volunteer items and activities
        String[] itemFilters = {"~title", "=status", "=memberRange", "=serviceTarget", "=type"};
        list("/api/activItem/list", "data", r -> liveItems(0), this::itemRow, itemFilters);
        list("/api/activItem/myList", "data", this::myItems, this::myItemRow, "~title", "=status", "=memberRange", "=serviceTarget");
        api.put("/api/activItem/cancelStart", this::cancelItem);
        api.put("/api/activItem/sign", this::signItem);
        list("/api/my_post/volunteer_service_list", "data", r -> reversed(where("items", "createBy", user(r).get("userId"))), this::itemRow);
        api.put("/api/my_post/total", r -> {
            Object me = user(r).get("userId");
            return ok(m("volunteerServiceTotal", where("items", "createBy", me).size(),
                    "miniwishTotal", where("wishes", "createBy", me).size(), "popularWillCount", where("wills", "createBy", me).size()));
        });
        // tiny wishes
        list("/api/miniwish/list", "data", r -> {
            List<Map<String, Object>> in = reversed(t("wishes"));
            if (r.s("canTake").equals("true")) in.removeIf(w -> num(w.get("status")) != 3);
            return in;
        }, this::wishRow, "~title", "=status", "=category", "=streetId", "=communityId");
        list("/api/miniwish/myList", "data", r -> reversed(where("wishes", r.s("type").equals("1") ? "takerId" : "createBy", user(r).get("userId"))),
                this::wishRow, "~title", "=category", "=status");
        api.put("/api/miniwish/cancelStart", this::cancelWish);
        api.put("/api/miniwish/sign", this::signWish);
        api.put("/api/miniwish/countByStreet", r -> ok(map(t("streets"),
                s -> m("id", str(s.get("id")), "name", s.get("communityName"), "co", openWishes("streetId", s.get("id"))))));
        api.put("/api/miniwish/countByCommunity/", r -> {
            List<String> ids = Arrays.asList(r.path.substring(r.path.lastIndexOf('/') + 1).split(","));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : t("communities")) {
                if (ids.contains(str(c.get("streetId")))) out.add(m("pId", str(c.get("streetId")), "id", str(c.get("id")),
                        "name", c.get("communityName"), "co", openWishes("communityId", c.get("id"))));
            }
            return ok(out);
        });
        api.put("/api/miniwish/takeLogs", r -> {
            List<Map<String, Object>> taken = new ArrayList<>();
            for (Map<String, Object> w : t("wishes")) if (w.get("takerId") != null) taken.add(w);
            taken.sort(Comparator.comparing((Map<String, Object> w) -> str(w.get("takeDate"))).reversed());
            return ok(m("total", taken.size(), "rows", map(taken, w -> {
                Map<String, Object> u = userById(w.get("takerId"));
                return m("name", u.get("userName"), "photo", u.get("avatar"), "title", w.get("title"), "takeDate", w.get("takeDate"));
            })));
        });
        // public opinion (社情民意) and snapshots
        String[] willFilters = {"~willTitle", "=willType", "=status state", ">startTime createTime", "<endTime createTime"};
        list("/api/popular/will/news", "data", r -> reversed(t("wills")), this::willRow, "~title willTitle", "=willSource");
        list("/api/popular/will/myReport", "data", r -> reversed(where("wills", "createBy", user(r).get("userId"))), this::willRow, willFilters);
        list("/api/popular/will/myRelated", "data", r -> {
            Object me = user(r).get("userId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : reversed(t("wills"))) if (eq(w.get("createBy"), me) || num(w.get("handlerRoleId")) == roleOf(r)) out.add(w);
            return out;
        }, this::willRow, willFilters);
        list("/api/popular/will/myTask", "data", r -> {
            user(r);
            List<Map<String, Object>> out = reversed(where("wills", "handlerRoleId", roleOf(r)));
            out.removeIf(w -> eq(w.get("state"), "3"));
            return out;
        }, this::willRow, willFilters);
        // civilization practice, hang signs, patrols, to-dos
        api.put("/api/civilization/badHabitCount/", r -> { // WEEK | MONTH | YEAR: the records of the last 7 / 30 / 365 days
            String span = r.path.substring(r.path.lastIndexOf('/') + 1);
            String from = LocalDate.now().minusDays(span.equals("WEEK") ? 7 : span.equals("MONTH") ? 30 : 365).toString();
            Map<String, Map<String, Object>> byName = new LinkedHashMap<>();
            long total = 0, punish = 0;
            for (Map<String, Object> h : t("habits")) {
                if (str(h.get("createTime")).compareTo(from) < 0) continue;
                Map<String, Object> g = byName.computeIfAbsent(str(h.get("name")), k -> m("name", k, "total", 0L, "punish", 0L));
                g.put("total", num(g.get("total")) + 1);
                g.put("punish", num(g.get("punish")) + num(h.get("punish")));
                total++;
                punish += num(h.get("punish"));
            }
            Map<String, Object> page = paged(r, "data", new ArrayList<>(byName.values()));
            return ok(m("total", total, "punish", punish, "data", ((Map<?, ?>) page.get("data")).get("rows")));
        });
        list("/api/civilization/list", "data", r -> reversed(t("civilization")), null, "=civilizationType", "=subType", "~civilizationTitle");
        list("/api/sign/list", "data", r -> {
            List<Map<String, Object>> in = reversed(t("signs"));
            if (r.s("type").equals("2")) in.removeIf(s -> num(s.get("signStatus")) == 0);
            return in;
        }, this::signRow, "~unitName", "=renovateType", "~renovateDesc");
        api.put("/api/sign/rankingList", r -> {
            Map<String, Map<String, Object>> byDept = new LinkedHashMap<>();
            String[] lights = {"greenLightCount", "yellowLightCount", "redLightCount"};
            for (Map<String, Object> s : t("signs")) {
                Map<String, Object> d = byDept.computeIfAbsent(str(s.get("unitName")),
                        k -> m("signDeptName", k, "redLightCount", 0L, "yellowLightCount", 0L, "greenLightCount", 0L));
                String light = lights[(int) num(s.get("signStatus"))];
                d.put(light, num(d.get(light)) + 1);
            }
            List<Map<String, Object>> rows = new ArrayList<>(byDept.values());
            rows.sort(Comparator.comparingLong((Map<String, Object> x) -> -num(x.get("redLightCount")))
                    .thenComparingLong(x -> -num(x.get("yellowLightCount"))));
            return paged(r, "data", rows);
        });
        list("/api/meeting_check/list", "plain", r -> { user(r); return reversed(t("checks")); }, null, "=checkType");
        list("/api/main/myToDoList", "rows", r -> { user(r); return reversed(where("todos", "roleId", roleOf(r))); }, null, "~title");
        // points
        list("/api/score/list", "tdata", r -> reversed(where("scores", "userId", user(r).get("userId"))), null);
        list("/api/score/listByUserId", "data", r -> { role(r, "社区人员"); return reversed(where("scores", "userId", r.s("userId"))); }, null);
        api.put("/api/score/validate", this::redeem);
        // service boxes, medals
        api.put("/api/volunteer_service_box/list", r -> ok(t("boxes")));
        api.put("/api/volunteer_service_box/search", r -> ok(filter(r, t("boxes"), "~keyword sentryBoxName|sentryBoxAddress")));
        api.put("/api/symbol/list", r -> ok(map(where("medals", "userId", user(r).get("userId")), x -> m("honorType", x.get("honorType"),
                "honorTypeLabel", label("honor_type", x.get("honorType")), "icon", "/files/envoy_" + x.get("honorType") + ".png"))));
        // the H5 pages' own endpoints (not in UrlConstant)
        api.put("/h5/publish", this::publish);
        api.put("/h5/claim", this::claimWish);
        api.put("/h5/join", this::joinItem);
        api.put("/h5/messages", r -> ok(reversed(where("messages", "userId", user(r).get("userId")))));
    }

    /** A paged list: rows from src, mapped by row, filtered by the request, paged by pageNum/pageSize. */
    private void list(String path, String shape, Src src, Row row, String... filters) {
        api.put(path, r -> paged(r, shape, filter(r, map(src.rows(r), x -> row == null ? new LinkedHashMap<>(x) : row.map(r, x)), filters)));
    }

    /**
     * Filters "op param [field|field]": = equal, ~ contains, * in a comma list, # in a range "a-b",
     * > / < date on or after / before. An empty or "null" parameter means any.
     */
    private static List<Map<String, Object>> filter(Req r, List<Map<String, Object>> rows, String... specs) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        for (String spec : specs) {
            char op = spec.charAt(0);
            String[] pf = spec.substring(1).split(" ");
            String want = r.s(pf[0]);
            if (want.isEmpty()) continue;
            String[] fields = (pf.length > 1 ? pf[1] : pf[0]).split("\\|");
            out.removeIf(x -> {
                for (String f : fields) if (match(op, str(x.get(f)), want)) return false;
                return true;
            });
        }
        return out;
    }

    private static boolean match(char op, String have, String want) {
        switch (op) {
            case '~': return have.contains(want);
            case '*': return Arrays.asList(have.split(",")).contains(want);
            case '#': {
                String[] b = want.split("-", -1);
                long n = num(have);
                return (b[0].isEmpty() || n >= num(b[0])) && (b.length < 2 || b[1].isEmpty() || n < num(b[1]));
            }
            case '>': return have.compareTo(want.substring(0, Math.min(10, want.length()))) >= 0;
            case '<': return have.length() >= 10 && have.substring(0, 10).compareTo(want.substring(0, Math.min(10, want.length()))) <= 0;
            default: return have.equals(want);
        }
    }

    /** Reply shapes: data{total,rows} | top-level total+rows | top-level total+data | data = the page. */
    private static Map<String, Object> paged(Req r, String shape, List<Map<String, Object>> all) {
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        switch (shape) {
            case "rows": return m("code", 0, "msg", OK, "total", all.size(), "rows", rows);
            case "tdata": return m("code", 0, "msg", OK, "total", all.size(), "data", rows);
            case "plain": return ok(rows);
            default: return ok(m("total", all.size(), "rows", rows));
        }
    }

    /** A ranking of volunteers by a field, with curData (the caller's own row) when present. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> ranked(Req r, List<Map<String, Object>> volunteers, String by) {
        List<Map<String, Object>> rows = map(volunteers, v -> volunteerRow(r, v));
        rows.sort(Comparator.comparingLong(x -> -num(x.get(by))));
        Map<String, Object> me = optUser(r), cur = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rowNo", i + 1);
            if (me != null && eq(rows.get(i).get("userId"), me.get("userId"))) cur = rows.get(i);
        }
        Map<String, Object> reply = paged(r, "data", rows);
        ((Map<String, Object>) reply.get("data")).put("curData", cur);
        return reply;
    }

    // ------------------------------------------------------------------ accounts

    private Object sendCode(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw new Refuse(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": 验证码 " + code);
        return m("code", 0, "msg", "验证码已发送");
    }

    private void checkCode(Req r) {
        String phone = r.s("phonenumber");
        if (!r.s("validateCode").equals(sms.get(phone))) throw new Refuse(400, "验证码错误");
        sms.remove(phone);
    }

    private Object register(Req r) {
        String phone = r.s("phonenumber"), pwd = b64(r.s("password"));
        if (find("users", "phonenumber", phone) != null) throw new Refuse(400, "该手机号已注册");
        if (pwd.length() < 5 || pwd.length() > 20) throw new Refuse(400, "密码长度应为5-20位");
        checkCode(r);
        t("users").add(m("userId", nextId("users", "userId"), "phonenumber", phone, "password", pwd,
                "userName", "用户" + phone.substring(7), "avatar", host + "/files/avatar_a.png", "roles", new ArrayList<>(List.of(5L))));
        return m("code", 0, "msg", "注册成功");
    }

    private Object resetPassword(Req r) {
        Map<String, Object> u = find("users", "phonenumber", r.s("phonenumber"));
        if (u == null) throw new Refuse(400, "该手机号未注册");
        String pwd = b64(r.s("password"));
        if (pwd.length() < 5 || pwd.length() > 20) throw new Refuse(400, "密码长度应为5-20位");
        checkCode(r);
        u.put("password", pwd);
        return m("code", 0, "msg", "密码已重置");
    }

    private Object login(Req r) {
        Map<String, Object> u = find("users", "phonenumber", r.s("phonenumber"));
        if (u == null) throw new Refuse(400, "该手机号未注册");
        if (!eq(u.get("password"), b64(r.s("password")))) throw new Refuse(400, "密码错误");
        if (r.s("roleId").isEmpty()) throw new Refuse(400, "请选择登录角色");
        long roleId = num(r.s("roleId"));
        if (!hasRole(u, roleId)) throw new Refuse(400, "该账号没有“" + roleName(roleId) + "”角色");
        long userId = num(u.get("userId"));
        sessions.values().removeIf(s -> s[0] == userId); // a newer login ends the previous token
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new long[]{userId, roleId});
        return m("code", 0, "msg", "登录成功", "data", m("token", token, "roleKey", find("roles", "roleId", roleId).get("roleKey")));
    }

    private Object alterPassword(Req r) {
        Map<String, Object> u = user(r);
        if (!eq(u.get("password"), r.s("oldPassword"))) throw new Refuse(400, "原密码错误");
        String pwd = r.s("newPassword");
        if (pwd.length() < 5 || pwd.length() > 20) throw new Refuse(400, "密码长度应为5-20位");
        u.put("password", pwd);
        return m("code", 0, "msg", "密码修改成功");
    }

    private Object myInfo(Req r) {
        Map<String, Object> u = user(r);
        Object me = u.get("userId");
        long role = roleOf(r);
        int posts = where("items", "createBy", me).size() + where("wishes", "createBy", me).size() + where("wills", "createBy", me).size();
        return ok(m("userId", me, "userName", u.get("userName"), "phonenumber", u.get("phonenumber"), "avatar", u.get("avatar"),
                "totalscore", score(me), "myToDo", where("todos", "roleId", role).size(),
                "messageCount", where("messages", "userId", me).size(), "postTotal", m("total", posts),
                "roleInfo", m("roleId", role, "roleName", roleName(role), "roleKey", find("roles", "roleId", role).get("roleKey"))));
    }

    private Object upload(Req r) {
        byte[] data = r.files.get("file");
        if (data == null) throw new Refuse(400, "请选择要上传的文件");
        String orig = r.fileNames.get("file"), ext = orig.contains(".") ? orig.substring(orig.lastIndexOf('.')) : ".jpg";
        String name = "up" + (files.size() + 1) + "_" + Long.toHexString(random.nextLong() & 0xffffffL) + ext.toLowerCase();
        files.put(name, data);
        return m("code", 0, "msg", "上传成功", "url", host + "/files/" + name, "fileName", name);
    }

    // ------------------------------------------------------------------ applications

    private static final String[] VOLUNTEER_FIELDS = {"fullName", "idcardNo", "gender", "birthDate", "politic", "nation", "hometown",
            "phone", "addr", "addrDetail", "education", "occupation", "serviceArea", "serviceCommunity", "serviceType"};
    private static final String[] TEAM_FIELDS = {"groupName", "registrationStatus", "liaisonGroup", "groupId", "unitType", "companyName",
            "area", "community", "address", "postcode", "establishedDate", "details", "teamLogo", "serviceType", "contactName", "isCellPhone",
            "cellPhone", "isContactPhoneNumber", "contactPhoneNumber", "contactQq", "nameOfPersonInCharge", "personInCharge", "responsiblePersonId"};

    private Object applyVolunteer(Req r) {
        Map<String, Object> u = user(r);
        need(r, "fullName", "姓名", "idcardNo", "身份证号", "phone", "手机号码", "serviceArea", "服务区域", "serviceCommunity", "服务社区",
                "serviceType", "服务类型");
        Map<String, Object> v = find("volunteers", "userId", u.get("userId"));
        if (v != null && !eq(v.get("status"), "3")) throw new Refuse(400, "您已提交过志愿者申请");
        if (v == null) t("volunteers").add(v = m("id", nextId("volunteers", "id"), "userId", u.get("userId")));
        for (String k : VOLUNTEER_FIELDS) v.put(k, r.s(k));
        v.put("status", "1");
        v.put("reason", "");
        v.put("createTime", now());
        todo(6, v.get("id"), r.s("fullName") + "的志愿者申请");
        return m("code", 0, "msg", "申请已提交，请等待审核");
    }

    private Object applyTeam(Req r) {
        Map<String, Object> u = user(r);
        need(r, "groupName", "团体名称", "area", "所属区域", "community", "所属社区", "serviceType", "服务类别", "contactName", "联系人",
                "cellPhone", "联系人手机");
        Map<String, Object> tm = find("teams", "createBy", u.get("userId"));
        if (tm != null && num(tm.get("auditStatus")) != 2) throw new Refuse(400, "您已提交过志愿团体申请");
        if (tm == null) t("teams").add(tm = m("id", nextId("teams", "id"), "createBy", u.get("userId"),
                "members", new ArrayList<>(List.of(u.get("userId"))), "planCompliance", "0%", "trainSatisfaction", "0%", "cooperationSatisfactio", "0%"));
        for (String k : TEAM_FIELDS) tm.put(k, k.startsWith("is") || k.equals("registrationStatus") ? (Object) num(r.s(k)) : r.s(k));
        tm.put("auditStatus", 0L);
        tm.put("reason", "");
        tm.put("createTime", now());
        todo(7, tm.get("id"), r.s("groupName"));
        return m("code", 0, "msg", "申请已提交，请等待审核");
    }

    // ------------------------------------------------------------------ items, wishes, points

    private List<Map<String, Object>> liveItems(int type) {
        List<Map<String, Object>> out = reversed(t("items"));
        out.removeIf(x -> num(x.get("status")) == 0 || (type != 0 && num(x.get("type")) != type));
        return out;
    }

    private List<Map<String, Object>> myItems(Req r) {
        Object me = user(r).get("userId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : reversed(t("items"))) {
            boolean mine = eq(x.get("createBy"), me);
            if (r.s("type").equals("2") ? mine : mine || join(x.get("id"), me) != null) out.add(x);
        }
        return out;
    }

    private Object cancelItem(Req r) {
        Map<String, Object> u = user(r), x = record("items", "id", r.s("id"));
        if (!eq(x.get("createBy"), u.get("userId"))) throw new Refuse(400, "只能取消自己发布的项目");
        long st = num(x.get("status"));
        if (st != 1 && st != 3) throw new Refuse(400, "项目已开始或已结束，不能取消");
        x.put("status", 0L);
        return m("code", 0, "msg", "已取消");
    }

    private Object joinItem(Req r) {
        Map<String, Object> u = role(r, "志愿者"), x = record("items", "id", r.s("id"));
        if (num(x.get("status")) != 3) throw new Refuse(400, "该项目当前不在招募中");
        if (join(x.get("id"), u.get("userId")) != null) throw new Refuse(400, "您已报名该项目");
        if (where("joins", "itemId", x.get("id")).size() >= num(x.get("planJoinNum"))) throw new Refuse(400, "报名人数已满");
        t("joins").add(m("itemId", x.get("id"), "userId", u.get("userId"), "joinStatus", "1", "joinDate", now(), "signTime", ""));
        return m("code", 0, "msg", "报名成功");
    }

    private Object signItem(Req r) {
        Map<String, Object> u = user(r), x = record("items", "id", r.s("id"));
        Map<String, Object> j = join(x.get("id"), u.get("userId"));
        if (j == null) throw new Refuse(400, "您未报名该项目");
        if (eq(j.get("joinStatus"), "2")) throw new Refuse(400, "您已签到");
        long st = num(x.get("status"));
        if (st != 3 && st != 4) throw new Refuse(400, "项目不在进行中，不能签到");
        j.put("joinStatus", "2");
        j.put("signTime", now());
        addScore(u.get("userId"), num(x.get("score")), "志愿服务", "参加" + x.get("title"));
        return m("code", 0, "msg", "签到成功");
    }

    private Object claimWish(Req r) {
        Map<String, Object> u = role(r, "志愿者"), w = record("wishes", "id", r.s("id"));
        if (num(w.get("status")) != 3) throw new Refuse(400, "该心愿当前不可认领");
        if (eq(w.get("createBy"), u.get("userId"))) throw new Refuse(400, "不能认领自己发布的心愿");
        w.put("status", 4L);
        w.put("takerId", u.get("userId"));
        w.put("takeDate", now());
        message(w.get("createBy"), "您的心愿“" + w.get("title") + "”已被" + u.get("userName") + "认领");
        return m("code", 0, "msg", "认领成功");
    }

    private Object cancelWish(Req r) {
        Map<String, Object> u = user(r), w = record("wishes", "id", r.s("id"));
        long st = num(w.get("status"));
        if (eq(w.get("createBy"), u.get("userId")) && st == 3) {
            w.put("status", 7L);
            return m("code", 0, "msg", "已取消发布");
        }
        if (eq(w.get("takerId"), u.get("userId")) && st == 4) {
            w.put("status", 3L);
            w.put("takerId", null);
            w.put("takeDate", "");
            return m("code", 0, "msg", "已取消认领");
        }
        throw new Refuse(400, "当前状态不能取消");
    }

    private Object signWish(Req r) {
        Map<String, Object> u = user(r), w = record("wishes", "id", r.s("id"));
        if (!eq(w.get("takerId"), u.get("userId"))) throw new Refuse(400, "只有认领人可以签到");
        if (num(w.get("status")) != 4) throw new Refuse(400, "当前状态不能签到");
        w.put("status", 6L);
        addScore(u.get("userId"), 5, "微心愿", "完成心愿：" + w.get("title"));
        message(w.get("createBy"), "您的心愿“" + w.get("title") + "”已完成");
        return m("code", 0, "msg", "签到成功");
    }

    private Object redeem(Req r) {
        Map<String, Object> staff = role(r, "社区人员");
        if (!eq(staff.get("password"), b64(r.s("password")))) throw new Refuse(400, "兑换密码错误");
        Map<String, Object> v = find("volunteers", "userId", r.s("userId"));
        if (v == null) throw new Refuse(400, "志愿者不存在");
        int score = r.i("score", 0);
        if (score <= 0) throw new Refuse(400, "兑换积分须大于0");
        if (score > score(v.get("userId"))) throw new Refuse(400, "积分不足");
        addScore(v.get("userId"), -score, "积分兑换", r.s("content").isEmpty() ? "积分兑换" : r.s("content"));
        return m("code", 0, "msg", "兑换成功");
    }

    // ------------------------------------------------------------------ row views (labels and computed fields)

    private Map<String, Object> wishRow(Req r, Map<String, Object> w) {
        Map<String, Object> x = new LinkedHashMap<>(w);
        long st = num(w.get("status"));
        x.put("categoryLabel", label("wish_type", w.get("category")));
        x.put("statusLabel", label("wish_status", st));
        x.put("joinStartDate", date(w.get("createTime")));
        x.put("streetName", name("streets", w.get("streetId")));
        x.put("communityName", name("communities", w.get("communityId")));
        x.put("publisherName", userName(w.get("createBy")));
        x.put("takerName", userName(w.get("takerId")));
        x.put("btnTakeFlag", st == 3);
        boolean taken = r.s("type").equals("1"), mine = r.s("type").equals("2");
        x.put("btnCancel", (mine && st == 3) || (taken && st == 4));
        x.put("btnSignSymbol", mine && st == 4);
        x.put("btnSummaryCheck", mine && st == 6);
        x.put("btnSignCheck", mine && st == 6);
        return x;
    }

    private Map<String, Object> itemRow(Req r, Map<String, Object> it) {
        Map<String, Object> x = new LinkedHashMap<>(it);
        x.put("typeLabel", num(it.get("type")) == 1 ? "志愿活动" : "志愿项目");
        x.put("statusLabel", label("acti_proj_status", it.get("status")));
        x.put("serviceCategoryLabel", label("voluntary_group_service_category", it.get("serviceCategory")));
        x.put("serviceTargetLabel", label("volunteer_project_service_object", it.get("serviceTarget")));
        x.put("memberRangeLabel", label("voluntary_group_sign_up_range", it.get("memberRange")));
        x.put("publishDate", date(it.get("createTime")));
        x.put("joinNum", where("joins", "itemId", it.get("id")).size());
        Map<String, Object> tm = find("teams", "id", it.get("groupId"));
        x.put("groupName", tm == null ? "" : tm.get("groupName"));
        return x;
    }

    private Map<String, Object> myItemRow(Req r, Map<String, Object> it) {
        Map<String, Object> x = itemRow(r, it), me = user(r);
        Map<String, Object> j = join(it.get("id"), me.get("userId"));
        boolean organizer = eq(it.get("createBy"), me.get("userId"));
        long st = num(it.get("status"));
        x.put("organizer", organizer ? "Y" : "N");
        x.put("joinDate", j == null ? date(it.get("createTime")) : date(j.get("joinDate")));
        x.put("joinStatusLabel", j == null ? "组织者" : label("join_status", j.get("joinStatus")));
        x.put("btnCancel", organizer && (st == 1 || st == 3));
        x.put("btnSummaryCheck", organizer && st == 6);
        return x;
    }

    private Map<String, Object> teamRow(Req r, Map<String, Object> tm) {
        Map<String, Object> x = new LinkedHashMap<>(tm);
        x.put("actualVolunteerNum", ((List<?>) tm.get("members")).size());
        x.put("teamLogo", str(tm.get("teamLogo")).split(";")[0]);
        x.put("photo", x.get("teamLogo"));
        x.put("unitTypeName", label("unit_type", tm.get("unitType")));
        x.put("areaName", name("streets", tm.get("area")));
        x.put("communityName", name("communities", tm.get("community")));
        x.put("auditStatusLabel", label("team_audit_status", tm.get("auditStatus")));
        x.put("serviceTypeLabel", label("voluntary_group_service_category", tm.get("serviceType")));
        List<Map<String, Object>> types = new ArrayList<>();
        for (String v : str(tm.get("serviceType")).split(",")) {
            if (!v.isEmpty()) types.add(m("serviceTypeValue", v, "serviceTypeLabel", label("voluntary_group_service_category", v)));
        }
        x.put("serviceTypeList", types);
        long co = 0, yearCo = 0;
        String year = String.valueOf(LocalDate.now().getYear());
        for (Map<String, Object> it : where("items", "groupId", tm.get("id"))) {
            for (Map<String, Object> j : where("joins", "itemId", it.get("id"))) {
                if (!eq(j.get("joinStatus"), "2")) continue;
                co++;
                if (str(j.get("signTime")).startsWith(year)) yearCo++;
            }
        }
        x.put("co", co);
        x.put("yearCo", yearCo);
        return x;
    }

    private Map<String, Object> volunteerRow(Req r, Map<String, Object> v) {
        Map<String, Object> u = userById(v.get("userId"));
        Object me = v.get("userId");
        long times = 0;
        for (Map<String, Object> j : where("joins", "userId", me)) if (eq(j.get("joinStatus"), "2")) times++;
        String group = "";
        for (Map<String, Object> tm : approvedTeams()) if (isMember(tm, me)) { group = str(tm.get("groupName")); break; }
        return m("userId", me, "fullName", v.get("fullName"), "photo", u.get("avatar"), "avatar", u.get("avatar"),
                "totalscore", score(me), "totaltimes", times, "groupName", group, "idcardNo", v.get("idcardNo"), "phone", v.get("phone"));
    }

    private Map<String, Object> volunteerInfo(Req r, Map<String, Object> v) {
        Map<String, Object> x = new LinkedHashMap<>(v);
        for (String k : new String[]{"education", "politic", "nation"}) x.put(k + "Name", label(k, v.get(k)));
        x.put("occupationName", label("occupation_status", v.get("occupation")));
        x.put("genderName", label("gender", v.get("gender")));
        x.put("serviceAreaName", name("streets", v.get("serviceArea")));
        x.put("serviceCommunityName", name("communities", v.get("serviceCommunity")));
        x.put("serviceTypeName", label("volunteerService_type", v.get("serviceType")));
        x.put("statusLabel", label("volunteer_status", v.get("status")));
        List<Map<String, Object>> types = new ArrayList<>();
        for (String t : str(v.get("serviceType")).split(",")) {
            if (!t.isEmpty()) types.add(m("serviceTypeValue", t, "serviceTypeName", label("volunteerService_type", t)));
        }
        x.put("serviceTypeList", types);
        return x;
    }

    private Map<String, Object> willRow(Req r, Map<String, Object> w) {
        Map<String, Object> x = new LinkedHashMap<>(w);
        x.put("status", label("popular_will_status", w.get("state")));
        x.put("willTypeLabel", label("popular_will_type", w.get("willType")));
        x.put("willSourceLabel", label("will_source", w.get("willSource")));
        x.put("createName", userName(w.get("createBy")));
        return x;
    }

    private Map<String, Object> signRow(Req r, Map<String, Object> s) {
        Map<String, Object> x = new LinkedHashMap<>(s);
        x.put("signType", label("hang_sign_type", s.get("renovateType")));
        x.put("signDeptName", s.get("unitName"));
        x.put("lightLabel", label("sign_status", s.get("signStatus")));
        return x;
    }

    private Map<String, Object> communityRow(Req r, Map<String, Object> c) {
        Map<String, Object> x = new LinkedHashMap<>(c);
        long volunteers = 0, teams = 0;
        for (Map<String, Object> v : approvedVolunteers()) if (eq(v.get("serviceCommunity"), c.get("id"))) volunteers++;
        for (Map<String, Object> tm : approvedTeams()) if (eq(tm.get("community"), c.get("id"))) teams++;
        x.put("volunteerNumber", volunteers);
        x.put("voluntaryGroupNumber", teams);
        x.put("streetName", name("streets", c.get("streetId")));
        x.put("children", List.of(m("id", c.get("streetId"), "communityName", x.get("streetName"))));
        return x;
    }

    private Map<String, Object> view(String table, Req r, Map<String, Object> x) {
        switch (table) {
            case "wishes": return wishRow(r, x);
            case "items": return itemRow(r, x);
            case "teams": return teamRow(r, x);
            case "volunteers": return volunteerInfo(r, x);
            case "wills": return willRow(r, x);
            case "signs": return signRow(r, x);
            case "communities": return communityRow(r, x);
            case "checks": { Map<String, Object> c = new LinkedHashMap<>(x); c.put("statusLabel", label("check_status", x.get("status"))); return c; }
            default: return x;
        }
    }

    // ------------------------------------------------------------------ news portal (baseJhUrl)

    private Object portal(Req r) {
        String t = r.s("t");
        if (!t.equals("list") && !t.equals("search")) throw new Refuse(400, "t 应为 list 或 search");
        List<String> ids = Arrays.asList(r.s("id").split(","));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : t("news")) {
            if ((r.s("id").isEmpty() || ids.contains(str(n.get("channel"))))
                    && (!t.equals("search") || str(n.get("title")).contains(r.s("k")))) rows.add(n);
        }
        rows.sort(Comparator.comparing((Map<String, Object> n) -> str(n.get("createtime"))).reversed());
        int p = Math.max(1, r.i("p", 1)), s = Math.max(1, r.i("s", 10)), from = (p - 1) * s;
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> n : rows.subList(Math.min(from, rows.size()), Math.min(from + s, rows.size()))) {
            page.add(m("id", n.get("id"), "title", n.get("title"), "thumb", n.get("thumb"), "from", n.get("from"),
                    "createtime", n.get("createtime"), "channel", n.get("channel")));
        }
        return m("code", 0, "msg", OK, "data", m("list", page,
                "pagedata", m("total", rows.size(), "p", p, "s", s, "pages", (rows.size() + s - 1) / s)));
    }

    // ------------------------------------------------------------------ H5 pages (one template + a field list per page)

    static {
        String[][] keys = {{"wishes", "id"}, {"items", "id"}, {"teams", "id"}, {"volunteers", "id"}, {"wills", "willId"},
                {"signs", "signId"}, {"communities", "id"}, {"civilization", "civilizationId"}, {"news", "id"},
                {"meetings", "meetingId"}, {"checks", "id"}};
        for (String[] k : keys) KEYS.put(k[0], k[1]);
        String w = "title:心愿,categoryLabel:类别,statusLabel:状态,streetName:街道,communityName:社区,publisherName:发布人,"
                + "joinStartDate:发布日期,takerName:认领人,takeDate:认领时间,content:心愿内容";
        String i = "title:名称,typeLabel:类型,statusLabel:状态,serviceCategoryLabel:服务类别,serviceTargetLabel:服务对象,"
                + "memberRangeLabel:报名范围,planJoinNum:计划人数,joinNum:已报名,groupName:发起团体,address:地点,publishDate:发布日期,content:介绍";
        String t = "groupName:团体名称,auditStatusLabel:审核状态,unitTypeName:单位类型,companyName:单位名称,areaName:街道,"
                + "communityName:社区,address:地址,serviceTypeLabel:服务类别,actualVolunteerNum:成员人数,contactName:联系人,cellPhone:联系电话,details:简介";
        String v = "fullName:姓名,genderName:性别,phone:电话,educationName:学历,politicName:政治面貌,nationName:民族,"
                + "serviceAreaName:服务街道,serviceCommunityName:服务社区,serviceTypeName:服务类型,statusLabel:审核状态,reason:审核意见";
        String l = "willTitle:标题,willTypeLabel:类型,willSourceLabel:来源,status:状态,createName:上报人,createTime:上报时间,address:位置,content:内容";
        String s = "signTitle:标题,signType:整治类型,unitName:单位,lightLabel:状态,renovateDesc:整治说明,address:位置,createTime:挂牌时间";
        String mt = "title:会议,deptName:部门,meetingTime:时间,address:地点,content:内容";
        String k = "deptName:部门,statusLabel:状态,userName:巡查人,responsible:责任人,phone:电话,content:内容,createTime:时间";
        String itemForm = "title:名称,serviceCategory:服务类别:voluntary_group_service_category,memberRange:报名范围:voluntary_group_sign_up_range,"
                + "serviceTarget:服务对象:volunteer_project_service_object,planJoinNum:计划人数:num,address:地点:map,content:介绍,picUrl:图片:file";
        String[][] pages = {
                {"wish_detail", "心愿详情", "wishes?id", w, "claim"},
                {"wish_check", "微心愿审核", "wishes?id", w, ""},
                {"wish_summary_check", "心愿纪要审核", "wishes?id", w, ""},
                {"wish_accept", "心愿签章", "wishes?id", w, ""},
                {"zyfw_item_detail", "志愿项目详情", "items?id", i, "join"},
                {"zyfw_item_check", "志愿项目审核", "items?id", i, ""},
                {"zyxm_summary_check", "项目纪要审核", "items?id", i, ""},
                {"zyxm_accept", "项目签章认可", "items?id", i, ""},
                {"zyfw_group_detail", "志愿团体详情", "teams?id", t, ""},
                {"zyfw_group_check", "志愿团体审核", "teams?id", t, ""},
                {"volunteer_check", "志愿者审核", "volunteers?id", v, ""},
                {"Social_sentiment", "社情民意", "wills?willId", l, ""},
                {"civilization_snapshot", "文明抓拍", "wills?id", l, ""},
                {"popular_will_detail", "事件详情", "wills?willId", l, ""},
                {"sqmy_event_check", "社情民意处理", "wills?willId", l, ""},
                {"sqmy_event_check_for_department", "社情民意处理（部门）", "wills?willId", l, ""},
                {"sqmy_event_check_for_community", "社情民意处理（社区）", "wills?willId", l, ""},
                {"sqmy_event_check_for_office", "社情民意处理（办事处）", "wills?willId", l, ""},
                {"sqmy_event_check_for_street", "社情民意处理（街道）", "wills?willId", l, ""},
                {"hang_sign_detail", "挂牌整治详情", "signs?id", s, ""},
                {"Community_information", "社区信息", "communities?id",
                        "communityName:社区,streetName:所属街道,volunteerNumber:志愿者人数,voluntaryGroupNumber:志愿团体数", "community"},
                {"civilization_JH", "新时代文明实践", "civilization?civilizationId", "civilizationTitle:标题,createDept:发布单位,createTime:发布时间,content:内容", ""},
                {"civilization_JH_new", "文明景洪", "news?civilizationId", "title:标题,from:来源,createtime:发布时间,content:内容", ""},
                {"lhzf_meeting_detail", "会议详情", "meetings?meetingId", mt, ""},
                {"lhzf_meeting_receive_detail", "点单退单回执", "meetings?meetingId", mt, ""},
                {"lhzf_meeting_summary_respond", "上级部门下发任务", "meetings?meetingId", mt, ""},
                {"lhzf2_zgfk_jcxx", "整改反馈", "checks?summaryId", k, ""},
                {"lhzf_summary_flow", "巡查纪要", "checks?summaryId", k, ""},
                {"lhzf_conference", "联合执法会议", "meetings*", "title:会议,meetingTime:时间", "lhzf_meeting_detail?meetingId="},
                {"msgList", "消息通知", "messages", "title:消息,createTime:时间", ""},
                {"wish_release", "发布微心愿", "form:wishes", "title:心愿标题,category:心愿类别:wish_type,streetId:街道:region,"
                        + "communityId:社区:community,content:心愿内容,picUrl:图片:file", "status=3,picUrl=/files/wish.png"},
                {"zyfw_fbxx", "发布志愿项目", "form:items", itemForm, "type=2,status=3,score=5,picUrl=/files/item.png"},
                {"zyfw_way", "发布团体项目", "form:items", itemForm, "type=2,status=3,score=5,picUrl=/files/item.png"},
                {"zyfw_way_activList", "发布志愿活动", "form:items", itemForm, "type=1,status=3,score=5,picUrl=/files/activity.png"},
                {"Social_event_reporting", "事件上报", "form:wills", "willTitle:标题,willType:类型:popular_will_type,willSource:来源:will_source,"
                        + "address:位置:map,content:描述,coverImage:图片:file", "state=1,handlerRoleId=2,commentNum=0,viewNum=0,coverImage=/files/snap.png"},
                {"hang_sign_add", "挂牌整治", "form:signs", "signTitle:标题,unitName:单位名称,renovateType:整治类型:hang_sign_type,"
                        + "renovateDesc:整治说明,address:位置:map,coverImage:图片:file", "signStatus=2,coverImage=/files/sign.png"},
        };
        for (String[] p : pages) PAGES.put(p[0], Arrays.copyOfRange(p, 1, 5));
    }

    private static final String SCRIPT = "<script>var H=window.androidJsHook,T=H?H.getAndroidToken():'',K=H?H.getAndroidRoleKey():'';"
            + "function say(s){document.getElementById('msg').textContent=s}"
            + "function post(u,b,done){fetch(u,{method:'POST',headers:{'Authorization':T,'Content-Type':'application/x-www-form-urlencoded'},body:b})"
            + ".then(function(x){return x.json()}).then(function(j){say(j.msg);if(j.code==700&&H)H.isLogin();if(j.code==0)done(j)})}"
            + "function reload(){location.reload()}</script>";

    /** The page's HTML, or null for an unknown page or record. */
    private String page(String name, Req r) {
        String[] c = PAGES.get(name);
        if (c == null) return null;
        StringBuilder b = new StringBuilder();
        String src = c[1];
        if (src.startsWith("form:")) {
            form(b, name, c);
        } else if (src.endsWith("*")) {
            String table = src.substring(0, src.length() - 1);
            b.append("<ul>");
            for (Map<String, Object> x : t(table)) {
                b.append("<li><a href=\"").append(c[3].replace("?", ".html?")).append(esc(x.get(KEYS.get(table)))).append("\">")
                        .append(esc(x.get("title"))).append("</a> ").append(esc(x.get("meetingTime"))).append("</li>");
            }
            b.append("</ul>");
        } else if (src.equals("messages")) {
            b.append("<ul id=\"list\"></ul><script>fetch('/app/h5/messages',{headers:{'Authorization':T}}).then(function(x){return x.json()})")
                    .append(".then(function(j){if(j.code==700&&H)H.isLogin();if(j.code!=0){say(j.msg);return}var h='';")
                    .append("j.data.forEach(function(m){h+='<li>'+m.title+' '+m.createTime+'</li>'});")
                    .append("document.getElementById('list').innerHTML=h||'<li>暂无消息</li>'})</script>");
        } else {
            String[] tp = src.split("\\?");
            Map<String, Object> rec = find(tp[0], KEYS.get(tp[0]), r.s(tp[1]));
            if (rec == null) return null;
            Map<String, Object> x = view(tp[0], r, rec);
            for (String img : new String[]{"picUrl", "coverImage", "briefPic", "thumb", "logo", "teamLogo"}) {
                if (!str(x.get(img)).isEmpty()) { b.append("<img src=\"").append(esc(x.get(img))).append("\" width=\"100%\">"); break; }
            }
            b.append("<table>");
            for (String f : c[2].split(",")) {
                String[] kl = f.split(":");
                b.append("<tr><th align=\"left\">").append(kl[1]).append("</th><td>").append(esc(x.get(kl[0]))).append("</td></tr>");
            }
            b.append("</table>");
            action(b, c[3], tp[0], x);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + c[0] + "</title>" + SCRIPT + "</head><body><h3>" + c[0] + "</h3>" + b + "<p id=\"msg\"></p></body></html>";
    }

    /** The page's one action: claim a wish, join an item, or choose the community (androidJsHook.getCommunityLoc). */
    private void action(StringBuilder b, String action, String table, Map<String, Object> x) {
        Object id = x.get(KEYS.get(table));
        if (action.equals("community")) {
            String loc = id + ";" + str(x.get("logo")) + ";" + str(x.get("communityName"));
            b.append("<button onclick=\"H&&H.getCommunityLoc('").append(esc(loc)).append("')\">设为当前社区</button>");
        } else if ((action.equals("claim") || action.equals("join")) && num(x.get("status")) == 3) {
            String volunteer = str(find("roles", "roleName", "志愿者").get("roleKey"));
            b.append("<button id=\"act\" style=\"display:none\" onclick=\"post('/app/h5/").append(action).append("','id=").append(id)
                    .append("',reload)\">").append(action.equals("claim") ? "认领心愿" : "报名参加").append("</button>")
                    .append("<script>if(T&&K=='").append(volunteer).append("')document.getElementById('act').style.display=''</script>");
        }
    }

    /** A publish form: its fields post to /app/h5/publish?page=<name>; a picture is uploaded first. */
    private void form(StringBuilder b, String name, String[] c) {
        b.append("<form id=\"f\" onsubmit=\"return send()\">");
        for (String f : c[2].split(",")) {
            String[] kl = f.split(":");
            String kind = kl.length > 2 ? kl[2] : "";
            b.append("<p><label>").append(kl[1]).append("<br>");
            if (kind.equals("file")) {
                b.append("<input type=\"file\" accept=\"image/*\" data-to=\"").append(kl[0]).append("\"><input type=\"hidden\" name=\"")
                        .append(kl[0]).append("\">");
            } else if (kind.equals("map")) {
                b.append("<input name=\"").append(kl[0]).append("\" data-map=\"1\"><button type=\"button\" onclick=\"H&&H.openMap()\">地图选点</button>");
            } else if (kind.isEmpty() || kind.equals("num")) {
                b.append("<input name=\"").append(kl[0]).append(kind.isEmpty() ? "\">" : "\" type=\"number\">");
            } else {
                b.append("<select name=\"").append(kl[0]).append("\">");
                for (Map<String, Object> d : dict(kind)) {
                    b.append("<option value=\"").append(esc(d.get("dictValue"))).append("\">").append(esc(d.get("dictLabel"))).append("</option>");
                }
                b.append("</select>");
            }
            b.append("</label></p>");
        }
        b.append("<button>提交</button></form><script>")
                .append("function nativeMapPoi(s){var a=/addr=([^;]*)/.exec(s);document.querySelector('[data-map]').value=a?a[1]:s}")
                .append("function send(){var f=document.getElementById('f'),p=f.querySelector('input[type=file]');")
                .append("var go=function(){post('/app/h5/publish?page=").append(name)
                .append("',new URLSearchParams(new FormData(f)).toString(),function(){if(window.titleBack)titleBack.finishJs()})};")
                .append("if(p&&p.files.length){var d=new FormData();d.append('file',p.files[0]);")
                .append("fetch('/app/api/common/uploadImage',{method:'POST',headers:{'Authorization':T},body:d}).then(function(x){return x.json()})")
                .append(".then(function(j){if(j.code!=0){say(j.msg);return}f.elements[p.dataset.to].value=j.url;go()})}else go();return false}</script>");
    }

    /** What a publish page posts: a new record in the page's table, shown by the app's lists. */
    private Object publish(Req r) {
        Map<String, Object> u = user(r);
        String[] c = PAGES.get(r.s("page"));
        if (c == null || !c[1].startsWith("form:")) throw new Refuse(404, "没有这个发布页面");
        String table = c[1].substring(5), key = KEYS.get(table);
        Map<String, Object> x = m(key, nextId(table, key));
        for (String d : c[3].split(",")) {
            String[] kv = d.split("=");
            x.put(kv[0], kv[1].startsWith("/") ? host + kv[1] : (Object) num(kv[1]));
        }
        for (String f : c[2].split(",")) {
            String[] kl = f.split(":");
            String v = r.s(kl[0]), kind = kl.length > 2 ? kl[2] : "";
            if (v.isEmpty() && !kind.equals("file")) throw new Refuse(400, "请填写" + kl[1]);
            if (!v.isEmpty()) x.put(kl[0], kind.equals("num") ? (Object) num(v) : v);
        }
        x.put("createBy", u.get("userId"));
        x.put("createTime", now());
        if (table.equals("items")) {
            for (Map<String, Object> tm : approvedTeams()) if (isMember(tm, u.get("userId"))) { x.put("groupId", tm.get("id")); break; }
        }
        if (table.equals("wishes")) x.put("takerId", null);
        t(table).add(x);
        if (table.equals("wills")) todo(1, x.get(key), str(x.get("willTitle")));
        return m("code", 0, "msg", "发布成功", "data", m("id", x.get(key)));
    }

    // ------------------------------------------------------------------ files

    private byte[] file(String name) {
        if (files.containsKey(name)) return files.get(name);
        Object colour = ((Map<?, ?>) db.get("images")).get(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (colour != null) { // a plain placeholder: one solid colour
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(Color.decode(str(colour)));
                g.fillRect(0, 0, 96, 96);
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            }
            for (Map<String, Object> v : t("versions")) {
                if (!name.equals("jhcw-" + v.get("name") + ".apk")) continue;
                try (ZipOutputStream zip = new ZipOutputStream(out)) { // an apk-like archive, not an installable app
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(("stub update package " + v.get("name")).getBytes(StandardCharsets.UTF_8));
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static File seedFile() {
        String p = System.getProperty("jhcw.stubSeed");
        return new File(p != null ? p : "stubs/server/seed.json");
    }

    private static String read(File f) {
        try {
            return Files.readString(f.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read seed " + f.getAbsolutePath()
                    + " (run from the project root or set -Djhcw.stubSeed)", e);
        }
    }

    // ------------------------------------------------------------------ store helpers

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> t(String name) {
        Object v = db.get(name);
        if (v == null) db.put(name, v = new ArrayList<>());
        return (List<Map<String, Object>>) v;
    }

    private Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> x : t(table)) if (eq(x.get(field), value)) return x;
        return null;
    }

    private Map<String, Object> record(String table, String field, Object value) {
        Map<String, Object> x = find(table, field, value);
        if (x == null) throw new Refuse(404, "记录不存在");
        return x;
    }

    private List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : t(table)) if (eq(x.get(field), value)) out.add(x);
        return out;
    }

    private static List<Map<String, Object>> reversed(List<Map<String, Object>> in) {
        List<Map<String, Object>> out = new ArrayList<>(in);
        java.util.Collections.reverse(out);
        return out;
    }

    private static List<Map<String, Object>> map(List<Map<String, Object>> in, java.util.function.Function<Map<String, Object>, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : in) out.add(f.apply(x));
        return out;
    }

    private long nextId(String table, String field) {
        long max = 0;
        for (Map<String, Object> x : t(table)) max = Math.max(max, num(x.get(field)));
        return max + 1;
    }

    private List<Map<String, Object>> dict(String type) {
        if (type.equals("region") || type.equals("voluntary_group_project_area")) return streetDict("streets");
        if (type.equals("community")) return streetDict("communities");
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> d = (List<Map<String, Object>>) ((Map<String, Object>) db.get("dict")).get(type);
        return d == null ? new ArrayList<>() : d;
    }

    private List<Map<String, Object>> streetDict(String table) {
        return map(t(table), x -> m("dictLabel", x.get("communityName"), "dictValue", str(x.get("id"))));
    }

    /** The label of a dictionary value; a comma list gives the labels joined. */
    private String label(String type, Object value) {
        List<String> out = new ArrayList<>();
        for (String v : str(value).split(",")) {
            for (Map<String, Object> d : dict(type)) if (eq(d.get("dictValue"), v)) out.add(str(d.get("dictLabel")));
        }
        return String.join(",", out);
    }

    private String name(String table, Object id) {
        Map<String, Object> x = find(table, "id", id);
        return x == null ? "" : str(x.get("communityName"));
    }

    private Map<String, Object> userById(Object id) { return find("users", "userId", id); }

    private String userName(Object id) {
        Map<String, Object> u = id == null ? null : userById(id);
        return u == null ? "" : str(u.get("userName"));
    }

    private String roleName(long roleId) {
        Map<String, Object> r = find("roles", "roleId", roleId);
        return r == null ? "" : str(r.get("roleName"));
    }

    private static boolean hasRole(Map<String, Object> u, long roleId) {
        for (Object id : (List<?>) u.get("roles")) if (num(id) == roleId) return true;
        return false;
    }

    private static boolean isMember(Map<String, Object> team, Object userId) {
        for (Object id : (List<?>) team.get("members")) if (eq(id, userId)) return true;
        return false;
    }

    private Map<String, Object> join(Object itemId, Object userId) {
        for (Map<String, Object> j : where("joins", "itemId", itemId)) if (eq(j.get("userId"), userId)) return j;
        return null;
    }

    private List<Map<String, Object>> approvedVolunteers() { return where("volunteers", "status", "2"); }

    private List<Map<String, Object>> approvedTeams() { return where("teams", "auditStatus", 1); }

    private Map<String, Object> myVolunteer(Req r) {
        Map<String, Object> me = optUser(r);
        return me == null ? null : find("volunteers", "userId", me.get("userId"));
    }

    private long openWishes(String field, Object id) {
        long n = 0;
        for (Map<String, Object> w : where("wishes", field, id)) if (num(w.get("status")) == 3) n++;
        return n;
    }

    private long score(Object userId) {
        long sum = 0;
        for (Map<String, Object> s : where("scores", "userId", userId)) sum += num(s.get("score"));
        return sum;
    }

    private void addScore(Object userId, long score, String category, String content) {
        t("scores").add(m("id", nextId("scores", "id"), "userId", userId, "score", score, "categoryLabel", category,
                "content", content, "createTime", now()));
    }

    /** A to-do for the reviewing role (工作人员). */
    private void todo(int type, Object id, String title) {
        t("todos").removeIf(x -> num(x.get("type")) == type && eq(x.get("id"), id));
        t("todos").add(m("id", id, "type", (long) type, "title", title, "roleId", 2L, "createTime", now()));
    }

    private void message(Object userId, String title) {
        t("messages").add(m("id", nextId("messages", "id"), "userId", userId, "title", title, "createTime", now()));
    }

    // ------------------------------------------------------------------ sessions

    /** The caller; refuses with 401 when logged out and 700 when the token is unknown or ended. */
    private Map<String, Object> user(Req r) {
        if (r.token.isEmpty()) throw new Refuse(401, "请先登录");
        long[] s = sessions.get(r.token);
        if (s == null) throw new Refuse(700, "登录已失效，请重新登录");
        return userById(s[0]);
    }

    private Map<String, Object> optUser(Req r) {
        long[] s = sessions.get(r.token);
        return s == null ? null : userById(s[0]);
    }

    private long roleOf(Req r) {
        long[] s = sessions.get(r.token);
        return s == null ? 0 : s[1];
    }

    /** The caller, who must have logged in with this role. */
    private Map<String, Object> role(Req r, String roleName) {
        Map<String, Object> u = user(r);
        if (!roleName(roleOf(r)).equals(roleName)) throw new Refuse(403, "仅" + roleName + "可以进行此操作");
        return u;
    }

    // ------------------------------------------------------------------ small things

    /** The first parameter of the (key, label) pairs; refuses when any of them is empty. */
    private static String need(Req r, String... keyLabel) {
        for (int i = 0; i < keyLabel.length; i += 2) if (r.s(keyLabel[i]).isEmpty()) throw new Refuse(400, "请填写" + keyLabel[i + 1]);
        return r.s(keyLabel[0]);
    }

    private static String set(Map<String, Object> x, String key, String value) {
        x.put(key, value);
        return value;
    }

    private static String b64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static Map<String, Object> ok(Object data) { return m("code", 0, "msg", OK, "data", data); }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> x = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) x.put((String) kv[i], kv[i + 1] instanceof Integer ? (Object) ((Integer) kv[i + 1]).longValue() : kv[i + 1]);
        return x;
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o % 1 == 0) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }

    private static long num(Object o) {
        try {
            return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean eq(Object a, Object b) { return str(a).equals(str(b)); }

    private static String date(Object time) {
        String s = str(time);
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
