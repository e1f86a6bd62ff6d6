/*
 * Provides the steps that every test class extends: it clears the Firebase singletons before each
 * test, drains the Robolectric main looper, reads and writes Firestore documents, and moves
 * between screens. Screens are launched through Robolectric's activity controller. After an
 * action, follow takes the intent the app started last, checks its class and launches it, so a
 * test walks the app one screen at a time. Firebase tasks finish on the main looper here, so await
 * idles the looper first and then requires the task to be complete.
 */
package cyrilin.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** Shared steps of the tests: fresh stand-in services, the main looper, screens and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshServices() throws Exception {
        for (Class<?> service : new Class<?>[]{FirebaseFirestore.class, FirebaseAuth.class}) {
            // Sets the static field named instance to null in both classes before every test, so
            // no object from an earlier test is reachable through it.
            java.lang.reflect.Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock; delayed work
        // needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper clock forward by millis and runs whatever becomes due, as with the 2100
        // ms wait past the back-press window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static <T> T await(Task<T> task) throws Exception {
        idle();
        // A task still pending after idling fails the test here instead of returning a null
        // result.
        assertTrue(task.isComplete());
        if (!task.isSuccessful()) {
            // A failed task rethrows its own exception, so the test sees the Firebase error as
            // thrown.
            throw task.getException();
        }
        return task.getResult();
    }

    static SharedPreferences prefs(String name) {
        return ApplicationProvider.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static DocumentSnapshot read(String collection, String id) throws Exception {
        return await(FirebaseFirestore.getInstance().collection(collection).document(id).get());
    }

    static void write(String collection, String id, Object... fieldsAndValues) throws Exception {
        Map<String, Object> fields = new HashMap<>();
        // The arguments alternate between name and value, so ("amount", "100", "status", "1")
        // gives two fields. An odd count throws on the last name.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            fields.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        await(FirebaseFirestore.getInstance().collection(collection).document(id).set(fields));
    }

    /** Signs a user up and stores the profile as SplashScreen leaves it in UserData. */
    static String signedInUser(String coinBalance) throws Exception {
        String uid = await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@mail.example", "secret1")).getUser().getUid();
        User user = new User(uid, "Ada", "ada@mail.example", "9876543210", coinBalance, coinBalance, "3");
        await(FirebaseFirestore.getInstance().collection("users").document(uid).set(user));
        prefs("UserData").edit().putString("Id", uid).putString("name", "Ada").putString("email", "ada@mail.example")
                .putString("phone", "9876543210").putString("coinBalance", coinBalance).putString("totalCoins", coinBalance)
                .putString("totalMatches", "3").commit();
        // previousTotalCoins is set equal to the total coins given above; HomeTest changes
        // totalCoins away from it to see the user written on resume.
        prefs("AppInfo").edit().putString("firstStart", "NO").putString("loggedIn", "YES")
                .putString("previousTotalCoins", coinBalance).commit();
        return uid;
    }

    /** From now on the stand-in Firestore refuses writes to paths that hold pathPart, as when the network drops. */
    @SuppressWarnings("unchecked")
    static void failWritesTo(String pathPart) throws Exception {
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        java.lang.reflect.Field documents = FirebaseFirestore.class.getDeclaredField("documents");
        documents.setAccessible(true);
        // Copies the current documents into a TreeMap subclass whose put throws for matching
        // paths. Documents stored before this call stay readable, and puts to other paths go
        // through.
        documents.set(store, new TreeMap<String, Map<String, Object>>((Map<String, Map<String, Object>>) documents.get(store)) {
            @Override
            public Map<String, Object> put(String path, Map<String, Object> fields) {
                if (path.contains(pathPart)) {
                    throw new IllegalStateException("UNAVAILABLE: " + path);
                }
                return super.put(path, fields);
            }
        });
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(ApplicationProvider.getApplicationContext(), screen));
    }

    /** Checks which screen the app started last and opens it. */
    static <T extends Activity> T follow(Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed once, in the order it was started.
        Intent next = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent itself is launched, so extras such as MATCH_STATUS reach the new
        // screen.
        return launch(screen, next);
    }

    static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        return dialog;
    }

    static void press(int which) {
        // which is an AlertDialog button constant such as BUTTON_POSITIVE, applied to the latest
        // dialog shown.
        Button button = dialog().getButton(which);
        button.performClick();
        idle();
    }
}
