package cyrilin.tictactoe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;

/**
 * The README's start command: opens the launcher screen, SplashScreen, in Robolectric with the
 * stand-ins, prints the screen it routes to, and opens that one. Not part of the test run.
 */
public class StartApp extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        launch(SplashScreen.class);
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        if (next == null) {
            System.out.println("SplashScreen routed to no screen");
            return;
        }
        System.out.println("SplashScreen routed to " + next.getComponent().getShortClassName());
        launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        System.out.println(next.getComponent().getShortClassName() + " is open");
    }
}
