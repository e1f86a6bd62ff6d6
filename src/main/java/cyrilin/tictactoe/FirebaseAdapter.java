/*
 * Fills each row of a list with one withdrawal record: getView inflates or reuses a row view, then
 * copies a FirebaseUser's dates, reference ID, method and status into it. The status code picks a
 * label and color, and the withdrawal method picks the row image. Every row reports itself
 * disabled, so the list only displays and never reacts to taps.
 */
package cyrilin.tictactoe;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FirebaseAdapter extends ArrayAdapter<FirebaseUser> {

    public FirebaseAdapter(Context context, List<FirebaseUser> firebaseUsers) {
        // Resource ID 0 is passed because getView below inflates its own row layout instead of
        // using ArrayAdapter's default single-TextView handling.
        super(context, 0, firebaseUsers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row still shows the previous item's values, so each field below must be set
        // on every call; the cast requires the adapter's context to be an Activity.
        if (convertView == null) {
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_firebase_user, parent, false);
        }
        TextView estDate = convertView.findViewById(R.id._item_txt_estmDate);
        TextView initiatedDate = convertView.findViewById(R.id._item_init_Date);
        TextView referenceID = convertView.findViewById(R.id._item_txt_ref_ID);
        TextView withdrawMethod = convertView.findViewById(R.id._item_txt_wtdrw_method);
        TextView status = convertView.findViewById(R.id._item_status);
        ImageView amount = convertView.findViewById(R.id._item_wthdrw_image_amount);


        FirebaseUser firebaseUser = getItem(position);

        estDate.setText("Payout date : "+firebaseUser.getEstimatedDate());
        initiatedDate.setText("Request date : "+firebaseUser.getInitiatedDate());
        referenceID.setText("ID : "+firebaseUser.getReferenceID());
        withdrawMethod.setText((firebaseUser.getWithdrawMethod()));

        // Status is a text code: "0" shows in-process, "1" Successful and "-1" Declined, each with
        // its own fully opaque ARGB text color.
        if (firebaseUser.getStatus().equals("0")){
            status.setText("in-process");
            status.setTextColor(0xFFF79E0E);
        }
        else if (firebaseUser.getStatus().equals("1")){
            status.setText("Successful");
            status.setTextColor(0xFF6BC52E);
        }
        else if (firebaseUser.getStatus().equals("-1")){
            status.setText("Declined");
            status.setTextColor(0xFFEF5350);
        }

        // Only an exact match of "Amazon Gift Card" gets the first image; every other method,
        // including differently cased text, gets the second.
        if (firebaseUser.getWithdrawMethod().equals("Amazon Gift Card")){
            amount.setImageResource(R.drawable.amzn_tkt);
        }
        else {
            amount.setImageResource(R.drawable.pytm_tkt);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes all rows non-clickable and non-selectable.
        return false;
    }
}
