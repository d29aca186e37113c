/*
 * Checks the drawer activity as a whole: where it starts online and offline, how the drawer toggle
 * and Back behave, and what the Share, Rate, About Us and Contact entries do. Each test starts the
 * app against the harness's sample site and reads the result from views, toasts, dialogs, started
 * intents or the site's request count.
 */
package com.dalvanor.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;
import com.dalvanor.app.fragment.CategoryFragment;
import com.dalvanor.app.fragment.SavedPostFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MultiDrawerActivityTest extends AppHarness {

    /**
     * Climbs from the view showing the item's text to the first selected ancestor, returning false
     * if none up to the root is selected; it throws if no view shows that text.
     */
    private static boolean selected(MultiDrawerActivity activity, String item) {
        View view = findText(root(activity), item);
        while (!view.isSelected() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view.isSelected();
    }

    /** DrawerLayout moves its drawer as it draws; Robolectric draws nothing, so the frames are run here. */
    private static void slide(DrawerLayout drawer) {
        // Sixty 16 ms frames move the clock on by about a second, long enough for an open or a
        // close to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(drawer.getContext().getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void startsOnAllCategoriesWithTheDrawerAndBackAsksBeforeExiting() throws Exception {
        MultiDrawerActivity activity = startApp();
        // Online, the first screen is All Categories, and its entry is the one marked selected.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CategoryFragment);
        waitUntil(() -> rows(activity) == 3);
        assertTrue(selected(activity, "All Categories"));
        assertFalse(selected(activity, "Home"));
        // Each of the ten drawer entries must be present as text somewhere in the window.
        for (String item : Arrays.asList("Home", "Recent Posts", "All Categories", "Saved Posts", "Search",
                "More", "Share", "About Us", "Contact", "Rate this app")) {
            assertNotNull(item, findText(root(activity), item));
        }

        // The toolbar's drawer toggle opens the drawer; Back closes it without asking to exit.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Walks up from the toolbar to the DrawerLayout that holds it.
        View drawerView = toolbar;
        while (!(drawerView instanceof DrawerLayout)) {
            drawerView = (View) drawerView.getParent();
        }
        DrawerLayout drawer = (DrawerLayout) drawerView;
        // Taps every toolbar child that is not a TextView, which reaches the drawer toggle while
        // skipping the title text.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (!(toolbar.getChildAt(i) instanceof TextView)) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // With the drawer closed, the first Back only shows a toast and keeps the activity.
        activity.onBackPressed();
        assertEquals("Please back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Letting 2.1 s pass puts the next Back outside the 2 s window, so it counts as a first
        // Back again and only the one after it finishes.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse("a Back more than 2 s later asks again", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineStartShowsTheDialogAndSavedPosts() throws Exception {
        // Removing the active network before start-up makes the app open offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MultiDrawerActivity activity = startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please connect to the internet to load new posts!", shadowOf(dialog).getMessage().toString());
        // Offline, the app shows the dialog, opens Saved Posts and marks its entry, and never
        // contacts the site.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SavedPostFragment);
        assertTrue(selected(activity, "Saved Posts"));
        assertFalse(selected(activity, "All Categories"));
        assertEquals(0, site.getRequestCount());
    }

    @Test
    public void shareAndRateStartTheirIntents() throws Exception {
        MultiDrawerActivity activity = startApp();
        // Share sends a chooser wrapping a plain-text ACTION_SEND whose text begins with a
        // greeting and contains the store link followed by a newline.
        clickRow(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey! check out"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.dalvanor.app\n"));

        // Rate opens the same store link with ACTION_VIEW.
        clickRow(activity, "Rate this app");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvanor.app", rate.getDataString());
    }

    @Test
    public void aboutUsShowsThePageTitleAndContent() throws Exception {
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "About Us");
        // Waits for the title text, the web view and a load of HTML into it, since the page
        // arrives asynchronously.
        waitUntil(() -> findText(root(activity), "About Us") != null && activity.findViewById(R.id.webView) != null
                && shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertEquals("About Us", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The content is loaded as the site sent it, trailing newline included.
        assertEquals("<p>We publish free practice sets for competitive exams.</p>\n",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void contactSendsTheMessageByMailOrSaysItIsEmpty() throws Exception {
        MultiDrawerActivity activity = startApp();
        clickRow(activity, "Contact");
        EditText message = (EditText) activity.findViewById(R.id.messageBody);
        Button send = (Button) activity.findViewById(R.id.bSend);

        // A whitespace-only message counts as empty: a snackbar says so and no activity is
        // started.
        message.setText("   ");
        send.performClick();
        settle();
        assertEquals("Message is empty", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        message.setText("More quizzes please");
        // Lets main-thread work left by the first tap run out before the second tap.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        send.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The message goes out through a chooser around a mailto ACTION_SENDTO with subject
        // Feedback and the typed text as its body.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More quizzes please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
