// Stand-in for the app's news API server (gethost.php, new_api.php, article pages, images), seeded from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Serves every endpoint from one in-memory state seeded from the JSON data file, so accounts,
 * follows, favourites, comments, tips and search counts last only as long as the process. Each
 * start begins again from the seeded data. The server listens on the loopback address only, so
 * only clients on the same machine can reach it.
 */
public class ApiServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;
    private static final String LOGIN_FIRST = "请先登录";

    private final HttpServer server;
    private final JsonObject data;
    private final String base;
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();   // valid codes, used up by a check
    private final Map<String, String> lastSent = new HashMap<String, String>();
    // keyed by uid, or by "r:"+regid for a guest device
    private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> pushOff = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> favs = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> dislikes = new HashMap<String, Set<String>>();
    private final Map<String, List<String>> channels = new HashMap<String, List<String>>();
    private final Map<String, Integer> noticeSeen = new HashMap<String, Integer>();
    private final Map<String, Integer> hot = new LinkedHashMap<String, Integer>();
    private final List<JsonObject> comments = new ArrayList<JsonObject>();
    private final List<JsonObject> tipoffs = new ArrayList<JsonObject>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private int popupCalls;

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    private ApiServer(int port) throws IOException {
        String file = System.getProperty("stubserver.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        base = "http://" + str(data, "host");
        for (JsonObject u : list("users")) {
            users.put(str(u, "uid"), u.deepCopy());
            nextUid = Math.max(nextUid, Integer.parseInt(str(u, "uid")) + 1);
        }
        for (JsonObject c : list("comments")) comments.add(c.deepCopy());
        JsonArray terms = data.getAsJsonArray("hot");
        for (JsonElement t : terms) hot.put(t.getAsString(), terms.size() - hot.size());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Reads server state directly, outside the HTTP interface the app uses. It gives the last code
     * generated for the phone even after checkCode has used it up, or null if no code was sent.
     */
    public synchronized String lastSmsCode(String phone) {
        return lastSent.get(phone);
    }

    /** Ids of the authors and brands that who (a uid, or "r:"+regid) follows. */
    public synchronized Set<String> follows(String who) {
        return new LinkedHashSet<String>(set(follows, who));
    }

    /** The news tips stored by savetipoff so far, oldest first: {uid,title,content,type}. */
    public synchronized List<JsonObject> tipoffs() {
        return new ArrayList<JsonObject>(tipoffs);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/gethost.php")) {
                JsonObject o = new JsonObject();
                if (data.has("host")) {   // data without a host: no base URL to give
                    o.addProperty("baseurl", base);
                    o.addProperty("bbaseurl", base);
                }
                send(ex, 200, "application/json; charset=utf-8", o.toString());
            } else if (path.equals("/new_api.php")) {
                send(ex, 200, "application/json; charset=utf-8", api(params(ex)).toString());
            } else if (path.matches(".*\\.(png|jpe?g|gif)")) {
                // Any .png, .jpg, .jpeg or .gif path gets the same kind of generated PNG, labelled
                // image/png, whatever format the name gives and whether or not such an image
                // exists.
                send(ex, 200, "image/png", png(path));
            } else if (path.endsWith(".apk") || path.endsWith(".mp4")) {   // downloads and videos: placeholder bytes
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4", new byte[256 * 1024]);
            } else {
                String html = page(path, params(ex));
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found");
                else send(ex, 200, "text/html; charset=utf-8", html);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject api(Map<String, String> p) {
        String uid = get(p, "uid");
        JsonObject user = users.get(uid);
        String who = user != null ? uid : "r:" + get(p, "regid");
        String phone = get(p, "phone");
        JsonObject news = find("news", "nid", get(p, "nid"));
        switch (get(p, "action")) {
            case "getmenu":
                return with(ok(""), "data", data.get("menus"));
            case "getad": {
                JsonElement ad = data.get("splash");
                JsonObject o = ok("");
                o.addProperty("data_is_null", ad == null ? 0 : 1);
                return ad == null ? o : with(o, "data", ad);
            }
            case "getad2": {
                JsonArray ads = data.getAsJsonArray("popup");
                JsonObject o = ok("");
                o.addProperty("data_is_null", ads.size() == 0 ? 0 : 1);
                JsonArray turn = new JsonArray();   // the ads take turns: each call leads with the next one
                for (int i = 0; i < ads.size(); i++) turn.add(ads.get((popupCalls + i) % ads.size()));
                popupCalls++;
                return with(o, "data", turn);
            }
            case "getset":
                return with(ok(""), "data", data.get("settings"));
            case "getver": {
                JsonArray a = new JsonArray();
                JsonObject v = data.getAsJsonObject("version");
                if (newer(str(v, "name"), get(p, "edition"))) a.add(v);
                return with(ok(""), "data", a);
            }
            case "tjsauthor":
                return with(ok(""), "result", sources(list("authors"), who));
            case "savetjsauthor": {
                int n = 0;
                for (String id : get(p, "sauthor_ids").split(",")) {
                    if (source(id) != null && set(follows, who).add(id)) n++;
                }
                return ok("已为您订阅" + n + "位作者");
            }
            case "login": {
                JsonObject u = userByPhone(phone);
                if (u == null || !str(u, "pwd").equals(get(p, "pwd"))) return fail("手机号或密码错误");
                return with(ok("登录成功"), "data", userJson(u));
            }
            case "sendcode":
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
                if (userByPhone(phone) != null) return fail("该手机号已注册");
                sms(phone);
                return ok("验证码已发送");
            case "sendfpcode":
                if (userByPhone(phone) == null) return fail("该手机号未注册");
                sms(phone);
                return ok("验证码已发送");
            case "adduser": {
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
                if (userByPhone(phone) != null) return fail("该手机号已注册");
                if (!checkCode(phone, get(p, "code"))) return fail("验证码错误");
                if (get(p, "pwd").isEmpty()) return fail("请输入密码");
                if (!get(p, "pwd").equals(get(p, "confpwd"))) return fail("两次输入的密码不一致");
                JsonObject u = new JsonObject();
                u.addProperty("uid", String.valueOf(nextUid++));
                u.addProperty("phone", phone);
                u.addProperty("pwd", get(p, "pwd"));
                u.addProperty("username", "用户" + phone.substring(7));
                u.addProperty("signature", "");
                u.addProperty("avatar_url", "http://api.example/uploadimg/user/base.png");
                users.put(str(u, "uid"), u);
                return with(ok("注册成功"), "data", userJson(u));
            }
            case "findpasswd": {
                JsonObject u = userByPhone(phone);
                if (u == null) return fail("该手机号未注册");
                if (!checkCode(phone, get(p, "code"))) return fail("验证码错误");
                if (get(p, "passwd").isEmpty()) return fail("请输入新密码");
                u.addProperty("pwd", get(p, "passwd"));
                return ok("密码重置成功，请重新登录");
            }
            case "uppwd":
                if (user == null) return fail(LOGIN_FIRST);
                if (!str(user, "pwd").equals(get(p, "old_pwd"))) return fail("原密码错误");
                if (get(p, "new_pwd").isEmpty()) return fail("新密码不能为空");
                if (!get(p, "new_pwd").equals(get(p, "qnew_pwd"))) return fail("两次输入的新密码不一致");
                user.addProperty("pwd", get(p, "new_pwd"));
                return ok("密码修改成功");
            case "upuserinfo":
                if (user == null) return fail(LOGIN_FIRST);
                if (p.containsKey("username")) {
                    if (get(p, "username").trim().isEmpty()) return fail("昵称不能为空");
                    user.addProperty("username", get(p, "username").trim());
                }
                if (p.containsKey("signature")) user.addProperty("signature", get(p, "signature").trim());
                return with(ok("修改成功"), "data", userJson(user));
            case "getnoticenum": {
                Integer seen = noticeSeen.get(who);
                JsonObject o = new JsonObject();
                o.addProperty("num", String.valueOf(list("pushes").size() - (seen == null ? 0 : seen)));
                return with(ok(""), "result", o);
            }
            case "getjpushlist":
                noticeSeen.put(who, list("pushes").size());
                return with(ok(""), "result", array(page(list("pushes"), p)));
            case "getuserchannel": {
                List<String> mine = userChannels(who);
                JsonArray u = new JsonArray();
                JsonArray rest = new JsonArray();
                for (String id : mine) u.add(find("channels", "categoryid", id));
                for (JsonObject c : list("channels")) {
                    if (!mine.contains(str(c, "categoryid"))) rest.add(c);
                }
                JsonObject o = new JsonObject();
                o.add("channel", rest);
                o.add("userChannel", u);
                return with(ok(""), "data", o);
            }
            case "saveuserchannel": {
                if (user == null) return fail(LOGIN_FIRST);
                List<String> ids = new ArrayList<String>(Collections.singletonList("0"));
                for (String id : get(p, "channel_ids").split(",")) {
                    if (!ids.contains(id) && find("channels", "categoryid", id) != null) ids.add(id);
                }
                channels.put(who, ids);
                JsonObject o = new JsonObject();
                o.addProperty("channel_ids", String.join(",", ids));
                return with(ok("保存成功"), "data", o);
            }
            case "gettjnews": {
                List<JsonObject> top = feed(who, get(p, "categoryid"), true);
                return with(ok(""), "result", top.isEmpty() ? JsonNull.INSTANCE : item(top.get(0), who));
            }
            case "getnewslist": {
                List<JsonObject> all = feed(who, get(p, "categoryid"), false);
                long since = toLong(get(p, "timestamp"));
                int fresh = 0;
                for (JsonObject n : all) {
                    if (since > 0 && n.get("dateline").getAsLong() > since) fresh++;
                }
                JsonObject o = with(ok(""), "result", items(page(all, p), who));
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                o.addProperty("news_num", fresh > 0 ? String.valueOf(fresh) : "");
                return o;
            }
            case "gettjnewslist":
                return with(ok(""), "result", items(page(feed(who, get(p, "categoryid"), true), p), who));
            case "getuserarticle": {
                if (user == null) return fail(LOGIN_FIRST);
                JsonObject n = find("news", "nid", get(p, "article_id"));
                if (n == null) return fail("文章不存在");
                JsonArray tags = new JsonArray();
                for (JsonElement t : n.getAsJsonArray("tags")) tags.add(find("tags", "id", t.getAsString()));
                JsonObject o = new JsonObject();
                o.add("tag", tags);
                return with(ok(""), "data", o);
            }
            case "saveuserarticle":
                if (user == null) return fail(LOGIN_FIRST);
                if (find("tags", "id", get(p, "article_id")) == null) return fail("标签不存在");
                set(dislikes, who).add(get(p, "article_id"));
                return ok("将减少此类内容推荐");
            case "userdinyue": {
                if (user == null) return fail(LOGIN_FIRST);
                JsonObject s = source(get(p, "id"));
                if (s == null) s = sourceByName(get(p, "sauthor"));
                if (s == null) return fail("订阅对象不存在");
                return toggle(set(follows, who), str(s, "id"), "订阅成功", "取消订阅成功");
            }
            case "sauthor_jpush": {
                JsonObject s = source(get(p, "sauthor_id"));
                if (s == null) return fail("订阅对象不存在");
                return toggle(set(pushOff, who), str(s, "id"), "已关闭推送", "已开启推送");
            }
            case "fav": {
                if (user == null) return fail(LOGIN_FIRST);
                if (news == null) return fail("文章不存在");
                return toggle(set(favs, who), get(p, "nid"), "收藏成功", "取消收藏成功");
            }
            case "getsauthor":
            case "getpinpai": {
                JsonObject s = sourceByName(get(p, "getsauthor".equals(get(p, "action")) ? "sauthor" : "sauthor2"));
                if (s == null) return fail("作者不存在");
                return with(ok(""), "data", sourceJson(s, who));
            }
            case "getsauthornewslist":
            case "getpinpainewslist": {
                JsonObject s = sourceByName(get(p, "getsauthornewslist".equals(get(p, "action")) ? "sauthor" : "sauthor2"));
                List<JsonObject> all = s == null ? new ArrayList<JsonObject>() : newsOf(s);
                return with(ok(""), "result", items(page(all, p), who));
            }
            case "findtj":
            case "findtjlist": {
                // findtj: the recommended authors; findtjlist: the others
                List<JsonObject> picked = new ArrayList<JsonObject>();
                for (JsonObject a : list("authors")) {
                    if ("1".equals(str(a, "tj")) == "findtj".equals(get(p, "action"))) picked.add(a);
                }
                return with(ok(""), "data", sources(page(picked, p), who));
            }
            case "findalllist":
                return with(ok(""), "data", sources(page(list("authors"), p), who));
            case "searchhot": {
                List<Map.Entry<String, Integer>> terms = new ArrayList<Map.Entry<String, Integer>>(hot.entrySet());
                Collections.sort(terms, new java.util.Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                        return b.getValue() - a.getValue();
                    }
                });
                JsonArray a = new JsonArray();
                for (Map.Entry<String, Integer> t : terms.subList(0, Math.min(PAGE_SIZE, terms.size()))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", t.getKey());
                    a.add(o);
                }
                return with(ok(""), "result", a);
            }
            case "serchnewslist": {
                String kw = get(p, "title").trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject n : feed(who, "0", false)) {
                    if (!kw.isEmpty() && !"1".equals(str(n, "is_ad")) && !"999".equals(str(n, "type"))
                            && str(n, "title").contains(kw)) found.add(n);
                }
                if (!kw.isEmpty() && toLong(get(p, "page")) <= 1) {
                    Integer c = hot.get(kw);
                    hot.put(kw, c == null ? 1 : c + 1);
                }
                return with(ok(""), "result", items(page(found, p), who));
            }
            case "myfavlist": {
                if (user == null) return fail(LOGIN_FIRST);
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (String nid : set(favs, who)) mine.add(0, find("news", "nid", nid));
                return with(ok(""), "result", items(page(mine, p), who));
            }
            case "mycommentlist": {
                if (user == null) return fail(LOGIN_FIRST);
                JsonArray a = new JsonArray();
                for (JsonObject c : page(commentsBy("uid", uid), p)) {
                    JsonObject n = item(find("news", "nid", str(c, "nid")), who);
                    JsonObject o = new JsonObject();
                    o.addProperty("username", str(user, "username"));
                    o.addProperty("dateline", str(c, "dateline"));
                    o.addProperty("message", str(c, "message"));
                    o.addProperty("title", str(n, "title"));
                    o.addProperty("avatar_url", str(user, "avatar_url"));
                    o.addProperty("thumb", str(n, "thumb1"));
                    o.addProperty("url", str(n, "url"));
                    o.addProperty("aid", str(n, "nid"));
                    a.add(o);
                }
                return with(ok(""), "result", a);
            }
            case "mydinyue": {
                if (user == null) return fail(LOGIN_FIRST);
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (String id : set(follows, who)) {
                    boolean brand = find("brands", "id", id) != null;
                    if (brand == "2".equals(get(p, "type"))) mine.add(source(id));
                }
                return with(ok(""), "result", sources(page(mine, p), who));
            }
            case "savetipoff": {
                if (user == null) return fail(LOGIN_FIRST);
                if (get(p, "title").trim().isEmpty() || get(p, "content").trim().isEmpty()) return fail("标题和内容不能为空");
                JsonObject t = new JsonObject();
                t.addProperty("uid", uid);
                t.addProperty("title", get(p, "title"));
                t.addProperty("content", get(p, "content"));
                t.addProperty("type", get(p, "type"));
                tipoffs.add(t);
                return ok("爆料成功，感谢您的参与");
            }
            case "getnewsinfo": {
                if (news == null) return fail("文章不存在");
                JsonObject m = item(news, who);
                JsonObject o = new JsonObject();
                o.addProperty("commentnum", str(m, "commentnum"));
                o.addProperty("des", str(m, "des"));
                o.addProperty("fav", str(m, "is_favorite"));
                o.addProperty("icon", str(m, "sauthor_icon"));
                o.addProperty("is_favorite", Integer.parseInt(str(m, "is_favorite")));
                o.addProperty("people_num", str(m, "viewnum"));
                o.addProperty("sauthor", str(m, "sauthor"));
                o.addProperty("title", str(m, "title"));
                return with(ok(""), "result", o);
            }
            case "addnewscomment": {
                if (user == null) return fail(LOGIN_FIRST);
                if (news == null) return fail("文章不存在");
                if (get(p, "message").trim().isEmpty()) return fail("评论内容不能为空");
                JsonObject c = new JsonObject();
                c.addProperty("nid", get(p, "nid"));
                c.addProperty("uid", uid);
                c.addProperty("username", str(user, "username"));
                c.addProperty("avatar", str(user, "avatar_url"));
                c.addProperty("message", get(p, "message").trim());
                c.addProperty("dateline", System.currentTimeMillis() / 1000);
                comments.add(c);
                return ok("评论成功");
            }
            case "getnewscommentlist": {
                JsonArray a = new JsonArray();
                for (JsonObject c : page(commentsBy("nid", get(p, "nid")), p)) {
                    JsonObject o = new JsonObject();
                    o.add("dateline", c.get("dateline"));
                    o.addProperty("username", str(c, "username"));
                    o.addProperty("message", str(c, "message"));
                    o.addProperty("avatar", str(c, "avatar"));
                    a.add(o);
                }
                return with(ok(""), "result", a);
            }
            default:
                return fail("unknown action");
        }
    }

    // ---- state and data helpers ----

    private void sms(String phone) {
        // No text message goes out: the code is only printed to standard output and kept for
        // checkCode and lastSmsCode.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSent.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (str(u, "phone").equals(phone)) return u;
        }
        return null;
    }

    private static JsonObject userJson(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("pwd");
        return o;
    }

    private List<String> userChannels(String who) {
        List<String> mine = channels.get(who);
        if (mine != null) return mine;
        mine = new ArrayList<String>();
        for (JsonElement e : data.getAsJsonArray("defchannels")) mine.add(e.getAsString());
        return mine;
    }

    /** News of one channel ("0" or "" = all), without those the user marked not interesting. */
    private List<JsonObject> feed(String who, String categoryid, boolean hotOnly) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        Set<String> no = set(dislikes, who);
        for (JsonObject n : list("news")) {
            boolean hide = hotOnly && !"1".equals(str(n, "tj"));
            if (!categoryid.isEmpty() && !"0".equals(categoryid) && !categoryid.equals(str(n, "categoryid"))) hide = true;
            for (JsonElement t : n.getAsJsonArray("tags")) hide |= no.contains(t.getAsString());
            if (!hide) out.add(n);
        }
        return out;
    }

    /** A feed row as MasterBean reads it, with the user's follow and favourite state. */
    private JsonObject item(JsonObject n, String who) {
        JsonObject m = n.deepCopy();
        m.remove("tags");
        m.remove("content");
        String nid = str(n, "nid");
        JsonObject a = source(str(n, "sauthor_id"));
        if (a != null) {
            m.addProperty("sauthor", str(a, "name"));
            m.addProperty("sauthor_icon", str(a, "icon"));
        } else {
            m.addProperty("sauthor_id", "0");
        }
        m.addProperty("is_dy", a != null && set(follows, who).contains(str(a, "id")) ? "1" : "0");
        if (!m.has("is_ad")) m.addProperty("is_ad", "0");
        if (!m.has("url")) m.addProperty("url", base + "/article.php?id=" + nid);
        if (!m.has("thumb1") && n.has("thumb")) m.addProperty("thumb1", n.getAsJsonArray("thumb").get(0).getAsString());
        m.addProperty("des", str(n, "summary"));
        int favCount = 0;
        for (Set<String> s : favs.values()) favCount += s.contains(nid) ? 1 : 0;
        m.addProperty("collect", String.valueOf(toLong(str(n, "collect")) + favCount));
        m.addProperty("is_favorite", set(favs, who).contains(nid) ? "1" : "0");
        m.addProperty("commentnum", String.valueOf(commentsBy("nid", nid).size()));
        if ("999".equals(str(n, "type"))) m.add("list", sources(list("authors"), who));
        return m;
    }

    private JsonArray items(List<JsonObject> news, String who) {
        JsonArray a = new JsonArray();
        for (JsonObject n : news) a.add(item(n, who));
        return a;
    }

    /** An author or brand with every key FindOrderBean, RecomSauBean, MasterRecomBean, BrandBean and OrderBean read. */
    private JsonObject sourceJson(JsonObject s, String who) {
        String id = str(s, "id");
        int followers = 0;
        for (Set<String> f : follows.values()) followers += f.contains(id) ? 1 : 0;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("sauthor", str(s, "name"));
        o.addProperty("name", str(s, "name"));
        o.addProperty("icon", str(s, "icon"));
        o.addProperty("des", str(s, "des"));
        o.addProperty("fensi", String.valueOf(toLong(str(s, "fensi")) + followers));
        o.addProperty("nums", String.valueOf(newsOf(s).size()));
        o.addProperty("is_dy", set(follows, who).contains(id) ? "1" : "0");
        o.addProperty("is_close", set(pushOff, who).contains(id) ? "0" : "1");
        o.addProperty("shareurl", base + "/sauthor.php?id=" + id);
        return o;
    }

    private JsonArray sources(List<JsonObject> list, String who) {
        JsonArray a = new JsonArray();
        for (JsonObject s : list) a.add(sourceJson(s, who));
        return a;
    }

    private JsonObject source(String id) {
        JsonObject s = find("authors", "id", id);
        return s != null ? s : find("brands", "id", id);
    }

    private JsonObject sourceByName(String name) {
        JsonObject s = find("authors", "name", name);
        return s != null ? s : find("brands", "name", name);
    }

    /** An author's articles, or a brand's (news naming it in sauthor2). */
    private List<JsonObject> newsOf(JsonObject s) {
        boolean brand = find("brands", "id", str(s, "id")) != null;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject n : list("news")) {
            if (brand ? str(s, "name").equals(str(n, "sauthor2")) : str(s, "id").equals(str(n, "sauthor_id"))) out.add(n);
        }
        return out;
    }

    /** Comments whose key equals value, newest first (the later-stored first within one second). */
    private List<JsonObject> commentsBy(String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : comments) {
            if (str(c, key).equals(value)) out.add(0, c);
        }
        Collections.sort(out, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("dateline").getAsLong(), a.get("dateline").getAsLong());
            }
        });
        return out;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            if (str(o, field).equals(value)) return o;
        }
        return null;
    }

    private static <T> Set<T> set(Map<String, Set<T>> map, String key) {
        Set<T> s = map.get(key);
        if (s == null) map.put(key, s = new LinkedHashSet<T>());
        return s;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = (int) Math.max(0, (toLong(get(p, "page")) - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static boolean newer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long d = toLong(i < a.length ? a[i] : "0") - toLong(i < b.length ? b[i] : "0");
            if (d != 0) return d > 0;
        }
        return false;
    }

    /** Takes id out of the set when it is there, else puts it in, and answers with the matching message. */
    private static JsonObject toggle(Set<String> set, String id, String added, String removed) {
        if (set.remove(id)) return ok(removed);
        set.add(id);
        return ok(added);
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = ok(msg);
        o.addProperty("code", 1);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- HTTP helpers ----

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String query, Map<String, String> p) {
        if (query == null) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A small solid-colour PNG, its colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 120];
        Arrays.fill(pixels, path.hashCode() & 0x7f7f7f | 0x606060);
        img.setRGB(0, 0, 160, 120, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Article, author and plain pages (/article.php, /sauthor.php, /page.php, each ?id=) named by the data; null when there is none. */
    private synchronized String page(String path, Map<String, String> p) {
        String[] kindAndId = {path.replaceAll("^/(article|sauthor|page)\\.php$", "$1"), get(p, "id")};
        if (kindAndId[0].equals(path)) return null;
        if (kindAndId[0].equals("article")) {
            JsonObject n = find("news", "nid", kindAndId[1]);
            if (n == null) return null;
            JsonObject m = item(n, "");
            String img = str(m, "thumb1").isEmpty() ? "" : "<p><img src=\"" + str(m, "thumb1") + "\" width=\"100%\"></p>";
            return html(str(n, "title"), "<p>" + str(m, "sauthor") + "</p>" + img + "<p>" + str(n, "content") + "</p>");
        }
        if (kindAndId[0].equals("sauthor")) {
            JsonObject s = source(kindAndId[1]);
            if (s == null) return null;
            StringBuilder b = new StringBuilder("<p>" + str(s, "des") + "</p><ul>");
            for (JsonObject n : newsOf(s)) {
                b.append("<li><a href=\"").append(base).append("/article.php?id=").append(str(n, "nid")).append("\">")
                        .append(str(n, "title")).append("</a></li>");
            }
            return html(str(s, "name"), b.append("</ul>").toString());
        }
        JsonObject pages = data.getAsJsonObject("pages");
        if (!pages.has(kindAndId[1])) return null;
        JsonObject pg = pages.getAsJsonObject(kindAndId[1]);
        return html(str(pg, "title"), "<p>" + str(pg, "body") + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}
