/*
 * Checks that the email and password are not empty, signs in through FirebaseAuth and, on success,
 * starts SplashScreen and finishes; on failure it shows the exception's message in a toast. The
 * login button is disabled while a sign-in is pending and is enabled again only on failure, so
 * further taps cannot start a second request.
 */
package cyrilin.tictactoe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in with e-mail and password, then hands over to SplashScreen, which reads the profile and
 * opens Home.
 */
public class LoginActivity extends AppCompatActivity {

    EditText emailText, passwordText;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailText = findViewById(R.id.lgn_email);
        passwordText = findViewById(R.id.lgn_password);
        loginButton = findViewById(R.id.lgn_login_btn);

        loginButton.setOnClickListener(v -> login());
    }

    private void login() {
        // The email is trimmed but the password is not, so spaces typed around a password stay
        // part of it.
        String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();

        // Only the first empty field gets an error, so a blank email hides a blank password until
        // the email is filled.
        if (email.length() == 0) {
            emailText.setError("Invalid Email");
        } else if (password.length() == 0) {
            passwordText.setError("Invalid Password");
        } else {
            loginButton.setEnabled(false);
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                    .addOnSuccessListener(authResult -> {
                        startActivity(new Intent(LoginActivity.this, SplashScreen.class));
                        // Finishing removes this screen from the back stack, so Back from the next
                        // screen does not return to the login form.
                        finish();
                    })
                    .addOnFailureListener(e -> {
                        loginButton.setEnabled(true);
                        Toast.makeText(LoginActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
        }
    }
}
