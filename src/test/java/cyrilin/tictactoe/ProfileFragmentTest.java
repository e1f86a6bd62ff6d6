/*
 * Robolectric tests of the profile tab in Home: each signs a user in, opens the tab, drives the
 * edit dialog or a row, and then checks the stored users document, shared preferences or the next
 * activity. shown and edit both read the home field, so profileTab or a controller must set it
 * first. fields returns the dialog's text boxes in layout order, which is why the tests treat
 * index 0 as the name and index 1 as the phone.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragmentTest extends AppTest {

    private Home home;

    private Home profileTab() {
        home = launch(Home.class);
        HomeTest.showTab(home, R.id.navigation_profile);
        return home;
    }

    private String shown(int field) {
        return ((TextView) home.findViewById(field)).getText().toString();
    }

    /**
     * Walks depth-first in child order, so EditTexts are added in the order they appear in the
     * layout. The same list is filled by every recursive call and returned so callers can chain on
     * it.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Opens the edit dialog with the profile's edit button and fills only the name box. It returns
     * both boxes so the caller can also set the phone at index 1 before pressing save.
     */
    private List<EditText> edit(String name) {
        home.findViewById(R.id.prfl_edit_btn).performClick();
        List<EditText> nameAndPhone = fields(dialog().getWindow().getDecorView(), new ArrayList<>());
        nameAndPhone.get(0).setText(name);
        return nameAndPhone;
    }

    @Test
    public void aSavedEditUpdatesTheProfileAndRefreshesIt() throws Exception {
        String uid = signedInUser("100");
        profileTab();
        assertEquals("ada@mail.example", shown(R.id.prfl_email_txt));
        edit("Ada Lovelace").get(1).setText("9123456780");
        press(AlertDialog.BUTTON_POSITIVE);
        // Both the stored document and the labels are checked, so the save and the refresh after
        // it each have to work.
        assertEquals("Ada Lovelace", read("users", uid).getString("name"));
        assertEquals("9123456780", read("users", uid).getString("phone"));
        assertEquals("Ada Lovelace", shown(R.id.prfl_name_txt));
        assertEquals("9123456780", shown(R.id.prfl_phone_txt));
    }

    @Test
    public void theRefreshAfterASaveBearsAnAbsentCounterAndALeftScreen() throws Exception {
        String uid = signedInUser("100");
        // This profile has no coinBalance field, and after the refresh that follows the save the
        // preference is expected to read 0 rather than be missing.
        write("users", uid, "uuid", uid, "name", "Ada", "email", "ada@mail.example", "phone", "9876543210", "totalMatches", "3");
        profileTab();
        edit("Ada L");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ada L", shown(R.id.prfl_name_txt));
        assertEquals("0", prefs("UserData").getString("coinBalance", null));

        // The user leaves the app before the save and its refresh complete.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        HomeTest.showTab(home, R.id.navigation_profile);
        edit("Ada B");
        // The activity is destroyed right after the save click, while the write and its refresh
        // are still pending.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        controller.pause().stop().destroy();
        // The name must still reach the store even though the Home that saved it is gone.
        assertEquals("Ada B", read("users", uid).getString("name"));
    }

    @Test
    public void aShortPhoneOrAnEmptyNameIsRefused() throws Exception {
        String uid = signedInUser("100");
        prefs("UserData").edit().putString("phone", "").commit();
        profileTab();
        assertEquals("--", shown(R.id.prfl_phone_txt));
        home.findViewById(R.id.prfl_edit_btn).performClick();
        AlertDialog edit = dialog();
        List<EditText> nameAndPhone = fields(edit.getWindow().getDecorView(), new ArrayList<>());
        // Nine digits are refused, where the first test saves ten.
        nameAndPhone.get(1).setText("912345678");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid mobile Number", nameAndPhone.get(1).getError().toString());
        // With the name blanked, the name box gets its error, the dialog stays open and the stored
        // name is untouched.
        nameAndPhone.get(0).setText("");
        nameAndPhone.get(1).setText("");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid Name", nameAndPhone.get(0).getError().toString());
        assertTrue(edit.isShowing());
        assertEquals("Ada", read("users", uid).getString("name"));
    }

    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        signedInUser("100");
        profileTab();
        // The contest row reopens the tutorial marked as coming from the settings, which
        // TutorialTest shows finishes without recording a first start.
        home.findViewById(R.id.prfl_contest_lay).performClick();
        assertEquals("setting", follow(Tutorial.class).getIntent().getStringExtra("intentFrom"));
        home.findViewById(R.id.prfl_faq_lay).performClick();
        assertTrue(CoinsFragmentTest.texts(follow(Faq.class).getWindow().getDecorView()).contains("12000 coins"));
        home.findViewById(R.id.prfl_tnc_lay).performClick();
        assertEquals("https://docs.example/tictactoe/terms", follow(WebActivity.class).getIntent().getStringExtra("URL"));
        home.findViewById(R.id.prfl_pp_lay).performClick();
        assertEquals("https://docs.example/tictactoe/privacy", follow(WebActivity.class).getIntent().getStringExtra("URL"));
        home.findViewById(R.id.prfl_contact_lay).performClick();
        // The contact row starts a chooser rather than one of the app's screens, so its intent is
        // taken from the shadow directly.
        Intent chooser = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ada@mail.example"));
    }

    @Test
    public void logoutSignsOutClearsTheUserAndClosesHome() throws Exception {
        signedInUser("100");
        // Home is built through a controller so it can be paused and stopped after logout, and
        // idle lets its start-up work finish first.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        idle();
        HomeTest.showTab(home, R.id.navigation_profile);
        home.findViewById(R.id.prfl_logout_lay).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", prefs("UserData").getString("Id", null));
        assertEquals("NO", prefs("AppInfo").getString("loggedIn", null));
        follow(LandingActivity.class);
        controller.pause().stop();
        assertTrue(home.isFinishing());
    }
}
