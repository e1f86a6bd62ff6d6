/*
 * Shows the result of a drawn or lost match, credits a random coin reward to the stored balance,
 * then offers replay or home. onCreate reads the MATCH_STATUS extra, awards coins once per match
 * through addCoins and calculateCoins, and reveals the buttons after a three-second loader.
 * onStart builds a banner and an interstitial ad. A button press records its choice in stopFrom,
 * and the ad's dismissal, or a missing ad, leads to the game or home screen. onStop copies the
 * stored profile to Firestore while stopFrom is still "NONE".
 */
package cyrilin.tictactoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Random;

public class ScoreScreen extends AppCompatActivity {
    TextView title,description,homeButton;
    ImageView image;
    Button replayButton;
    LottieAnimationView loader;
    /**
     * Coins awarded for this match, saved across recreation so the award is made once.
     */
    int coinsreward;
    String matchStatus;
    InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Stays "NONE" until replay or home is tapped and then becomes "REPLAY" or "HOME", which picks
     * the screen after the ad and turns off the upload in onStop.
     */
    String stopFrom="NONE";
    int adCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_screen);
        title=findViewById(R.id.sts_title);
        image=findViewById(R.id.sts_image);
        description=findViewById(R.id.sts_descrpition);
        replayButton= findViewById(R.id.sts_replay_btn);
        loader=findViewById(R.id.sts_loader);
        homeButton=findViewById(R.id.sts_hom_btn);

        matchStatus = getIntent().getExtras().getString("MATCH_STATUS");

        // After 3000 ms the loader gives way to the buttons, whose click listeners onStart
        // attaches.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loader.pauseAnimation();
                loader.setVisibility(View.GONE);
                replayButton.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.VISIBLE);
            }
        },3000);
        // A screen made again, e.g. after a rotation, shows the reward already paid for this match.
        coinsreward=savedInstanceState==null?addCoins():savedInstanceState.getInt("coinsreward");
        // Only "DRAW" and "LOST" set text and image; any other status keeps the layout's own
        // content, though coins were still awarded.
        switch (matchStatus) {
            case "DRAW":
                title.setText("Match Draw");
                description.setText("You tried your best. We would like to give you reward of "
                        + coinsreward + " Coins for your participation.");
                image.setImageResource(R.drawable.match_lost_draw);
                break;
            case "LOST":
                title.setText("You Lost");
                description.setText("You tried your best. We would like to give you reward of "
                        + coinsreward + " Coins for your participation.");
                image.setImageResource(R.drawable.match_lost_draw);
                break;
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated screen reuse the reward instead of calling addCoins again.
        outState.putInt("coinsreward", coinsreward);
    }

    /**
     * Reads the stored counters, draws a reward from calculateCoins, adds it to the balance and
     * the lifetime total, increments the match count and commits all three. The stored strings
     * must parse as integers. Above 12000 the tier uses the remainder: 13000 % 12000 = 1000 falls
     * in the under-6000 table, while 11000 stays as it is and earns 1 coin.
     */
    int addCoins(){
        SharedPreferences userData = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String matchCount = userData.getString("totalMatches", "");
        String coinBal = userData.getString("coinBalance", "");
        String coinsEarned = userData.getString("totalCoins", "");
        int addCoins;
        /// Adding Coins
        if (Integer.parseInt(coinBal)<=12000)
            addCoins=calculateCoins(Integer.parseInt(coinBal));
        else
            addCoins=calculateCoins(Integer.parseInt(coinBal)%12000);

        coinBal= String.valueOf(Integer.parseInt(coinBal)+addCoins);
        coinsEarned= String.valueOf(Integer.parseInt(coinsEarned)+addCoins);
        matchCount= String.valueOf(Integer.parseInt(matchCount)+1);

        //commiting
        SharedPreferences.Editor editor = getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
        editor.putString("coinBalance", coinBal);
        editor.putString("totalCoins", coinsEarned);
        editor.putString("totalMatches", matchCount);
        editor.commit();
        return addCoins;

    }
    /**
     * Picks a random entry from a tier table: below 6000 a 13-entry table averaging 36/13, about
     * 2.8 coins; from 6000 to 9999 an 8-entry table averaging 15/8, about 1.9; from 10000 up
     * always 1.
     */
    int calculateCoins(int tempBal){
        int coins=1;
        if(tempBal<6000){
            Random random=new Random();
            int rand=random.nextInt(13);
            int arr[]={5,5,4,4,3,3,3,2,2,2,1,1,1};
            coins=arr[rand];
        }else if(tempBal>=6000 && tempBal<10000){
            Random random=new Random();
            int rand=random.nextInt(8);
            int arr[]={3,3,2,2,2,1,1,1};
            coins=arr[rand];
        }
        return coins;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The ads are made on the first start only; a later start keeps them.
        if (adView != null) {
            return;
        }
        // Initializes the ad network before any ad is created or loaded.
        AudienceNetworkAds.initialize(this);
        adView=new AdView(this, "YOUR_BANNER_PLACEMENT_ID",AdSize.BANNER_HEIGHT_50);
        interstitialAd=new InterstitialAd(this,"YOUR_INTERSTITIAL_PLACEMENT_ID");
        LinearLayout adContainer=findViewById(R.id.sts_banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // Only dismissal acts: it opens the home screen if HOME was tapped, otherwise the game,
        // and finishes this screen. Load errors are ignored here, and buttonClick then navigates
        // directly because no ad is loaded.
        InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                startActivity(new Intent(ScoreScreen.this, stopFrom.equals("HOME") ? Home.class : MainActivity.class));
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        replayButton.setOnClickListener(v -> buttonClick(1));
        homeButton.setOnClickListener(v -> buttonClick(2));


    }
    /**
     * 1 means replay and any other value means home. stopFrom is set first, so both the ad's
     * dismissal and onStop see the choice.
     */
    void buttonClick(int btn){
        if(btn==1){
            stopFrom="REPLAY";
        }else {
            stopFrom="HOME";
        }

        if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }else {
            if(btn==1){
                startActivity(new Intent(ScoreScreen.this, MainActivity.class));
                finish();
            }else {
                startActivity(new Intent(ScoreScreen.this, Home.class));
                finish();
            }
        }
    }
    @Override
    protected void onStop() {
        // Uploads only when leaving without a button, e.g. when the app goes to the background;
        // set replaces the whole document with the stored profile.
        if(stopFrom.equals("NONE")){
            SharedPreferences userData = getSharedPreferences("UserData", Context.MODE_PRIVATE);
            String matchCount = userData.getString("totalMatches", "");
            String totalCoins = userData.getString("totalCoins", "");
            String coinBalance = userData.getString("coinBalance", "");
            String id = userData.getString("Id", "");
            String name = userData.getString("name", "");
            String email = userData.getString("email", "");
            String phone = userData.getString("phone", "");
            User user = new User(id, name, email, phone, coinBalance, totalCoins, matchCount);
            FirebaseFirestore.getInstance().collection("users").document(id).set(user);
         }
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Both ads are null if onStart never ran.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        // Checked on every resume, before super.onResume; offline, the alert blocks the screen
        // until OK finishes it.
        if(!isConnected(this)){
            alerter();
        }
        super.onResume();
    }
    /**
     * Same rule as in ProfileFragment: an active network plus a connected or connecting Wi-Fi or
     * mobile network.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                return true;
            else
                return false;
        } else
            return false;
    }
    public void alerter(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("oops! No internet connection");
        builder.setMessage("Connect to cellular data or Wi-Fi network.");
        // Not cancelable, so OK, which finishes this screen, is the only way out.
        builder.setPositiveButton("OK",(dialog,which)->finish());
        builder.show();
    }
}
