/*
 * Hosts the bottom navigation between games, coins and profile, and keeps the Firestore user
 * document in step with the coin total kept on the device. onStop and onResume each compare the
 * total stored in "UserData" with the last uploaded total in "AppInfo". When they differ, they
 * rebuild a User from the stored profile fields, write it to users/{Id}, and record the new total
 * as uploaded. onStop also finishes the activity once the stored login flag reads "NO".
 */
package cyrilin.tictactoe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        BottomNavigationView navView = findViewById(R.id.nav_view);

        //CUSTOMISATION OF MENUS

        int[][] state = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked
        };

        // Pairs by index with the state array: the first color is for the checked item and the
        // second for the others; the first matching state wins, so checked must come first.
        int[] color = new int[]{
               Color.parseColor("#6BC52E"),
                Color.parseColor("#9d9d9d")
        };

        ColorStateList csl = new ColorStateList(state, color);
        // Passing null removes the tint so the menu icons keep their own drawn colors, while only
        // the labels follow the checked and unchecked colors.
        navView.setItemIconTintList(null);
        navView.setItemTextColor(csl);



        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_games, R.id.navigation_coins, R.id.navigation_profile)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
    }


    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences  persistantUserData = getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
        // A missing value reads as "0", matching the default for totalCoins, so a device with
        // neither value stored triggers no upload.
        String previousTotalCoins = persistantUserData.getString("previousTotalCoins","0");
        // A missing login flag counts as logged in.
        String isLogin = persistantUserData.getString("loggedIn","YES");

        SharedPreferences userDetail = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String currentTotalCoins = userDetail.getString("totalCoins","0");



        // Example: the last uploaded total is "0" and the stored total is "120" while logged in,
        // so the user is uploaded and "120" becomes the uploaded total; the next stop sees equal
        // totals and skips.
        if (!previousTotalCoins.equals(currentTotalCoins) && isLogin.equals("YES")){

            String currentTotalMatches = userDetail.getString("totalMatches","");
            String currentTotalCoins1 = userDetail.getString("totalCoins","");
            String currentCoinBalance = userDetail.getString("coinBalance","");
            String id = userDetail.getString("Id","");
            String name = userDetail.getString("name","");
            String email = userDetail.getString("email","");
            String phone = userDetail.getString("phone","");

            User user = new User(id,name,email,phone,currentCoinBalance,currentTotalCoins1,currentTotalMatches);

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // set replaces the whole document with the User's fields; the write goes ahead in the
            // background and its outcome is not checked before the total is marked as uploaded.
            db.collection("users").document(id).set(user);

            SharedPreferences.Editor editor = persistantUserData.edit();
            editor.putString("previousTotalCoins",currentTotalCoins);
            // commit writes synchronously, so the new total is stored before onResume or the next
            // onStop reads it.
            editor.commit();
        }

        // Runs whether or not an upload happened, so a logout recorded elsewhere closes this
        // screen when it stops.
        if (isLogin.equals("NO")){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences  persistantUserData = getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
        String previousTotalCoins = persistantUserData.getString("previousTotalCoins","0");

        SharedPreferences userDetail = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String currentTotalCoins = userDetail.getString("totalCoins","0");

        // Unlike onStop, this sync does not check the login flag, so a changed total is uploaded
        // even after logout.
        if (!previousTotalCoins.equals(currentTotalCoins)){

            String currentTotalMatches = userDetail.getString("totalMatches","");
            String currentTotalCoins1 = userDetail.getString("totalCoins","");
            String currentCoinBalance = userDetail.getString("coinBalance","");
            String id = userDetail.getString("Id","");
            String name = userDetail.getString("name","");
            String email = userDetail.getString("email","");
            String phone = userDetail.getString("phone","");

            User user = new User(id,name,email,phone,currentCoinBalance,currentTotalCoins1,currentTotalMatches);

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("users").document(id).set(user);

            SharedPreferences.Editor editor = persistantUserData.edit();
            editor.putString("previousTotalCoins",currentTotalCoins);
            editor.commit();

        }


    }
}
