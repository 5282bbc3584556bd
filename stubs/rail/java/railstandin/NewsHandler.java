package railstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET /?json=get_category_posts&slug=SLUG&count=N&page=P (WordPress JSON API style). Pages are counted
 * from 0: page P holds posts P*N .. P*N+N-1, newest first; past the last page "posts" is empty.
 * {"status": "ok", "count", "count_total", "pages", "posts": [{id, type, slug, url, status, title,
 * title_plain, content, excerpt, date ("yyyy-MM-dd HH:mm:ss"), thumbnail (absolute picture URL)}]};
 * an unknown slug gives {"status": "error", "error": "Not found."}. Any other request at the root
 * gets 404.
 */
public class NewsHandler implements HttpHandler {
    private final RailData data;
    private final RailServer server;

    public NewsHandler(RailData data, RailServer server) {
        this.data = data;
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = RailServer.query(exchange);
        if (!exchange.getRequestURI().getPath().equals("/") || !"get_category_posts".equals(q.get("json"))) {
            RailServer.sendJson(exchange, 404, "{\"status\":\"error\",\"error\":\"Unknown method.\"}");
            return;
        }
        String slug = q.getOrDefault("slug", "");
        List<Post> posts = new ArrayList<>();
        for (Post p : data.posts) {
            if (p.category.equals(slug)) {
                posts.add(p);
            }
        }
        if (posts.isEmpty()) {
            RailServer.sendJson(exchange, 200, "{\"status\":\"error\",\"error\":\"Not found.\"}");
            return;
        }
        int count = Math.max(number(q.get("count"), 10), 1);
        int page = Math.max(number(q.get("page"), 0), 0);
        JsonArray list = new JsonArray();
        for (int i = page * count; i < Math.min(posts.size(), page * count + count); i++) {
            list.add(json(posts.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("count", list.size());
        answer.addProperty("count_total", posts.size());
        answer.addProperty("pages", (posts.size() + count - 1) / count);
        answer.add("posts", list);
        RailServer.sendJson(exchange, 200, answer.toString());
    }

    private JsonObject json(Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", "post");
        o.addProperty("slug", p.slug);
        o.addProperty("url", server.base() + "?p=" + p.id);
        o.addProperty("status", "publish");
        o.addProperty("title", p.title);
        o.addProperty("title_plain", p.title);
        o.addProperty("content", p.content);
        o.addProperty("excerpt", p.excerpt);
        o.addProperty("date", p.date);
        if (p.thumbnail != null) {
            o.addProperty("thumbnail", server.base() + PictureHandler.PATH + p.thumbnail);
        }
        return o;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
