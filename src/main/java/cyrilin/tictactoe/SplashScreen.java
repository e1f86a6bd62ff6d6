/*
 * Runs the app's startup chain: on every start it checks connectivity, then reads an update
 * document and an announcement document from Firestore, then resolves the signed-in user, and
 * finally routes to the tutorial, landing or home screen. Each step calls the next only from its
 * success path or from a dialog button. A failed read, a missing document or a mandatory update
 * dialog therefore stops the chain on this screen. State passes between steps through the
 * SharedPreferences files AnnouncementInfo, UserData and AppInfo, which later screens read.
 */
package cyrilin.tictactoe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Objects;

public class SplashScreen extends AppCompatActivity {

    /**
     * Logo view; it is animated on create and swapped to another drawable half a second later.
     */
    ImageView splashLogo;
    /**
     * Both dialogs are held in fields so that their button listeners, built before the dialogs are
     * shown, can dismiss their own dialog before the chain moves on.
     */
    AlertDialog updateDialog;
    AlertDialog announcementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window extend past the screen bounds, so the splash layout can draw under the
        // system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash_screen);

        splashLogo = findViewById(R.id.splash_logo);
        // The expand animation plays on the logo when the view is first drawn.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.expand);
        splashLogo.setAnimation(animation);

        // After 500 ms the logo image is replaced. The no-argument Handler uses the looper of the
        // thread running onCreate, so the view is changed on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLogo.setImageResource(R.drawable.no_line_trans_wt_shadow);
            }
        },500);

    }

    @Override
    public void onStart() {
        super.onStart();

        if(!isConnected(SplashScreen.this)) {
            alerter();
        } else {
            checkForUpdates();
        }
    }

    /**
     * Reads updatesANDannouncements/updateInfo once. A missing document does nothing further and a
     * failed read only shows a toast, so in both cases the splash stays up. The casts expect
     * mandatoryUpdate to be a boolean and newFeatures to be a list of strings in the document.
     */
    private void checkForUpdates() {
        FirebaseFirestore.getInstance()
                .collection("updatesANDannouncements")
                .document("updateInfo")
                .get()
                .addOnSuccessListener(doc -> {
                    if(doc.exists()) {
                        // String.valueOf turns the stored number into text so it can be parsed
                        // below; for example, a stored 12 becomes "12".
                        String versionCode = String.valueOf(doc.get("versionCode"));
                        String versionWholeNumber = String.valueOf(doc.get("versionWholeNumber"));
                        boolean mandatoryUpdate = (boolean) doc.get("mandatoryUpdate");
                        ArrayList<String> updateInfo = (ArrayList<String>)doc.get("newFeatures");

                        // A remote versionCode above this build's shows the update dialog.
                        // Otherwise the flow moves straight on to the announcement check.
                        if(Integer.parseInt(versionCode) > BuildConfig.VERSION_CODE) {
                            displayUpdateDialog(mandatoryUpdate, versionWholeNumber,updateInfo);
                        } else {
                            checkForAnnouncement();
                        }
                    }
                }).addOnFailureListener(e -> Toast.makeText(SplashScreen.this, "fail to load", Toast.LENGTH_SHORT).show());
    }

    /**
     * Builds the update dialog by hand inside a vertical LinearLayout, in this order: a banner, a
     * title, the version label and one bullet row per feature string. A mandatory update gets only
     * the update button and, because the dialog cannot be cancelled, offers no way onward. An
     * optional update adds Cancel, which resumes the chain at the announcement check.
     */
    public void displayUpdateDialog(boolean mandatoryUpdate, String versionWholeNumber, ArrayList<String> updateInformation) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SplashScreen.this);
        Typeface montserrat_regular = Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");

        // Sizes come from the screen width: the banner height is 48.4% of it and the dialog width
        // 94%, cut at the decimal point. On a 1080 px wide screen, 522.72 gives 522 and 1015.2
        // gives 1015.
        DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
        String height = String.valueOf(displayMetrics.widthPixels * 0.484);
        String width_scale = String.valueOf(displayMetrics.widthPixels * 0.94);
        int updateBannerHeight = Integer.parseInt(height.substring(0, height.indexOf('.')));
        int dialogWidthScale = Integer.parseInt(width_scale.substring(0, width_scale.indexOf('.')));

        LinearLayout linearLayout = new LinearLayout(SplashScreen.this);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearParam);
        linearLayout.setPadding(0, 0, 0, 40);

        ImageView imageView = new ImageView(SplashScreen.this);
        imageView.setImageResource(R.drawable.new_update_banner);
        // setForegroundGravity exists only from API 23, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setForegroundGravity(Gravity.CENTER);
        }
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, updateBannerHeight);
        linearLayout.addView(imageView, imgParam);

        TextView updateTitle = new TextView(SplashScreen.this);
        updateTitle.setText("NEW UPDATE");
        updateTitle.setTextColor(getResources().getColor(R.color.blackPaint));
        updateTitle.setPadding(0, 60, 0, 0);
        // Letter spacing is only available from API 21.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateTitle.setLetterSpacing(0.27f);
        }
        updateTitle.setGravity(Gravity.CENTER);
        updateTitle.setTypeface(montserrat_regular, Typeface.BOLD);
        updateTitle.setTextSize(16);
        linearLayout.addView(updateTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView versionNumberTag = new TextView(SplashScreen.this);
        versionNumberTag.setText(versionWholeNumber);
        versionNumberTag.setTextColor(getResources().getColor(R.color.blackPaint));
        versionNumberTag.setPadding(0, 0, 0, 50);
        versionNumberTag.setGravity(Gravity.CENTER);
        versionNumberTag.setTextSize(12);
        versionNumberTag.setTypeface(montserrat_regular);
        linearLayout.addView(versionNumberTag, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));


        // Each entry becomes its own bullet-prefixed row, so an empty list shows only the header
        // rows.
        for(int i = 0; i < updateInformation.size(); i++) {
            TextView entryTitle = new TextView(SplashScreen.this);
            String textData = "• "+ updateInformation.get(i);
            entryTitle.setText(textData);
            entryTitle.setTextColor(getResources().getColor(R.color.darkGreyPaint));
            entryTitle.setPadding(24, 0, 24, 0);
            entryTitle.setTextSize(14);
            entryTitle.setTypeface(montserrat_regular);
            linearLayout.addView(entryTitle, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        alertBuilder.setView(linearLayout);
        updateDialog = alertBuilder.create();
        updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, "update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cyrilin.tictactoe")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SplashScreen.this, "No app can open the store", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only an optional update gets a way past this dialog.
        if(!mandatoryUpdate){
            updateDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    updateDialog.dismiss();
                    checkForAnnouncement();
                }
            });
        }
        // Back presses cannot close the dialog, so a button is the only exit.
        updateDialog.setCancelable(false);
        updateDialog.show();
        // Runs after show(), setting the window width to the computed 94% of screen width while
        // the height follows the content.
        updateDialog.getWindow().setLayout(dialogWidthScale, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Compares the remote announcementCode with the last one acknowledged on this device, which is
     * stored in AnnouncementInfo. With nothing stored, the default "0" applies, so any positive
     * remote code shows the dialog. A missing document stops the chain, and a failed read only
     * shows a toast.
     */
    private void checkForAnnouncement() {
        String previousAnnouncementCode = getSharedPreferences("AnnouncementInfo", Context.MODE_PRIVATE).getString("announcementCode", "0");

        FirebaseFirestore.getInstance()
                .collection("updatesANDannouncements")
                .document("announcementInfo")
                .get()
                .addOnSuccessListener(doc -> {
                    if(doc.exists()) {
                        String newAnnouncementCode = String.valueOf(doc.get("announcementCode"));
                        ArrayList<String> announcementInfo = (ArrayList<String>)doc.get("announcementInfo");

                        // The codes are compared as integers. For example, with "3" stored, a
                        // remote 4 shows the dialog, while a remote 3 or lower skips to the login
                        // check.
                        if(Integer.parseInt(newAnnouncementCode) > Integer.parseInt(previousAnnouncementCode)){
                            displayAnnouncementDialog(newAnnouncementCode,announcementInfo);
                        } else {
                            isLoggedIn();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(SplashScreen.this, "fail to load", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same layout as the update dialog, with the announcement banner, the code shown as
     * "#" plus its value and one bullet row per entry. Its single button records the code and
     * continues, so each announcement keeps showing until it is acknowledged once.
     */
    private void displayAnnouncementDialog(String announcementCode, ArrayList<String>announcementInfo) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SplashScreen.this);
        Typeface montserrat_regular = Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");

        DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
        String height = String.valueOf(displayMetrics.widthPixels * 0.484);
        String width_scale = String.valueOf(displayMetrics.widthPixels * 0.94);
        int announcementBannerHeight = Integer.parseInt(height.substring(0, height.indexOf('.')));
        int dialogWidthScale = Integer.parseInt(width_scale.substring(0, width_scale.indexOf('.')));

        LinearLayout linearLayout = new LinearLayout(SplashScreen.this);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearParam);
        linearLayout.setPadding(0, 0, 0, 40);

        ImageView imageView = new ImageView(SplashScreen.this);
        imageView.setImageResource(R.drawable.new_announcement_banner);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setForegroundGravity(Gravity.CENTER);
        }
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, announcementBannerHeight);
        linearLayout.addView(imageView, imgParam);

        TextView announcementTitle = new TextView(SplashScreen.this);
        announcementTitle.setText("ANNOUNCEMENT");
        announcementTitle.setTextColor(getResources().getColor(R.color.blackPaint));
        announcementTitle.setPadding(0, 60, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            announcementTitle.setLetterSpacing(0.27f);
        }
        announcementTitle.setGravity(Gravity.CENTER);
        announcementTitle.setTypeface(montserrat_regular, Typeface.BOLD);
        announcementTitle.setTextSize(16);
        linearLayout.addView(announcementTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView announcementCodeTextView = new TextView(SplashScreen.this);
        // For example, code 4 is displayed as #4.
        String announcementCodeTag = "#"+announcementCode;
        announcementCodeTextView.setText(announcementCodeTag);
        announcementCodeTextView.setTextColor(getResources().getColor(R.color.blackPaint));
        announcementCodeTextView.setPadding(0, 0, 0, 50);
        announcementCodeTextView.setGravity(Gravity.CENTER);
        announcementCodeTextView.setTextSize(12);
        announcementCodeTextView.setTypeface(montserrat_regular);
        linearLayout.addView(announcementCodeTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        for(int i = 0; i < announcementInfo.size(); i++) {
            TextView entryTitle = new TextView(SplashScreen.this);
            String textData = "• "+ announcementInfo.get(i);
            entryTitle.setText(textData);
            entryTitle.setTextColor(getResources().getColor(R.color.darkGreyPaint));
            entryTitle.setPadding(24, 0, 24, 0);
            entryTitle.setTextSize(14);
            entryTitle.setTypeface(montserrat_regular);
            linearLayout.addView(entryTitle, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        alertBuilder.setView(linearLayout);
        announcementDialog = alertBuilder.create();
        announcementDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Got it", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Storing the code before moving on means the next launch compares against it and
                // skips this announcement. commit() writes synchronously, so the value is saved
                // before isLoggedIn runs.
                SharedPreferences.Editor editor = getSharedPreferences("AnnouncementInfo", Context.MODE_PRIVATE).edit();
                editor.putString("announcementCode", announcementCode);
                editor.commit();
                announcementDialog.dismiss();
                isLoggedIn();
            }
        });
        announcementDialog.setCancelable(false);
        announcementDialog.show();
        announcementDialog.getWindow().setLayout(dialogWidthScale, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Splits on whether FirebaseAuth has a current user. A signed-in user's profile is loaded from
     * Firestore. For a signed-out user, UserData is reset to empty text and zero counters and
     * loggedIn is set to NO before routing.
     */
    private void isLoggedIn() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

        if (currentUser != null) {
            getDetails(currentUser.getUid());
        } else {
            // Counters are reset to the string "0", matching the string-only values kept in
            // UserData.
            SharedPreferences.Editor editor = getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
            editor.putString("Id", "");
            editor.putString("phone", "");
            editor.putString("email", "");
            editor.putString("name", "");
            editor.putString("coinBalance", "0");
            editor.putString("totalCoins", "0");
            editor.putString("totalMatches", "0");
            editor.commit();

            SharedPreferences.Editor editor1 = getSharedPreferences("AppInfo", Context.MODE_PRIVATE).edit();
            editor1.putString("loggedIn", "NO");
            editor1.commit();
            goTo();
        }
    }

    /**
     * A profile containing totalMatches is copied into UserData and marked as logged in. A profile
     * without it goes to updateFields. A missing document leads to no routing, and a failed read
     * only shows a toast.
     */
    private void getDetails(String uid) {
        FirebaseFirestore.getInstance().collection("users").document(uid)
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        if (documentSnapshot.contains("totalMatches")) {
                            SharedPreferences.Editor editor = getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
                            // Id comes from the document's uuid field, not from the uid argument.
                            editor.putString("Id", documentSnapshot.getString("uuid"));
                            editor.putString("name", documentSnapshot.getString("name"));
                            editor.putString("email", documentSnapshot.getString("email"));
                            editor.putString("phone", documentSnapshot.getString("phone"));
                            // Counters may be stored as numbers, and UserData keeps everything as
                            // strings, hence toString(); an absent counter is stored as "0".
                            editor.putString("coinBalance", Objects.toString(documentSnapshot.get("coinBalance"), "0"));
                            editor.putString("totalCoins", Objects.toString(documentSnapshot.get("totalCoins"), "0"));
                            editor.putString("totalMatches", Objects.toString(documentSnapshot.get("totalMatches"), "0"));

                            editor.commit();

                            SharedPreferences.Editor editor1=getSharedPreferences("AppInfo", Context.MODE_PRIVATE).edit();
                            editor1.putString("loggedIn", "YES");
                            editor1.commit();
                            goTo();
                        } else {
                            updateFields(uid,documentSnapshot);
                        }
                    }
                })
                .addOnFailureListener(e -> Toast.makeText(SplashScreen.this, "Error : " + e, Toast.LENGTH_SHORT).show());
    }

    /**
     * Fills in a profile that lacks counters by writing a User with the document's name, email and
     * phone and all three counters set to "0". set() without merge options replaces the whole
     * document, so any field not in User is dropped. Local prefs are updated only after the write
     * succeeds; a failed write shows a toast and routing stops.
     */
    private void updateFields(String uid, DocumentSnapshot documentSnapshot) {
        User user=new User(uid, documentSnapshot.getString("name"), documentSnapshot.getString("email"),documentSnapshot.getString("phone"), "0", "0", "0");

        FirebaseFirestore.getInstance().collection("users")
                .document(uid)
                .set(user)
                .addOnSuccessListener(x -> {
                    SharedPreferences.Editor editor = getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
                    // Unlike getDetails, Id here is the auth uid passed in.
                    editor.putString("Id", uid);
                    editor.putString("phone", documentSnapshot.getString("phone"));
                    editor.putString("email", documentSnapshot.getString("email"));
                    editor.putString("name", documentSnapshot.getString("name"));
                    editor.putString("coinBalance", "0");
                    editor.putString("totalCoins", "0");
                    editor.putString("totalMatches", "0");
                    editor.commit();

                    SharedPreferences.Editor editor1=getSharedPreferences("AppInfo", Context.MODE_PRIVATE).edit();
                    editor1.putString("loggedIn", "YES");
                    editor1.commit();
                    goTo();
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(SplashScreen.this, "Error : " + e, Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Chooses the next screen from AppInfo's firstStart, which reads YES until the tutorial writes
     * NO, and loggedIn, which defaults to NO. A first start while signed out opens the tutorial
     * marked as coming from the splash. Later starts open LandingActivity when signed out or Home
     * when signed in. Each branch finishes this activity, so back does not return to it.
     */
    private void goTo() {
        // app info shared pref
        SharedPreferences sharedPreferences = getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
        String firstStart = sharedPreferences.getString("firstStart","YES");
        String loggedIn = sharedPreferences.getString("loggedIn","NO");

        if(firstStart.equals("YES") && loggedIn.equals("NO")){
            Intent intent = new Intent(SplashScreen.this, Tutorial.class);
            intent.putExtra("intentFrom","splash");
            startActivity(intent);
            finish();
        } else if(firstStart.equals("NO") && loggedIn.equals("NO")){
            startActivity(new Intent(SplashScreen.this, LandingActivity.class));
            finish();
        } else if(firstStart.equals("NO") && loggedIn.equals("YES")){

            // Copies the current totalCoins into AppInfo as previousTotalCoins before Home opens,
            // keeping the launch-time value alongside the one in UserData.
            SharedPreferences prefs_userData = getSharedPreferences("UserData", Context.MODE_PRIVATE);
            String totalCoins = prefs_userData.getString("totalCoins", "0");

            SharedPreferences.Editor editor = getSharedPreferences("AppInfo", Context.MODE_PRIVATE).edit();
            editor.putString("previousTotalCoins", totalCoins);
            editor.commit();

            startActivity(new Intent(SplashScreen.this, Home.class));
            finish();
        }
    }

    /**
     * Returns true only when an active network exists and the Wi-Fi or mobile network reports
     * connected or connecting; any other active network type gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()))
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Builds the offline dialog. It cannot be cancelled and OK finishes the activity, so the
     * startup chain never runs without a connection.
     */
    public void alerter() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);

        alertDialogBuilder
                .setCancelable(false)
                .setTitle("oops! No internet connection")
                .setMessage("Connect to cellular data or Wi-Fi network.");

        alertDialogBuilder.setPositiveButton("OK", (dialog, which) -> finish());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
