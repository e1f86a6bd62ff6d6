/*
 * Shows the player's coin balance against a fixed withdrawal threshold, lists their earlier
 * withdrawal requests, and files a new request once the balance reaches the threshold. Profile and
 * coin values are cached in the "UserData" shared preferences: setData copies them into fields and
 * views, and getData refreshes that cache from the users/{id} Firestore document before it reloads
 * the request list. A withdrawal runs as a chain of Firestore callbacks: deduct the threshold from
 * coinBalance, write the request under the user, write a copy under a year and month collection,
 * increment the year's counters, then refresh and open the success screen. A blocking loader
 * dialog kept in alertDialog is shown before the chain starts, and the failure handler of each of
 * the four steps dismisses it. Network connectivity is checked on every resume.
 */
package cyrilin.tictactoe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Registers itself as the click listener for the withdraw layout, and onClick dispatches on the
 * clicked view's id.
 */
public class CoinsFragment extends Fragment implements View.OnClickListener {
    TextView coinText,compareText,historyText;
    /**
     * Kept as a string and parsed at each use: it is the progress bar maximum, the lowest balance
     * that allows a withdrawal, and the amount deducted for each request.
     */
    String thresholdCoins = "12000";
    LinearLayout withdrawButton;
    ProgressBar bar;
    /**
     * The profile fields are filled from preferences by setData. Both dates hold the placeholder
     * until getEstimatedDate runs, and generateReferenceID reads estimatedDate characters by fixed
     * position, so that method depends on the dd/MM/yyyy shape.
     */
    String id,name,email,phone,totalCoins,coinBalance,totalMatches,estimatedDate="00/00/0000",todayDate = "00/00/0000";
    ListView withdrawList;
    FirebaseAdapter firebaseAdapter;
    /**
     * Handed to firebaseAdapter at creation. After that the list is filled only through the
     * adapter's clear and add calls.
     */
    ArrayList<FirebaseUser> firebaseUsers;
    FirebaseFirestore db;
    ConstraintLayout noWithdrawlay,loadingLay;
    /**
     * Holds the dialog from the most recent loader call. Every failure handler and the final
     * success handler of the withdrawal chain dismiss it, so loader must run before any of those
     * callbacks can fire.
     */
    AlertDialog alertDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coins, container, false);
        // Status bar colouring needs API 21, which is why it sits behind the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.whitePaint));
        }
        coinText = view.findViewById(R.id.cn_coins);
        compareText = view.findViewById(R.id.cn_compare);
        bar = view.findViewById(R.id.cn_bar);
        withdrawList = view.findViewById(R.id.withdrawList);
        withdrawButton = view.findViewById(R.id.cn_withdraw_lay);
        historyText = view.findViewById(R.id.cn_history_txt);
        noWithdrawlay = view.findViewById(R.id.no_withdraw_lay);
        loadingLay = view.findViewById(R.id.cn_loading_lay);
        withdrawButton.setOnClickListener(this);
        // The Firestore instance is shared by the history query. The other methods fetch their own
        // instance through getInstance.
        db = FirebaseFirestore.getInstance();
        firebaseUsers  = new ArrayList<>();
        firebaseAdapter = new FirebaseAdapter(getActivity(),firebaseUsers);
        // setData has to run before getHistoryData. It loads id from preferences, and the history
        // query path is built from id.
        setData();
        getHistoryData();
        return view;
    }

    private void getHistoryData() {
        // Reads the user's requests without any ordering. If the read fails nothing changes, so
        // the loading layout stays visible.
        db.collection("users/"+id+"/withdrawRequests")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()){
                            FirebaseUser firebaseUser;
                            // Clearing first means a repeated load does not list the same requests
                            // twice.
                            firebaseAdapter.clear();
                            for (QueryDocumentSnapshot d:task.getResult()
                                 ) {
                                firebaseUser = d.toObject(FirebaseUser.class);
                                firebaseAdapter.add(firebaseUser);
                            }
                            // Once loading ends, either the empty-state layout or the heading with
                            // the list is shown, never both.
                            if (firebaseAdapter.isEmpty()){
                                loadingLay.setVisibility(View.GONE);
                                historyText.setVisibility(View.GONE);
                                withdrawList.setVisibility(View.GONE);
                                noWithdrawlay.setVisibility(View.VISIBLE);
                            }else{
                                loadingLay.setVisibility(View.GONE);
                                noWithdrawlay.setVisibility(View.GONE);
                                historyText.setVisibility(View.VISIBLE);
                                withdrawList.setVisibility(View.VISIBLE);
                                withdrawList.setAdapter(firebaseAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Re-reads the user document into the preference cache, then reloads the ordered request list
     * and the balance views. Its only caller is the final success step of a withdrawal, so the
     * deducted balance reaches the preferences and the screen.
     */
    private void getData() {
        SharedPreferences userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        id = userData.getString("Id", "");
        // This local instance shadows the field. getInstance returns the app's default Firestore
        // instance either way.
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users")
                .document(id)
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot doc) {
                        // isAdded guards the getActivity call, which returns null if the fragment
                        // was detached while the read was in flight.
                        if (doc.exists() && isAdded()) {
                            SharedPreferences userdata = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = userdata.edit();
                            editor.putString("Id", doc.getString("uuid"));
                            editor.putString("name", doc.getString("name"));
                            editor.putString("email", doc.getString("email"));
                            editor.putString("phone", doc.getString("phone"));
                            // These counters may be missing, or stored as numbers or as strings.
                            // Objects.toString turns any of these into text and turns a missing
                            // value into "0", so setData can parse the result.
                            editor.putString("coinBalance", Objects.toString(doc.get("coinBalance"), "0"));
                            editor.putString("totalCoins", Objects.toString(doc.get("totalCoins"), "0"));
                            editor.putString("totalMatches", Objects.toString(doc.get("totalMatches"), "0"));
                            // commit writes synchronously, so setData, which runs later from the
                            // list callback, reads the new values.
                            editor.commit();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(),"Error : "+e,Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    // This listener runs whether the profile read succeeded or failed, so the list
                    // and the views refresh in both cases.
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // Fills the list the same way as getHistoryData, but sorted by the stored
                        // initiatedDate string.
                        db.collection("users/"+id+"/withdrawRequests")
                                .orderBy("initiatedDate", Query.Direction.ASCENDING)
                                .get()
                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                        // isAdded protects the view updates and the getActivity
                                        // call inside setData once the fragment has gone.
                                        if (task.isSuccessful() && isAdded()){
                                            FirebaseUser firebaseUser;
                                            firebaseAdapter.clear();
                                            for (QueryDocumentSnapshot d:task.getResult()) {
                                                firebaseUser = d.toObject(FirebaseUser.class);
                                                firebaseAdapter.add(firebaseUser);
                                            }
                                            if (firebaseAdapter.isEmpty()){
                                                loadingLay.setVisibility(View.GONE);
                                                historyText.setVisibility(View.GONE);
                                                withdrawList.setVisibility(View.GONE);
                                                noWithdrawlay.setVisibility(View.VISIBLE);
                                            }else{
                                                loadingLay.setVisibility(View.GONE);
                                                noWithdrawlay.setVisibility(View.GONE);
                                                historyText.setVisibility(View.VISIBLE);
                                                withdrawList.setVisibility(View.VISIBLE);
                                                withdrawList.setAdapter(firebaseAdapter);
                                            }
                                            // Loads the freshly committed preferences into the
                                            // fields and updates the balance text and bar.
                                            setData();
                                        }
                                    }

                                });
                    }
                });
    }

    /**
     * Missing preferences come back as "". Any non-empty coinBalance must be a decimal integer
     * string, or the parseInt call below throws.
     */
    public void setData(){
        SharedPreferences userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        id = userData.getString("Id","");
        name = userData.getString("name","");
        email = userData.getString("email","");
        phone = userData.getString("phone","");
        totalCoins = userData.getString("totalCoins","");
        coinBalance = userData.getString("coinBalance","");
        totalMatches = userData.getString("totalMatches","");

        // An empty balance shows as "--". With coinBalance "4500" the compare text reads
        // "4500/12000" and the bar stands at 4500 of 12000.
        coinText.setText(coinBalance.equals("")?"--":coinBalance);
        compareText.setText((coinBalance.equals("")?"--/":coinBalance+"/")+thresholdCoins);
        bar.setMax(Integer.parseInt(thresholdCoins));
        bar.setProgress(coinBalance.equals("")?0:Integer.parseInt(coinBalance));
    }
    /**
     * name, phone and email come from setData, and all three must be non-empty before a withdrawal
     * is offered.
     */
    private void checkDetails(){
        if (!name.equals("") && !phone.equals("") && !email.equals("")){
            // The dates are computed first because the option dialog prints estimatedDate and
            // generateReferenceID later reads it.
            getEstimatedDate();
            withdrawOptionDialog();
        }else{
            Toast.makeText(getActivity(),"please fill details",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * withdrawType is 1 or 2, from the option dialog. The loader is shown before any Firestore
     * call so that alertDialog is set by the time the callbacks dismiss it.
     */
    private void withdrawCoins(int withdrawType){
        loader("Initializing Request");
        String referenceID = generateReferenceID(withdrawType);
        updateCoins(withdrawType,referenceID);

    }
    private void updateCoins(int withdrawType,String referenceID){
        final Map<String,Object> map = new HashMap<>();
        // Deducts one threshold from the cached balance and stores the result as a string, so
        // "12500" becomes "500". The coinBalance field keeps the old value, and the later records
        // and the restore step in addToPersonalHistory use that old value.
        map.put("coinBalance",String.valueOf(Integer.parseInt(coinBalance) - Integer.parseInt(thresholdCoins)));
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users").
                document(id).
                update(map).
                addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        addToPersonalHistory(withdrawType,referenceID);
                    }
                }).
                addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        alertDialog.dismiss();
                        Toast.makeText(getActivity(),"Error : "+e,Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void addToPersonalHistory(int withdrawType,String referenceID){
        // Type 1 gets the gift-card label and any other value gets the balance label. The amount
        // is always "100" and status starts at "0".
        String type = withdrawType == 1?"Amazon Gift Card":"PayTm Balance";
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("amount","100");
        map.put("referenceID",referenceID);
        map.put("withdrawMethod",type);
        map.put("initiatedDate",todayDate);
        map.put("estimatedDate",estimatedDate);
        map.put("matchesCompleted",totalMatches);
        map.put("totalCoins",totalCoins);
        // This is the balance before the deduction, because the field is refreshed only by getData
        // at the end of the chain.
        map.put("coinBalance",coinBalance);
        map.put("status","0");

        map.put("uuid",this.id);
        map.put("name",name);
        map.put("email",email);
        map.put("phone",phone);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("users").
                document(this.id).
                collection("withdrawRequests").
                document(referenceID).set(map).
                addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void documentReference) {
                        addToGeneralRequests(withdrawType,referenceID);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // No request is recorded, so the coins taken in updateCoins go back.
                db.collection("users").document(CoinsFragment.this.id).update(Collections.<String, Object>singletonMap("coinBalance",coinBalance));
                // The restore write is not awaited: the loader closes and the error toast shows
                // right away.
                alertDialog.dismiss();
                Toast.makeText(getActivity(),"Error : "+e,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Writes the same request fields into a shared tree keyed by year and English month name, for
     * example withdrawRequests/<year>/March/<referenceID>. Locale.ENGLISH keeps those names the
     * same whatever the device language.
     */
    private void addToGeneralRequests(int withdrawType,final String referenceID){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        SimpleDateFormat month = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String Year = year.format(cal.getTime());
        String Month = month.format(cal.getTime());
        String type = withdrawType == 1?"Amazon Gift Card":"PayTm Balance";
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("amount","100");
        map.put("referenceID",referenceID);
        map.put("withdrawMethod",type);
        map.put("initiatedDate",todayDate);
        map.put("estimatedDate",estimatedDate);
        map.put("matchesCompleted",totalMatches);
        map.put("totalCoins",totalCoins);
        map.put("coinBalance",coinBalance);
        map.put("status","0");
        map.put("uuid",this.id);
        map.put("name",name);
        map.put("email",email);
        map.put("phone",phone);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("withdrawRequests")
                .document(Year)
                .collection(Month)
                .document(referenceID)
                .set(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The counters are bumped only after the shared copy is stored.
                addOneMoreToMonth();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure only the loader closes. The deduction and the user's own record from
                // the earlier steps stay in place.
                alertDialog.dismiss();
                Toast.makeText(getActivity(),"Error : "+e,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Adds one to the year document's counter for the current month and one to its Total. With
     * merge, the document's other fields are kept, and a missing document or counter is created
     * from the increment, so the first request of a month sets that month's counter to 1.
     */
    private void addOneMoreToMonth(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        SimpleDateFormat month = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String Year = year.format(cal.getTime());
        String Month = month.format(cal.getTime());
        Map<String, Object> map = new HashMap<>();
        map.put(Month, FieldValue.increment(1));
        map.put("Total",FieldValue.increment(1));
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("withdrawRequests")
                .document(Year)
                .set(map, SetOptions.merge()).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                alertDialog.dismiss();
                Toast.makeText(getActivity(),"Error : "+e,Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // getData runs asynchronously, so the success activity starts before the cached
                // balance and the list finish refreshing.
                getData();
                alertDialog.dismiss();
                startActivity(new Intent(getActivity(),SuccessfulRequest.class));
            }
        });

    }
    /**
     * Builds the id from the first 7 characters of the user id, a 14-character timestamp in
     * yyyyddMMHHmmss order, the day and month characters of estimatedDate, and a 7-character
     * suffix for the type: 7 + 14 + 2 + 2 + 7 = 32 characters. The user id needs at least 7
     * characters or substring throws, and before getEstimatedDate runs the date part is "0000".
     */
    String generateReferenceID(int withdrawType){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month = new SimpleDateFormat("yyyyddMMHHmmss");
        String mon = month.format(cal.getTime());
        return id.substring(0,7)+mon+estimatedDate.substring(0,2)+estimatedDate.substring(3,5)+(withdrawType == 1?"AMZN100":"PYTM100");
    }
    /**
     * Both dates come from the same instant in the device time zone. Calendar.add carries over
     * into the month and year: starting on day 20 of a 31-day month followed by a 30-day month, 20
     * + 45 = 65, minus 31 and then 30, lands on day 4 of the month after that.
     */
    private void getEstimatedDate(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
        todayDate = date.format(cal.getTime());
        cal.add(Calendar.DATE,45);
        estimatedDate = date.format(cal.getTime());
    }
    /**
     * coins is the threshold and moreCoins is the shortfall, both as text. With a balance of 4500
     * the message asks for 7500 more to reach 12000.
     */
    private void lessDialog(String coins,String moreCoins){
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/montserrat_regular.ttf");
        LinearLayout lnr = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lnr.setOrientation(LinearLayout.VERTICAL);
        lnr.setLayoutParams(params1);
        lnr.setGravity(Gravity.CENTER_HORIZONTAL);
        lnr.setPadding(0,0,0,0);
        TextView message1_tview = new TextView(getActivity());
        message1_tview.setText("Need more coins");
        message1_tview.setTextColor(getResources().getColor(R.color.blackPaint));
        message1_tview.setPadding(0, 100, 0, 50);
        message1_tview.setGravity(Gravity.CENTER);
        message1_tview.setTypeface(typeface, Typeface.BOLD);
        message1_tview.setTextSize(16);
        lnr.addView(message1_tview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView myImageView = new ImageView(getActivity());
        myImageView.setImageResource(R.drawable.match_lost_draw);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            myImageView.setForegroundGravity(Gravity.CENTER);
        }
        lnr.addView(myImageView,new LinearLayout.LayoutParams(200,200));
        TextView message2_tview = new TextView(getActivity());
        message2_tview.setText("You need more "+moreCoins+" coins to withdraw. Enjoy playing games and earn coins to reach threshold mark of "+coins+" coins to withdraw.");
        message2_tview.setTypeface(typeface);
        message2_tview.setTextSize(14);
        message2_tview.setTextColor(getResources().getColor(R.color.darkGreyPaint));
        message2_tview.setPadding(80, 30, 80, 0);

        lnr.addView(message2_tview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(lnr)
                .setPositiveButton("Ok",null);
        // The buttons exist only after show, so the font and the click listener are set
        // afterwards. This listener only closes the dialog.
        final AlertDialog dialog = builder.show();
        final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTypeface(typeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Offers the two withdrawal types as radio buttons with the fixed ids 101 and 102. The first
     * starts checked, and tapping cannot clear a radio group's selection, so the handler below
     * finds one of the two ids.
     */
    private void withdrawOptionDialog(){
        final Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/montserrat_regular.ttf");
        LinearLayout lnr = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lnr.setOrientation(LinearLayout.VERTICAL);
        lnr.setLayoutParams(params);
        lnr.setGravity(Gravity.CENTER_HORIZONTAL);
        lnr.setPadding(0,0,0,0);

        TextView message1_tview = new TextView(getActivity());
        message1_tview.setText("Withdraw Coins");
        message1_tview.setTextColor(getResources().getColor(R.color.blackPaint));
        message1_tview.setPadding(0, 80, 0, 50);
        message1_tview.setGravity(Gravity.CENTER);
        message1_tview.setTypeface(typeface, Typeface.BOLD);
        message1_tview.setTextSize(16);
        lnr.addView(message1_tview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView myImageView = new ImageView(getActivity());
        myImageView.setImageResource(R.drawable.match_lost_draw);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            myImageView.setForegroundGravity(Gravity.CENTER);
        }
        lnr.addView(myImageView,new LinearLayout.LayoutParams(200,200));
        TextView message2_tview = new TextView(getActivity());
        message2_tview.setText("Select your preferred method for withdrawal of coins.");
        message2_tview.setTypeface(typeface);
        message2_tview.setTextSize(14);
        message2_tview.setTextColor(getResources().getColor(R.color.darkGreyPaint));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            message2_tview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        message2_tview.setPadding(50, 80, 50, 0);
        lnr.addView(message2_tview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RadioGroup rg = new RadioGroup(getActivity()); //create the RadioGroup
        rg.setOrientation(RadioGroup.VERTICAL);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(50,60,50,0);
        RadioButton amazonGift = new RadioButton(getActivity());
        amazonGift.setText("Amazon gift card worth ₹100");
        amazonGift.setTypeface(typeface);
        amazonGift.setId(101);//the button ID
        amazonGift.setChecked(true);
        rg.addView(amazonGift);

        RadioButton paytmBalance = new RadioButton(getActivity());
        paytmBalance.setText("Paytm Balance worth ₹100");
        paytmBalance.setTypeface(typeface);
        paytmBalance.setId(102);//the button ID
        rg.addView(paytmBalance);
        lnr.addView(rg, params1);

        TextView message3_tview = new TextView(getActivity());
        // Relies on getEstimatedDate having run first. Otherwise the placeholder date is shown.
        message3_tview.setText("Your withdrawal request will be initiated, Payment processing may take up to 45 days.\n\nEstimated Payment Date: "+estimatedDate);
        message3_tview.setTypeface(typeface);
        message3_tview.setTextSize(12);
        message3_tview.setTextColor(getResources().getColor(R.color.darkGreyPaint));
        message3_tview.setPadding(50, 80, 50, 0);
        lnr.addView(message3_tview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Space space = new Space(getActivity());
        // The empty Space takes the 60-pixel top margin from params1 and uses it as spacing below
        // the last text.
        lnr.addView(space,params1);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(lnr)
                .setPositiveButton("Withdraw",null)
                .setNegativeButton("Cancel",null);
        final AlertDialog dialog = builder.show();
        final Button withdrawButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        withdrawButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        cancelButton.setTextColor(getResources().getColor(R.color.darkGreyPaint));
        // Replacing the button's listener after show removes the dialog's automatic dismissal, so
        // dismiss is called here after the withdrawal has started.
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rgCheckedId = rg.getCheckedRadioButtonId();
                // Id 101 becomes type 1 and id 102 becomes type 2. If neither matched, no
                // withdrawal would start, but the dialog would still close.
                if (rgCheckedId == 101){
                    withdrawCoins(1);
                }else if (rgCheckedId == 102){
                    withdrawCoins(2);
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows a spinner with the message and stores the dialog in alertDialog, replacing the
     * previous reference. Only a call to alertDialog.dismiss closes it.
     */
    public void loader(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LinearLayout lnr = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lnr.setOrientation(LinearLayout.HORIZONTAL);
            lnr.setLayoutParams(params);
            lnr.setGravity(Gravity.CENTER_VERTICAL);
            lnr.setPadding(2,2,2,2);
            ProgressBar progressBar = new ProgressBar(getActivity());
            progressBar.setPadding(40,40,40,40);

            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/montserrat_regular.ttf");

            TextView message_tview = new TextView(getActivity());
            message_tview.setTypeface(typeface);
            message_tview.setText(message);
            message_tview.setTextColor(Color.parseColor("#000000"));
            message_tview.setPadding(40, 40, 40, 40);
            message_tview.setGravity(Gravity.CENTER);
            message_tview.setTextSize(20);


            lnr.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lnr.addView(message_tview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            builder.setView(lnr);

            alertDialog = builder.create();
            // Back presses and taps outside cannot close it while the Firestore chain is running.
            alertDialog.setCancelable(false);
            alertDialog.show();

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.cn_withdraw_lay:{
                // An empty balance counts as 0, and a balance equal to the threshold is enough.
                // For example, 12000 proceeds, while 11999 gets the shortfall dialog asking for 1
                // more.
                int balance = coinBalance.equals("")?0:Integer.parseInt(coinBalance);
                if (balance < Integer.parseInt(thresholdCoins)){
                    lessDialog(thresholdCoins,String.valueOf(Integer.parseInt(thresholdCoins) - balance));
                }else{
                    checkDetails();
                }
                break;
            }
        }
    }
    @Override
    public void onResume() {
        // Runs on each resume, before the superclass call. Being offline opens the blocking alert.
        if(!isConnected(getActivity())){
            alerter();
        }
        super.onResume();
    }
    /**
     * Returns true only when an active network exists and the mobile or Wi-Fi network reports
     * connected or connecting. Any other kind of network counts as offline here.
     */
    public boolean isConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo((ConnectivityManager.TYPE_MOBILE));
            NetworkInfo wifiNetwork =  connectivityManager.getNetworkInfo((ConnectivityManager.TYPE_WIFI));
            if ((mobileNetwork!=null && mobileNetwork.isConnectedOrConnecting()) || (wifiNetwork!=null && wifiNetwork.isConnectedOrConnecting())){
               return true;
            }else{
               return false;
            }
        }else{
            return false;
        }
    }
    /**
     * The dialog cannot be cancelled and its only button finishes the host activity, so being
     * offline leaves the screen.
     */
    public void alerter(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("oops! No internet connection");
        builder.setMessage("Connect to cellular data or Wi-Fi network.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        });
        builder.show();
    }

}
