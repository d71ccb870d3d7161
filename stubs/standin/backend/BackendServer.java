/*
 * Stand-in for the backend server that com.tornedex.getxapi.GetXApi talks to, which can't be had.
 * It serves the five endpoints of ApiService over HTTP on this machine, from the users and tasks of
 * its JSON data file and the settings of the file that it names (the app's default setting), and
 * keeps what the requests change in memory: login creates the user, an order takes its coin price,
 * a task's act adds its reward once, a store ("iap") order needs a purchase whose order id is its
 * transaction id and that no earlier order used. Each request must carry the Sesame-Signature that
 * com.n.e computes; a bad signature, an unknown user or an order that can't be served gets a
 * non-2xx answer {"meta": {"code", "error_type", "error_message"}}, a success
 * {"meta": {"code": 200}, "data": ...}.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

public class BackendServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8007;
    public static final String DEFAULT_DATA_FILE = "stubs/standin/backend/backend-data.json";

    private static final Gson gson = new Gson();

    private static final Pattern LOGIN = Pattern.compile("/api/v1/user/([^/]+)/login");
    private static final Pattern OFFER = Pattern.compile("/api/v1/offer/([^/]+)");
    private static final Pattern TASKS = Pattern.compile("/api/v1/task/user/([^/]+)");
    private static final Pattern TASK_ACT = Pattern.compile("/api/v1/task/([^/]+)/act");

    /**
     * The service lists of the settings, searched for the ordered offer.
     */
    private static final String[] SERVICE_LISTS = {"offers", "tasks", "surveys", "feeds", "feed_list"};

    private final JsonObject settings;
    private final JsonArray tasks;
    private final int newUserCoins;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, Set<String>> doneTasks = new HashMap<>();
    private final Set<String> usedOrderIds = new HashSet<>();

    private BackendServer(String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            try (Reader settingsReader = new InputStreamReader(new FileInputStream(data.get("settings_file").getAsString()),
                    StandardCharsets.UTF_8)) {
                settings = gson.fromJson(settingsReader, JsonObject.class);
            }
            tasks = data.getAsJsonArray("tasks");
            newUserCoins = data.get("new_user_coins").getAsInt();
            for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("users").entrySet()) {
                users.put(user.getKey(), user.getValue().getAsJsonObject());
            }
        }
    }

    /**
     * Arguments: [port] [data file].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        System.out.println("Backend server stand-in on http://localhost:" + port);
    }

    /**
     * Serves on localhost:port. When the port is taken, a server started before is left to answer.
     */
    public static void start(int port, String dataFile) throws IOException {
        StandIn.serve(port, "/api/v1/", new BackendServer(dataFile));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        JsonObject body = null;
        String params;
        if (post) {
            body = gson.fromJson(readBody(exchange.getRequestBody()), JsonObject.class);
            // The client signs its body written without HTML escaping.
            params = new GsonBuilder().disableHtmlEscaping().create().toJson(body);
        } else {
            params = sortedQuery(exchange.getRequestURI().getRawQuery());
        }
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String sign = com.n.e.sign(url.getBytes(StandardCharsets.UTF_8), path.getBytes(StandardCharsets.UTF_8),
                params.getBytes(StandardCharsets.UTF_8));
        if (!sign.equals(exchange.getRequestHeaders().getFirst("Sesame-Signature"))) {
            StandIn.send(exchange, 401, error(401, "invalid_signature", "The request signature is invalid"));
            return;
        }
        Matcher m;
        if (!post && path.equals("/api/v1/settings")) {
            StandIn.send(exchange, 200, success(settings));
        } else if (post && (m = LOGIN.matcher(path)).matches()) {
            StandIn.send(exchange, 200, success(login(m.group(1), body.getAsJsonObject("brief"))));
        } else if (!post && (m = TASKS.matcher(path)).matches()) {
            openTasks(exchange, m.group(1));
        } else if (post && (m = TASK_ACT.matcher(path)).matches()) {
            act(exchange, m.group(1), body.get("task_id").getAsString());
        } else if (post && (m = OFFER.matcher(path)).matches()) {
            order(exchange, m.group(1), body);
        } else {
            StandIn.send(exchange, 404, error(404, "not_found", "No endpoint " + path));
        }
    }

    /**
     * The user of that id, or null after answering that it is unknown.
     */
    private JsonObject user(HttpExchange exchange, String userId) throws IOException {
        JsonObject user = users.get(userId);
        if (user == null) {
            StandIn.send(exchange, 404, error(404, "unknown_user", "Unknown user " + userId));
        }
        return user;
    }

    /**
     * Answers the tasks that the user hasn't done.
     */
    private void openTasks(HttpExchange exchange, String userId) throws IOException {
        if (user(exchange, userId) != null) {
            JsonArray open = new JsonArray();
            for (JsonElement task : tasks) {
                if (!doneBy(userId).contains(task.getAsJsonObject().get("id").getAsString())) {
                    open.add(task);
                }
            }
            StandIn.send(exchange, 200, success(open));
        }
    }

    /**
     * Grants a task's reward once: its coins, and the followers of the rate-us task.
     */
    private void act(HttpExchange exchange, String userId, String taskId) throws IOException {
        JsonObject user = user(exchange, userId);
        if (user == null) {
            return;
        }
        JsonObject task = findTask(taskId);
        if (task == null) {
            StandIn.send(exchange, 404, error(404, "unknown_task", "No task " + taskId));
        } else if (!doneBy(userId).add(taskId)) {
            StandIn.send(exchange, 409, error(409, "task_done", "The task is already done"));
        } else {
            add(user, "coins", task.get("reward").getAsInt());
            if (task.has("follow_count")) {
                add(user, "pending_followers", task.get("follow_count").getAsInt());
            }
            StandIn.send(exchange, 200, success(user));
        }
    }

    /**
     * Books an order of an offer of the settings and answers its receipt with the updated user.
     */
    private void order(HttpExchange exchange, String offerId, JsonObject body) throws IOException {
        JsonObject user = user(exchange, userId(body));
        if (user == null) {
            return;
        }
        JsonObject service = findService(offerId);
        if (service == null) {
            StandIn.send(exchange, 404, error(404, "unknown_offer", "No offer " + offerId));
        } else if (!"iap".equals(service.get("type").getAsString()) && coins(user) < service.get("price").getAsInt()) {
            StandIn.send(exchange, 402, error(402, "not_enough_coins", "Not enough coins"));
        } else if ("iap".equals(service.get("type").getAsString()) && !newPurchase(body)) {
            StandIn.send(exchange, 402, error(402, "no_purchase", "No unused purchase for this transaction"));
        } else {
            pay(user, service);
            JsonObject receipt = new JsonObject();
            receipt.add("transaction_id", body.get("transaction_id"));
            receipt.add("service", service);
            receipt.add("resource", body.get("resource"));
            JsonObject data = new JsonObject();
            data.add("receipt", receipt);
            data.add("user", user);
            StandIn.send(exchange, 200, success(data));
        }
    }

    /**
     * Whether the body holds a purchase whose order id is its transaction id and that no earlier
     * order used; that order id counts as used from now on.
     */
    private boolean newPurchase(JsonObject body) {
        JsonElement purchase = body.get("purchase");
        JsonElement orderId = purchase != null && purchase.isJsonObject() ? purchase.getAsJsonObject().get("orderId") : null;
        return orderId != null && orderId.equals(body.get("transaction_id")) && usedOrderIds.add(orderId.getAsString());
    }

    /**
     * Creates the user of the brief with the starting coins, or updates its connection.
     */
    private JsonObject login(String userId, JsonObject brief) {
        JsonObject user = users.get(userId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("coins", newUserCoins);
            users.put(userId, user);
        }
        JsonArray connections = new JsonArray();
        connections.add(brief);
        user.add("connections", connections);
        return user;
    }

    private JsonObject findService(String offerId) {
        for (String list : SERVICE_LISTS) {
            JsonArray services = settings.getAsJsonArray(list);
            for (int i = 0; services != null && i < services.size(); i++) {
                if (offerId.equals(services.get(i).getAsJsonObject().get("id").getAsString())) {
                    return services.get(i).getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Takes the coin price (a store purchase is paid already, and a coin package adds its coins)
     * and books what the service brings as pending.
     */
    private static void pay(JsonObject user, JsonObject service) {
        if ("iap".equals(service.get("type").getAsString())) {
            add(user, "coins", service.has("coins") ? service.get("coins").getAsInt() : 0);
        } else {
            add(user, "coins", -service.get("price").getAsInt());
        }
        String kind = service.get("service").getAsString();
        String pending = kind.equals("follower") ? "pending_followers"
                : kind.equals("golden_follower") ? "pending_golden_followers"
                : kind.equals("like") ? "pending_likes"
                : kind.equals("comment") ? "pending_comments" : null;
        if (pending != null) {
            add(user, pending, service.get("amount").getAsInt());
        }
    }

    private JsonObject findTask(String taskId) {
        JsonObject rateUs = settings.getAsJsonObject("rate_config");
        if (rateUs != null && taskId.equals(rateUs.get("id").getAsString())) {
            return rateUs;
        }
        for (JsonElement task : tasks) {
            if (taskId.equals(task.getAsJsonObject().get("id").getAsString())) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    private Set<String> doneBy(String userId) {
        if (!doneTasks.containsKey(userId)) {
            doneTasks.put(userId, new HashSet<String>());
        }
        return doneTasks.get(userId);
    }

    private static String userId(JsonObject body) {
        JsonObject user = body.getAsJsonObject("user");
        return user != null && user.has("user_id") ? user.get("user_id").getAsString() : "";
    }

    private static int coins(JsonObject user) {
        return user.has("coins") ? user.get("coins").getAsInt() : 0;
    }

    private static void add(JsonObject user, String key, int value) {
        user.addProperty(key, (user.has(key) ? user.get(key).getAsInt() : 0) + value);
    }

    /**
     * The query as the client signs it: k=v pairs sorted by key and joined with '&'.
     */
    private static String sortedQuery(String rawQuery) throws IOException {
        TreeMap<String, String> params = new TreeMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject success(JsonElement data) {
        JsonObject answer = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 200);
        answer.add("meta", meta);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String type, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("error_type", type);
        meta.addProperty("error_message", message);
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        return answer;
    }
}
