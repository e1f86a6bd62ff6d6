/*
 * Tests where SplashScreen routes on start: to Tutorial on a first start, to LandingActivity when
 * nobody is signed in afterwards, and to Home when a user is, with the profile copied into
 * preferences. Before routing it can stop on an offline dialog, an update dialog or an
 * announcement dialog, each built from data in the updatesANDannouncements collection.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;


import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class SplashScreenTest extends AppTest {

    @Test
    public void firstStartGoesToTheTutorial() {
        launch(SplashScreen.class);
        Tutorial tutorial = follow(Tutorial.class);
        assertEquals("splash", tutorial.getIntent().getStringExtra("intentFrom"));
        // With no update or announcement data, no dialog appears on the way.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsTheDialogWhoseOkCloses() {
        // Offline is set before the launch so the check made at start sees it.
        goOffline();
        SplashScreen splash = launch(SplashScreen.class);
        assertTrue(shadowOf(dialog()).getTitle().toString().contains("No internet connection"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanBeCancelledAndTheChainGoesOn() throws Exception {
        write("updatesANDannouncements", "updateInfo", "versionCode", 13L, "versionWholeNumber", "3.2.0",
                "mandatoryUpdate", false, "newFeatures", Arrays.asList("New themes"));
        launch(SplashScreen.class);
        assertEquals(View.VISIBLE, dialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("update", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cancelling the optional update lets the chain carry on to the tutorial, since this is
        // still a first start.
        press(AlertDialog.BUTTON_NEUTRAL);
        follow(Tutorial.class);
    }

    @Test
    public void aMandatoryUpdateHasNoCancel() throws Exception {
        write("updatesANDannouncements", "updateInfo", "versionCode", 13L, "versionWholeNumber", "3.2.0",
                "mandatoryUpdate", true, "newFeatures", Collections.emptyList());
        SplashScreen splash = launch(SplashScreen.class);
        assertTrue(dialog().isShowing());
        // A mandatory update hides the cancel button and starts no activity, so the app stays on
        // the dialog.
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aNewerAnnouncementIsShownOnceAndItsCodeKept() throws Exception {
        write("updatesANDannouncements", "announcementInfo", "announcementCode", 2L,
                "announcementInfo", Arrays.asList("Double coins this week"));
        launch(SplashScreen.class);
        assertEquals("Got it", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Once acknowledged, the announcement code is kept as the string 2.
        assertEquals("2", prefs("AnnouncementInfo").getString("announcementCode", "0"));
        follow(Tutorial.class);

        // A second launch must show no new dialog: the latest dialog is still the one from the
        // first launch.
        AlertDialog shown = dialog();
        launch(SplashScreen.class);
        assertTrue(shown == ShadowAlertDialog.getLatestDialog());
        follow(Tutorial.class);
    }

    @Test
    public void signedOutAfterTheFirstStartGoesToLandingWithUserDataCleared() {
        // With firstStart set to NO and no signed-in user, the app goes to landing and the stale
        // profile preferences are reset: name to empty and coinBalance to 0.
        prefs("AppInfo").edit().putString("firstStart", "NO").commit();
        prefs("UserData").edit().putString("name", "Old").putString("coinBalance", "40").commit();
        launch(SplashScreen.class);
        follow(LandingActivity.class);
        assertEquals("", prefs("UserData").getString("name", null));
        assertEquals("0", prefs("UserData").getString("coinBalance", null));
        assertEquals("NO", prefs("AppInfo").getString("loggedIn", null));
    }

    @Test
    public void signedInGoesHomeWithTheStoredProfile() throws Exception {
        String uid = signedInUser("150");
        // Preferences are cleared, so the values checked after routing must come from the stored
        // profile.
        prefs("UserData").edit().clear().commit();
        launch(SplashScreen.class);
        follow(Home.class);
        assertEquals(uid, prefs("UserData").getString("Id", null));
        assertEquals("150", prefs("UserData").getString("coinBalance", null));
        assertEquals("150", prefs("AppInfo").getString("previousTotalCoins", null));
    }

    @Test
    public void aProfileWithoutCountersGetsThemAtZeroFirst() throws Exception {
        prefs("AppInfo").edit().putString("firstStart", "NO").commit();
        // The account is created directly and its document lacks uuid and the counters, which the
        // splash fills in, with totalMatches as 0, before going home.
        String uid = await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("bo@mail.example", "secret1")).getUser().getUid();
        write("users", uid, "name", "Bo", "email", "bo@mail.example", "phone", "");
        launch(SplashScreen.class);
        follow(Home.class);
        assertEquals(uid, read("users", uid).getString("uuid"));
        assertEquals("0", read("users", uid).getString("totalMatches"));
        assertEquals("0", prefs("UserData").getString("coinBalance", null));
        assertEquals("YES", prefs("AppInfo").getString("loggedIn", null));
        assertFalse(read("users", uid).getString("name").isEmpty());
    }
}
