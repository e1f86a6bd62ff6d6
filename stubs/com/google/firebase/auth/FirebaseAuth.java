/*
 * Stand-in for Firebase Authentication, whose servers can't be reached here: e-mail and password
 * accounts kept in memory, with only the members this app calls. Each call answers with a real
 * play-services Task completed on the main thread.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final String UID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance;

    /**
     * Accounts live only in this object's memory, unlike Firebase, which keeps them on its
     * servers.
     */
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                // Failures here are plain Exceptions, where Firebase gives FirebaseAuthException
                // subclasses, so code checking the exception type finds no match.
                throw new Exception("The email address is badly formatted.");
            }
            if (password.length() < 6) {
                throw new Exception("The given password is invalid. [ Password should be at least 6 characters ]");
            }
            if (users.containsKey(email)) {
                throw new Exception("The email address is already in use by another account.");
            }
            StringBuilder uid = new StringBuilder();
            while (uid.length() < 28) {
                uid.append(UID_CHARACTERS.charAt(random.nextInt(UID_CHARACTERS.length())));
            }
            users.put(email, new FirebaseUser(uid.toString()));
            passwords.put(email, password);
            return signIn(email);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            if (!users.containsKey(email)) {
                throw new Exception("There is no user record corresponding to this identifier. The user may have been deleted.");
            }
            if (!passwords.get(email).equals(password)) {
                throw new Exception("The password is invalid or the user does not have a password.");
            }
            return signIn(email);
        });
    }

    private AuthResult signIn(String email) {
        currentUser = users.get(email);
        return () -> currentUser;
    }
}
