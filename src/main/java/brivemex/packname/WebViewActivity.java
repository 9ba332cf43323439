/*
 * Shows the app's web page in a WebView, choosing the page by language and appending device and
 * channel parameters, and hands file downloads from the page to DownloadService. The WebViewClient
 * keeps navigation inside the view and adds the same parameters only to links on the site's own
 * host. It toggles an error text through the shared error flag, which onReceivedError sets and
 * onPageFinished reads. A broadcast receiver registered at the start of onCreate is unregistered
 * in onDestroy. The back key walks the page history before leaving the activity.
 */
package brivemex.packname;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zd.upload.DataManager;
import com.zd.upload.UploadSetting;

import java.io.File;

public class WebViewActivity extends Activity {

    private static final String ENGLISH_WEBSITE = "http://www.vendor.example/mobile/web/index_en.html";
    private static final String CHINESE_WEBSITE = "http://www.vendor.example/mobile/web/index_cn.html";
    private static final String TRADITIONAL_WEBSITE = "http://www.vendor.example/mobile/web/index_tw.html";

    private DownloadBroadcast downloadBroadcast;
    private WebView mWebView;
    /**
     * Cleared in onPageStarted and set in onReceivedError, so when onPageFinished reads it, it
     * reflects only the load that just ended.
     */
    private boolean error = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered at the start of onCreate and removed in onDestroy. The two must stay paired,
        // because unregisterReceiver throws for a receiver that was never registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("FunclockBroadcast");
        downloadBroadcast = new DownloadBroadcast();
        registerReceiver(downloadBroadcast, filter);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_layout);
        mWebView = (WebView) findViewById(R.id.WebView);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // only the app's own site is told the device and channel details
                boolean ownSite = Uri.parse(ENGLISH_WEBSITE).getHost().equals(Uri.parse(url).getHost());
                // The comparison is on the host only, so any path on that host, such as the _cn or
                // _tw page, gets the parameters. Returning true means the view itself has taken
                // over loading the URL.
                view.loadUrl(ownSite ? processWebsite(url) : url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                TextView textView = (TextView) WebViewActivity.this.findViewById(R.id.textErrorView);
                if (error) {
                    // Clearing the history means a back press after an error leaves the activity
                    // instead of stepping back through pages.
                    mWebView.clearHistory();
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getString(R.string.no_net));
                }else{
                    error = false;
                    mWebView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                error = false;
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                error = true;
                mWebView.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        String url;
        // Traditional is tested before Chinese, so a setting that passes both checks gets the _tw
        // page. Everything else gets the English page.
        if(ContextUit.getInstance().isTraditional()) {
            url = processWebsite(TRADITIONAL_WEBSITE);
        }else if(ContextUit.getInstance().isChinese()) {
            url = processWebsite(CHINESE_WEBSITE);
        }else {
             url = processWebsite(ENGLISH_WEBSITE);
        }
        mWebView.loadUrl(url);
        DownloadListener listener = new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                download(url);
            }
        };
        mWebView.setDownloadListener(listener);
    }
    
    private String processWebsite(String url){
        Uri uri = Uri.parse(url);
        // Picks the separator from the existing query: "index_en.html" becomes
        // "index_en.html?page_ver=2…", while "page?x=1" becomes "page?x=1&page_ver=2…".
        if (uri.getQuery() == null) {
            url += '?';
        } else {
            url += '&';
        }
        DataManager uploadManager=DataManager.getInstance();
        url += "page_ver=2&appName=transformers_clock_widget&local_lang=" + uploadManager.getLanguageCode()
                + "&chanel=" + uploadManager.getTongdaoValue(this) + "&uuid="
                + uploadManager.getUUID(this) + "&sid="+uploadManager.getSoftwareID();
        try {
            // The version goes last and separately because looking it up can fail. If the package
            // is not found, the URL is returned without the ver parameter.
            url += "&ver=" + uploadManager.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }
    
    private void download(String url) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("downloadDir", UploadSetting.SOFTWARE_NAME);
        // The file name comes from the link's name query parameter, reduced to its last path
        // segment. A missing, empty, "." or ".." value is passed on as null.
        String apkName = (Uri.parse(url)).getQueryParameter("name");
        if (apkName != null) {
            apkName = new File(apkName).getName();
            if (apkName.length() == 0 || ".".equals(apkName) || "..".equals(apkName)) {
                apkName = null;
            }
        }
        intent.putExtra("apkName", apkName);
        intent.putExtra("type", UploadSetting.SERVICE_ADD_DOWNLOAD_URL);
        startService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back steps through the page history while there is any. Otherwise the default key
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadBroadcast);
        super.onDestroy();
    }
}
