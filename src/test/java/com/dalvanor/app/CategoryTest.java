/*
 * Drives the category screens against the sample site: the All Categories list, its offline and
 * failure states, and the CategoryPosts screen with its paging and server errors. Each test starts
 * the app or a CategoryPosts activity, changes how the site answers where needed, and checks the
 * views and the requests the site recorded.
 */
package com.dalvanor.app;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.dalvanor.app.activity.CategoryPosts;
import com.dalvanor.app.activity.MultiDrawerActivity;
import com.dalvanor.app.fragment.CategoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import jsonapi.JsonApiSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends AppHarness {

    @Test
    public void allCategoriesListsNameDescriptionCountAndImage() throws Exception {
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "All Categories");
        // The sample site has three categories; the progress bar is hidden once they arrive.
        waitUntil(() -> rows(activity) == 3);
        RecyclerView list = list(activity);
        assertEquals(Arrays.asList("General Awareness", "Quantitative Aptitude", "English Language"), column(list, R.id.name));
        assertEquals("Arithmetic, algebra and data interpretation", column(list, R.id.description).get(1));
        assertEquals(Arrays.asList("Posts: 12", "Posts: 8", "Posts: 5"), column(list, R.id.count));
        // Only the first row's image view is checked: it stays visible even though the test
        // downloader refuses every image.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void offlineShowsTheNoConnectionScreen() throws Exception {
        MultiDrawerActivity activity = startApp();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network Utils.isConnected is false, so the tap must show the offline
        // screen without sending anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Taken before the tap, so the last assertion proves the tap itself made no request.
        int requests = site.getRequestCount();
        clickRow(activity, "All Categories");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals("No Internet!\nPlease connect to a network\nand try again!", findText(root(activity),
                "No Internet!\nPlease connect to a network\nand try again!").getText().toString());
        assertEquals(R.drawable.no_connection, shadowOf(((ImageView) activity.findViewById(R.id.empty_image)).getDrawable()).getCreatedFromResId());
        assertEquals(requests, site.getRequestCount());
    }

    @Test
    public void failuresRetrySixTimesThenShowTheEmptyState() throws Exception {
        // Set before start-up, so even the first category request fails.
        failEveryRequest();
        MultiDrawerActivity activity = startApp();
        waitUntil(() -> activity.findViewById(R.id.category_empty_layout).getVisibility() == View.VISIBLE);
        settle();
        // Seven requests: the first try plus six retries; the list then stays on the empty layout
        // instead of trying again.
        assertEquals(7, site.getRequestCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryFragment);
    }

    @Test
    public void aCategoryRowOpensItsPostsAndScrollingPagesUpToItsCount() throws Exception {
        MultiDrawerActivity activity = startApp();
        waitUntil(() -> rows(activity) == 3);
        clickRow(activity, "General Awareness");
        // The row starts CategoryPosts rather than swapping the fragment, so the screen is built
        // here from the intent the row sent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryPosts.class.getName(), started.getComponent().getClassName());
        CategoryPosts posts = Robolectric.buildActivity(CategoryPosts.class, started).setup().get();
        assertEquals("General Awareness", ((Toolbar) posts.findViewById(R.id.toolbar)).getTitle().toString());
        waitUntil(() -> rows(posts) >= 10);
        assertEquals(10, rows(posts));
        // On the posts list the count view holds the post's category name.
        assertEquals("General Awareness", column(list(posts), R.id.count).get(0));

        // Each scroll to the end asks for the next page, until the list holds the category's 12 posts.
        scrollToEnd(list(posts));
        waitUntil(() -> rows(posts) == 12);
        scrollToEnd(list(posts));
        scrollToEnd(list(posts));
        assertTrue(findText(list(posts), "Important Days Practice Set").isShown());
        assertEquals(View.GONE, posts.findViewById(R.id.lLoad).getVisibility());
        // Three requests in all: the category index at start-up, page 1 and page 2; the two extra
        // scrolls after all 12 posts are listed ask for nothing more.
        assertEquals(3, site.getRequestCount());
        assertTrue(site.takeRequest().getPath().contains("get_category_index"));
        assertTrue(site.takeRequest().getPath().contains("page=1"));
        assertTrue(site.takeRequest().getPath().contains("page=2"));
    }

    @Test
    public void aServerErrorLeavesAnEmptyListOrHidesThePageFooter() throws Exception {
        // Extras naming the General Awareness category, with ID 1 and a count of 12.
        Intent generalAwareness = new Intent().putExtra("name", "General Awareness").putExtra("ID", "1").putExtra("count", "12");
        answerEveryRequestWith(500);
        CategoryPosts refused = Robolectric.buildActivity(CategoryPosts.class, generalAwareness).setup().get();
        waitUntil(() -> refused.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // A refused first page hides the progress bar yet leaves the list shown with no rows.
        assertEquals(View.VISIBLE, list(refused).getVisibility());
        assertEquals(0, rows(refused));

        // Back to the sample site so a fresh screen can load its first ten posts.
        site.setDispatcher(new JsonApiSite());
        CategoryPosts posts = Robolectric.buildActivity(CategoryPosts.class, generalAwareness).setup().get();
        waitUntil(() -> rows(posts) == 10);
        // Only the page-2 request fails: the footer hides and the ten rows already loaded stay.
        answerEveryRequestWith(500);
        scrollToEnd(list(posts));
        waitUntil(() -> posts.findViewById(R.id.lLoad).getVisibility() == View.GONE);
        assertEquals(10, rows(posts));
    }
}
