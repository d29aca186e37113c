/*
 * Small working replacement for the WordPress site that the app reads through the JSON API: a
 * MockWebServer dispatcher that computes each answer of the seven actions in JsonAPI from the
 * sample site data file sample-site.json (categories, posts and pages). Tests and the start run it
 * in the same process on 127.0.0.1 and point Constants.baseUrl at it.
 */
package jsonapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class JsonApiSite extends Dispatcher {
    private final JsonObject site;

    public JsonApiSite() {
        site = new JsonParser().parse(new InputStreamReader(
                JsonApiSite.class.getResourceAsStream("/sample-site.json"))).getAsJsonObject();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String base = "http://" + request.getHeader("Host");
        HttpUrl url = HttpUrl.parse(base + request.getPath());
        String action = String.valueOf(url.queryParameter("json"));
        JsonObject answer;
        switch (action) {
            case "get_category_index":
                answer = ok();
                JsonArray categories = new JsonArray();
                for (JsonElement category : site.getAsJsonArray("categories")) {
                    categories.add(category(category.getAsJsonObject()));
                }
                answer.addProperty("count", categories.size());
                answer.add("categories", categories);
                break;
            case "get_recent_posts":
                answer = paged(posts(null, null, url.queryParameter("status")), url, base);
                break;
            case "get_category_posts":
                JsonObject category = find("categories", "id", url.queryParameter("id"));
                if (category == null) {
                    return error("Not found.");
                }
                answer = paged(posts(category.get("id"), null, url.queryParameter("status")), url, base);
                answer.add("category", category(category));
                break;
            case "get_search_results":
                answer = paged(posts(null, url.queryParameter("search"), url.queryParameter("status")), url, base);
                break;
            case "get_post":
                JsonObject post = find("posts", "id", url.queryParameter("post_id"));
                if (post == null) {
                    return error("Not found.");
                }
                answer = ok();
                answer.add("post", include(post(post, base), url));
                break;
            case "get_page":
                JsonObject page = find("pages", "slug", url.queryParameter("slug"));
                if (page == null) {
                    return error("Not found.");
                }
                answer = ok();
                answer.add("page", include(page(page, base), url));
                break;
            case "get_page_index":
                answer = ok();
                JsonArray pages = new JsonArray();
                for (JsonElement each : site.getAsJsonArray("pages")) {
                    pages.add(include(page(each.getAsJsonObject(), base), url));
                }
                answer.add("pages", pages);
                break;
            default:
                return error("Unknown method '" + action + "'.");
        }
        return json(answer);
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer;
    }

    private static MockResponse error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("error", message);
        return json(answer);
    }

    private static MockResponse json(JsonObject answer) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(answer.toString());
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement each : site.getAsJsonArray(list)) {
            if (each.getAsJsonObject().get(key).getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject category(JsonObject data) {
        JsonObject category = copy(data);
        // Here parent is always 0, so every category looks top-level, unlike WordPress, which
        // gives the parent category's id.
        category.addProperty("parent", 0);
        category.addProperty("post_count", posts(data.get("id"), null, null).size());
        return category;
    }

    /**
     * The posts of a category, or those whose title or content holds the search text, or all;
     * newest first.
     */
    private List<JsonObject> posts(JsonElement categoryId, String search, String status) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement each : site.getAsJsonArray("posts")) {
            JsonObject post = each.getAsJsonObject();
            String text = (post.get("title").getAsString() + " " + post.get("content").getAsString()).toLowerCase(Locale.ROOT);
            if ((categoryId == null || post.getAsJsonArray("categories").contains(categoryId))
                    && (search == null || text.contains(search.toLowerCase(Locale.ROOT)))
                    && (status == null || status.equals(post.has("status") ? post.get("status").getAsString() : "publish"))) {
                posts.add(post);
            }
        }
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("date").getAsString().compareTo(a.get("date").getAsString());
            }
        });
        return posts;
    }

    private JsonObject paged(List<JsonObject> posts, HttpUrl url, String base) {
        int count = url.queryParameter("count") == null ? 10 : Integer.parseInt(url.queryParameter("count"));
        int page = url.queryParameter("page") == null ? 1 : Integer.parseInt(url.queryParameter("page"));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < Math.min(page * count, posts.size()); i++) {
            slice.add(include(post(posts.get(i), base), url));
        }
        JsonObject answer = ok();
        answer.addProperty("count", slice.size());
        answer.addProperty("count_total", posts.size());
        answer.addProperty("pages", (posts.size() + count - 1) / count);
        answer.add("posts", slice);
        return answer;
    }

    private JsonObject post(JsonObject data, String base) {
        JsonObject post = copy(data);
        post.remove("image");
        post.addProperty("type", "post");
        post.addProperty("url", base + "/?p=" + data.get("id").getAsString());
        // Every post is reported as published here, even one whose data holds another status that
        // the status filter can still select, unlike WordPress, which reports the real status.
        post.addProperty("status", "publish");
        // The excerpt is the post's text before the share block.
        post.addProperty("excerpt", data.get("content").getAsString().split("<div class='dd_inner'>")[0].trim());
        JsonArray categories = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("categories")) {
            JsonObject category = copy(find("categories", "id", id.getAsString()));
            category.remove("description");
            categories.add(category);
        }
        post.add("categories", categories);
        JsonArray attachments = new JsonArray();
        if (data.has("image")) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("url", base + "/wp-content/uploads/" + data.get("image").getAsString());
            attachments.add(attachment);
        }
        post.add("attachments", attachments);
        return post;
    }

    private static JsonObject page(JsonObject data, String base) {
        JsonObject page = copy(data);
        page.addProperty("type", "page");
        page.addProperty("url", base + "/" + data.get("slug").getAsString() + "/");
        page.addProperty("status", "publish");
        return page;
    }

    /**
     * With an include value only the named fields are kept.
     */
    private static JsonObject include(JsonObject item, HttpUrl url) {
        String include = url.queryParameter("include");
        if (include == null) {
            return item;
        }
        JsonObject kept = new JsonObject();
        for (String field : include.split(",")) {
            if (item.has(field)) {
                kept.add(field, item.get(field));
            }
        }
        return kept;
    }

    private static JsonObject copy(JsonObject data) {
        return new JsonParser().parse(data.toString()).getAsJsonObject();
    }
}
