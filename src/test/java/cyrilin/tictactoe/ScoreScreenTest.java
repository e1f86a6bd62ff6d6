/*
 * Tests the end-of-match screen, opened with a MATCH_STATUS extra. It pays a coin reward that
 * depends on the balance, counts the match, titles the result and, after a delay, shows buttons
 * that open a new match or Home. Recreating or restarting the screen must not pay twice or add a
 * second banner.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.TreeSet;

public class ScoreScreenTest extends AppTest {

    private static ScoreScreen open(String status) {
        return launch(ScoreScreen.class, new Intent(ApplicationProvider.getApplicationContext(), ScoreScreen.class)
                .putExtra("MATCH_STATUS", status));
    }

    @Test
    public void aLostMatchPaysItsRewardAndReplayOpensANewMatch() throws Exception {
        signedInUser("100");
        ScoreScreen score = open("LOST");
        // The balance before the loss is 100, so the reward is the rise: a balance of 103 means a
        // reward of 3.
        int reward = Integer.parseInt(prefs("UserData").getString("coinBalance", null)) - 100;
        assertTrue(reward >= 1 && reward <= 5);
        assertEquals(String.valueOf(100 + reward), prefs("UserData").getString("totalCoins", null));
        assertEquals("4", prefs("UserData").getString("totalMatches", null));
        assertEquals("You Lost", ((TextView) score.findViewById(R.id.sts_title)).getText().toString());
        assertTrue(((TextView) score.findViewById(R.id.sts_descrpition)).getText().toString().contains(reward + " Coins"));

        View replay = score.findViewById(R.id.sts_replay_btn);
        // The replay button stays hidden until 3000 ms of looper time have passed.
        assertEquals(View.GONE, replay.getVisibility());
        idleFor(3000);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        follow(MainActivity.class);
    }

    @Test
    public void aDrawShowsItsTitleAndTheHomeButtonOpensHome() throws Exception {
        signedInUser("100");
        ScoreScreen score = open("DRAW");
        assertEquals("Match Draw", ((TextView) score.findViewById(R.id.sts_title)).getText().toString());
        // The home button is behind the same delay, so the clock is advanced before the click.
        idleFor(3000);
        score.findViewById(R.id.sts_hom_btn).performClick();
        follow(Home.class);
        assertTrue(score.isFinishing());
    }

    @Test
    public void aScreenMadeAgainOrStartedAgainPaysOnceAndShowsOneBanner() throws Exception {
        signedInUser("100");
        ActivityController<ScoreScreen> controller = Robolectric.buildActivity(ScoreScreen.class,
                new Intent(ApplicationProvider.getApplicationContext(), ScoreScreen.class).putExtra("MATCH_STATUS", "LOST")).setup();
        String paid = prefs("UserData").getString("coinBalance", null);
        // Recreating the activity must not pay or count the match again: the balance keeps its
        // first value and the count stays at 4.
        controller.recreate();
        assertEquals(paid, prefs("UserData").getString("coinBalance", null));
        assertEquals("4", prefs("UserData").getString("totalMatches", null));
        int reward = Integer.parseInt(paid) - 100;
        assertTrue(((TextView) controller.get().findViewById(R.id.sts_descrpition)).getText().toString().contains(reward + " Coins"));

        controller.pause().stop().restart().resume();
        // After a restart the banner container still holds one view, so resuming does not add
        // another ad.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.sts_banner_container)).getChildCount());
    }

    @Test
    public void theRewardFollowsTheBalanceTier() throws Exception {
        signedInUser("100");
        ScoreScreen score = open("LOST");
        // Pairs of balance and highest reward, with the balances on both sides of each tier edge.
        int[][] tiers = {{5999, 5}, {6000, 3}, {9999, 3}, {10000, 1}};
        for (int[] tier : tiers) {
            Set<Integer> rewards = new TreeSet<>();
            for (int match = 0; match < 300; match++) {
                rewards.add(score.calculateCoins(tier[0]));
            }
            // Across 300 draws every reward from 1 to the highest must turn up and nothing outside
            // that range. For example, at 5999 the set must be exactly 1 to 5, at 6000 and 9999 it
            // must be 1 to 3, and at 10000 it must be only 1.
            assertEquals("balance " + tier[0], tier[1], rewards.size());
            assertEquals(1, (int) ((TreeSet<Integer>) rewards).first());
            assertEquals(tier[1], (int) ((TreeSet<Integer>) rewards).last());
        }
    }
}
