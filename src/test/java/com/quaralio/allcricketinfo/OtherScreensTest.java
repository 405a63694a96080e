/*
 * Checks two plain screens. The privacy policy's WebView must load the bundled asset page. The
 * About screen shows its ad view and raises a network toast only when offline.
 */
package com.quaralio.allcricketinfo;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import static com.quaralio.allcricketinfo.start.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTest {

    @Test
    public void privacyPolicyShowsTheBundledPage() throws Exception {
        open(PrivacyPolicyActivity.class);
        WebView page = (WebView) phone.view("wvPrivacy");
        assertEquals("file:///android_asset/PrivacyPolicyCricket.htm", shadowOf(page).getLastLoadedUrl());
        InputStream asset = app().getAssets().open("PrivacyPolicyCricket.htm");
        // read() gives -1 for an empty file, so a positive first byte shows the asset has content.
        assertTrue(asset.read() > 0);
        asset.close();
    }

    @Test
    public void aboutShowsAToastOnlyOffline() {
        open(About.class);
        // Online, About raises no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shown("adView"));
        phone.setOnline(false);
        open(About.class);
        assertEquals("Please check network connection", ShadowToast.getTextOfLatestToast());
    }
}
