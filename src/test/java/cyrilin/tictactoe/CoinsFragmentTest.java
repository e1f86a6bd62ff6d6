package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks Home's coins tab against Firestore and the UserData prefs. A withdrawal at 12000 coins or
 * more deducts 12000, counts the request under the English month and year, stores it both under
 * the user and under the month, and lists it. Below 12000, a dialog names the shortfall. Each test
 * seeds a user with signedInUser, opens the coins tab, clicks the withdraw layout and answers the
 * dialog. Failing request writes must leave the balance as it was, and an empty phone stops the
 * request with a toast.
 */
public class CoinsFragmentTest extends AppTest {

    /**
     * Launches a new Home on each call, so data written later only shows up in a tab opened after
     * the write.
     */
    private Home coinsTab() {
        Home home = launch(Home.class);
        HomeTest.showTab(home, R.id.navigation_coins);
        return home;
    }

    /**
     * Collects the text of every TextView under view, depth first, each followed by a newline, so
     * that a dialog's whole window can be searched for its wording.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void aWithdrawalStoresTheRequestAndOpensTheDoneScreen() throws Exception {
        String uid = signedInUser("12500");
        Home home = coinsTab();
        home.findViewById(R.id.cn_withdraw_lay).performClick();
        ((RadioButton) dialog().findViewById(102)).setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        follow(SuccessfulRequest.class);

        // 12500 minus the 12000 threshold leaves 500, both in the users document and in UserData.
        assertEquals("500", read("users", uid).getString("coinBalance"));
        assertEquals("500", prefs("UserData").getString("coinBalance", null));
        String year = new SimpleDateFormat("yyyy").format(new Date());
        String month = new SimpleDateFormat("MMMM").format(new Date());
        // The counters come back from Firestore as Long. They sit in a document named after the
        // year, with one field per month plus Total.
        assertEquals(1L, read("withdrawRequests", year).get(month));
        assertEquals(1L, read("withdrawRequests", year).get("Total"));
        ListView history = home.findViewById(R.id.withdrawList);
        assertEquals(1, history.getAdapter().getCount());
        String reference = ((FirebaseUser) history.getAdapter().getItem(0)).getReferenceID();
        assertTrue(reference.startsWith(uid.substring(0, 7)) && reference.endsWith("PYTM100"));
        // The request is stored twice, under the user's own withdrawRequests and under
        // withdrawRequests/year/month, and both copies are keyed by the reference.
        assertEquals("PayTm Balance", read("users/" + uid + "/withdrawRequests", reference).getString("withdrawMethod"));
        assertEquals("0", read("withdrawRequests/" + year + "/" + month, reference).getString("status"));
        assertEquals("Ada", read("withdrawRequests/" + year + "/" + month, reference).getString("name"));
    }

    @Test
    public void theBalanceAndHistoryAreShown() throws Exception {
        String uid = signedInUser("3000");
        Home home = coinsTab();
        // The bar's maximum is the 12000 threshold and its progress is the balance, 3000 here.
        assertEquals("3000/12000", ((TextView) home.findViewById(R.id.cn_compare)).getText().toString());
        ProgressBar bar = home.findViewById(R.id.cn_bar);
        assertEquals(12000, bar.getMax());
        assertEquals(3000, bar.getProgress());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_withdraw_lay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.withdrawList).getVisibility());

        // A single stored request hides the empty-history layout and fills the list with one row
        // once the tab is opened again.
        write("users/" + uid + "/withdrawRequests", "ref1", "amount", "100", "referenceID", "ref1", "withdrawMethod", "Amazon Gift Card",
                "initiatedDate", "01/01/2026", "estimatedDate", "15/02/2026", "status", "1");
        home = coinsTab();
        assertEquals(View.GONE, home.findViewById(R.id.no_withdraw_lay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cn_history_txt).getVisibility());
        assertEquals(1, ((ListView) home.findViewById(R.id.withdrawList)).getAdapter().getCount());
    }

    @Test
    public void belowTheThresholdItAsksForMoreCoins() throws Exception {
        signedInUser("11000");
        coinsTab().findViewById(R.id.cn_withdraw_lay).performClick();
        String shown = texts(dialog().getWindow().getDecorView());
        assertTrue(shown.contains("Need more coins"));
        // 12000 minus the 11000 balance gives the 1000 shown.
        assertTrue(shown.contains("You need more 1000 coins"));

        // With no balance stored yet (shown as --), the same dialog asks for all 12000.
        prefs("UserData").edit().putString("coinBalance", "").commit();
        coinsTab().findViewById(R.id.cn_withdraw_lay).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("You need more 12000 coins"));
    }

    private static void withdraw(Home home) {
        home.findViewById(R.id.cn_withdraw_lay).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void aRequestThatCantBeStoredGivesTheCoinsBack() throws Exception {
        String uid = signedInUser("12500");
        // Only paths containing /withdrawRequests/ fail, so the users document stays writable and
        // its balance must read 12500 again after the error toast.
        failWritesTo("/withdrawRequests/");
        withdraw(coinsTab());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        assertEquals("12500", read("users", uid).getString("coinBalance"));
    }

    @Test
    public void requestsAreCountedUnderTheEnglishMonthOnAnyPhone() throws Exception {
        Locale phone = Locale.getDefault();
        // Under a French default locale, default-formatted month names would be French. The counts
        // must still use English names, which the check builds with Locale.ENGLISH, and the
        // finally block restores the locale for later tests.
        Locale.setDefault(Locale.FRANCE);
        try {
            signedInUser("12000");
            withdraw(coinsTab());
        } finally {
            Locale.setDefault(phone);
        }
        Date now = new Date();
        DocumentSnapshot counts = read("withdrawRequests", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(now));
        assertEquals(1L, counts.get(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(now)));
    }

    @Test
    public void missingDetailsAreAskedFor() throws Exception {
        String uid = signedInUser("12000");
        // Only the phone is emptied, and the balance must stay at 12000 after the click.
        prefs("UserData").edit().putString("phone", "").commit();
        coinsTab().findViewById(R.id.cn_withdraw_lay).performClick();
        assertEquals("please fill details", ShadowToast.getTextOfLatestToast());
        assertEquals("12000", read("users", uid).getString("coinBalance"));
    }
}
