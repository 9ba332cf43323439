/*
 * Checks the in-app web page. Its first URL, and every followed link on the same host, gain
 * page_ver and the app's language, channel, uuid, software id and version as query parameters,
 * while links to other hosts load unchanged. A load error shows the no-network text in place of
 * the web view until a page starts loading again. Downloads are passed to the download service
 * with only the last path segment of the name as apkName.
 */
package brivemex.packname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zd.upload.UploadSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * JUnit creates a new instance for each test method, so these fields give each test its own
     * activity and web view.
     */
    private final WebViewActivity page = Robolectric.setupActivity(WebViewActivity.class);
    private final WebView web = (WebView) page.findViewById(R.id.WebView);
    private final ShadowWebView shadow = shadowOf(web);

    private static void assertCarriesAppDetails(String url) {
        assertTrue(url, url.contains("local_lang=en"));
        assertTrue(url, url.contains("&chanel=1030001001"));
        assertTrue(url, url.contains("&uuid=000000000000000000000000000000"));
        assertTrue(url, url.contains("&sid=3001"));
        assertTrue(url, url.contains("&ver=1.0"));
    }

    @Test
    public void pagesCarryLanguageChannelUuidSoftwareAndVersion() {
        String first = shadow.getLastLoadedUrl();
        assertTrue(first, first.startsWith("http://www.vendor.example/mobile/web/index_en.html?page_ver=2&"));
        assertCarriesAppDetails(first);

        WebViewClient client = shadow.getWebViewClient();
        // shouldOverrideUrlLoading returns true for both hosts, so the client loads every link
        // itself. Here the parameters are joined with & after the link's existing id=7.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.vendor.example/app?id=7"));
        String followed = shadow.getLastLoadedUrl();
        assertTrue(followed, followed.startsWith("http://www.vendor.example/app?id=7&page_ver=2&"));
        assertCarriesAppDetails(followed);

        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page?id=7"));
        assertEquals("http://other.example/page?id=7", shadow.getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsNoNetworkTextUntilAPageLoads() {
        WebViewClient client = shadow.getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadow.getLastLoadedUrl());
        client.onPageFinished(web, shadow.getLastLoadedUrl());
        TextView error = (TextView) page.findViewById(R.id.textErrorView);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.no_net), error.getText().toString());
        assertEquals(View.INVISIBLE, web.getVisibility());

        // A new page start clears the error state, so the next finish shows the web view again and
        // hides the text.
        client.onPageStarted(web, shadow.getLastLoadedUrl(), null);
        client.onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void downloadsGoToTheServiceWithASafeName() {
        // The directory part of the name query parameter is dropped, leaving game.apk. A name of
        // .. yields no apkName at all.
        shadow.getDownloadListener().onDownloadStart("http://h.example/get?name=sub/game.apk", "", "", "", 10);
        Intent service = shadowOf(page).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(UploadSetting.SERVICE_ADD_DOWNLOAD_URL, service.getIntExtra("type", 0));
        assertEquals("game.apk", service.getStringExtra("apkName"));

        shadow.getDownloadListener().onDownloadStart("http://h.example/get?name=..", "", "", "", 10);
        assertNull(shadowOf(page).getNextStartedService().getStringExtra("apkName"));
    }
}
