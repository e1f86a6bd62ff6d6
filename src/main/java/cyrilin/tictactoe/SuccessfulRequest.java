/*
 * Shows a green confirmation screen. The status bar is tinted on API 21 and up, two layouts are
 * sized from the screen height, and the done button appears after one second. Pressing it acts as
 * the back button, returning to whichever screen opened this one.
 */
package cyrilin.tictactoe;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SuccessfulRequest extends AppCompatActivity {

    /**
     * doneButton is a LinearLayout used as a clickable button.
     */
    LinearLayout loaderLayout, doneLayout, doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successful_request);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.greenPaint));
        }

        loaderLayout = findViewById(R.id.success_loader_layout);
        doneLayout = findViewById(R.id.success_done_layout);
        doneButton = findViewById(R.id.success_done_btn);

        // Delegates to back navigation, so this screen only closes and returns no result.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
        // Heights are 40% and 50% of the screen height, truncated at '.'. For example, a height of
        // 2000 gives 800 and 1000.
        String doneHeight = String.valueOf(displayMetrics.heightPixels * 0.4);
        String loaderHeight = String.valueOf(displayMetrics.heightPixels * 0.5);
        int doneLayoutHeight = Integer.parseInt(doneHeight.substring(0, doneHeight.indexOf('.')));
        int loaderLayoutHeight = Integer.parseInt(loaderHeight.substring(0, loaderHeight.indexOf('.')));

        // Widths wrap their content, while heights use the computed pixel values.
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,doneLayoutHeight);

        LinearLayout.LayoutParams loaderParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,loaderLayoutHeight);

        doneLayout.setLayoutParams(doneParams);
        loaderLayout.setLayoutParams(loaderParams);

        // The done button becomes visible 1000 ms after creation; its starting visibility comes
        // from the layout.
        new Handler().postDelayed(() -> {
            doneButton.setVisibility(View.VISIBLE);
        },1000);
    }

}
