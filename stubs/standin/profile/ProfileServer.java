/*
 * Stand-in for the profile server that com.tornedex.instagramprofile reads profiles from, which
 * can't be had. It serves the accounts of its JSON data file over HTTP on this machine:
 * GET /users/{username}[?after={cursor}] answers {"user": ..., "media": {"nodes": [...],
 * "has_next_page": ..., "end_cursor": ...}} with one page of posts (none for a private account),
 * and an error status with {"message": ...} otherwise.
 */
package standin.profile;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class ProfileServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8008;
    public static final String DEFAULT_DATA_FILE = "stubs/standin/profile/profiles.json";

    private static final Gson gson = new Gson();

    /**
     * Accounts by username, each with all of its posts under "posts", newest first.
     */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final int pageSize;

    private ProfileServer(String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            pageSize = data.get("page_size").getAsInt();
            for (JsonElement account : data.getAsJsonArray("accounts")) {
                accounts.put(account.getAsJsonObject().get("username").getAsString(), account.getAsJsonObject());
            }
        }
    }

    /**
     * Arguments: [port] [data file].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        System.out.println("Profile server stand-in on http://localhost:" + port);
    }

    /**
     * Serves on localhost:port. When the port is taken, a server started before is left to answer.
     */
    public static void start(int port, String dataFile) throws IOException {
        StandIn.serve(port, "/users/", new ProfileServer(dataFile));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String username = exchange.getRequestURI().getPath().substring("/users/".length());
        String cursor = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("after=")) {
                    cursor = URLDecoder.decode(pair.substring("after=".length()), "UTF-8");
                }
            }
        }
        JsonObject account = accounts.get(username);
        if (account == null) {
            StandIn.send(exchange, 404, error("No account named " + username));
            return;
        }
        JsonArray posts = account.getAsJsonArray("posts");
        JsonObject user = account.deepCopy();
        user.remove("posts");
        JsonObject postCount = new JsonObject();
        postCount.addProperty("count", posts.size());
        user.add("media", postCount);
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        if (!user.get("is_private").getAsBoolean()) {
            // The page starts after the post whose id is the cursor.
            int start = 0;
            if (cursor != null) {
                start = -1;
                for (int i = 0; i < posts.size(); i++) {
                    if (cursor.equals(posts.get(i).getAsJsonObject().get("id").getAsString())) {
                        start = i + 1;
                    }
                }
                if (start < 0) {
                    StandIn.send(exchange, 400, error("Unknown cursor " + cursor));
                    return;
                }
            }
            int end = Math.min(start + pageSize, posts.size());
            JsonObject owner = new JsonObject();
            owner.add("id", user.get("id"));
            JsonArray nodes = new JsonArray();
            for (int i = start; i < end; i++) {
                JsonObject node = posts.get(i).getAsJsonObject().deepCopy();
                node.add("owner", owner);
                nodes.add(node);
            }
            JsonObject media = new JsonObject();
            media.add("nodes", nodes);
            media.addProperty("has_next_page", end < posts.size());
            media.addProperty("end_cursor", end > start ? posts.get(end - 1).getAsJsonObject().get("id").getAsString() : cursor);
            answer.add("media", media);
        }
        StandIn.send(exchange, 200, answer);
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }
}
