/*
 * Walks through four tutorial pages with a single button whose tag holds the current step, from 1
 * to 4. Each click swaps the image and the label and advances the tag, and the click at step 4
 * ends the tutorial. When opened from the splash, it records firstStart as NO and opens
 * LandingActivity; when opened from elsewhere, it just goes back. The terms and privacy handlers
 * open their page in WebActivity.
 */
package cyrilin.tictactoe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Tutorial extends AppCompatActivity {

    Button btn_nxt;
    LinearLayout agree;
    ImageView one;
    /**
     * Caller tag read from the intentFrom extra; "splash" selects the first-run exit.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        btn_nxt=findViewById(R.id.btn_nxt);
        one=findViewById(R.id.one);
        agree=findViewById(R.id.agree_txt);
        agree.setVisibility(View.INVISIBLE);

        // Callers must pass extras containing intentFrom; the splash passes "splash".
        from = getIntent().getExtras().getString("intentFrom");

        // Tags are boxed Integers, so the equals checks below compare values.
        btn_nxt.setTag(1);
        btn_nxt.setOnClickListener(view -> btn_nxt_click());

    }

    /**
     * The button reads "YES" at step 1. A resume at a later step, such as back from the terms
     * page at step 4, keeps that step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (btn_nxt.getTag().equals(1)) {
            btn_nxt.setText("YES");
        }
    }

    public void btn_nxt_click(){
        if(btn_nxt.getTag().equals(1)){
            one.setImageResource(R.drawable.t_two);
            btn_nxt.setText("um, OKAY");
            btn_nxt.setTag(2);
        }
        else if(btn_nxt.getTag().equals(2)){
            one.setImageResource(R.drawable.t_three);
            btn_nxt.setText("oh, OKAY");
            btn_nxt.setTag(3);
        }
        else if(btn_nxt.getTag().equals(3)){
            one.setImageResource(R.drawable.t_four);
            // The agree_txt layout, hidden since onCreate, is shown only at the last step.
            agree.setVisibility(View.VISIBLE);
            btn_nxt.setText("Get Started!");
            btn_nxt.setTag(4);
        }
        else if(btn_nxt.getTag().equals(4)){

            one.setVisibility(View.GONE);
            btn_nxt.setVisibility(View.GONE);
            agree.setVisibility(View.GONE);

            // Only the splash flow marks the first start as done. commit() writes it before
            // LandingActivity opens, so the next launch no longer routes to the tutorial.
            if(from.equals("splash")) {

                SharedPreferences.Editor editor = getSharedPreferences("AppInfo", Context.MODE_PRIVATE).edit();
                editor.putString("firstStart", "NO");
                editor.commit();

                startActivity(new Intent(Tutorial.this, LandingActivity.class));
                finish();
            } else {
                onBackPressed();
                finish();
            }
        }
    }

    public void tnct(View v){
        gotoWebScreen("https://docs.example/document/terms-and-conditions");
    }
    public void privacyt(View v){
        gotoWebScreen("https://docs.example/document/privacy-policy");
    }

    /**
     * Passes the link in the URL extra, which WebActivity reads and loads.
     */
    private void gotoWebScreen(String link) {
        Intent intent=new Intent(this,WebActivity.class);
        intent.putExtra("URL",link);
        startActivity(intent);
    }

}
