/*
 * Plays matches against the AI by clicking cells a to i and reading the board's tags. Real_Moves
 * on the board holds the cells taken so far, in order, alternating between player and AI.
 * Real_Owner on each cell is player, android or blank. Tests check the AI's replies, the winning
 * line, the score screen's MATCH_STATUS, restart with its theme cycle and offline dialog, the
 * banner count and the double Back exit. Each test starts from a user seeded with 100 coins and a
 * newly launched MainActivity.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A match against the AI, played by tapping the cells as a user does. */
public class MainActivityTest extends AppTest {

    /**
     * cell - 'a' turns a letter into an index here, e.g. 'e' gives 4 and so R.id.e.
     */
    private static final int[] CELLS = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f, R.id.g, R.id.h, R.id.i};
    private MainActivity game;

    @Before
    public void openTheGame() throws Exception {
        signedInUser("100");
        game = launch(MainActivity.class);
    }

    private void tap(String cells) {
        for (char cell : cells.toCharArray()) {
            game.findViewById(CELLS[cell - 'a']).performClick();
            // Idling after each click lets queued work, such as the AI's reply, run before the
            // next tap.
            idle();
        }
    }

    private String moves() {
        return game.findViewById(R.id.TicTacToe).getTag(R.id.Real_Moves).toString();
    }

    private String owner(char cell) {
        return game.findViewById(CELLS[cell - 'a']).getTag(R.id.Real_Owner).toString();
    }

    @Test
    public void aMatchTheAiWinsShowsItsLineAndOpensTheScoreScreenWithLost() {
        // b: the book answers a; c: nothing to block, book d; h: the AI completes a-d-g rather
        // than blocking b-e-h.
        tap("bch");
        assertEquals("bacdhg", moves());
        assertEquals("android", owner('g'));
        assertEquals("blank", owner('e'));
        assertEquals(View.VISIBLE, game.findViewById(R.id.line4).getVisibility());
        idleFor(500);
        assertEquals("LOST", follow(ScoreScreen.class).getIntent().getStringExtra("MATCH_STATUS"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theOpeningBookAnswersCornerEdgeAndCentre() {
        tap("a");
        assertEquals("ae", moves());
        game.findViewById(R.id.restart).performClick();
        tap("f");
        assertEquals("fc", moves());
        game.findViewById(R.id.restart).performClick();
        tap("e");
        // A centre opening may be answered with any corner, so only the pattern is checked.
        assertTrue(moves().matches("e[acgi]"));
    }

    @Test
    public void theAiBlocksThePlayersOpenPair() {
        tap("ab");
        // a and b threaten c, so the AI answers a with e and then blocks at c.
        assertEquals("aebc", moves());
    }

    @Test
    public void theSearchAndTheFirstBlankAnswerWhenNothingIsToCompleteOrBlock() {
        // After b a i g d no line can be completed or blocked: the 12-trial search scores c -1,
        // e 3, f 1 and h -1, and takes e.
        tap("bid");
        assertEquals("baigde", moves());
        game.findViewById(R.id.restart).performClick();
        // After a e b c g d f, again nothing is open: the first blank in a-to-i order, h.
        tap("abgf");
        assertEquals("aebcgdfh", moves());
    }

    @Test
    public void aFullBoardIsADraw() {
        tap("aihcd");
        // Nine moves fill the board with no line, and the score screen is then started with DRAW.
        assertEquals("aeibhgcfd", moves());
        assertEquals("DRAW", follow(ScoreScreen.class).getIntent().getStringExtra("MATCH_STATUS"));
    }

    @Test
    public void aTapOnATakenCellChangesNothing() {
        tap("a");
        // Both cells are already taken, a by the player and e by the AI, so neither tap adds a
        // move.
        tap("ae");
        assertEquals("ae", moves());
        assertEquals("player", owner('a'));
    }

    @Test
    public void restartClearsTheBoardAndStepsTheTheme() {
        View layout = game.findViewById(R.id.layout);
        String[] themes = {"blue", "red", "green"};
        // Each restart steps the theme through blue, red and green in turn and clears the moves
        // and every owner tag. After three restarts the restart button's text colour is
        // colour_two.
        for (String theme : themes) {
            tap("ab");
            game.findViewById(R.id.restart).performClick();
            assertEquals(theme, layout.getTag());
            assertEquals("", moves());
            assertEquals("blank", owner('a'));
        }
        assertEquals(game.getResources().getColor(R.color.colour_two), ((android.widget.Button) game.findViewById(R.id.restart)).getCurrentTextColor());
    }

    @Test
    public void offlineRestartShowsTheDialogWhoseOkCloses() {
        tap("a");
        goOffline();
        // With no network, the restart leaves the board as it was, and the dialog's positive
        // button finishes the game.
        game.findViewById(R.id.restart).performClick();
        assertEquals("ae", moves());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void startedAgainTheGameShowsOneBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Going through stop and restart must not add a second view to banner_container.
        controller.pause().stop().restart().resume();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void backTwiceExits() {
        // The first Back only shows the toast; the second, with no delay between them, finishes
        // the game.
        game.onBackPressed();
        assertEquals("Click BACK again to exit game.", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
