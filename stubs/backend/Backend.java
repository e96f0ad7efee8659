package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.InflaterInputStream;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback (the
 * JDK's com.sun.net.httpserver). It serves the remote files, answers the API calls from its own
 * state, seeded from its data folder, and stores the usage uploads. While maintenance is set,
 * every request gets 503. Each call is one handler registration in the constructor.
 */
public class Backend {
    /** The data folder, relative to the project's root (where the build runs). */
    static final File DATA = new File("stubs/backend/data");

    /** The items of one feed page. */
    static final int FEED_PAGE_SIZE = 8;
    private static final Type MAPS = new TypeToken<List<Map<String, Object>>>() { }.getType();
    private final Gson gson = new Gson();
    private final HttpServer http;
    public volatile boolean maintenance;
    /** The remote files by name, seeded from data/files. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The users by id, seeded from data/users.json. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** The usage uploads, each as the JSON of its events. */
    public final List<String> usage = new CopyOnWriteArrayList<>();
    /** The API tokens issued: access token to client id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The commentary the backend keeps, by item id, seeded from data/commentary.json. */
    public final Map<String, Map<String, Object>> commentary = new ConcurrentHashMap<>();
    /** The read marks received: the item ids of each request. */
    public final List<List<String>> readMarks = new CopyOnWriteArrayList<>();
    /** The chat service's identity tokens issued: token to {user id, nonce}. */
    public final Map<String, String[]> chatTokens = new ConcurrentHashMap<>();
    /** The chat service's connections: id to {nonce of its challenge, user id once authenticated}. */
    public final Map<String, String[]> chatConnections = new ConcurrentHashMap<>();
    /** The chat service's conversations (id, participants' user ids, messages with sender and text), seeded from data/conversations.json. */
    public final List<Map<String, Object>> conversations;
    /** The likes, as "USERID ITEMID". */
    public final Set<String> likes = ConcurrentHashMap.newKeySet();
    /** The items flipped into magazines: each flip's form (userid, target magazine, oid item id, url). */
    public final List<Map<String, String>> flips = new CopyOnWriteArrayList<>();
    /** The image files by name, seeded from data/images. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** The click values of the ad clicks tracked. */
    public final List<String> adClicks = new CopyOnWriteArrayList<>();
    /** The sections' descriptions by remote id, seeded from data/sections.json ("${backend}" stands for the server's URL). */
    public final Map<String, Map<String, Object>> sections = new ConcurrentHashMap<>();
    /** The invitations to contribute issued: code to {target magazine, inviting user id}. */
    public final Map<String, String[]> inviteCodes = new ConcurrentHashMap<>();
    /** The sections' feeds by remote id (the section's title, type, URL and items), seeded from data/feeds.json. */
    public final Map<String, Map<String, Object>> feeds = new ConcurrentHashMap<>();
    /** The ad each section shows, by remote id, seeded from data/ads.json (${backend} in it is the URL). */
    public final Map<String, Map<String, Object>> ads = new ConcurrentHashMap<>();
    /** The invitations to contribute to a section, by id (its sectionid and title), seeded from data/invites.json. */
    public final Map<String, Map<String, Object>> invites = new ConcurrentHashMap<>();

    /** An API call: the answer to the request's path and parameters (query and form); bytes go as they are, anything else as JSON. */
    interface Endpoint {
        Object answer(String path, Map<String, String> params) throws IOException;
    }

    /** A refused call: the client gets the status, with the code and message as JSON. */
    static class Refusal extends RuntimeException {
        final int status;
        /** The app's error code, else the status. */
        final int code;

        Refusal(int status, String message) {
            this(status, status, message);
        }

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Starts the server on the loopback port (0: any free one). */
    public Backend(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (File file : new File(DATA, "files").listFiles()) {
            files.put(file.getName(), Files.readAllBytes(file.toPath()));
        }
        for (File file : new File(DATA, "images").listFiles()) {
            images.put(file.getName(), Files.readAllBytes(file.toPath()));
        }
        conversations = read("conversations.json");
        for (Map<String, Object> user : read("users.json")) {
            users.put((String) user.get("userid"), user);
        }
        for (Map<String, Object> item : read("commentary.json")) {
            commentary.put((String) item.get("id"), item);
        }
        for (Map<String, Object> feed : read("feeds.json")) {
            feeds.put((String) feed.get("remoteid"), feed);
        }
        for (Map<String, Object> ad : read("ads.json")) {
            ads.put((String) ad.remove("sectionid"), ad);
        }
        for (Map<String, Object> invite : read("invites.json")) {
            invites.put((String) invite.get("id"), invite);
        }
        for (Map<String, Object> section : read("sections.json")) {
            sections.put((String) section.get("remoteid"), section);
        }
        handle("/files/", this::file);
        handle("/images/", this::file);
        handle("/usage", this::usage);
        handle("/v1/oauth/token", this::token);
        handle("/v1/social/layerAuthenticate", this::chatToken);
        handle("/v1/social/publicUserInfo", this::publicUserInfo);
        handle("/layer/connect", this::chatConnect);
        handle("/layer/challenge", this::chatChallenge);
        handle("/layer/authenticate", this::chatAuthenticate);
        handle("/layer/conversations", this::chatConversations);
        handle("/v1/flipboard/login", this::login);
        handle("/v1/flipboard/createAccount", this::createAccount);
        handle("/v1/flipboard/updateAccount", this::updateAccount);
        handle("/v1/flipboard/sync", this::sync);
        handle("/v1/flipboard/convertToken", this::convertToken);
        handle("/v1/social/commentary", this::commentary);
        handle("/v1/social/activity", this::commentary);
        handle("/v1/social/markRead", this::markRead);
        handle("/v1/social/like", this::like);
        handle("/v1/social/flip", this::flip);
        handle("/ads/click", this::adClick);
        handle("/v1/social/sectionInfo", this::sectionInfo);
        handle("/v1/social/magazineInviteLink", this::magazineInviteLink);
        handle("/v1/flipboard/feed", this::feed);
        handle("/v1/ads/query", this::ad);
        handle("/v1/social/acceptInvite", this::acceptInvite);
        http.start();
    }

    /** The base URL the app is to use. */
    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    private void handle(String path, Endpoint endpoint) {
        http.createContext(path, exchange -> {
            int status = 200;
            Object answer;
            try {
                if (maintenance) {
                    throw new Refusal(503, "in maintenance");
                }
                answer = endpoint.answer(exchange.getRequestURI().getPath(), params(exchange));
            } catch (Refusal refusal) {
                status = refusal.status;
                answer = Map.of("code", refusal.code, "message", refusal.getMessage());
            }
            byte[] body = answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private List<Map<String, Object>> read(String name) throws IOException {
        return gson.fromJson(Files.readString(new File(DATA, name).toPath()).replace("${backend}", url()), MAPS);
    }

    /** The query's and the form body's parameters; a deflated body is inflated. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        InputStream body = exchange.getRequestBody();
        if ("deflate".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new InflaterInputStream(body);
        }
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + new String(body.readAllBytes(), StandardCharsets.UTF_8)).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A remote file, /files/NAME, or an image, /images/NAME. */
    private Object file(String path, Map<String, String> params) {
        byte[] file = (path.startsWith("/images/") ? images : files).get(path.substring(path.indexOf('/', 1) + 1));
        if (file == null) {
            throw new Refusal(404, "no file " + path);
        }
        return file;
    }

    /** Stores the events of the form's "data". */
    private Object usage(String path, Map<String, String> params) {
        usage.add(params.get("data"));
        return Map.of("success", true);
    }

    /** Tokens for a client id of apiClients.json. */
    private Object token(String path, Map<String, String> params) {
        Map<?, ?> clients = (Map<?, ?>) gson.fromJson(new String(files.get("apiClients.json"), StandardCharsets.UTF_8), Map.class).get("device");
        String client = params.get("client_id");
        if (!clients.containsValue(client)) {
            throw new Refusal(401, "unknown client " + client);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, client);
        return Map.of("access_token", token, "refresh_token", UUID.randomUUID().toString());
    }

    /** An identity token for the user's answer to the chat service's challenge (nonce). */
    private Object chatToken(String path, Map<String, String> params) {
        String token = UUID.randomUUID().toString();
        chatTokens.put(token, new String[]{params.get("userid"), params.get("nonce")});
        return Map.of("token", token);
    }

    /** The public info of the users (comma-separated ids): one item each, name as title, avatar as image. */
    private Object publicUserInfo(String path, Map<String, String> params) {
        List<Object> items = new ArrayList<>();
        for (String id : params.get("userid").split(",")) {
            Map<String, Object> user = users.get(id);
            if (user != null) {
                items.add(Map.of("title", user.get("name"), "image", Map.of("smallURL", url() + "/images/" + user.get("avatar"))));
            }
        }
        return Map.of("items", items);
    }

    /** A new chat connection. */
    private Object chatConnect(String path, Map<String, String> params) {
        String id = UUID.randomUUID().toString();
        chatConnections.put(id, new String[2]);
        return Map.of("connection", id);
    }

    /** The connection's new challenge: a nonce, to be answered with the identity token issued for it. */
    private Object chatChallenge(String path, Map<String, String> params) {
        String nonce = UUID.randomUUID().toString();
        chatConnection(params)[0] = nonce;
        return Map.of("nonce", nonce);
    }

    /** Signs the connection in as the user of the identity token, if the token was issued for its nonce (once). */
    private Object chatAuthenticate(String path, Map<String, String> params) {
        String[] connection = chatConnection(params);
        String[] issued = chatTokens.remove(String.valueOf(params.get("token")));
        if (issued == null || connection[0] == null || !connection[0].equals(issued[1])) {
            throw new Refusal(401, "identity token not issued for this challenge");
        }
        connection[1] = issued[0];
        return Map.of("userId", issued[0]);
    }

    /** The conversations of the connection's user, each with its other participants first and the user last. */
    private Object chatConversations(String path, Map<String, String> params) {
        String user = chatConnection(params)[1];
        if (user == null) {
            throw new Refusal(401, "not authenticated");
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> conversation : conversations) {
            List<Object> participants = new ArrayList<>((List<?>) conversation.get("participants"));
            if (participants.remove(user)) {
                participants.add(user);
                Map<String, Object> copy = new HashMap<>(conversation);
                copy.put("participants", participants);
                found.add(copy);
            }
        }
        return found;
    }

    private String[] chatConnection(Map<String, String> params) {
        String[] connection = chatConnections.get(String.valueOf(params.get("connection")));
        if (connection == null) {
            throw new Refusal(401, "no such connection");
        }
        return connection;
    }

    private Map<String, Object> user(String userid) {
        Map<String, Object> user = users.get(userid);
        if (user == null) {
            throw new Refusal(404, "no user " + userid);
        }
        return user;
    }

    /** The user whose field has the value, or null. */
    private Map<String, Object> userBy(String field, String value) {
        for (Map<String, Object> user : users.values()) {
            if (value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    /** What the app is told of a user: its id, accounts, magazines and sections. */
    private Object userInfo(Map<String, Object> user) {
        return Map.of("userid", user.get("userid"), "myServices", user.getOrDefault("myServices", List.of()), "myReadLaterServices", List.of(),
                "magazines", user.getOrDefault("magazines", List.of()), "sections", user.getOrDefault("sections", List.of()));
    }

    /** Sign-in of a known user with the right password (else 1107 or 1102); 2100: another user is signed in on the device (userid). */
    private Object login(String path, Map<String, String> params) {
        Map<String, Object> user = userBy("username", params.get("username"));
        if (user == null || !user.get("password").equals(params.get("password"))) {
            throw new Refusal(401, user == null ? 1107 : 1102, "wrong username or password");
        }
        if (!params.get("userid").equals("0") && !params.get("userid").equals(user.get("userid"))) {
            throw new Refusal(409, 2100, "another user is signed in");
        }
        return userInfo(user);
    }

    /** A new user from a sign-up form, or from a service's account (service, token); 1101: username or email taken. */
    private Object createAccount(String path, Map<String, String> params) {
        for (String field : new String[]{"username", "email"}) {
            if (params.containsKey(field) && userBy(field, params.get(field)) != null) {
                throw new Refusal(409, 1101, field + " taken");
            }
        }
        String userid = String.valueOf(users.size() + 1);
        Map<String, Object> user = new HashMap<>(params);
        user.put("userid", userid);
        user.put("name", params.getOrDefault("realName", params.getOrDefault("email", "")));
        if (params.containsKey("service")) {
            user.put("myServices", List.of(Map.of("service", params.get("service"), "userid", params.get("service") + "-" + userid, "token", params.get("token"))));
        }
        users.put(userid, user);
        return userInfo(user);
    }

    /** Changes the user's email and name. */
    private Object updateAccount(String path, Map<String, String> params) {
        Map<String, Object> user = user(params.get("userid"));
        user.put("email", params.get("email"));
        user.put("name", params.get("realName"));
        return userInfo(user);
    }

    /** Adds the sections sent (new ones, by remote id) to the user's; answers the user's info. */
    private Object sync(String path, Map<String, String> params) {
        Map<String, Object> user = user(params.get("userid"));
        List<Map<String, Object>> sections = new ArrayList<>((List<Map<String, Object>>) user.getOrDefault("sections", List.of()));
        List<Map<String, Object>> sent = gson.fromJson(params.getOrDefault("sections", "[]"), MAPS);
        for (Map<String, Object> section : sent) {
            if (sections.stream().noneMatch(known -> known.get("remoteid").equals(section.get("remoteid")))) {
                sections.add(section);
            }
        }
        user.put("sections", sections);
        return userInfo(user);
    }

    /** The user and new session ids of a service's token that a user's account holds. */
    private Object convertToken(String path, Map<String, String> params) {
        for (Map<String, Object> user : users.values()) {
            for (Map<?, ?> account : (List<Map<?, ?>>) user.getOrDefault("myServices", List.of())) {
                if (params.get("token").equals(account.get("token"))) {
                    return Map.of("userid", user.get("userid"), "udid", UUID.randomUUID().toString(), "tuuid", UUID.randomUUID().toString());
                }
            }
        }
        throw new Refusal(401, "unknown token");
    }

    /** The commentary kept for the asked ids (comma-separated). */
    private Object commentary(String path, Map<String, String> params) {
        List<Object> items = new ArrayList<>();
        for (String id : params.get("ids").split(",")) {
            if (commentary.containsKey(id)) {
                items.add(commentary.get(id));
            }
        }
        return Map.of("items", items);
    }

    /** Records the items (comma-separated ids) marked read. */
    private Object markRead(String path, Map<String, String> params) {
        readMarks.add(List.of(params.get("ids").split(",")));
        return Map.of("success", true);
    }

    /** The user likes the item (oid), or no longer does (like=false). */
    private Object like(String path, Map<String, String> params) {
        String like = params.get("userid") + " " + params.get("oid");
        if (Boolean.parseBoolean(params.get("like"))) {
            likes.add(like);
        } else {
            likes.remove(like);
        }
        return Map.of("success", true);
    }

    /** Records the item flipped into the magazine. */
    private Object flip(String path, Map<String, String> params) {
        flips.add(params);
        return Map.of("success", true);
    }

    /** Records an ad's tracked click (its "click_value"). */
    private Object adClick(String path, Map<String, String> params) {
        adClicks.add(params.get("click_value"));
        return Map.of("success", true);
    }

    /** The descriptions of the known sections among those asked (comma-separated remote ids). */
    private Object sectionInfo(String path, Map<String, String> params) {
        List<Object> found = new ArrayList<>();
        for (String id : params.get("sections").split(",")) {
            if (sections.containsKey(id)) {
                found.add(sections.get(id));
            }
        }
        return found;
    }

    /** A new invitation to contribute to the magazine (target) from the user: its link and code. */
    private Object magazineInviteLink(String path, Map<String, String> params) {
        String code = UUID.randomUUID().toString();
        inviteCodes.put(code, new String[]{params.get("target"), params.get("userid")});
        return Map.of("url", url() + "/invite/" + code, "code", code);
    }

    /** A page of the section's items from the index pageKey (0 when absent), with the section's description; pageKey: where the next page starts, absent at the end. */
    private Object feed(String path, Map<String, String> params) {
        Map<String, Object> feed = feeds.get(params.get("sectionid"));
        if (feed == null) {
            throw new Refusal(404, "no section " + params.get("sectionid"));
        }
        List<?> items = (List<?>) feed.get("items");
        int from = Integer.parseInt(params.getOrDefault("pageKey", "0"));
        int to = Math.min(items.size(), from + FEED_PAGE_SIZE);
        Map<String, Object> section = new HashMap<>(feed);
        section.remove("items");
        Map<String, Object> answer = new HashMap<>(Map.of("section", section, "items", items.subList(from, to)));
        if (to < items.size()) {
            answer.put("pageKey", String.valueOf(to));
        }
        return answer;
    }

    /** The section's ad, else one of type no-ad. */
    private Object ad(String path, Map<String, String> params) {
        return ads.getOrDefault(params.get("sectionid"), Map.of("ad_type", "no-ad"));
    }

    /** The user accepts the invitation (once): its section becomes one of the user's. */
    private Object acceptInvite(String path, Map<String, String> params) {
        Map<String, Object> user = user(params.get("userid"));
        Map<String, Object> invite = invites.remove(String.valueOf(params.get("invite")));
        if (invite == null) {
            throw new Refusal(404, "no invitation " + params.get("invite"));
        }
        List<Map<String, Object>> sections = new ArrayList<>((List<Map<String, Object>>) user.getOrDefault("sections", List.of()));
        sections.add(Map.of("remoteid", invite.get("sectionid"), "title", invite.get("title")));
        user.put("sections", sections);
        return Map.of("success", true);
    }
}
