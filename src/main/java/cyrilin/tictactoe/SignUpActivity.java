/*
 * Creates an account with FirebaseAuth, writes a profile map to the users collection under the new
 * uid, then starts SplashScreen and finishes. The steps run as a chain of task callbacks. The
 * profile write starts only after the account is created, and the screen changes only after the
 * write succeeds. A failure at either step goes to showError, which enables the create button
 * again so the user can retry.
 */
package cyrilin.tictactoe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the account and the users/{uid} profile (name, email, phone), then hands over to
 * SplashScreen, whose routing adds the counters and opens Home.
 */
public class SignUpActivity extends AppCompatActivity {

    EditText nameText, emailText, phoneText, passwordText;
    Button createButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        nameText = findViewById(R.id.sgn_name);
        emailText = findViewById(R.id.sgn_email);
        phoneText = findViewById(R.id.sgn_phone);
        passwordText = findViewById(R.id.sgn_password);
        createButton = findViewById(R.id.sgn_create_btn);

        createButton.setOnClickListener(v -> signUp());
    }

    private void signUp() {
        String name = nameText.getText().toString().trim();
        String email = emailText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        // The password is the only field left untrimmed.
        String password = passwordText.getText().toString();

        // The phone may stay empty, as in the profile's edit dialog; its field takes 10 digits at most.
        if (name.length() == 0) {
            nameText.setError("Invalid Name");
        } else if (email.length() == 0) {
            emailText.setError("Invalid Email");
        } else if (password.length() == 0) {
            passwordText.setError("Invalid Password");
        } else {
            // Only showError enables the button again; on full success the activity finishes with
            // the button still disabled.
            createButton.setEnabled(false);
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                    .addOnSuccessListener(authResult -> saveProfile(authResult.getUser().getUid(), name, email, phone))
                    .addOnFailureListener(e -> showError(e));
        }
    }

    private void saveProfile(String uid, String name, String email, String phone) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("name", name);
        profile.put("email", email);
        profile.put("phone", phone);
        // set writes the document with exactly these three fields, and an empty phone is stored as
        // an empty string.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(profile)
                .addOnSuccessListener(aVoid -> {
                    startActivity(new Intent(SignUpActivity.this, SplashScreen.class));
                    finish();
                })
                .addOnFailureListener(e -> showError(e));
    }

    private void showError(Exception e) {
        // Both failure listeners share this method, so an error in either step leaves the form
        // filled in and the button usable.
        createButton.setEnabled(true);
        Toast.makeText(SignUpActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
