package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Tests Home's game card, bottom navigation and resume behaviour with a user seeded by
 * signedInUser. showTab selects a bottom-navigation item and idles so the chosen tab is shown.
 * touchMiddle sends a down and an up event at a view's centre through the activity, so the tap
 * lands on whichever view is hit at that point.
 */
public class HomeTest extends AppTest {

    static void showTab(Home home, int tab) {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        idle();
    }

    static void touchMiddle(Home home, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Location in the window plus half the size gives the centre: a view at (40, 200) sized
        // 300 by 100 is touched at (190, 250).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Dispatching through the activity goes through the window's hit testing instead of
            // clicking the card directly.
            home.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @Test
    public void theGameCardOpensAMatchAndTheBottomNavigationSwitchesTabs() throws Exception {
        signedInUser("100");
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        idle();
        View card = home.findViewById(R.id.home_card_tic_tac_toe);
        ArrayList<View> words = new ArrayList<>();
        card.getRootView().findViewsWithText(words, "Tic Tac Toe", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.get(0).isShown());
        touchMiddle(home, card);
        follow(MainActivity.class);
        // Once the card is tapped it stays unclickable, and only the pause, stop, restart and
        // resume cycle makes it clickable again.
        assertFalse(card.isClickable());
        controller.pause().stop().restart().resume();
        assertTrue(card.isClickable());
        showTab(home, R.id.navigation_coins);
        assertEquals("100", ((TextView) home.findViewById(R.id.cn_coins)).getText().toString());
        showTab(home, R.id.navigation_profile);
        assertEquals("Ada", ((TextView) home.findViewById(R.id.prfl_name_txt)).getText().toString());
        showTab(home, R.id.navigation_games);
        assertTrue(home.findViewById(R.id.home_card_tic_tac_toe).isShown());
    }

    @Test
    public void onResumeItWritesTheUserWhenTotalCoinsChanged() throws Exception {
        String uid = signedInUser("100");
        // totalCoins 104 now differs from previousTotalCoins 100, so resuming Home writes
        // totalCoins and totalMatches to the user and moves previousTotalCoins to 104. The email
        // field must survive that write.
        prefs("UserData").edit().putString("coinBalance", "104").putString("totalCoins", "104").putString("totalMatches", "4").commit();
        launch(Home.class);
        assertEquals("104", read("users", uid).getString("totalCoins"));
        assertEquals("4", read("users", uid).getString("totalMatches"));
        assertEquals("104", prefs("AppInfo").getString("previousTotalCoins", null));
        assertTrue(read("users", uid).contains("email"));
    }
}
