/*
 * Checks the post screens end to end: Recent Posts rows, opening a post and its link, failure
 * states, the ad counter on Back, saving, listing, reopening and deleting a saved post, and how
 * saved rows render odd content and dates. Paper's book is wiped before each test, and
 * openNewestPost is the shared path from the drawer to a loaded PostView.
 */
package com.dalvanor.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;
import com.dalvanor.app.activity.PostView;
import com.dalvanor.app.adapter.PostAdapter;
import com.dalvanor.app.bean.Post;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostsTest extends AppHarness {
    /**
     * The newest post on the sample site and the exact HTML its post screen loads.
     */
    private static final String NEWEST = "Idioms and Phrases Practice Set";
    private static final String NEWEST_TEXT = "<p>Questions on idioms and phrases for the tier one exam, with answers.</p>\n"
            + "<p>Work through each practice question before checking the answer key.</p>\n";

    @Before
    public void noSavedPosts() {
        // Saved posts persist in Paper between tests, so every test starts with an empty book.
        Paper.book().destroy();
    }

    /** Opens Recent Posts from the drawer and taps the newest post; returns the PostView it starts. */
    private PostView openNewestPost() throws Exception {
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Recent Posts");
        waitUntil(() -> rows(activity) == 10);
        clickRow(activity, NEWEST);
        // The tapped row starts PostView; it is built here from the started intent.
        PostView post = Robolectric.buildActivity(PostView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waiting on the title makes sure the post is shown before the test reads it.
        waitUntil(() -> NEWEST.equals(((TextView) post.findViewById(R.id.title)).getText().toString()));
        return post;
    }

    /**
     * The HTML last loaded into the post's web view.
     */
    private static String webText(PostView post) {
        return shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void recentPostsListTitleDateCategoryAndFirstParagraph() throws Exception {
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Recent Posts");
        waitUntil(() -> rows(activity) == 10);
        assertEquals(NEWEST, column(list(activity), R.id.name).get(0));
        assertEquals("Sports Events Practice Set", column(list(activity), R.id.name).get(1));
        // The date column shows the post date reformatted; the count column shows its category.
        assertEquals("22 Dec 2015, 11:59 AM", column(list(activity), R.id.description).get(0));
        assertEquals("English Language", column(list(activity), R.id.count).get(0));
        // The content column keeps only the text of the first paragraph, without tags.
        assertEquals("Questions on idioms and phrases for the tier one exam, with answers.",
                column(list(activity), R.id.content).get(0));
    }

    @Test
    public void aPostRowShowsThePostAndItsLinkOpensOutside() throws Exception {
        PostView post = openNewestPost();
        // Requests arrive in this order: the category index from start-up, the recent posts list,
        // then the post by its id, 123.
        assertTrue(site.takeRequest().getPath().contains("get_category_index"));
        assertTrue(site.takeRequest().getPath().contains("get_recent_posts"));
        assertTrue(site.takeRequest().getPath().contains("json=get_post&post_id=123"));
        assertEquals(NEWEST_TEXT, webText(post));
        assertEquals(View.VISIBLE, post.findViewById(R.id.content_layout).getVisibility());

        // The link action starts ACTION_VIEW on the site address with ?p= and the post id.
        shadowOf(post).clickMenuItem(R.id.action_link);
        Intent view = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(site.url("/?p=123").toString(), view.getDataString());
    }

    @Test
    public void aFailedOrRefusedRequestShowsTheEmptyLayout() throws Exception {
        // A dropped connection and a 500 reply both end on the empty layout.
        failEveryRequest();
        // Extras as from a list row: the post id and a from value of adapter, so PostView fetches
        // the post.
        Intent intent = new Intent().putExtra("ID", "123").putExtra("from", "adapter");
        PostView post = Robolectric.buildActivity(PostView.class, intent).setup().get();
        waitUntil(() -> post.findViewById(R.id.category_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, post.findViewById(R.id.content_layout).getVisibility());

        answerEveryRequestWith(500);
        PostView refused = Robolectric.buildActivity(PostView.class, intent).setup().get();
        waitUntil(() -> refused.findViewById(R.id.category_empty_layout).getVisibility() == View.VISIBLE);
        // The loading dialog is dismissed after the refusal, and Recent Posts treats a 500 the
        // same way.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Recent Posts");
        waitUntil(() -> activity.findViewById(R.id.category_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backShowsAnInterstitialEveryFourthTime() throws Exception {
        // from=saved with title and content extras opens the post without any request.
        Intent saved = new Intent().putExtra("title", "A").putExtra("content", "<p>a</p>").putExtra("from", "saved");
        // The harness resets the counter to 0; each Back adds one and the fourth wraps it to 0, so
        // the values run 1, 2, 3, 0, 1.
        for (int expected : new int[]{1, 2, 3, 0, 1}) {
            PostView post = Robolectric.buildActivity(PostView.class, saved).setup().get();
            post.onBackPressed();
            assertTrue(post.isFinishing());
            assertEquals(expected, MultiDrawerActivity.showAdNow);
        }
    }

    @Test
    public void aPostIsSavedOnceListedOpenedFromItsExtrasAndDeleted() throws Exception {
        PostView post = openNewestPost();
        Menu menu = ((Toolbar) post.findViewById(R.id.toolbar)).getMenu();
        // A fetched post offers Save and hides Delete.
        assertTrue(menu.findItem(R.id.action_save).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        shadowOf(post).clickMenuItem(R.id.action_save);
        waitUntil(() -> findText(root(post), "Saved post for offline reading") != null);
        // Saving stores exactly one entry, keyed by the post name.
        assertEquals(Collections.singletonList(NEWEST), Paper.book().getAllKeys());
        // A second save is refused with a message and adds no entry.
        shadowOf(post).clickMenuItem(R.id.action_save);
        waitUntil(() -> findText(root(post), "Post already exists in saved posts") != null);
        assertEquals(1, Paper.book().getAllKeys().size());

        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Saved Posts");
        waitUntil(() -> rows(activity) == 1);
        // The saved list shows the same four columns as Recent Posts.
        assertEquals(Arrays.asList(NEWEST), column(list(activity), R.id.name));
        assertEquals(Arrays.asList("22 Dec 2015, 11:59 AM"), column(list(activity), R.id.description));
        assertEquals(Arrays.asList("English Language"), column(list(activity), R.id.count));
        assertEquals(Arrays.asList("Questions on idioms and phrases for the tier one exam, with answers."),
                column(list(activity), R.id.content));

        // Opening a saved post must not touch the site: the request count is taken first.
        int requests = site.getRequestCount();
        clickRow(activity, NEWEST);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("saved", open.getStringExtra("from"));
        PostView saved = Robolectric.buildActivity(PostView.class, open).setup().get();
        settle();
        assertEquals(requests, site.getRequestCount());
        assertEquals(NEWEST, ((TextView) saved.findViewById(R.id.title)).getText().toString());
        assertEquals(NEWEST_TEXT, webText(saved));
        Menu savedMenu = ((Toolbar) saved.findViewById(R.id.toolbar)).getMenu();
        // A saved post swaps the menu: Delete is shown and Save hidden.
        assertFalse(savedMenu.findItem(R.id.action_save).isVisible());
        assertTrue(savedMenu.findItem(R.id.action_delete).isVisible());
        shadowOf(saved).clickMenuItem(R.id.action_delete);
        waitUntil(() -> findText(root(saved), "Post deleted from saved posts!") != null);
        // Delete removes the post's key from the book.
        assertFalse(Paper.book().exist(NEWEST));
    }

    @Test
    public void rowsKeepTheFirstParagraphAndShowLiteralNullAsNoTextAndAnUnreadableDateAsItIs() throws Exception {
        // Three posts written straight to Paper test the row text: literal "null" content, a
        // paragraph after loose text with an &nbsp;, and an empty first paragraph.
        Post nullContent = post("Null content", "2015-03-04 17:05:00", "null");
        Post paragraphs = post("Paragraphs", "not a date", "intro<p>first&nbsp;paragraph</p><p>second</p>");
        Post emptyFirst = post("Empty first", "not a date", "<p></p><p>second</p>");
        for (Post saved : Arrays.asList(nullContent, paragraphs, emptyFirst)) {
            Paper.book().write(saved.getName(), saved);
        }
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Saved Posts");
        waitUntil(() -> rows(activity) == 3);
        // Rows are found by name, since the order of saved posts is not asserted.
        List<String> names = column(list(activity), R.id.name);
        List<String> contents = column(list(activity), R.id.content);
        // "null" content shows as no text, while its date still reads 17:05 as 05:05 PM.
        assertEquals("", contents.get(names.indexOf("Null content")));
        assertEquals("04 Mar 2015, 05:05 PM", column(list(activity), R.id.description).get(names.indexOf("Null content")));
        // Text before the first <p> is dropped and &nbsp; becomes a plain space.
        assertEquals("first paragraph", contents.get(names.indexOf("Paragraphs")));
        assertEquals("not a date", column(list(activity), R.id.description).get(names.indexOf("Paragraphs")));
        // An empty first paragraph gives empty text; the second is not used instead.
        assertEquals("", contents.get(names.indexOf("Empty first")));

        // Binds the adapter outside the list to check the same rule on a freshly bound row.
        PostAdapter listed = new PostAdapter(activity, new ArrayList<>(Arrays.asList(emptyFirst)));
        RecyclerView.ViewHolder row = listed.onCreateViewHolder(list(activity), 0);
        listed.onBindViewHolder(row, 0);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void noSavedPostsSaysSoUntilOneIsSaved() throws Exception {
        // Keeps the controller so the lifecycle can be driven after a post is saved.
        ActivityController<MultiDrawerActivity> app = Robolectric.buildActivity(MultiDrawerActivity.class).setup();
        MultiDrawerActivity activity = app.get();
        settle();
        clickRow(activity, "Saved Posts");
        waitUntil(() -> activity.findViewById(R.id.category_empty_layout).getVisibility() == View.VISIBLE);
        assertNotNull(findText(root(activity), "No saved posts!"));
        assertEquals(View.GONE, list(activity).getVisibility());
        assertNull(findText(list(activity), NEWEST));

        Post saved = post(NEWEST, "2015-12-22 11:59:00", NEWEST_TEXT);
        Paper.book().write(saved.getName(), saved);
        // Pausing, stopping and restarting the activity makes the saved list reload and show the
        // new post in place of the empty layout.
        app.pause().stop().restart().start().resume();
        waitUntil(() -> list(activity).getVisibility() == View.VISIBLE);
        assertEquals(1, rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.category_empty_layout).getVisibility());
    }

    /**
     * Builds a post with every field set, so no null reaches the list; description carries the
     * date.
     */
    private static Post post(String name, String date, String content) {
        Post post = new Post();
        post.setId("1");
        post.setName(name);
        post.setDescription(date);
        post.setUrl("");
        post.setContent(content);
        post.setCategory("");
        post.setImage("");
        return post;
    }
}
