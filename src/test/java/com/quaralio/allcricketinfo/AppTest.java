package com.quaralio.allcricketinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaralio.allcricketinfo.start.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import feedstub.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Base of the tests: the feed stand-in serves the tests' store (src/test/resources/store.json),
 * reached as the app's HTTP proxy, and a Phone runs the app's activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static FeedServer server;
    Phone phone;

    @Before
    public void setUpPhone() throws Exception {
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
        File file = File.createTempFile("store", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        server = FeedServer.start(file);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Stops the feed: the proxy port refuses, so every request fails. */
    static void down() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(Phone.app(), screen);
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
        String screen = phone.screen();
        for (String text : texts) {
            assertTrue("'" + text + "' not in\n" + screen, screen.contains(text));
        }
    }
}
