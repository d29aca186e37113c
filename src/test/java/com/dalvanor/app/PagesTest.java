/*
 * Checks the site's pages: the Home grid and the web screen a page opens, PageActivity loading one
 * page by slug, and how both react when the site answers 500.
 */
package com.dalvanor.app;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;
import com.dalvanor.app.activity.PageActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends AppHarness {

    @Test
    public void homeShowsTheSitePagesInTwoColumnsAndOpensOneInTheWebScreen() throws Exception {
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Home");
        waitUntil(() -> rows(activity) > 0);
        // Home lays its pages out two to a row; the sample site yields these three, in this order.
        assertEquals(2, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Exam Calendar", "Study Plan", "Syllabus"), column(list(activity), R.id.name));

        // A page row opens its url in FinestWebViewActivity rather than in the app's own page
        // screen.
        clickRow(activity, "Study Plan");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), started.getComponent().getClassName());
        FinestWebViewActivity web = Robolectric.buildActivity(FinestWebViewActivity.class, started).setup().get();
        // The page name shown in the web screen sits directly in its Toolbar.
        assertTrue(findText(root(web), "Study Plan").getParent() instanceof Toolbar);
        WebView webView = findWebView(root(web));
        // The url is on the local site, so the loaded address matches the site's /study-plan/
        // path.
        assertEquals(site.url("/study-plan/").toString(), shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Depth-first search for the first WebView under this view, or null.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPageBySlugShowsItsTitleAndContent() throws Exception {
        // PageActivity takes the slug from its intent and asks get_page for it, as the request
        // path checked below shows.
        PageActivity page = Robolectric.buildActivity(PageActivity.class, new Intent().putExtra("slug", "syllabus")).setup().get();
        waitUntil(() -> "Syllabus".equals(((TextView) page.findViewById(R.id.title)).getText().toString()));
        assertEquals("<p>The topics of each paper.</p>",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        assertTrue(site.takeRequest().getPath().contains("json=get_page&slug=syllabus"));
    }

    @Test
    public void aServerErrorClosesThePageDialogAndEndsHomesLoading() throws Exception {
        answerEveryRequestWith(500);
        // A 500 reply still dismisses the loading dialog the page screen shows.
        Robolectric.buildActivity(PageActivity.class, new Intent().putExtra("slug", "syllabus")).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Home");
        // On Home a 500 reply ends with the empty layout shown and the progress bar hidden.
        waitUntil(() -> activity.findViewById(R.id.category_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
