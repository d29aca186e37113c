package com.dalvanor.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;
import com.dalvanor.app.utils.Constants;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.okhttp.mockwebserver.SocketPolicy;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jsonapi.JsonApiSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the sample site on 127.0.0.1 for each test and points Constants.baseUrl at it; helpers
 * wait for the app's requests and find what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * A new server for each test, started in startSite and shut down in stopSite.
     */
    protected MockWebServer site;

    @Before
    public void startSite() throws IOException {
        site = new MockWebServer();
        site.setDispatcher(new JsonApiSite());
        // Port 0 takes any free port, so baseUrl can only be read from the server after start.
        site.start(InetAddress.getByName("127.0.0.1"), 0);
        // RetrofitAPI reads this on every call, so every request the app makes goes to this
        // server.
        Constants.baseUrl = site.url("/").toString();
        // The ad counter is static; resetting it makes each test count Back presses from zero.
        MultiDrawerActivity.showAdNow = 0;
        try {
            // Category images live on a fixed outside host: the tests fetch none of them.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .downloader(new Downloader() {
                        @Override
                        public Response load(Uri uri, int networkPolicy) throws IOException {
                            // Every image load fails at once, without any network access.
                            throw new IOException("no outside images in tests");
                        }

                        @Override
                        public void shutdown() {
                        }
                    }).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test in this sandbox
        }
    }

    @After
    public void stopSite() throws Exception {
        // ButterKnife's click debouncing is static: the re-enabling it posts must run.
        settle();
        site.shutdown();
    }

    /** The site drops every connection after reading the request, so each call fails. */
    protected void failEveryRequest() {
        // Affects only requests from now on; call it before startApp so that the first load fails
        // too.
        site.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request is still read and recorded, so getRequestCount counts failed
                // attempts as well.
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
    }

    /** The site answers every request with this status and no body. */
    protected void answerEveryRequestWith(final int status) {
        site.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // With a status and no body, the app gets an error response rather than an I/O
                // failure.
                return new MockResponse().setResponseCode(status);
            }
        });
    }

    /** The site holds each answer until the returned latch is counted down. */
    protected CountDownLatch holdAnswers() {
        final CountDownLatch release = new CountDownLatch(1);
        // Once released, the held requests get the normal sample answers.
        final JsonApiSite answers = new JsonApiSite();
        site.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Waits at most 20 s and then answers anyway, so a test that never releases still
                // ends.
                release.await(20, TimeUnit.SECONDS);
                return answers.dispatch(request);
            }
        });
        return release;
    }

    protected static MultiDrawerActivity startApp() throws Exception {
        // setup() runs create, start and resume; settle then lets the first screen's request
        // finish.
        MultiDrawerActivity activity = Robolectric.buildActivity(MultiDrawerActivity.class).setup().get();
        settle();
        return activity;
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Limit of 20 s. Each round sleeps 20 ms so the server threads can run, then runs the main
        // looper so callbacks arrive.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets pending requests and main-thread work run out. */
    protected static void settle() throws Exception {
        // 15 rounds of 20 ms, about 300 ms in all; work that may take longer needs waitUntil.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first TextView with exactly this text, or null. */
    protected static TextView findText(View view, String text) {
        // Depth-first, in child order. The text must match exactly, line breaks included.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (drawer item, category, post or page) that shows this text. */
    protected static View clickRow(Activity activity, String text) throws Exception {
        View view = findText(root(activity), text);
        // Climbs to the RecyclerView's direct child, which is the row. A text that is not shown
        // gives null, and this line then throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
        return view;
    }

    /** The texts of one view id in each row of the list, top to bottom. */
    protected static List<String> column(RecyclerView list, int id) throws Exception {
        settle();
        List<String> texts = new ArrayList<>();
        // Only rows that are laid out are children, so rows off screen are missing from the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Scrolls the list to its end as a finger does, then lets what that starts run out. */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        // 100000 pixels is past the end of any sample list; the list stops at its last row.
        list.scrollBy(0, 100000);
        settle();
    }

    protected static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    protected static int rows(Activity activity) {
        RecyclerView list = list(activity);
        // Gives 0 while the list or its adapter does not exist yet, so waitUntil can poll before
        // the screen has loaded.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
