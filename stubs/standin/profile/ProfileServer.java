/*
 * Stand-in for the profile server that com.tornedex.instagramprofile reads profiles from, which
 * can't be had. It serves the accounts of its JSON data file over HTTP on this machine:
 * GET /users/{username}[?after={cursor}] answers {"user": ..., "media": {"nodes": [...],
 * "has_next_page": ..., "end_cursor": ...}} with one page of posts (none for a private account),
 * and an error status with {"message": ...} otherwise. GET of a picture URL that its data names
 * (profile_pic_url, display_src, thumbnail_src) answers a plain placeholder picture kept beside
 * this file, any other path 404.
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
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class ProfileServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8008;
    public static final String DEFAULT_DATA_FILE = "stubs/standin/profile/profiles.json";
    /**
     * The folder of the placeholder pictures, whatever data file the server was started with.
     */
    private static final String PICTURE_DIR = "stubs/standin/profile/";

    private static final Gson gson = new Gson();

    /**
     * Accounts by username, each with all of its posts under "posts", newest first.
     */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /**
     * The placeholder file of each picture path that the data names.
     */
    private final Map<String, String> pictures = new HashMap<>();
    private final int pageSize;

    private ProfileServer(String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            pageSize = data.get("page_size").getAsInt();
            for (JsonElement account : data.getAsJsonArray("accounts")) {
                accounts.put(account.getAsJsonObject().get("username").getAsString(), account.getAsJsonObject());
                addPicture(account.getAsJsonObject(), "profile_pic_url", "profile-picture.png");
                for (JsonElement post : account.getAsJsonObject().getAsJsonArray("posts")) {
                    addPicture(post.getAsJsonObject(), "display_src", "media.png");
                    addPicture(post.getAsJsonObject(), "thumbnail_src", "media.png");
                }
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
        StandIn.serve(port, "/", new ProfileServer(dataFile));
    }

    private void addPicture(JsonObject owner, String key, String file) {
        if (owner.has(key)) {
            pictures.put(URI.create(owner.get(key).getAsString()).getPath(), file);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/users/")) {
            sendPicture(exchange, path);
            return;
        }
        String username = path.substring("/users/".length());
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

    private void sendPicture(HttpExchange exchange, String path) throws IOException {
        String file = pictures.get(path);
        if (file == null) {
            StandIn.send(exchange, 404, error("No picture " + path));
            return;
        }
        StandIn.send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(PICTURE_DIR, file)));
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }
}
