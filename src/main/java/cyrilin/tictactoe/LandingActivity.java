/*
 * Shows the welcome screen: onCreate plays entry animations on the image, texts and two buttons,
 * then routes taps on the buttons through onClick to the sign-up or login screen. Either choice
 * finishes this activity, so back will not return to it. onBackPressed needs two presses within
 * two seconds to leave, with the flag reset by a delayed Handler task.
 */
package cyrilin.tictactoe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class LandingActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout txthello;
    TextView txtlets;
    ImageView img ;
    Button createbtn,havebtn;
    /**
     * True only during the two seconds after a first back press.
     */
    Boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        txthello = findViewById(R.id.txt_hello);
        txtlets = findViewById(R.id.txt_lets);
        img = findViewById(R.id.mwcimg);
        createbtn = findViewById(R.id.btn_create);
        havebtn = findViewById(R.id.btn_have);

        //animations
        Animation img_expand = AnimationUtils.loadAnimation(this,R.anim.expand);
        Animation txt_top_in = AnimationUtils.loadAnimation(this,R.anim.top_in);
        Animation btn_bottom_in = AnimationUtils.loadAnimation(this,R.anim.bottom_in);
        // Durations set after loading override the animation files; each animation object is
        // shared by two views, so both start together with the same timing.
        txt_top_in.setDuration(500);
        btn_bottom_in.setDuration(500);
        img.startAnimation(img_expand);
        txthello.startAnimation(txt_top_in);
        txtlets.startAnimation(txt_top_in);
        createbtn.startAnimation(btn_bottom_in);
        havebtn.startAnimation(btn_bottom_in);

        //listeners here

        findViewById(R.id.btn_create).setOnClickListener(this);
        // These are the same views held in createbtn and havebtn, so onClick tells them apart by
        // ID.
        findViewById(R.id.btn_have).setOnClickListener(this);

    }

    private void createClick() {
        startActivity(new Intent(LandingActivity.this, SignUpActivity.class));
        // Finishing here removes the landing screen from the back stack.
        finish();
    }

    private void haveClick() {
        startActivity(new Intent(LandingActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_create :
                createClick();
                break;

            case R.id.btn_have :
                haveClick();
                break;

        }
    }

    @Override
    public void onBackPressed() {

        // A second press within the two-second window leaves through the normal back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so a later press shows the toast again instead of
        // exiting.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);

    }
}
