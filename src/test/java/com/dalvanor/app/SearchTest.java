package com.dalvanor.app;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppHarness {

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
        assertFalse(button.isEnabled());
        assertEquals(Color.parseColor("#727272"), button.getCurrentTextColor());
        box.setText("  ");
        assertFalse(button.isEnabled());
        box.setText(" rivers ");
        assertTrue(button.isEnabled());
        assertEquals(Color.parseColor("#1976D2"), button.getCurrentTextColor());
        box.setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void searchListsTheFirstPageThenPagesOnScrollingUntilTheLast() throws Exception {
        MultiDrawerActivity activity = openSearch();
        int before = site.getRequestCount();
        search(activity, " PRACTICE ");
        waitUntil(() -> rows(activity) == 10);
        assertEquals("Idioms and Phrases Practice Set", column(list(activity), R.id.name).get(0));
        scrollToEnd(list(activity));
        waitUntil(() -> rows(activity) == 20);
        scrollToEnd(list(activity));
        waitUntil(() -> rows(activity) == 25);
        scrollToEnd(list(activity));
        scrollToEnd(list(activity));
        assertEquals(25, rows(activity));
        assertTrue(findText(list(activity), "Important Days Practice Set").isShown());
        assertEquals(3, site.getRequestCount() - before);
        assertEquals(View.GONE, activity.findViewById(R.id.lEmpty).getVisibility());
    }

    @Test
    public void noResultOrAFailureShowsTheEmptyLayout() throws Exception {
        MultiDrawerActivity activity = openSearch();
        search(activity, "nothing like this");
        waitUntil(() -> activity.findViewById(R.id.lEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(activity).getVisibility());
        search(activity, "rivers");
        waitUntil(() -> rows(activity) > 0);
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lEmpty).getVisibility());

        MultiDrawerActivity failing = openSearch();
        failEveryRequest();
        search(failing, "rivers");
        waitUntil(() -> failing.findViewById(R.id.lEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failing.findViewById(R.id.searchProgressBar).getVisibility());
    }
}
