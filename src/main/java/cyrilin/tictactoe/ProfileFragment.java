/*
 * Shows the signed-in user's profile from the "UserData" preferences and routes taps to help,
 * legal, contact, edit and logout actions. onCreateView binds the views, registers the fragment as
 * the single click listener and fills the texts through setData, and onClick then dispatches by
 * view id. Editing runs editDialog, then updateDetails writes name and phone to the user's
 * Firestore document, and getData copies that document back into preferences before setData
 * redraws. The fields id, name, email and phone hold the shared copy of those preferences, and
 * alertDialog carries the progress dialog from loaderDialog to the update callbacks.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Built in onCreateView with email and ID-token options, so logout depends on onCreateView
     * having run first.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Progress dialog from the latest loaderDialog call; the callbacks in updateDetails dismiss
     * whichever dialog this field holds when they run.
     */
    AlertDialog alertDialog;
    TextView nameTxt,emailTxt,phoneTxt;
    LinearLayout contestLay,faqLay,tncLay,ppLay,contactLay,logoutLay;
    /**
     * Copies of the stored profile, set by setData: editDialog starts from name and phone,
     * updateDetails compares against them to skip unchanged saves, and id names the Firestore
     * document.
     */
    String id,name,email,phone;
    ImageView editButton;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.darkGreyPaint));
        }
        editButton=rootView.findViewById(R.id.prfl_edit_btn);
        nameTxt=rootView.findViewById(R.id.prfl_name_txt);
        emailTxt=rootView.findViewById(R.id.prfl_email_txt);
        phoneTxt=rootView.findViewById(R.id.prfl_phone_txt);
        contestLay=rootView.findViewById(R.id.prfl_contest_lay);
        faqLay=rootView.findViewById(R.id.prfl_faq_lay);
        tncLay=rootView.findViewById(R.id.prfl_tnc_lay);
        ppLay=rootView.findViewById(R.id.prfl_pp_lay);
        contactLay=rootView.findViewById(R.id.prfl_contact_lay);
        logoutLay=rootView.findViewById(R.id.prfl_logout_lay);
        // One listener serves all seven views; onClick tells them apart by view id.
        editButton.setOnClickListener(this);
        contestLay.setOnClickListener(this);
        faqLay.setOnClickListener(this);
        tncLay.setOnClickListener(this);
        ppLay.setOnClickListener(this);
        contactLay.setOnClickListener(this);
        logoutLay.setOnClickListener(this);
        // Shows the stored values at once, before any network call; it must come after the text
        // views are found above.
        setData();
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
         mGoogleSignInClient = GoogleSignIn.getClient(getActivity(),gso);

        return rootView;
    }
    @Override
    public void onClick(View v) {
        // Each case matches an id registered in onCreateView; any other id does nothing.
        switch (v.getId()) {
            case R.id.prfl_contest_lay:
                contest();
                break;
            case R.id.prfl_faq_lay:
                faqs();
                break;
            case R.id.prfl_tnc_lay:
                tnc();
                break;
            case R.id.prfl_pp_lay:
                privacyPolicy();
                break;
            case R.id.prfl_contact_lay:
                contact();
                break;
            case R.id.prfl_logout_lay:
                logout();
                break;
            case R.id.prfl_edit_btn:
                // Passes the cached values, so the form opens with what setData last loaded, not
                // what the server may now hold.
                editDialog(name,phone);
                break;
        }
    }

    /**
     * Reads the user document named by the stored Id and, if it exists, replaces the stored
     * profile and counters with its fields. Whatever the outcome, the complete listener calls
     * setData, so the screen always ends up showing the stored values.
     */
    private void getData() {
        id=getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("Id", "");
        FirebaseFirestore.getInstance().collection("users").document(id)
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    // A screen the user has left by now has no activity to store into.
                    if (documentSnapshot.exists() && isAdded()) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
                        // The Id key takes the document's uuid field, so later lookups use that
                        // value.
                        editor.putString("Id", documentSnapshot.getString("uuid"));
                        editor.putString("name", documentSnapshot.getString("name"));
                        editor.putString("email", documentSnapshot.getString("email"));
                        editor.putString("phone", documentSnapshot.getString("phone"));
                        // Objects.toString turns a missing counter into "0" and a number into its
                        // text, e.g. 42 becomes "42", keeping the counters parseable by addCoins
                        // in ScoreScreen.
                        editor.putString("coinBalance", Objects.toString(documentSnapshot.get("coinBalance"), "0"));
                        editor.putString("totalCoins", Objects.toString(documentSnapshot.get("totalCoins"), "0"));
                        editor.putString("totalMatches", Objects.toString(documentSnapshot.get("totalMatches"), "0"));
                        // commit writes before returning, so any later read of the preferences
                        // sees these values.
                        editor.commit();
                     }
                })
                .addOnFailureListener(e -> {
                    // The request can finish after the fragment is detached, when getActivity
                    // returns null; isAdded skips the toast then.
                    if (isAdded()) {
                        Toast.makeText(getActivity(),"Error : "+e,Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnCompleteListener(task -> {
                    if (isAdded()) {
                        setData();
                    }
                });

    }
    /**
     * Loads the four profile values into the fields, reading a missing key as an empty string, and
     * shows "--" for any empty value. It must run after onCreateView has found the text views.
     */
    public void setData(){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        id= sharedPreferences.getString("Id","");
        name= sharedPreferences.getString("name","");
        email= sharedPreferences.getString("email","");
        phone= sharedPreferences.getString("phone","");
        nameTxt.setText((name.equals(""))?"--":name);
        emailTxt.setText((email.equals(""))?"--":email);
        phoneTxt.setText((phone.equals(""))?"--":phone);
    }
    /**
     * Builds the edit form in code: a vertical layout with a title, labelled name and phone fields
     * prefilled from the arguments, and a bottom spacer. All padding, margins and the spacer
     * height are raw pixels, so their visual size varies with screen density.
     */
    private void editDialog(String name, String phone) {
        Typeface tf=Typeface.createFromAsset(getResources().getAssets(),"fonts/montserrat_regular.ttf");
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        layout.setPadding(0, 0, 0, 0);

        ////  Title
        TextView title = new TextView(getActivity());
        title.setText("Edit Details");
        title.setTextColor(getResources().getColor(R.color.blackPaint));
        title.setPadding(0,60,0,0);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(tf, Typeface.BOLD);
        title.setTextSize(16);
        LinearLayout.LayoutParams title_layParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(title,title_layParam);

        //name Title View added in layout
        TextView nameTitle = new TextView(getActivity());
        nameTitle.setText("Name");
        nameTitle.setTypeface(tf);
        nameTitle.setTextSize(14);
        nameTitle.setTextColor(getResources().getColor(R.color.greenPaint));
        nameTitle.setPadding(80, 100, 80, 0);
        LinearLayout.LayoutParams nameTitle_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(nameTitle,nameTitle_lay);

        //name Edit Text added in layout
        EditText nameEditText = new EditText(getActivity());
        nameEditText.setTypeface(tf);
        nameEditText.setText(name);
        nameEditText.setHint("Your name");
        nameEditText.setBackground(getResources().getDrawable(R.drawable.edit_text_dialog));
        nameEditText.setTextSize(16);
        nameEditText.setTextColor(getResources().getColor(R.color.blackPaint));
        LinearLayout.LayoutParams nameEditText_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameEditText_lay.setMargins(80,0,80,0);
        layout.addView(nameEditText,nameEditText_lay);

        //phone Title View added in layout
        TextView phoneTitle = new TextView(getActivity());
        phoneTitle.setTypeface(tf);
        phoneTitle.setText("Mobile Number");
        phoneTitle.setTextSize(14);
        phoneTitle.setTextColor(getResources().getColor(R.color.greenPaint));
        phoneTitle.setPadding(80, 80, 80, 0);
        LinearLayout.LayoutParams phoneTitle_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(phoneTitle,phoneTitle_lay);

        //phone Edit Text added in layout
        EditText phoneEditText = new EditText(getActivity());
        phoneEditText.setTypeface(tf);
        phoneEditText.setText(phone);
        phoneEditText.setHint("Your mobile number");
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps input at 10 characters; together with the save check this means a phone is either
        // empty or exactly 10 characters long.
        phoneEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        phoneEditText.setBackground(getResources().getDrawable(R.drawable.edit_text_dialog));
        phoneEditText.setTextSize(16);
        phoneEditText.setTextColor(getResources().getColor(R.color.blackPaint));
        LinearLayout.LayoutParams phoneEditText_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneEditText_lay.setMargins(80,0,80,0);
        layout.addView(phoneEditText,phoneEditText_lay);

        Space space=new Space(getActivity());
        LinearLayout.LayoutParams space_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        layout.addView(space,space_lay);
        //// Main Dialog
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .show();
        //// Buttons
        Button saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        saveButton.setTypeface(tf);
        cancelButton.setTypeface(tf);
        cancelButton.setTextColor(getResources().getColor(R.color.darkGreyPaint));
        // The buttons were given null listeners and get their real ones here, after show(), since
        // getButton returns them only once the dialog is shown. A listener set directly on the
        // button keeps the dialog open when input fails the checks.
        saveButton.setOnClickListener(view -> {
            // Checks run in order and flag one field at a time: a phone of 1 to 9 characters is
            // rejected first, e.g. "98765" gets the error even if the name is blank too; an empty
            // phone passes.
            if(phoneEditText.getText().toString().length()>0 && phoneEditText.getText().toString().length()<10) {
                phoneEditText.setError("Invalid mobile Number");
            }else if (nameEditText.getText().toString().trim().length()==0){
                nameEditText.setError("Invalid Name");
            }
            else{
                // The form closes before the save starts; both values are trimmed, so surrounding
                // spaces never reach the comparison or the document.
                dialog.dismiss();
                updateDetails(nameEditText.getText().toString().trim(),phoneEditText.getText().toString().trim());
            }
        });
        cancelButton.setOnClickListener(view -> dialog.dismiss());
    }


    public void faqs(){
        Intent intent=new Intent(getActivity(),Faq.class);
        startActivity(intent);
    }

    public void contact(){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_SUBJECT, "Message to developer of Tic Tac Toe App");
        // Puts the stored email in the body, as last loaded by setData; it is empty when none is
        // stored.
        intent.putExtra(Intent.EXTRA_TEXT, "My Registered email with the app is "+ email +". Message to convey through this email is...");
        String[] TO={"developer@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, TO);
        // The chooser asks the user to pick a mail app each time instead of using a default.
        startActivity(Intent.createChooser(intent,"Send email with..."));
    }
    public void contest(){
        Intent intent=new Intent(getActivity(),Tutorial.class);
        // Tells Tutorial under the key "intentFrom" that it was opened from this screen.
        intent.putExtra("intentFrom","setting");
        startActivity(intent);
    }
    public void tnc(){
        String url="https://docs.example/tictactoe/terms";
        gotoWebScreen(url);
    }

    public void privacyPolicy(){
        String url="https://docs.example/tictactoe/privacy";
        gotoWebScreen(url);
    }
    /**
     * Shared by tnc and privacyPolicy: WebActivity receives the address under the "URL" extra.
     */
    private void gotoWebScreen(String url) {
        Intent intent=new Intent(getActivity(),WebActivity.class);
        intent.putExtra("URL",url);
        startActivity(intent);
    }

    /**
     * Signs out of Google and Firebase, then resets every stored profile key to an empty or zero
     * default and sets loggedIn to "NO" in AppInfo before opening the landing screen. The Google
     * sign-out runs as a task that is not awaited, so the local reset does not wait for it.
     */
    public void logout(){
        mGoogleSignInClient.signOut();
        FirebaseAuth.getInstance().signOut();

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
        editor.putString("Id", "");
        editor.putString("phone", "");
        editor.putString("email", "");
        editor.putString("name", "");
        // Counters reset to "0" rather than empty, matching the defaults getData writes.
        editor.putString("coinBalance", "0");
        editor.putString("totalCoins", "0");
        editor.putString("totalMatches", "0");
        editor.commit();
        SharedPreferences.Editor appInfoEditor = getActivity().getSharedPreferences("AppInfo", Context.MODE_PRIVATE).edit();
        appInfoEditor.putString("loggedIn", "NO");
        appInfoEditor.commit();

        Intent intent=new Intent(getActivity(), LandingActivity.class);
        startActivity(intent);

    }
    /**
     * Writes only when the name or phone differs from the cached values; changing just the phone
     * still sends both fields. Firestore's update fails if the document does not exist. On success
     * the loader closes and getData reloads and redraws; on failure the loader closes and the
     * error is shown.
     */
    private void updateDetails(String name, String phone) {
        if (!name.equals(this.name) || !phone.equals(this.phone)){
            loaderDialog();
            Map<String, Object> data = new HashMap<>();
            data.put("name", name);
            data.put("phone", phone);
            FirebaseFirestore.getInstance().collection("users").document(id).update(data)
                    .addOnSuccessListener(aVoid -> {
                        // The dismiss comes before the isAdded check, so the loader closes even
                        // when the fragment has gone.
                        alertDialog.dismiss();
                        if (isAdded()) {
                            getData();
                        }
                     })
                    .addOnFailureListener(e -> {
                        alertDialog.dismiss();
                        Toast.makeText(getActivity(),"Error : "+e,Toast.LENGTH_SHORT).show();
                    });
        }

    }
    /**
     * Shows a spinner beside the text "Updating" and keeps the dialog in alertDialog, where the
     * update callbacks find it to close it.
     */
    public void loaderDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //////Custom Loader for progress bar
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams rparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(rparam);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);
        final ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setPadding(40, 40, 40, 40);
        Typeface typefaceType=Typeface.createFromAsset(getResources().getAssets(),"fonts/montserrat_regular.ttf");
        final TextView textView = new TextView(getActivity());
        textView.setTypeface(typefaceType);
        textView.setText("Updating");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setPadding(40, 40, 40, 40);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(progressBar, linearLayoutParam);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(textView, layoutParam);
        builder.setView(linearLayout);

        alertDialog = builder.create();
        // Not cancelable, so back presses and outside taps cannot close it while the write is
        // pending.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    @Override
    public void onResume() {
        // Checked on every resume, before super.onResume; when offline the alert blocks the screen
        // until OK closes the activity.
        if(!isConnected(getActivity())){
            alerter();
        }
        super.onResume();
    }
    /**
     * True only when an active network is connected or connecting and the Wi-Fi or mobile network
     * also is; a device with only another type of network up, such as Ethernet, counts as offline.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so back cannot skip the alert; OK is the only way out.
        builder.setCancelable(false);
        builder.setTitle("oops! No internet connection");
        builder.setMessage("Connect to cellular data or Wi-Fi network.");
        // OK finishes the host activity, not just this fragment.
        builder.setPositiveButton("OK",(dialog,which)->getActivity().finish());
        builder.show();
    }
}
