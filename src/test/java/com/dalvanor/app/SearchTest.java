/*
 * Tests of the search screen that drive its views and check the results against the sample site
 * served by the harness. Each test opens the screen with openSearch, runs queries through search,
 * then waits for the result list, the empty layout lEmpty or the loading row lLoad to reach an
 * expected state. The tests cover the button's enabled state and colour, paging through 25
 * matching posts in pages of ten, the empty layout for no match, a failed request and an HTTP 500,
 * the retry of a failed page, and a new search or leaving the screen while a page is still
 * loading.
 */
package com.dalvanor.app;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

import jsonapi.JsonApiSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppHarness {

    /**
     * Each call starts a new activity, so a test can open a second or third screen (failing,
     * refused) after changing how the site answers.
     */
    private static MultiDrawerActivity openSearch() throws Exception {
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Search");
        return activity;
    }

    private static void search(MultiDrawerActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.search_box)).setText(text);
        activity.findViewById(R.id.bSearch).performClick();
        settle();
    }

    @Test
    public void theButtonIsEnabledAndBlueOnlyForNonBlankText() throws Exception {
        MultiDrawerActivity activity = openSearch();
        EditText box = (EditText) activity.findViewById(R.id.search_box);
        TextView button = (TextView) activity.findViewById(R.id.bSearch);
        // With an empty box the button starts disabled and grey.
        assertFalse(button.isEnabled());
        assertEquals(Color.parseColor("#727272"), button.getCurrentTextColor());
        // Whitespace-only text keeps the button disabled, so the check goes by the text without
        // its surrounding spaces.
        box.setText("  ");
        assertFalse(button.isEnabled());
        // Text with spaces around a word counts as non-blank and turns the button blue.
        box.setText(" rivers ");
        assertTrue(button.isEnabled());
        assertEquals(Color.parseColor("#1976D2"), button.getCurrentTextColor());
        box.setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void searchListsTheFirstPageThenPagesOnScrollingUntilTheLast() throws Exception {
        MultiDrawerActivity activity = openSearch();
        // Requests are counted from here, so the check at the end covers only the search and its
        // pages.
        int before = site.getRequestCount();
        search(activity, " PRACTICE ");
        waitUntil(() -> rows(activity) == 10);
        // The sample site sorts matches newest first, so this is the newest matching post.
        assertEquals("Idioms and Phrases Practice Set", column(list(activity), R.id.name).get(0));
        scrollToEnd(list(activity));
        // With 25 matches and pages of ten, the pages hold 10, 10 and 5 rows: 10, then 20, then
        // 25.
        waitUntil(() -> rows(activity) == 20);
        scrollToEnd(list(activity));
        waitUntil(() -> rows(activity) == 25);
        // Two more scrolls past the last page add no rows, and the request count below shows they
        // send no request.
        scrollToEnd(list(activity));
        scrollToEnd(list(activity));
        assertEquals(25, rows(activity));
        assertTrue(findText(list(activity), "Important Days Practice Set").isShown());
        // Three requests in all, one for each page, with no extra request after the last page.
        assertEquals(3, site.getRequestCount() - before);
        assertEquals(View.GONE, activity.findViewById(R.id.lEmpty).getVisibility());
    }

    @Test
    public void noResultOrAFailureShowsTheEmptyLayout() throws Exception {
        MultiDrawerActivity activity = openSearch();
        search(activity, "nothing like this");
        waitUntil(() -> activity.findViewById(R.id.lEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(activity).getVisibility());
        // A later search that finds posts must bring the list back and hide the empty layout
        // again.
        search(activity, "rivers");
        waitUntil(() -> rows(activity) > 0);
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lEmpty).getVisibility());

        MultiDrawerActivity failing = openSearch();
        failEveryRequest();
        search(failing, "rivers");
        waitUntil(() -> failing.findViewById(R.id.lEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failing.findViewById(R.id.searchProgressBar).getVisibility());

        MultiDrawerActivity refused = openSearch();
        answerEveryRequestWith(500);
        search(refused, "rivers");
        waitUntil(() -> refused.findViewById(R.id.lEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refused.findViewById(R.id.searchProgressBar).getVisibility());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        MultiDrawerActivity activity = openSearch();
        search(activity, "PRACTICE");
        waitUntil(() -> rows(activity) == 10);
        answerEveryRequestWith(500);
        scrollToEnd(list(activity));
        // The loading row is hidden again after the page fails, with the list still at 10 rows.
        waitUntil(() -> activity.findViewById(R.id.lLoad).getVisibility() == View.GONE);
        failEveryRequest();
        // Moving up and back to the end gives a fresh scroll to the end. The first retry, made
        // while every request fails, must also end with the loading row hidden.
        list(activity).scrollBy(0, -300);
        scrollToEnd(list(activity));
        waitUntil(() -> activity.findViewById(R.id.lLoad).getVisibility() == View.GONE);
        // With normal answers restored, the same scroll asks for page 2 again and the list grows
        // to 20 rows.
        site.setDispatcher(new JsonApiSite());
        list(activity).scrollBy(0, -300);
        scrollToEnd(list(activity));
        waitUntil(() -> rows(activity) == 20);
    }

    @Test
    public void aNewSearchOrLeavingWhileAPageLoadsKeepsTheListWorking() throws Exception {
        MultiDrawerActivity activity = openSearch();
        search(activity, "PRACTICE");
        waitUntil(() -> rows(activity) == 10);
        CountDownLatch release = holdAnswers();
        scrollToEnd(list(activity));
        // A new search while page 2 is on its way; the emptied list is scrolled before it is laid out.
        activity.findViewById(R.id.bSearch).performClick();
        list(activity).scrollBy(0, -100000);
        release.countDown();
        // Waiting for at least 10 rows covers the new search's first page, whatever becomes of the
        // page-2 answer that was held back.
        waitUntil(() -> rows(activity) >= 10);
        settle();
        scrollToEnd(list(activity));
        // Exactly 20 rows after one more scroll shows that paging goes on from the new search's
        // first page.
        waitUntil(() -> rows(activity) == 20);

        release = holdAnswers();
        scrollToEnd(list(activity));
        // The screen is left while page 3 is held back. The answer is released afterwards, and the
        // list shown then must reach its own 3 rows.
        clickRow(activity, "Home");
        release.countDown();
        waitUntil(() -> rows(activity) == 3);
        settle();
    }
}
