package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class HomeTest extends AppTest {

    static void showTab(Home home, int tab) {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        idle();
    }

    @Test
    public void theBottomNavigationSwitchesTabsAndTheGameCardOpensAMatch() throws Exception {
        signedInUser("100");
        Home home = launch(Home.class);
        showTab(home, R.id.navigation_coins);
        assertEquals("100", ((TextView) home.findViewById(R.id.cn_coins)).getText().toString());
        showTab(home, R.id.navigation_profile);
        assertEquals("Ada", ((TextView) home.findViewById(R.id.prfl_name_txt)).getText().toString());
        showTab(home, R.id.navigation_games);
        home.findViewById(R.id.home_card_tic_tac_toe).performClick();
        follow(MainActivity.class);
    }

    @Test
    public void onResumeItWritesTheUserWhenTotalCoinsChanged() throws Exception {
        String uid = signedInUser("100");
        prefs("UserData").edit().putString("coinBalance", "104").putString("totalCoins", "104").putString("totalMatches", "4").commit();
        launch(Home.class);
        assertEquals("104", read("users", uid).getString("totalCoins"));
        assertEquals("4", read("users", uid).getString("totalMatches"));
        assertEquals("104", prefs("AppInfo").getString("previousTotalCoins", null));
        assertTrue(read("users", uid).contains("email"));
    }
}
