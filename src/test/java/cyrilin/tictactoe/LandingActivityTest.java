package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks that LandingActivity's two buttons open sign-up and log-in, and that Back exits only when
 * pressed twice within two seconds. The first press shows a toast, and after 2100 ms the next
 * press counts as a first press again.
 */
public class LandingActivityTest extends AppTest {

    @Test
    public void createAndHaveAnAccountOpenTheirScreens() {
        launch(LandingActivity.class).findViewById(R.id.btn_create).performClick();
        follow(SignUpActivity.class);
        launch(LandingActivity.class).findViewById(R.id.btn_have).performClick();
        follow(LoginActivity.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        LandingActivity landing = launch(LandingActivity.class);
        landing.onBackPressed();
        assertEquals("Click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idleFor(2100);
        landing.onBackPressed();
        assertFalse(landing.isFinishing());
        landing.onBackPressed();
        assertTrue(landing.isFinishing());
    }
}
