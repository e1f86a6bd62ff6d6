package cyrilin.tictactoe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's questions and answers, written out in its layout.
 */
public class Faq extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }
}
