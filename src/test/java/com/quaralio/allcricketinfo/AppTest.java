/*
 * Base for the app's Robolectric tests. Each test gets a fresh Phone and a FeedServer serving
 * store.json, with the JVM proxy properties sending the app's requests to it. A test may replace
 * the feed with an edited store, a fixed body or nothing at all, and may hold AsyncTask requests
 * to answer them later. Shared assertions cover offline dialogs, replies that lack keys and
 * leaving a screen before its answers arrive.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaralio.allcricketinfo.start.Phone;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import feedstub.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Base of the tests: the feed stand-in serves the tests' store (src/test/resources/store.json),
 * reached as the app's HTTP proxy, and a Phone runs the app's activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that serve and down can be static; at most one of server and fixed runs, since
     * each start calls down first.
     */
    private static FeedServer server;
    private static HttpServer fixed;
    Phone phone;
    /**
     * Requests captured by holdRequests, in the order they were submitted, until answer runs them.
     */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUpPhone() throws Exception {
        // The Phone constructor resets the AsyncTask executor, so holdRequests takes effect only
        // when called after this setup.
        serve(store());
        phone = new Phone();
    }

    @After
    public void stopFeed() {
        down();
    }

    static JSONObject store() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/store.json")), StandardCharsets.UTF_8));
    }

    /**
     * Returns the object that lives inside store, so a put on it changes the store; throws with
     * the id when no match has it.
     */
    static JSONObject match(JSONObject store, String id) throws Exception {
        JSONArray matches = store.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getString("id").equals(id)) {
                return matches.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException(id);
    }

    /** Serves the given store from now on. */
    static void serve(JSONObject store) throws Exception {
        down();
        // FeedServer reads a file, so the JSON is written to a temp file that is deleted when the
        // JVM exits.
        File file = File.createTempFile("store", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        server = FeedServer.start(file);
        // Points the proxy at whatever port this server got.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Answers every request with this body, as a feed whose reply lacks what the app reads. */
    static void serveBody(String body) throws Exception {
        down();
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below for the proxy; acting
        // as the proxy, it gets every URL and answers each with the same 200 body.
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
    }

    /** Stops the feed: the proxy port refuses, so every request fails. */
    static void down() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (fixed != null) {
            fixed.stop(0);
            fixed = null;
        }
    }

    /** From now on the app's requests wait until answer() runs them. */
    void holdRequests() {
        // The executor only stores each task, so no background work runs until answer.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs the requests held so far and hands their answers to the app. */
    void answer() {
        // Copying and clearing before running keeps requests that are started while answering for
        // the next call instead of this loop.
        List<Runnable> now = new ArrayList<>(held);
        held.clear();
        for (Runnable request : now) {
            request.run();
        }
        // settle delivers the results posted to the main looper and follows any screens they open.
        phone.settle();
    }

    /**
     * Leaves the screen on top, opened alone, while its requests are held: its loading dialogs
     * close, and the answers that come later crash nothing and show nothing.
     */
    void assertLeavingBeforeTheAnswersIsHarmless() {
        // The screen was opened alone, so back leaves no activity.
        phone.tap("back");
        assertOn(null);
        int toasts = ShadowToast.shownToastCount();
        // A second round also delivers requests started by the first answers; no dialog may be
        // showing before either round.
        for (int i = 0; i < 2; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }
            answer();
        }
        // Neither round may have shown a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Taps No on each "No Internet" dialog over the screen, of which there are this many: each opens the home screen. */
    void assertEveryNoGoesHome(int dialogs) {
        List<Dialog> open = phone.openDialogs();
        assertEquals(dialogs, open.size());
        for (Dialog dialog : open) {
            Activity before = phone.activity();
            // button2 is the negative button of an AlertDialog, the dialog's No.
            dialog.findViewById(android.R.id.button2).performClick();
            phone.settle();
            // assertNotSame requires that a new home activity was pushed, even when a MainActivity
            // was on top already.
            assertNotSame(before, phone.activity());
            assertOn(MainActivity.class);
        }
    }

    /** A reply without the keys the screen reads: it says so in a toast and closes its loading dialog. */
    void assertAReplyWithoutItsKeysSaysSo(String toast, Class<? extends Activity> screen, String... extras) throws Exception {
        // "{}" is valid JSON without keys, so parsing succeeds and only the key lookups fail.
        serveBody("{}");
        int toasts = ShadowToast.shownToastCount();
        open(screen, extras);
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(phone.openDialogs().isEmpty());
    }

    Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(Phone.app(), screen);
        // Extras come as key and value pairs, e.g. ("matchId", "4"), so their count must be even.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return phone.launch(intent);
    }

    String text(String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    boolean shown(String id) {
        return phone.view(id).getVisibility() == View.VISIBLE;
    }

    void assertOn(Class<? extends Activity> screen) {
        assertEquals(screen, phone.activity() == null ? null : phone.activity().getClass());
    }

    void assertShows(String... texts) {
        // The screen is rendered once and each text must occur in it as a substring, so a text
        // containing \n can span lines.
        String screen = phone.screen();
        for (String text : texts) {
            assertTrue("'" + text + "' not in\n" + screen, screen.contains(text));
        }
    }
}
