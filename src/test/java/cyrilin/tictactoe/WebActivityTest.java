/*
 * Checks that WebActivity loads the page given in its URL extra with JavaScript on and the
 * compatibility mixed-content mode, and that offline it shows a dialog whose OK closes it.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;

public class WebActivityTest extends AppTest {

    private static final String PAGE = "https://docs.example/tictactoe/terms";

    private static WebActivity open() {
        return launch(WebActivity.class, new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class).putExtra("URL", PAGE));
    }

    @Test
    public void loadsThePageNamedByTheExtra() {
        WebView page = open().findViewById(R.id.webview);
        // The shadow records the last URL passed to loadUrl.
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // A secure page loads no insecure scripts.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
    }

    @Test
    public void offlineShowsTheDialogWhoseOkCloses() {
        // Offline is set before opening, so the dialog shows at start.
        goOffline();
        WebActivity web = open();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(web.isFinishing());
    }
}
