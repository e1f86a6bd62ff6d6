/*
 * Checks the confirmation screen: its two blocks are sized from the screen height, and its done
 * button appears after a second and closes the screen.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;

public class SuccessfulRequestTest extends AppTest {

    @Test
    public void layoutsFollowTheScreenAndDoneShowsAfterASecondAndGoesBack() {
        SuccessfulRequest done = launch(SuccessfulRequest.class);
        DisplayMetrics screen = done.getResources().getDisplayMetrics();
        // Heights are fractions of the screen height truncated by the cast: 1920 pixels gives 768
        // and 960.
        assertEquals((int) (screen.heightPixels * 0.4), done.findViewById(R.id.success_done_layout).getLayoutParams().height);
        assertEquals((int) (screen.heightPixels * 0.5), done.findViewById(R.id.success_loader_layout).getLayoutParams().height);

        View button = done.findViewById(R.id.success_done_btn);
        assertEquals(View.GONE, button.getVisibility());
        idleFor(1000);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(done.isFinishing());
    }
}
