/*
 * Shows a web page in a WebView. The address comes from the URL extra, JavaScript is enabled, and
 * a WebViewClient keeps navigation inside the view. Each resume checks connectivity and, when
 * offline, shows a blocking dialog whose OK closes the screen.
 */
package cyrilin.tictactoe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    String url;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView=findViewById(R.id.webview);
        progressBar=findViewById(R.id.webview_loader);

        // Callers must pass the page address under the URL extra, as Tutorial does.
        url=getIntent().getExtras().getString("URL");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With a WebViewClient set, followed links load in this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollContainer(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists from API 21; compatibility mode lets the WebView load some
            // plain-HTTP resources on secure pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        // Runs on each resume, so returning to the screen while offline shows the dialog again.
        if (!isConnected(this)) {
            alerter();
        }
        super.onResume();
    }

    /**
     * Uses the same rule as the splash check: true only with an active network and a Wi-Fi or
     * mobile network that is connected or connecting.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()))
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * OK finishes this screen, returning to the one that opened it.
     */
    public void alerter() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WebActivity.this);

        alertDialogBuilder
                .setCancelable(false)
                .setTitle("oops! No internet connection")
                .setMessage("Connect to cellular data or Wi-Fi network.");

        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> finish());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
