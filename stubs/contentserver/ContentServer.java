// Stand-in for the app's content server, which can't be had here. It listens on 127.0.0.1 only and
// answers the endpoints of api.ApiUrls (on ServerConfig's base) from its own data file
// (stubs/contentserver/data.json) and from per-user state that requests change: signed-in days,
// points, finished and claimed tasks, claimed tickets and gift packs, ad-free exchanges, feedback.
// It serves plain placeholder images under img/ and plain pages under page/ for the web links of its
// config, and the package files of its plug-in games under pkg/ (ranged: 206). start() points the
// setting "content.server.url" at it.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public final class ContentServer {
    public static final String SETTING = "content.server.url";
    private static final int PAGE_SIZE = 6;

    /** Package answers wait while a test holds this closed, so that a download stays under way. */
    public static volatile java.util.concurrent.CountDownLatch packages = new java.util.concurrent.CountDownLatch(0);
    private static ContentServer running;

    private final HttpServer http;
    private final JsonObject data;
    private final String base;
    private final File dir;
    private final Map<String, User> users = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    /** What the requests of one user (by openId) have changed. */
    private static final class User {
        int signedDays;
        int orders;
        LocalDate lastSignDay;
        int points;
        final Set<Integer> finishedTasks = new HashSet<>();
        final Set<Integer> claimedTasks = new HashSet<>();
        boolean ticketsClaimed;
        final Map<String, String> giftPackCodes = new HashMap<>();
        final Set<String> gameTickets = new HashSet<>();
        final Set<String> freePrivilegeTaken = new HashSet<>();
        long adFreeUntil;
        final Set<String> favourites = new java.util.LinkedHashSet<>();
    }

    /** A business error: the app reads a non-zero code and msg from the envelope. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the server once per process on a free loopback port and points the setting at it. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new ContentServer(0);
        }
        System.setProperty(SETTING, running.base);
        return running.base;
    }

    /** Runs the server on its own: optional port argument; prints the base URL to set. */
    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(SETTING + "=" + server.base);
    }

    private ContentServer(int port) throws IOException {
        File file = new File(System.getProperty("content.server.data", "stubs/contentserver/data.json"));
        dir = file.getAbsoluteFile().getParentFile();
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        // each exchange on its own thread, so one client that stalls mid-request holds up no other (answers stay one at a time)
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", placeholder(path));
                return;
            }
            if (path.startsWith("pkg/")) {
                sendPackage(exchange, new File(dir, "pkg/" + new File(path).getName()));
                return;
            }
            if (path.startsWith("page/")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.substring(5) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
            p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JsonObject body = new JsonObject();
            try {
                JsonElement answer;
                synchronized (this) {
                    answer = answer(path, p);
                }
                body.addProperty("code", 0);
                body.addProperty("msg", "success");
                body.add("data", answer);
            } catch (Refusal r) {
                body.addProperty("code", r.code);
                body.addProperty("msg", r.getMessage());
            } catch (UnsupportedOperationException e) {
                throw e;
            } catch (RuntimeException e) {
                // A request without the parameters that the endpoint reads.
                body.addProperty("code", 400);
                body.addProperty("msg", String.valueOf(e));
            }
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (UnsupportedOperationException e) {
            send(exchange, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> p) {
        String openId = p.getOrDefault("openId", p.getOrDefault("openid", p.getOrDefault("userId", "")));
        User user = users.computeIfAbsent(openId, k -> new User());
        int page = intParam(p, "pageIndex", 1);
        switch (path) {
            case "api/apk/globalConfig": {
                JsonObject config = data.getAsJsonObject("config").deepCopy();
                for (JsonElement key : data.getAsJsonArray("pages")) {
                    config.addProperty(key.getAsString(), base + "page/" + key.getAsString());
                }
                config.addProperty("currentTime", System.currentTimeMillis());
                return config;
            }
            case "api/apk/redPoint": {
                JsonObject red = new JsonObject();
                if (!signedToday(user)) {
                    JsonObject remind = new JsonObject();
                    remind.addProperty("redPointMsg", text("signRemind"));
                    remind.addProperty("redPointType", "sign");
                    red.add("welfareRemind", remind);
                }
                return red;
            }
            case "api/apk/splash": {
                JsonArray splash = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("banners")) {
                    JsonObject banner = e.getAsJsonObject();
                    JsonObject entry = withImage(banner, "image", "splash-" + str(banner, "id"));
                    List<JsonObject> game = games(g -> str(g, "pkgName").equals(str(banner, "relateLink")), null);
                    if (!game.isEmpty()) entry.add("quickgame", game.get(0));
                    entry.addProperty("pkgName", str(banner, "relateLink"));
                    entry.addProperty("endDate", LocalDate.now().plusDays(2).toEpochDay() * 86400000L);
                    splash.add(entry);
                }
                return splash;
            }
            case "api/gamecenter/weeklySummary/query": {
                User player = users.computeIfAbsent(p.getOrDefault("userId", ""), k -> new User());
                List<JsonObject> played = games(g -> playedBy(player, g), byField("playCount"));
                JsonObject summary = object("hotGames", array(games(g -> g.get("weekPlayCount").getAsLong() > 0, byField("weekPlayCount"))));
                summary.addProperty("openId", p.get("userId"));
                summary.addProperty("totalPlayCount", played.size());
                summary.addProperty("totalOnlineTime", played.size() * 30);
                summary.addProperty("maximumOnlineTime", played.isEmpty() ? 0 : 30);
                if (!played.isEmpty()) summary.add("frequentlyGame", played.get(0));
                return summary;
            }
            case "api/apk/firstTrial":
                return object("quickgame", games(g -> true, byField("playCount")).get(0));
            case "api/apk/gameInfo":
            case "api/apk/apkGames": {
                Set<String> names = split(p.getOrDefault("pkgNames", p.get("pkgName")));
                return object("games", array(games(g -> names.contains(str(g, "pkgName")), null)));
            }
            case "api/apk/miniGameInfo":
            case "api/apk/miniGameInfos": {
                // The favourites list's add (one game) and remove (comma-joined games) requests.
                if (openId.isEmpty()) throw new Refusal(20001, text("notSignedIn"));
                Set<String> names = split(p.get("pkgName"));
                if (path.endsWith("s")) {
                    user.favourites.removeAll(names);
                } else {
                    if (games(g -> names.contains(str(g, "pkgName")), null).isEmpty()) throw new Refusal(70001, text("noGame"));
                    user.favourites.addAll(names);
                }
                return JsonNull.INSTANCE;
            }
            case "api/apk/gameUpdate": {
                Map<String, Integer> installed = new HashMap<>();
                for (String entry : split(p.get("gameContent").replace(';', ','))) {
                    String[] kv = entry.split(":");
                    installed.put(kv[0], kv.length > 1 ? Integer.parseInt(kv[1]) : 0);
                }
                return object("games", array(games(g -> installed.containsKey(str(g, "pkgName"))
                        && installed.get(str(g, "pkgName")) < Integer.parseInt(str(g, "gameVersionCode")), null)));
            }
            case "api/apk/homePage": {
                JsonArray modules = data.getAsJsonArray("modules");
                JsonObject top = new JsonObject();
                if (page == 1) {
                    JsonArray banners = new JsonArray();
                    for (JsonElement b : data.getAsJsonArray("banners")) {
                        banners.add(withImage(b.getAsJsonObject(), "image", "banner-" + str(b.getAsJsonObject(), "id")));
                    }
                    top.add("banners", banners);
                    JsonArray tabs = new JsonArray();
                    for (JsonElement t : data.getAsJsonArray("homeTabs")) {
                        JsonObject tab = t.getAsJsonObject().deepCopy();
                        // a web sub-tab's page is one of the server's own pages
                        if (tab.has("jumpLink")) tab.addProperty("jumpLink", base + str(tab, "jumpLink"));
                        tabs.add(tab);
                    }
                    top.add("tabs", tabs);
                }
                JsonArray shown = new JsonArray();
                int from = (page - 1) * 2;
                for (int i = from; i < Math.min(from + 2, modules.size()); i++) {
                    JsonObject m = modules.get(i).getAsJsonObject().deepCopy();
                    JsonArray components = new JsonArray();
                    // a module that names a game type (the plug-in games card, template 23) carries its tag's games of that type
                    int type = m.has("gameType") ? m.remove("gameType").getAsInt() : 0;
                    for (JsonObject g : games(inTag(m.get("tagId").getAsInt()).and(q -> type == 0 || q.get("gameType").getAsInt() == type), byField("playCount"))) {
                        components.add(object("quickgame", g));
                    }
                    m.remove("tagId");
                    m.add("gameComponents", components);
                    // a ranking's or category card's games go out as every other list's: the game's own fields and icon, by package name
                    JsonObject config = m.getAsJsonObject("moduleConfig");
                    for (String key : new String[] {"rankings", "categoryCards"}) {
                        if (config == null || !config.has(key)) continue;
                        for (JsonElement card : config.getAsJsonArray(key)) {
                            JsonArray full = new JsonArray();
                            for (JsonElement g : card.getAsJsonObject().getAsJsonArray("games")) {
                                full.add(games(q -> str(q, "pkgName").equals(str(g.getAsJsonObject(), "pkgName")), null).get(0));
                            }
                            card.getAsJsonObject().add("games", full);
                        }
                    }
                    shown.add(m);
                }
                top.add("modules", shown);
                top.addProperty("hasNext", from + 2 < modules.size());
                return top;
            }
            case "api/apk/quickGames":
                return paged(games(g -> true, byField("playCount")), page, "quickgames", "currentPage");
            case "api/apk/moduleGameList": {
                // a topic module answers with its topics, or with one topic's games when topicId is asked
                List<JsonObject> topics = new ArrayList<>();
                for (JsonElement t : data.getAsJsonArray("topics")) {
                    if (t.getAsJsonObject().get("moduleId").getAsInt() == intParam(p, "moduleId", 0)) {
                        topics.add(withImage(t.getAsJsonObject(), "outerCard", "topic-" + str(t.getAsJsonObject(), "topicId")));
                    }
                }
                if (!topics.isEmpty()) {
                    if (!p.containsKey("topicId")) {
                        JsonObject list = paged(topics, page, "topics", "currentPage");
                        list.addProperty("moduleId", intParam(p, "moduleId", 0));
                        return list;
                    }
                    JsonObject topic = null;
                    List<JsonObject> others = new ArrayList<>();
                    for (JsonObject t : topics) {
                        if (t.get("topicId").getAsInt() == intParam(p, "topicId", 0)) {
                            topic = t;
                        } else {
                            others.add(t);
                        }
                    }
                    if (topic == null) {
                        // a topic that is gone: no game, and the module's topics to choose from instead
                        JsonObject gone = object("quickgames", new JsonArray());
                        gone.addProperty("hasNext", false);
                        gone.add("recommendTopics", array(others));
                        return gone;
                    }
                    JsonObject detail = paged(games(inTag(topic.get("tagId").getAsInt()), byField("playCount")), page, "quickgames", "currentPage");
                    for (String key : new String[] {"title", "editRecommend", "hotState"}) {
                        detail.add(key, topic.get(key));
                    }
                    detail.addProperty("innerCard", base + "img/topic-inner-" + str(topic, "topicId") + ".png");
                    detail.add("recommendTopics", array(others));
                    return detail;
                }
                int tag = 0;
                for (JsonElement m : data.getAsJsonArray("modules")) {
                    if (m.getAsJsonObject().get("moduleId").getAsInt() == intParam(p, "moduleId", 0)) {
                        tag = m.getAsJsonObject().get("tagId").getAsInt();
                    }
                }
                JsonObject list = paged(games(inTag(tag), byField("playCount")), page, "quickgames", "currentPage");
                list.addProperty("moduleId", intParam(p, "moduleId", 0));
                return list;
            }
            case "api/apk/netGames":
                // online games by label (1 role play, 2 strategy, 3 other): the games whose netLabel is the label
                return paged(games(g -> g.has("netLabel") && g.get("netLabel").getAsInt() == intParam(p, "labelId", 1), byField("playCount")), page, "quickgames", "pageIndex");
            case "api/apk/newGames": {
                // new games come in groups (NewGameDTO: name, count, quickgames), one per game type
                Map<String, List<JsonObject>> byType = new java.util.LinkedHashMap<>();
                for (JsonObject g : games(g -> g.get("newGame").getAsBoolean(), byField("id"))) {
                    byType.computeIfAbsent(g.get("typeName").getAsString(), k -> new ArrayList<>()).add(g);
                }
                List<JsonObject> groups = new ArrayList<>();
                byType.forEach((name, list) -> {
                    JsonObject group = object("quickgames", array(list));
                    group.addProperty("name", name);
                    group.addProperty("count", list.size());
                    group.addProperty("autoShow", groups.isEmpty());
                    groups.add(group);
                });
                return paged(groups, page, "newGames", "pageIndex");
            }
            case "api/apk/cacheGames": {
                // operationConfig 1 marks the games that the app prefetches through the game platform
                Set<String> preCache = new HashSet<>();
                data.getAsJsonArray("preCacheGames").forEach(e -> preCache.add(e.getAsString()));
                JsonObject cache = paged(games(g -> true, null), page, "quickgames", "currentPage");
                cache.getAsJsonArray("quickgames").forEach(g -> g.getAsJsonObject().addProperty("operationConfig", preCache.contains(str(g.getAsJsonObject(), "pkgName")) ? 1 : 0));
                return cache;
            }
            case "api/user/gameList":
                return paged(games(g -> true, null), page, "quickgames", "currentPage");
            case "api/apk/randomPlay": {
                List<JsonObject> all = games(g -> true, null);
                java.util.Collections.shuffle(all);
                // the random-play DTO names every field, so the answer carries absent ones as null
                for (JsonObject g : all) {
                    for (String k : new String[] {"testStrategy", "subTypes", "gameps", "recommendSentence",
                            "downloadUrl", "rpkCompressInfo", "charmFactor", "charmId"}) {
                        if (!g.has(k)) g.add(k, JsonNull.INSTANCE);
                    }
                }
                return object("quickgames", array(all.subList(0, Math.min(4, all.size()))));
            }
            case "api/apk/recentPlay": {
                JsonObject recent = object("recentlyLikePlayGames", array(games(g -> playedBy(user, g), null)));
                recent.addProperty("playWeekDuration", 0);
                return recent;
            }
            case "api/apk/category": {
                JsonArray all = new JsonArray();
                // The picker's three levels: each category holds one group that holds the category's tag.
                // Tag 0, the page of all games that a pick filters, is no category to pick.
                for (JsonElement t : tags()) {
                    if (t.getAsJsonObject().get("tagId").getAsInt() == 0) continue;
                    all.add(t);
                    JsonObject level = t.getAsJsonObject().deepCopy();
                    level.add("child", array(List.of(t.getAsJsonObject().deepCopy())));
                    t.getAsJsonObject().add("child", array(List.of(level)));
                }
                JsonObject group = object("allTags", all);
                group.addProperty("responseTime", System.currentTimeMillis());
                return group;
            }
            case "api/apk/classify": {
                int tag = intParam(p, "tagId", data.getAsJsonArray("categories").get(0).getAsJsonObject().get("tagId").getAsInt());
                // dimensional is the sort tab: 1 overall, 2 most played this week, 3 latest.
                String sort = new String[]{"playCount", "weekPlayCount", "id"}[Math.max(1, Math.min(3, intParam(p, "dimensional", 1))) - 1];
                JsonObject module = paged(games(inTag(tag), byField(sort)), page, "quickgames", "currentPage");
                module.addProperty("tagId", tag);
                JsonObject classify = object("tags", tags());
                classify.add("tagModules", module);
                return classify;
            }
            case "api/apk/classifyGames": {
                List<JsonObject> found = games(inTag(intParam(p, "tagId", 0)), byField("playCount"));
                return object("quickgame", found.isEmpty() ? JsonNull.INSTANCE : found.get(0));
            }
            case "api/apk/leaderBoard": {
                int type = intParam(p, "type", 1);
                JsonObject board = object("gameList", array(games(g -> true, byField(data.getAsJsonObject("boards").get(String.valueOf(type)).getAsString()))));
                board.addProperty("mType", type);
                return board;
            }
            case "api/apk/highQualityPage": {
                Set<String> shown = split(p.get("filterPkgs"));
                List<JsonObject> rest = games(g -> !shown.contains(str(g, "pkgName")), byField("weekPlayCount"));
                JsonObject hq = new JsonObject();
                hq.addProperty("highQualityPageTitle", data.getAsJsonObject("config").get("highQualityPageTitle").getAsString());
                if (page == 1 && !rest.isEmpty()) {
                    JsonObject big = withImage(object("game", rest.remove(0)), "bigCard", "big-" + page);
                    big.addProperty("id", page);
                    hq.add("bigCardDTO", big);
                }
                // The games already shown come back in filterPkgs, so the rest starts at the next game.
                JsonObject list = paged(rest, shown.isEmpty() ? page : 1, "games", "currentPage");
                list.addProperty("currentPage", page);
                for (JsonElement g : list.getAsJsonArray("games")) {
                    JsonObject game = g.getAsJsonObject();
                    game.addProperty("picture", base + "img/picture-" + str(game, "id") + ".png");
                    // Every third game is a video card.
                    if (game.get("id").getAsInt() % 3 == 0) game.addProperty("waterFallVideoUrl", base + "video/" + str(game, "id") + ".mp4");
                }
                hq.add("gameListResult", list);
                return hq;
            }
            case "api/apk/relateGameRecommend":
            case "api/welfare/recommend": {
                String pkg = p.getOrDefault("pkgName", "");
                List<JsonObject> self = games(g -> str(g, "pkgName").equals(pkg), null);
                String type = self.isEmpty() ? "" : str(self.get(0), "typeId");
                // the game's own type first, then the most played of the rest
                List<JsonObject> related = games(g -> !str(g, "pkgName").equals(pkg), byField("playCount"));
                related.sort(Comparator.comparing((JsonObject g) -> !str(g, "typeId").equals(type)));
                JsonObject recommend = object(path.startsWith("api/apk") ? "quickgames" : "quickGameList", array(related.subList(0, Math.min(3, related.size()))));
                recommend.addProperty("pkgName", pkg);
                return recommend;
            }
            case "api/apk/feedBack":
                feedback.add(new HashMap<>(p));
                return JsonNull.INSTANCE;
            case "api/apk/insertScreen": {
                JsonArray banners = data.getAsJsonArray("banners");
                JsonObject banner = banners.get(intParam(p, "showScene", 0) % banners.size()).getAsJsonObject();
                JsonObject insert = withImage(banner, "image", "insert-" + str(banner, "id"));
                insert.addProperty("name", str(banner, "title"));
                insert.addProperty("showTimes", 1);
                List<JsonObject> game = games(g -> str(g, "pkgName").equals(str(banner, "relateLink")), null);
                if (!game.isEmpty()) insert.add("quickgame", game.get(0));
                return insert;
            }
            case "api/apk/atmosphere": {
                // no seasonal theme here: every field that the app's serializer requires, as null
                JsonObject none = new JsonObject();
                for (String k : new String[] {"atmosphereName", "homeBottomBarIconList", "homeTopBarImgList", "searchActivePageImgList",
                        "foldHomeTopBarImgList", "foldSearchActivePageImgList", "quickGameLoadingImgList", "foldQuickGameLoadingImgList",
                        "startTime", "endTime"}) {
                    none.add(k, JsonNull.INSTANCE);
                }
                return none;
            }
            case "api/apk/rlpWidget": {
                List<JsonObject> played = games(g -> playedBy(user, g), null);
                JsonObject widget = object("recentEvvoToList", array(played.isEmpty() ? games(g -> true, byField("playCount")).subList(0, 3) : played));
                widget.addProperty("title", text("hotGames"));
                widget.addProperty("serverTime", System.currentTimeMillis());
                widget.addProperty("reqInterval", 3600000L);
                return widget;
            }
            case "api/user/realNameInfo":
                return object("accountType", new com.google.gson.JsonPrimitive(2));
            case "api/welfare/userInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("openId", p.get("openId"));
                info.addProperty("token", p.get("vivoToken"));
                return info;
            }
            case "api/welfare/talneLix": {
                JsonObject pay = data.getAsJsonObject("payNoWorry");
                JsonObject talneLix = object("recommendQuickGameList", array(games(g -> true, byField("weekPlayCount")).subList(0, PAGE_SIZE)));
                talneLix.add("rules", pay.get("rules"));
                JsonObject storyboard = new JsonObject();
                for (String k : new String[] {"phone", "fold", "padCross", "padVertical"}) storyboard.addProperty(k, base + "img/storyboard-" + k + ".png");
                talneLix.add("storyboard", storyboard);
                if (openId.isEmpty()) return talneLix;
                // a signed-in user's pay-no-worry games: the offline ones with their tickets, received once claimed
                JsonArray offline = new JsonArray();
                for (JsonElement e : pay.getAsJsonArray("offline")) {
                    JsonObject entry = e.getAsJsonObject();
                    JsonObject game = games(g -> str(g, "pkgName").equals(str(entry, "pkgName")), null).get(0);
                    game.addProperty("offlineNature", 0);
                    game.add("routineTicket", payTickets(entry, "routine", pay));
                    if (entry.getAsJsonArray("lucky").size() > 0) game.add("luckyTicket", payTickets(entry, "lucky", pay));
                    game.addProperty("receiveAllTicket", user.gameTickets.contains(str(game, "pkgName")) ? 1 : 0);
                    offline.add(game);
                }
                JsonArray online = new JsonArray();
                for (JsonElement e : pay.getAsJsonArray("online")) {
                    JsonObject game = games(g -> str(g, "pkgName").equals(str(e.getAsJsonObject(), "pkgName")), null).get(0);
                    game.add("offlineNature", e.getAsJsonObject().get("offlineNature"));
                    online.add(game);
                }
                JsonObject lists = object("offlinePayQuickGameList", offline);
                lists.add("onlinePayQuickGameList", online);
                talneLix.add("payQuickGameList", lists);
                talneLix.add("userInfo", object("userId", new com.google.gson.JsonPrimitive(openId)));
                talneLix.add("onLineListSubTitle", pay.get("onlineSubTitle"));
                return talneLix;
            }
            case "api/welfare/adFreePayInfo": {
                // the order of one ad-free card product, which the cashier takes; nothing is paid here
                for (JsonElement e : adFreeProducts()) {
                    JsonObject product = e.getAsJsonObject();
                    if (!str(product, "productId").equals(p.get("productId"))) continue;
                    JsonObject order = new JsonObject();
                    order.addProperty("productId", str(product, "productId"));
                    order.addProperty("productName", str(product, "productName"));
                    order.addProperty("orderAmount", str(product, "price"));
                    order.addProperty("cpOrderNumber", "order-" + (++user.orders));
                    order.addProperty("openId", openId);
                    order.addProperty("pageNotifyUrl", p.get("pageNotifyUrl"));
                    return order;
                }
                throw new Refusal(40004, text("noProduct"));
            }
            case "api/welfare/receiveTicket": {
                String pkg = p.getOrDefault("pkgName", "");
                if (games(g -> str(g, "pkgName").equals(pkg), null).isEmpty()) throw new Refusal(40004, text("noGame"));
                if (!user.gameTickets.add(pkg)) throw new Refusal(30002, text("ticketsClaimed"));
                JsonObject received = new JsonObject();
                received.addProperty("pkgName", pkg);
                received.addProperty("tips", text("ticketReceived"));
                return received;
            }
            case "api/welfare/gameActivityList": {
                // a game's welfare page asks for the activities of that one game
                JsonObject list = object("welfareGameGiftPackActivityList", giftPackActivities(user, p.getOrDefault("pkgName", "")));
                list.add("welfareGameActivityList", new JsonArray());
                return list;
            }
            case "api/welfare/pointMall":
            case "api/welfare/secKill": {
                boolean secKill = path.endsWith("secKill");
                int category = intParam(p, "categoryId", 0);
                // The flash-sale request that names items (the rows on screen) gets those items back, both kinds.
                boolean byIds = p.containsKey("itemIds") || p.containsKey("secKillItemIds");
                Set<String> itemIds = split(p.get("itemIds"));
                Set<String> secKillIds = split(p.get("secKillItemIds"));
                List<JsonObject> items = new ArrayList<>();
                List<JsonObject> secKillItems = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("mall")) {
                    JsonObject item = e.getAsJsonObject();
                    boolean isSecKill = item.has("totalCount");
                    boolean wanted = byIds ? (isSecKill ? secKillIds : itemIds).contains(str(item, "itemId"))
                            : (category == 0 || item.get("categoryId").getAsInt() == category) && isSecKill == secKill;
                    if (wanted) {
                        JsonObject copy = withImage(item, "imageUrl", "item-" + str(item, "itemId"));
                        copy.addProperty("linkUrl", base + str(item, "linkUrl"));
                        if (isSecKill) {
                            copy.addProperty("stockStatus", item.get("exchangeCount").getAsInt() < item.get("totalCount").getAsInt() ? 1 : 0);
                            secKillItems.add(copy);
                        } else {
                            items.add(copy);
                        }
                    }
                }
                JsonObject mall;
                if (byIds) {
                    mall = object("simpleItemList", array(items));
                    mall.add("secKillItemList", array(secKillItems));
                } else {
                    mall = paged(secKill ? secKillItems : items, page, secKill ? "secKillItemList" : "simpleItemList", "pageIndex");
                }
                mall.addProperty("requestTime", Long.parseLong(p.getOrDefault("requestTime", String.valueOf(System.currentTimeMillis()))));
                mall.addProperty("responseTime", System.currentTimeMillis());
                return mall;
            }
            case "api/welfare/exchangeAdPrivilege": {
                // by id; the free privilege (0 points, once a user) also when asked without one
                JsonObject privilege = null;
                String id = p.get("id");
                for (JsonElement e : data.getAsJsonArray("adPrivileges")) {
                    JsonObject candidate = e.getAsJsonObject();
                    boolean match = id != null ? str(candidate, "id").equals(id) : "1".equals(p.get("freeAccess")) && candidate.get("points").getAsInt() == 0;
                    if (match && privilege == null) privilege = candidate;
                }
                if (privilege == null) throw new Refusal(40004, text("noPrivilege"));
                int cost = privilege.get("points").getAsInt();
                boolean free = cost == 0;
                JsonObject result = new JsonObject();
                if (free ? !user.freePrivilegeTaken.add(str(privilege, "id")) : user.points < cost) {
                    result.addProperty("code", 1);
                    result.addProperty("toast", text(free ? "privilegeTaken" : "notEnoughPoints"));
                } else {
                    user.points -= cost;
                    user.adFreeUntil = Math.max(user.adFreeUntil, System.currentTimeMillis()) + privilege.get("days").getAsLong() * 86400000L;
                    result.addProperty("toast", text("privilegeExchanged"));
                }
                return result;
            }
            case "api/search/hotWords": {
                JsonArray words = data.getAsJsonArray("hotWords");
                JsonArray shown = new JsonArray();
                for (int i = 0; i < Math.min(PAGE_SIZE, words.size()); i++) {
                    JsonObject w = new JsonObject();
                    w.addProperty("hotWord", words.get(((page - 1) * PAGE_SIZE + i) % words.size()).getAsString());
                    w.addProperty("hotFlag", i == 0 ? 1 : 0);
                    shown.add(w);
                }
                JsonObject hot = object("hotWordList", shown);
                hot.addProperty("recommendWord", words.get(0).getAsString());
                hot.addProperty("hotGameSubTitle", text("hotGames"));
                hot.add("hotGameList", array(games(g -> true, byField("playCount")).subList(0, 4)));
                hot.add("banners", new JsonArray());
                return hot;
            }
            case "api/search/recommendWords": {
                JsonArray recommend = new JsonArray();
                for (JsonElement w : data.getAsJsonArray("hotWords")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("recommendWord", w.getAsString());
                    r.addProperty("hotFlag", recommend.size() == 0 ? 1 : 0);
                    recommend.add(r);
                }
                JsonObject words = object("recommendWordList", recommend);
                words.add("hotWordList", data.getAsJsonArray("hotWords"));
                words.addProperty("timestamp", System.currentTimeMillis());
                return words;
            }
            case "api/search/result":
            case "api/search/suggest": {
                String word = p.getOrDefault("search", "").trim();
                List<JsonObject> found = games(g -> !word.isEmpty() && (str(g, "gameName").contains(word) || str(g, "typeName").contains(word)), byField("playCount"));
                JsonObject result = paged(found, page, "games", "currentPage");
                result.add("quickgames", result.get("games"));
                return result;
            }
            case "api/search/hotGames":
                return array(games(g -> true, byField("playCount")).subList(0, PAGE_SIZE));
            case "api/user/login": {
                if (p.getOrDefault("openId", "").isEmpty()) throw new Refusal(20000, text("notSignedIn"));
                JsonObject login = new JsonObject();
                login.addProperty("openId", p.get("openId"));
                login.addProperty("token", p.get("vivoToken"));
                login.addProperty("lastSignTime", user.lastSignDay == null ? 0 : user.lastSignDay.toEpochDay() * 86400000L);
                return login;
            }
            case "":
            case "api/user/check":
            case "api/welfare/refreshDevice":
                return JsonNull.INSTANCE;
            case "api/apk/silentInstallToken":
                return new com.google.gson.JsonPrimitive(Integer.toHexString((p.getOrDefault("cpPkgName", "") + user.hashCode()).hashCode()));
            case "api/user/realNameState":
                return object("realNameState", new com.google.gson.JsonPrimitive(3));
            case "api/user/favorites":
                return object("quickgames", array(games(g -> user.favourites.contains(str(g, "pkgName")), null)));
            case "api/task/status": {
                boolean changed = false;
                for (JsonObject task : tasks()) {
                    if (str(task, "pkgName").equals(p.get("pkgName"))) changed |= user.finishedTasks.add(task.get("taskId").getAsInt());
                }
                return new com.google.gson.JsonPrimitive(changed);
            }
            case "api/task/complete": {
                JsonObject task = task(intParam(p, "taskId", 0));
                JsonObject done = new JsonObject();
                done.addProperty("taskId", task.get("taskId").getAsInt());
                boolean first = user.finishedTasks.add(task.get("taskId").getAsInt());
                done.addProperty("pointsReward", first ? task.get("pointsReward").getAsInt() : 0);
                done.addProperty("message", first ? null : text("taskDone"));
                return done;
            }
            case "api/task/rangeGames": {
                String code = p.getOrDefault("recommendCode", "");
                return object("quickGames", array(games(g -> str(g, "typeId").equals(code), byField("playCount"))));
            }
            case "api/task/receiveCredits": {
                int id = task(intParam(p, "taskId", 0)).get("taskId").getAsInt();
                JsonObject credits = new JsonObject();
                if (user.claimedTasks.contains(id)) {
                    credits.addProperty("code", 30004);
                    credits.addProperty("toast", text("creditsClaimed"));
                } else if (!user.finishedTasks.contains(id)) {
                    credits.addProperty("code", 30003);
                    credits.addProperty("toast", text("taskNotDone"));
                } else {
                    user.claimedTasks.add(id);
                    int reward = task(id).get("pointsReward").getAsInt();
                    user.points += reward;
                    credits.addProperty("pointsReward", reward);
                }
                credits.addProperty("totalPoints", String.valueOf(user.points));
                return credits;
            }
            case "api/welfare/page":
            case "api/welfare/module":
                return welfare(user, p.get("openId"), "false".equals(p.get("hidePointMallFirstTabItems")));
            case "api/welfare/signIn": {
                if (signedToday(user)) throw new Refusal(20001, text("signedToday"));
                JsonArray points = data.getAsJsonArray("signInPoints");
                user.signedDays = user.lastSignDay != null && user.lastSignDay.plusDays(1).equals(LocalDate.now()) ? user.signedDays % points.size() + 1 : 1;
                user.lastSignDay = LocalDate.now();
                int award = points.get(user.signedDays - 1).getAsInt();
                user.points += award;
                JsonObject info = new JsonObject();
                info.addProperty("days", user.signedDays);
                info.addProperty("totalPoints", user.points);
                info.addProperty("timestamp", System.currentTimeMillis());
                info.add("awards", awards(award));
                return object("welfarePointSignInfo", info);
            }
            case "api/welfare/vipTicket": {
                JsonObject claim = new JsonObject();
                claim.addProperty("code", user.ticketsClaimed ? 1 : 0);
                if (user.ticketsClaimed) {
                    claim.addProperty("toast", text("ticketsClaimed"));
                } else {
                    claim.add("tickets", data.getAsJsonArray("tickets"));
                    user.ticketsClaimed = true;
                }
                return claim;
            }
            case "api/welfare/giftPack": {
                String id = p.getOrDefault("giftPackId", "");
                JsonObject pack = null;
                for (JsonElement g : data.getAsJsonArray("giftPacks")) {
                    if (str(g.getAsJsonObject(), "giftPackId").equals(id)) pack = g.getAsJsonObject();
                }
                if (pack == null) throw new Refusal(40004, text("noGiftPack"));
                String prefix = str(pack, "codePrefix");
                String code = user.giftPackCodes.computeIfAbsent(id, k -> prefix + (100000 + user.giftPackCodes.size() * 7919 + Math.abs(openId.hashCode() % 99991)));
                JsonObject received = new JsonObject();
                received.addProperty("giftPackId", Long.parseLong(id));
                received.addProperty("giftPackCode", code);
                return received;
            }
            default:
                throw new UnsupportedOperationException(path);
        }
    }

    private JsonObject welfare(User user, String openId, boolean withMall) {
        JsonObject page = new JsonObject();
        page.addProperty("tokenValid", openId != null && !openId.isEmpty());
        page.addProperty("totalPoints", user.points);
        // the rules page (the title's menu) and the points detail page (the points' link)
        page.addProperty("ruleUrl", base + "page/ruleUrl");
        page.addProperty("pointDetailLink", base + "page/pointDetailLink");
        // The page's banner: a web page (relateType 2).
        JsonObject banner = new JsonObject();
        banner.addProperty("id", 3);
        banner.addProperty("title", "福利活动");
        banner.addProperty("relateType", 2);
        banner.addProperty("relateLink", base + "page/welfareBanner");
        banner.addProperty("newImage", base + "img/welfare-banner.png");
        JsonArray banners = new JsonArray();
        banners.add(banner);
        page.add("bannerModule", object("banners", banners));
        // A user's old points about to expire (the data's historyCoins): the title's coin icon opens their exchange page.
        if (openId != null && !openId.isEmpty()) {
            JsonObject coins = data.getAsJsonObject("historyCoins").deepCopy();
            coins.addProperty("pointExchangeUrl", base + "page/pointExchangeUrl");
            page.add("historyCoinModule", coins);
        }
        JsonArray points = data.getAsJsonArray("signInPoints");
        boolean today = signedToday(user);
        boolean running = today || (user.lastSignDay != null && user.lastSignDay.plusDays(1).equals(LocalDate.now()));
        // Days signed in a row within the cycle of signInPoints; a finished cycle starts again tomorrow.
        int days = running && (today || user.signedDays < points.size()) ? user.signedDays : 0;
        JsonArray signs = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            JsonObject sign = new JsonObject();
            int day = i + 1;
            sign.addProperty("title", String.valueOf(day));
            sign.addProperty("isToday", day == (today ? days : days + 1));
            sign.addProperty("status", day <= days ? 1 : 0);
            sign.addProperty("hasLabel", i == points.size() - 1);
            sign.add("awards", awards(points.get(i).getAsInt()));
            signs.add(sign);
        }
        JsonObject sign = object("signs", signs);
        sign.addProperty("timestamp", System.currentTimeMillis());
        sign.addProperty("days", days);
        sign.addProperty("totalPoints", user.points);
        sign.addProperty("signedToday", today);
        sign.addProperty("pointsTomorrow", points.get(days % points.size()).getAsInt());
        sign.addProperty("sort", 1);
        page.add("signModule", sign);
        JsonArray daily = new JsonArray();
        for (JsonObject task : tasks()) {
            JsonObject t = task.deepCopy();
            int id = t.get("taskId").getAsInt();
            t.addProperty("taskCompleteState", user.finishedTasks.contains(id) ? 1 : 0);
            t.addProperty("pointReceiveState", user.claimedTasks.contains(id) ? 1 : 0);
            t.addProperty("taskIcon", base + "img/task-" + id + ".png");
            t.addProperty("taskJumpUrl", base + str(t, "taskJumpUrl"));
            daily.add(t);
        }
        JsonObject tasks = object("dailyPointTaskList", daily);
        tasks.addProperty("sort", 2);
        // Novice tasks: finished by api/task/complete, claimed by api/task/receiveCredits.
        JsonObject novice = data.getAsJsonObject("novice");
        JsonArray noviceTasks = new JsonArray();
        int finished = 0;
        for (JsonElement e : novice.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int id = t.get("taskId").getAsInt();
            if (user.finishedTasks.contains(id)) finished++;
            t.addProperty("taskCompleteState", user.finishedTasks.contains(id) ? 1 : 0);
            t.addProperty("pointReceiveState", user.claimedTasks.contains(id) ? 1 : 0);
            t.addProperty("taskIcon", base + "img/task-" + id + ".png");
            t.addProperty("taskJumpUrl", base + "page/task-" + id);
            noviceTasks.add(t);
        }
        JsonObject info = object("novicePointTaskList", noviceTasks);
        info.addProperty("title", str(novice, "title"));
        info.addProperty("icon", base + "img/novice.png");
        info.addProperty("totalTaskCount", noviceTasks.size());
        info.addProperty("completeTaskCount", finished);
        tasks.add("novicePointTaskInfo", info);
        page.add("pointTaskModule", tasks);
        JsonObject tickets = object("vipTicketList", user.ticketsClaimed ? new JsonArray() : data.getAsJsonArray("tickets"));
        tickets.add("vipLevel", data.get("vipLevel"));
        // The next period's tickets (the same ones), their total in yuan and the seconds until they can be claimed.
        JsonObject next = data.getAsJsonObject("nextPeriodTicketAggregation").deepCopy();
        next.add("ticketList", data.getAsJsonArray("tickets"));
        tickets.add("nextPeriodTicketAggregation", next);
        tickets.addProperty("sort", 3);
        page.add("vipTicketModule", tickets);
        // The games with gift packs, the ones the user played first; the first game's packs come along.
        List<JsonObject> welfareGames = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("giftPacks")) {
            String pkg = str(e.getAsJsonObject(), "pkgName");
            if (welfareGames.stream().noneMatch(g -> str(g, "pkgName").equals(pkg))) welfareGames.addAll(games(g -> str(g, "pkgName").equals(pkg), null));
        }
        welfareGames.sort(Comparator.comparing((JsonObject g) -> !playedBy(user, g)));
        JsonObject welfareGame = object("welfareGameList", array(welfareGames));
        welfareGame.addProperty("recentPlayGameCount", (int) welfareGames.stream().filter(g -> playedBy(user, g)).count());
        welfareGame.add("giftPackActivityList", welfareGames.isEmpty() ? new JsonArray() : giftPackActivities(user, str(welfareGames.get(0), "pkgName")));
        welfareGame.add("ticketActivities", new JsonArray());
        welfareGame.addProperty("sort", 4);
        page.add("welfareGameModule", welfareGame);
        // The ad-free privileges that points buy; the free one while the user hasn't taken it, and the ad-free time left.
        JsonArray configs = new JsonArray();
        boolean freeLeft = false;
        for (JsonElement e : data.getAsJsonArray("adPrivileges")) {
            JsonObject privilege = e.getAsJsonObject();
            JsonObject config = new JsonObject();
            config.add("id", privilege.get("id"));
            config.add("costReward", privilege.get("points"));
            config.add("actualReward", privilege.get("points"));
            config.add("freeDays", privilege.get("days"));
            config.addProperty("image", base + "img/privilege-" + str(privilege, "id") + ".png");
            configs.add(config);
            freeLeft |= privilege.get("points").getAsInt() == 0 && !user.freePrivilegeTaken.contains(str(privilege, "id"));
        }
        JsonObject adFree = new JsonObject();
        adFree.addProperty("freePrivilege", freeLeft);
        adFree.addProperty("freeTime", Math.max(0, (user.adFreeUntil - System.currentTimeMillis()) / 1000));
        JsonObject privileges = object("adFreePrivilegeConfigs", configs);
        privileges.add("adFreePrivilege", adFree);
        privileges.addProperty("sort", 5);
        page.add("adFreePrivilegeModule", privileges);
        JsonObject advertising = object("adFreeCardProducts", adFreeProducts());
        advertising.addProperty("motivationVideoNum", 3);
        JsonObject card = object("adFreeCardAdvertisingEntity", advertising);
        card.addProperty("sort", 6);
        page.add("adFreeCardModule", card);
        // Asked with the point mall's first tab: its first page of items and its flash sale come too.
        if (!withMall) return page;
        JsonObject mall = answer("api/welfare/pointMall", new java.util.HashMap<>()).getAsJsonObject();
        mall.add("secKillItemList", answer("api/welfare/secKill", new java.util.HashMap<>()).getAsJsonObject().get("secKillItemList"));
        mall.add("tabs", data.getAsJsonArray("mallTabs"));
        JsonObject billBoard = withImage(data.getAsJsonObject("mallBillBoard"), "imageUrl", "mall-billboard");
        billBoard.addProperty("linkUrl", base + str(billBoard, "linkUrl"));
        mall.add("pointMallBillBoard", billBoard);
        page.add("pointMallModule", mall);
        return page;
    }

    /** The ad-free card on sale: a single month (type 1) and a monthly subscription (type 2). */
    private static JsonArray adFreeProducts() {
        JsonArray products = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            JsonObject product = new JsonObject();
            product.addProperty("productId", 10 + type);
            product.addProperty("productName", type == 1 ? "单月" : "连续包月");
            product.addProperty("bizType", type);
            product.addProperty("price", type == 1 ? 500 : 600);
            product.addProperty("type", type);
            products.add(product);
        }
        return products;
    }

    /** The gift-pack activities of one game (all games for an empty name), each pack marked as claimed once the user has its code. */
    private JsonArray giftPackActivities(User user, String game) {
        JsonArray activities = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("giftPacks")) {
            JsonObject pack = e.getAsJsonObject().deepCopy();
            if (!game.isEmpty() && !game.equals(str(pack, "pkgName"))) continue;
            String id = str(pack, "giftPackId");
            pack.addProperty("canReceive", user.giftPackCodes.containsKey(id) ? 0 : 1);
            pack.addProperty("hasInventory", true);
            JsonArray codes = new JsonArray();
            if (user.giftPackCodes.containsKey(id)) codes.add(user.giftPackCodes.get(id));
            pack.add("giftPackCodeList", codes);
            JsonObject activity = object("giftPackList", new JsonArray());
            activity.getAsJsonArray("giftPackList").add(pack);
            activity.addProperty("activityId", Long.parseLong(id));
            activity.addProperty("activityName", str(pack, "name"));
            activity.add("receiveType", pack.get("receiveType"));
            activities.add(activity);
        }
        return activities;
    }

    /** One ticket section of a pay-no-worry game: the data file's tickets that the entry names, and their sum. */
    private JsonObject payTickets(JsonObject entry, String kind, JsonObject pay) {
        JsonArray tickets = new JsonArray();
        int total = 0;
        for (JsonElement index : entry.getAsJsonArray(kind)) {
            JsonObject ticket = data.getAsJsonArray("tickets").get(index.getAsInt()).getAsJsonObject().deepCopy();
            ticket.addProperty("ticketId", str(entry, "pkgName") + "-" + kind + "-" + index.getAsInt());
            total += ticket.get("ticketAmount").getAsInt();
            tickets.add(ticket);
        }
        JsonObject section = object("tickets", tickets);
        section.add("title", pay.get(kind + "Title"));
        section.addProperty("totalAmount", total);
        return section;
    }

    private boolean signedToday(User user) {
        return LocalDate.now().equals(user.lastSignDay);
    }

    private boolean playedBy(User user, JsonObject game) {
        for (JsonObject task : tasks()) {
            if (str(task, "pkgName").equals(str(game, "pkgName")) && user.finishedTasks.contains(task.get("taskId").getAsInt())) return true;
        }
        return false;
    }

    private List<JsonObject> games(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (!filter.test(g)) continue;
            JsonObject copy = withImage(g, "icon", "icon-" + str(g, "id"));
            if (g.has("downloadUrl")) copy.addProperty("downloadUrl", base + str(g, "downloadUrl"));
            found.add(copy);
        }
        if (order != null) found.sort(order);
        return found;
    }

    /** Tag 0 is the tag of all games. */
    private static Predicate<JsonObject> inTag(int tag) {
        return g -> tag == 0 || g.get("typeId").getAsInt() == tag;
    }

    private static Comparator<JsonObject> byField(String field) {
        return Comparator.comparingLong((JsonObject g) -> g.get(field).getAsLong()).reversed();
    }

    private JsonObject paged(List<JsonObject> all, int page, String listKey, String pageKey) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        JsonObject result = object(listKey, array(from < all.size() ? all.subList(from, Math.min(from + PAGE_SIZE, all.size())) : List.of()));
        result.addProperty(pageKey, page);
        result.addProperty("hasNext", from + PAGE_SIZE < all.size());
        return result;
    }

    private JsonArray tags() {
        JsonArray tags = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject t = c.getAsJsonObject().deepCopy();
            t.addProperty("supportRpkOnly", 0);
            tags.add(t);
        }
        return tags;
    }

    private List<JsonObject> tasks() {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("tasks")) tasks.add(t.getAsJsonObject());
        return tasks;
    }

    private JsonObject task(int id) {
        List<JsonObject> all = tasks();
        for (JsonElement t : data.getAsJsonObject("novice").getAsJsonArray("tasks")) all.add(t.getAsJsonObject());
        for (JsonObject t : all) {
            if (t.get("taskId").getAsInt() == id) return t;
        }
        throw new Refusal(30001, text("noTask"));
    }

    private JsonArray awards(int points) {
        JsonObject award = new JsonObject();
        award.addProperty("awardType", 1);
        award.addProperty("awardNumber", points);
        JsonArray awards = new JsonArray();
        awards.add(award);
        return awards;
    }

    private JsonObject withImage(JsonObject source, String key, String name) {
        JsonObject copy = source.deepCopy();
        copy.addProperty(key, base + "img/" + name + ".png");
        return copy;
    }

    private String text(String key) {
        return data.getAsJsonObject("texts").get(key).getAsString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static Set<String> split(String joined) {
        Set<String> parts = new HashSet<>();
        if (joined != null) {
            for (String s : joined.split(",")) {
                if (!s.isEmpty()) parts.add(s);
            }
        }
        return parts;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> p = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return p;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** A plain square in a colour taken from the image's name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) image.setRGB(x, y, colour.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A package file, whole or the one byte range that the downloader's Range header asks for. */
    private static void sendPackage(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) throw new UnsupportedOperationException();
        try {
            packages.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        byte[] all = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        String type = "application/vnd.android.package-archive";
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, type, all);
            return;
        }
        String[] ends = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ends[0]);
        int to = ends[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(ends[1]), all.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        send(exchange, 206, type, java.util.Arrays.copyOfRange(all, from, to + 1));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
