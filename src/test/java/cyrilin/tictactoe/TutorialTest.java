/*
 * Tests the four-step tutorial, whose intentFrom extra decides the end. From splash it records
 * firstStart as NO and opens landing, and from setting it just finishes. The current step survives
 * a trip to the terms page.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TutorialTest extends AppTest {

    private static Tutorial open(String from) {
        return launch(Tutorial.class, new Intent(ApplicationProvider.getApplicationContext(), Tutorial.class).putExtra("intentFrom", from));
    }

    @Test
    public void fourTapsFromTheSplashRecordTheFirstStartAndOpenLanding() {
        Tutorial tutorial = open("splash");
        Button next = tutorial.findViewById(R.id.btn_nxt);
        // These are the button's labels for each step, and the fourth tap ends the tutorial.
        String[] texts = {"YES", "um, OKAY", "oh, OKAY", "Get Started!"};
        for (String text : texts) {
            assertEquals(text, next.getText().toString());
            next.performClick();
        }
        assertEquals("NO", prefs("AppInfo").getString("firstStart", null));
        follow(LandingActivity.class);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void fromTheProfileItGoesBackWithoutRecording() {
        Tutorial tutorial = open("setting");
        Button next = tutorial.findViewById(R.id.btn_nxt);
        for (int tap = 0; tap < 4; tap++) {
            next.performClick();
        }
        assertTrue(tutorial.isFinishing());
        // Coming from the profile, nothing is written to AppInfo.
        assertEquals(null, prefs("AppInfo").getString("firstStart", null));
    }

    @Test
    public void backFromTheTermsAtTheLastStepKeepsThatStep() {
        // The activity is built through a controller so it can be stopped and restarted after the
        // terms page opens at the last step. Its label must still be the last step's, and one more
        // tap must finish.
        ActivityController<Tutorial> controller = Robolectric.buildActivity(Tutorial.class,
                new Intent(ApplicationProvider.getApplicationContext(), Tutorial.class).putExtra("intentFrom", "splash")).setup();
        Tutorial tutorial = controller.get();
        Button next = tutorial.findViewById(R.id.btn_nxt);
        for (int tap = 0; tap < 3; tap++) {
            next.performClick();
        }
        ((LinearLayout) tutorial.findViewById(R.id.agree_txt)).getChildAt(0).performClick();
        follow(WebActivity.class);
        controller.pause().stop().restart().resume();
        assertEquals("Get Started!", next.getText().toString());
        next.performClick();
        follow(LandingActivity.class);
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheWebPage() {
        Tutorial tutorial = open("splash");
        LinearLayout links = tutorial.findViewById(R.id.agree_txt);
        // The link row is hidden at the first step, yet performClick runs the listeners regardless
        // of visibility, so the links can still be checked here.
        assertEquals(View.INVISIBLE, links.getVisibility());
        links.getChildAt(0).performClick();
        // Each link opens WebActivity with a URL ending in that page's name.
        assertTrue(follow(WebActivity.class).getIntent().getStringExtra("URL").endsWith("terms-and-conditions"));
        links.getChildAt(1).performClick();
        assertTrue(follow(WebActivity.class).getIntent().getStringExtra("URL").endsWith("privacy-policy"));
    }
}
