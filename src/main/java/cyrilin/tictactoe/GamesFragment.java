/*
 * Shows the games tab: onCreateView sizes the game card from the screen width and makes it the
 * click target, and onClick opens MainActivity from it. Each onResume checks connectivity, shows a
 * blocking dialog that closes the host activity when offline, and re-enables the card that onClick
 * disabled. loadingDialog builds a cancelable progress dialog from code and keeps it in a field.
 */
package cyrilin.tictactoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class GamesFragment extends Fragment implements View.OnClickListener {


    /**
     * Holds the most recent dialog built by loadingDialog, so each call replaces the reference to
     * the previous one.
     */
    private AlertDialog loadingDialog;
    /**
     * Set in onCreateView; onClick and onResume both rely on it being assigned there first.
     */
    private ImageView tic_tac_toe_card;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_games, container, false);


        //load game card
        tic_tac_toe_card = view.findViewById(R.id.home_card_tic_tac_toe);



        // Status-bar color can only be set from API 21 onward, so older devices keep their
        // default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.whitePaint));
        }


        // card size follows the screen width, truncated to whole pixels
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // The double is printed and cut at the decimal point, e.g. a 720-pixel width gives "324.0"
        // and "576.0", which become 324 high and 576 wide.
        String IntegralHeight = String.valueOf(displayMetrics.widthPixels * 0.45);
        String IntegralWidth = String.valueOf(displayMetrics.widthPixels * 0.80);
        int measuredHeight = Integer.parseInt(IntegralHeight.substring(0, IntegralHeight.indexOf('.')));
        int measuredWidth = Integer.parseInt(IntegralWidth.substring(0, IntegralWidth.indexOf('.')));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                measuredWidth,
                measuredHeight
        );


        //set layouts

        tic_tac_toe_card.setLayoutParams(params);



        //set listener


        tic_tac_toe_card.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.home_card_tic_tac_toe :
                // Locking the card here prevents a quick second tap from launching a second
                // MainActivity before this one appears.
                tic_tac_toe_card.setClickable(false);
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
        }
    }


    /**
     * Builds a horizontal row of a spinner and an "Authorizing" label in the montserrat font,
     * shows it at once and lets the user dismiss it with back.
     */
    public void loadingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setPadding(40, 40, 40, 40);

        // The font file must exist under assets/fonts, otherwise Typeface.createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_regular.ttf");

        TextView textView = new TextView(getActivity());
        textView.setTypeface(typeface);
        textView.setText("Authorizing");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setPadding(40, 40, 40, 40);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);

        linearLayout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));


        linearLayout.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        builder.setView(linearLayout);
        loadingDialog = builder.create();
        loadingDialog.setCancelable(true);
        loadingDialog.show();


    }

    @Override
    public void onResume() {
        // The offline check runs on every return to this fragment, not only on first display.
        if(!isConnected(getActivity())){
            alerter();
        }
        // The card is locked when tapped so that one tap starts one match; unlock it on return.
        tic_tac_toe_card.setClickable(true);
        super.onResume();
    }

    /**
     * Returns true only when the active network is connected or connecting and the Wi-Fi or mobile
     * network is too; a network of another type, such as Ethernet alone, gives false.
     */
    public boolean isConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isConnectedOrConnecting() || wifi != null && wifi.isConnectedOrConnecting())
                return true;
            else
                return false;
        } else
            return false;

    }

    public void alerter(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With cancel disabled, back or an outside tap cannot dismiss the dialog; only OK does,
        // and it finishes the host activity.
        builder.setCancelable(false);
        builder.setTitle("oops! No internet connection");
        builder.setMessage("Connect to cellular data or Wi-Fi network.");
        builder.setPositiveButton("OK", (dialog,which) -> getActivity().finish());
        builder.show();

    }
}
