/*
 * Drives sign-up and log-in through the real screens. Each helper starts at LandingActivity, taps
 * the create or have-an-account button, follows the started activity, types into its fields, taps
 * submit and idles the main looper so the Firebase callbacks run. Tests then follow SplashScreen
 * to Home and check the stored profile, the UserData prefs and the shown tabs. Other tests check
 * that a failure leaves the user on the form with a field error or a toast.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and log-in, from the landing screen to Home through SplashScreen's routing. */
public class AccountTest extends AppTest {

    /**
     * Sets the text directly on the EditText found by id, so only the final text matters and no
     * key events are involved.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static SignUpActivity signUpScreen(String name, String email, String phone, String password) {
        prefs("AppInfo").edit().putString("firstStart", "NO").commit();
        launch(LandingActivity.class).findViewById(R.id.btn_create).performClick();
        SignUpActivity signUp = follow(SignUpActivity.class);
        type(signUp, R.id.sgn_name, name);
        type(signUp, R.id.sgn_email, email);
        type(signUp, R.id.sgn_phone, phone);
        type(signUp, R.id.sgn_password, password);
        signUp.findViewById(R.id.sgn_create_btn).performClick();
        // Runs the queued main-looper work, so the sign-up callbacks and any activity they start
        // have happened before the caller checks them.
        idle();
        return signUp;
    }

    @Test
    public void signingUpStoresTheProfileAndReachesHome() throws Exception {
        signUpScreen("Ada", "ada@mail.example", "9876543210", "secret1");
        follow(SplashScreen.class);
        // Home is only found once SplashScreen has been launched from its own started intent, so
        // the two follows must run in this order.
        Home home = follow(Home.class);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Ada", read("users", uid).getString("name"));
        HomeTest.showTab(home, R.id.navigation_profile);
        assertEquals("9876543210", ((TextView) home.findViewById(R.id.prfl_phone_txt)).getText().toString());
        HomeTest.showTab(home, R.id.navigation_coins);
        // A new account shows 0 coins even though sign-up writes only name, email and phone.
        assertEquals("0", ((TextView) home.findViewById(R.id.cn_coins)).getText().toString());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        // The email is empty, so validation stops at the email field: no account is created and no
        // activity is started.
        SignUpActivity signUp = signUpScreen("Ada", "", "", "secret1");
        assertEquals("Invalid Email", ((EditText) signUp.findViewById(R.id.sgn_email)).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void aTakenEmailIsRefusedWithItsError() throws Exception {
        // The address is registered first and then signed out, so the form's own create call fails
        // on a taken email.
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@mail.example", "secret1"));
        FirebaseAuth.getInstance().signOut();
        SignUpActivity signUp = signUpScreen("Ada", "ada@mail.example", "", "secret2");
        assertEquals("Error : The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        // After the failure, showError has enabled the button again and the activity is still
        // open.
        assertTrue(signUp.findViewById(R.id.sgn_create_btn).isEnabled());
    }

    private static LoginActivity logIn(String email, String password) {
        launch(LandingActivity.class).findViewById(R.id.btn_have).performClick();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.lgn_email, email);
        type(login, R.id.lgn_password, password);
        login.findViewById(R.id.lgn_login_btn).performClick();
        idle();
        return login;
    }

    @Test
    public void loggingInAgainAfterLogoutReachesHome() throws Exception {
        String uid = signedInUser("40");
        FirebaseAuth.getInstance().signOut();
        // With UserData cleared, the Id and coinBalance checked below can only come from the
        // log-in path reloading them.
        prefs("UserData").edit().clear().commit();
        logIn("ada@mail.example", "secret1");
        follow(SplashScreen.class);
        follow(Home.class);
        assertEquals(uid, prefs("UserData").getString("Id", null));
        assertEquals("40", prefs("UserData").getString("coinBalance", null));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysOnTheScreen() throws Exception {
        signedInUser("40");
        FirebaseAuth.getInstance().signOut();
        // A wrong password fails inside FirebaseAuth. The second half clears the password so that
        // the local empty-field check refuses it before any request is made.
        LoginActivity login = logIn("ada@mail.example", "wrong1");
        assertEquals("Error : The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
        type(login, R.id.lgn_password, "");
        login.findViewById(R.id.lgn_login_btn).performClick();
        assertEquals("Invalid Password", ((EditText) login.findViewById(R.id.lgn_password)).getError().toString());
    }
}
