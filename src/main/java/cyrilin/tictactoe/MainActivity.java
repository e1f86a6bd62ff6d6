/*
 * Runs a single-player tic-tac-toe match in which the player's crosses alternate with the app's
 * zeros, and keeps all match state as keyed tags on the title view and on the nine cell buttons
 * rather than in fields. A tap on a blank cell draws a cross, then Ai() picks a reply from the
 * number of marks so far. The first reply comes from a fixed opening rule and the second from a
 * lookup table, after checks that take a winning cell or block a player line. The third reply
 * comes from a twelve-trial lookahead over the four blank cells, and the fourth from the first
 * blank cell. Every mark goes through changeImg(), which appends the cell's letter to the
 * Real_Moves history whose length drives the whole flow. A finished line or a full board opens the
 * score screen; restart() clears the tags and rotates the colour theme, and the lifecycle methods
 * handle the banner ad, connectivity, messaging setup and a Firestore write of stored user data.
 */
package cyrilin.tictactoe;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Random;

import static com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN;
import static cyrilin.tictactoe.R.id.*;

/**
 * Holds no board array: the board is the Real_Owner tag on each cell, the history is the
 * Real_Moves tag on the title view, and the lookahead works on a parallel Future_Owner tag, so
 * every game method reads and writes view tags and must run on the main thread.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Besides its visible role, this view is the store for all shared game tags, for example
     * Real_Moves, who_won, Change_Img, Options, the Win_/Lost_ counters and the Move_ scores; each
     * is keyed by a resource id.
     */
    TextView TicTacToe;
    /**
     * Cells map to the letters a to i in row order: a, b, c on top, d, e, f in the middle, g, h, i
     * at the bottom. Each carries Real_Owner and Future_Owner tags holding "blank", "player" or
     * "android".
     */
    ImageButton topLeftCell, topCenterCell, topRightCell,
            middleLeftCell, centerCell, middleRightCell,
            bottomLeftCell, bottomCenterCell, bottomRightCell;
    /**
     * The border and accent views are only decoration that restart() recolours; line1 to line8 are
     * the strike-through images that seeline() shows, one per winning line code.
     */
    ImageView topBorderOne, topBorderTwo, bottomBorderOne, bottomBorderTwo,
            accentOne, accentTwo, leftBorderOne, leftBorderTwo, rightBorderOne,
            rightBorderTwo, accentThree, accentFour,
            line1, line2, line3, line4, line5, line6, line7, line8;
    /**
     * The tag on layout holds the current theme name ("green", "blue" or "red"); linearlay is
     * faded out when a draw ends the match and shown again by restart().
     */
    LinearLayout layout, linearlay;
    AdView adView;
    Button restart;
    /**
     * Built in onCreate from options that request an ID token and the email address.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Numbering the cells 1 to 9 in row order, these four values are the corners; one is drawn at
     * random when the player opens in the centre.
     */
    int[] optionfor5 = {
            1,
            3,
            7,
            9,
    };
    /**
     * True for the 2000 ms after a first back press; a second press inside that window leaves the
     * activity.
     */
    Boolean doubleBackToExitPressedOnce = false;
    /**
     * Stays 0 while the match is running and becomes 1 in gotoScoreScreen(); onStop() only writes
     * user data while it is 0, so leaving for the score screen skips the write.
     */
    int scoreInt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //let the window extend beyond the screen edges
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_main);
        // Starts the Audience Network SDK before onStart() builds and loads the banner.
        AudienceNetworkAds.initialize(this);

        //hooks
        TicTacToe = findViewById(R.id.TicTacToe);
        layout = findViewById(R.id.layout);
        linearlay = findViewById(R.id.linearlay);
        restart = findViewById(R.id.restart);
        // The nine cell buttons are wired in the same a-to-i order that the move letters use.
        topLeftCell = findViewById(R.id.a);
        topCenterCell = findViewById(R.id.b);
        topRightCell = findViewById(R.id.c);
        middleLeftCell = findViewById(R.id.d);
        centerCell = findViewById(R.id.e);
        middleRightCell = findViewById(R.id.f);
        bottomLeftCell = findViewById(R.id.g);
        bottomCenterCell = findViewById(R.id.h);
        bottomRightCell = findViewById(R.id.i);
        topBorderOne = findViewById(R.id.aa);
        topBorderTwo = findViewById(R.id.bb);
        bottomBorderOne = findViewById(R.id.cc);
        bottomBorderTwo = findViewById(R.id.dd);
        accentOne = findViewById(R.id.ee);
        accentTwo = findViewById(R.id.ff);
        leftBorderOne = findViewById(R.id.gg);
        leftBorderTwo = findViewById(R.id.hh);
        rightBorderOne = findViewById(R.id.ii);
        rightBorderTwo = findViewById(R.id.jj);
        accentThree = findViewById(R.id.kk);
        accentFour = findViewById(R.id.ll);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);
        line7 = findViewById(R.id.line7);
        line8 = findViewById(R.id.line8);

        // DEFAULT_SIGN_IN plus an ID token for the web client id from resources and the email
        // scope.
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Slides the border images in when the screen first appears; restart() replays the same
        // animations.
        loadAnimation();

        // Must run before the first tap: every game method calls toString() on tag values, and an
        // unset tag returns null, which would throw a NullPointerException.
        setDefaultTags();

        // The starting theme; restart() reads this tag to choose the next colour set, so it must
        // hold one of the three names.
        layout.setTag("green");

        // Each cell listener only forwards to its click method; the nine listeners differ only in
        // which method they call.
        topLeftCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickA();
            }
        });

        topCenterCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickB();
            }
        });

        topRightCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickC();
            }
        });

        middleLeftCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickD();
            }
        });

        centerCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickE();
            }
        });

        middleRightCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickF();
            }
        });

        bottomLeftCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickG();
            }
        });

        bottomCenterCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickH();
            }
        });

        bottomRightCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickI();
            }
        });

        // The restart button starts a new match in place, without leaving the activity.
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restart();
            }
        });
    }

    /**
     * Loads four slide-in animations and starts each one on a pair of border views, so the two
     * views of a pair move together from the same Animation object.
     */
    private void loadAnimation() {

        Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        Animation bottomAnimation= AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        Animation leftAnimation= AnimationUtils.loadAnimation(this, R.anim.left_in);
        Animation rightAnimation= AnimationUtils.loadAnimation(this, R.anim.right_in);

        // The top borders use the bottom_in animation and the bottom borders top_in; left and
        // right are crossed in the same way.
        topBorderOne.startAnimation(bottomAnimation);

        topBorderTwo.startAnimation(bottomAnimation);
        bottomBorderOne.startAnimation(topAnimation);

        bottomBorderTwo.startAnimation(topAnimation);

        leftBorderOne.startAnimation(rightAnimation);

        leftBorderTwo.startAnimation(rightAnimation);

        rightBorderOne.startAnimation(leftAnimation);

        rightBorderTwo.startAnimation(leftAnimation);
    }

    /**
     * Puts every game tag back to its start value: strings to "", counters to Integer 0, and every
     * cell to "blank" in both owner tags. Counters are stored as Integer but always read back
     * through toString() and Integer.parseInt(). An empty Real_Moves means an empty board, and
     * who_won "" means no line yet.
     */
    private void setDefaultTags() {
        TicTacToe.setTag(Real_Moves, "");
        TicTacToe.setTag(Future_Moves, "");
        TicTacToe.setTag(Blank_Places, "");
        TicTacToe.setTag(Change_Img, "");
        TicTacToe.setTag(who_won, "");
        TicTacToe.setTag(Blank_1, "");
        TicTacToe.setTag(Blank_2, "");
        TicTacToe.setTag(Blank_3, "");
        TicTacToe.setTag(Blank_4, "");
        TicTacToe.setTag(Blank_1_Future, "");
        TicTacToe.setTag(Blank_2_Future, "");
        TicTacToe.setTag(Blank_3_Future, "");
        TicTacToe.setTag(Blank_4_Future, "");
        TicTacToe.setTag(Blank_1_Future_Option_1, "");
        TicTacToe.setTag(Blank_1_Future_Option_2, "");
        TicTacToe.setTag(Blank_1_Future_Option_3, "");
        TicTacToe.setTag(Blank_2_Future_Option_1, "");
        TicTacToe.setTag(Blank_2_Future_Option_2, "");
        TicTacToe.setTag(Blank_2_Future_Option_3, "");
        TicTacToe.setTag(Blank_3_Future_Option_1, "");
        TicTacToe.setTag(Blank_3_Future_Option_2, "");
        TicTacToe.setTag(Blank_3_Future_Option_3, "");
        TicTacToe.setTag(Blank_4_Future_Option_1, "");
        TicTacToe.setTag(Blank_4_Future_Option_2, "");
        TicTacToe.setTag(Blank_4_Future_Option_3, "");
        TicTacToe.setTag(Options, "");
        TicTacToe.setTag(Win_1, 0);
        TicTacToe.setTag(Win_2, 0);
        TicTacToe.setTag(Win_3, 0);
        TicTacToe.setTag(Win_4, 0);
        TicTacToe.setTag(Win_5, 0);
        TicTacToe.setTag(Win_6, 0);
        TicTacToe.setTag(Win_7, 0);
        TicTacToe.setTag(Win_8, 0);
        TicTacToe.setTag(Win_9, 0);
        TicTacToe.setTag(Win_10, 0);
        TicTacToe.setTag(Win_11, 0);
        TicTacToe.setTag(Win_12, 0);
        TicTacToe.setTag(Lost_1, 0);
        TicTacToe.setTag(Lost_2, 0);
        TicTacToe.setTag(Lost_3, 0);
        TicTacToe.setTag(Lost_4, 0);
        TicTacToe.setTag(Lost_5, 0);
        TicTacToe.setTag(Lost_6, 0);
        TicTacToe.setTag(Lost_7, 0);
        TicTacToe.setTag(Lost_8, 0);
        TicTacToe.setTag(Lost_9, 0);
        TicTacToe.setTag(Lost_10, 0);
        TicTacToe.setTag(Lost_11, 0);
        TicTacToe.setTag(Lost_12, 0);
        TicTacToe.setTag(Win, 0);
        TicTacToe.setTag(Lost, 0);
        TicTacToe.setTag(Ok_Move, "");
        TicTacToe.setTag(Move_1, 0);
        TicTacToe.setTag(Move_2, 0);
        TicTacToe.setTag(Move_3, 0);
        TicTacToe.setTag(Move_4, 0);
        // Real_Owner is the real board; Future_Owner is the scratch copy that the lookahead marks
        // with imagined moves.
        topLeftCell.setTag(Real_Owner, "blank");
        topCenterCell.setTag(Real_Owner, "blank");
        topRightCell.setTag(Real_Owner, "blank");
        middleLeftCell.setTag(Real_Owner, "blank");
        centerCell.setTag(Real_Owner, "blank");
        middleRightCell.setTag(Real_Owner, "blank");
        bottomLeftCell.setTag(Real_Owner, "blank");
        bottomCenterCell.setTag(Real_Owner, "blank");
        bottomRightCell.setTag(Real_Owner, "blank");
        topLeftCell.setTag(Future_Owner, "blank");
        topCenterCell.setTag(Future_Owner, "blank");
        topRightCell.setTag(Future_Owner, "blank");
        middleLeftCell.setTag(Future_Owner, "blank");
        centerCell.setTag(Future_Owner, "blank");
        middleRightCell.setTag(Future_Owner, "blank");
        bottomLeftCell.setTag(Future_Owner, "blank");
        bottomCenterCell.setTag(Future_Owner, "blank");
        bottomRightCell.setTag(Future_Owner, "blank");
    }

    /**
     * An occupied cell ignores the tap. Otherwise the code "pa" draws a cross on the top-left cell
     * and records "a", and Ai() runs at once, so the app's reply appears in the same tap.
     */
    private void clickA() {
        if (topLeftCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pa");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the top-centre cell, with code "pb" and letter "b".
     */
    private void clickB() {
        if (topCenterCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pb");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the top-right cell, with code "pc".
     */
    private void clickC() {
        if (topRightCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pc");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the middle-left cell, with code "pd".
     */
    private void clickD() {
        if (middleLeftCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pd");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the centre cell, with code "pe".
     */
    private void clickE() {
        if (centerCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pe");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the middle-right cell, with code "pf".
     */
    private void clickF() {
        if (middleRightCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pf");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the bottom-left cell, with code "pg".
     */
    private void clickG() {
        if (bottomLeftCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pg");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the bottom-centre cell, with code "ph".
     */
    private void clickH() {
        if (bottomCenterCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "ph");
            changeImg();
            Ai();
        }
    }

    /**
     * Same as clickA for the bottom-right cell, with code "pi".
     */
    private void clickI() {
        if (bottomRightCell.getTag(Real_Owner).equals("blank")) {
            TicTacToe.setTag(Change_Img, "pi");
            changeImg();
            Ai();
        }
    }

    /**
     * Chooses the app's reply by the length of Real_Moves, which equals the number of marks on the
     * board because changeImg() appends one letter per mark. The player moves first, so after each
     * player tap the length is odd: 1, 3, 5, 7 or 9.
     */
    public void Ai() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // From 5 marks on (three crosses and two zeros) the player may already hold a line, so the
        // board is checked for a finished line before any AI reply. A line ends the match:
        // seeline() opens the score screen, and the AI does not answer.
        if (TicTacToe.getTag(Real_Moves).toString().length() >= 5) {
            whoWon();
            if (!TicTacToe.getTag(who_won).toString().equals("")) {
                return;
            }
        }

        // One mark means only the player's opening cross is on the board, so a fixed opening rule
        // answers.
        if (TicTacToe.getTag(Real_Moves).toString().length() == 1) {

            firstAiMove();

        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 3) {

            // At 3 marks the app holds one cell, so no pattern in winFormation() can match. The
            // call passes on to checkFormation(), which blocks a player pair or falls through to
            // the opening table in secondAiMove().
            winFormation();

        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 5) {
            // At 5 marks four cells are blank; the reply is a win, then a block, then the
            // lookahead in thirdAiMove(), in that order.
            winFormation();
            Log.d("Ai", "done");

        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 7) {
            // At 7 marks two cells are blank; the reply is a win, then a block, then
            // fourthAiMove().
            winFormation();

        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 9) {
            // At 9 marks the player's last cross filled the board without a line (a winning final
            // cross has returned above), so the match is a draw.
            whoWon();
            // setVisibility is called right after startAnimation, so the container is hidden while
            // the fade-out plays.
            linearlay.startAnimation(fadeOutAnimation);
            linearlay.setVisibility(View.INVISIBLE);

            // The draw status goes straight to the score screen, without the 500 ms delay that
            // seeline() adds after a line.
            gotoScoreScreen("DRAW");
        }
    }

    /**
     * Real_Moves holds exactly one letter here. A corner cross gets the centre, and an edge cross
     * gets a corner next to it (b gives a, d gives g, f gives c, h gives i). A centre cross gets a
     * random corner.
     */
    private void firstAiMove() {
        switch (TicTacToe.getTag(Real_Moves).toString()) {
            case "a":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "c":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "g":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "i":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "b":
                TicTacToe.setTag(Change_Img, "aa");
                changeImg();
                break;
            case "d":
                TicTacToe.setTag(Change_Img, "ag");
                changeImg();
                break;
            case "f":
                TicTacToe.setTag(Change_Img, "ac");
                changeImg();
                break;
            case "h":
                TicTacToe.setTag(Change_Img, "ai");
                changeImg();
                break;
            case "e":
                // nextInt(4) gives an index from 0 to 3 into optionfor5; for example index 2 gives
                // 7, which the matching branch turns into "ag", the bottom-left corner. Exactly
                // one of the four tests below matches.
                Random random = new Random();
                int randomNumberFor5 = random.nextInt(optionfor5.length);
                int numberFor5 = optionfor5[randomNumberFor5];
                if (numberFor5 == 1) {
                    TicTacToe.setTag(Change_Img, "aa");
                    changeImg();
                }
                if (numberFor5 == 3) {
                    TicTacToe.setTag(Change_Img, "ac");
                    changeImg();
                }
                if (numberFor5 == 7) {
                    TicTacToe.setTag(Change_Img, "ag");
                    changeImg();
                }
                if (numberFor5 == 9) {
                    TicTacToe.setTag(Change_Img, "ai");
                    changeImg();
                }
                break;

        }
    }

    /**
     * Keyed by the three-letter history: the player's first cell, the app's reply, then the
     * player's second cell. It is reached only when checkFormation() found no player pair to
     * block. For example "bac" means cross on b, zero on a, cross on c, and the answer is d. A
     * history not listed here places no mark.
     */
    private void secondAiMove() {
        switch (TicTacToe.getTag(Real_Moves).toString()) {
            case "bac":
                TicTacToe.setTag(Change_Img, "ad");
                changeImg();
                break;
            case "baf":
                TicTacToe.setTag(Change_Img, "ag");
                changeImg();
                break;
            case "bad":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "bai":
                TicTacToe.setTag(Change_Img, "ag");
                changeImg();
                break;
            case "bag":
                TicTacToe.setTag(Change_Img, "ah");
                changeImg();
                break;
            case "dga":
                TicTacToe.setTag(Change_Img, "ah");
                changeImg();
                break;
            case "dgb":
                TicTacToe.setTag(Change_Img, "ai");
                changeImg();
                break;
            case "dgh":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "dgc":
                TicTacToe.setTag(Change_Img, "ai");
                changeImg();
                break;
            case "dgi":
                TicTacToe.setTag(Change_Img, "af");
                changeImg();
                break;
            case "fci":
                TicTacToe.setTag(Change_Img, "ab");
                changeImg();
                break;
            case "fch":
                TicTacToe.setTag(Change_Img, "aa");
                changeImg();
                break;
            case "fcb":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "fcg":
                TicTacToe.setTag(Change_Img, "aa");
                changeImg();
                break;
            case "fca":
                TicTacToe.setTag(Change_Img, "ad");
                changeImg();
                break;
            case "hig":
                TicTacToe.setTag(Change_Img, "af");
                changeImg();
                break;
            case "hid":
                TicTacToe.setTag(Change_Img, "ac");
                changeImg();
                break;
            case "hif":
                TicTacToe.setTag(Change_Img, "ae");
                changeImg();
                break;
            case "hia":
                TicTacToe.setTag(Change_Img, "ac");
                changeImg();
                break;
            case "hic":
                TicTacToe.setTag(Change_Img, "ab");
                changeImg();
                break;
            case "aef":
                TicTacToe.setTag(Change_Img, "ab");
                changeImg();
                break;
            case "aeh":
                TicTacToe.setTag(Change_Img, "ad");
                changeImg();
                break;
            case "ced":
                TicTacToe.setTag(Change_Img, "ah");
                changeImg();
                break;
            case "ceh":
                TicTacToe.setTag(Change_Img, "af");
                changeImg();
                break;
            case "geb":
                TicTacToe.setTag(Change_Img, "ad");
                changeImg();
                break;
            case "gef":
                TicTacToe.setTag(Change_Img, "ab");
                changeImg();
                break;
            case "ieb":
                TicTacToe.setTag(Change_Img, "af");
                changeImg();
                break;
            case "ied":
                TicTacToe.setTag(Change_Img, "ah");
                changeImg();
                break;
            case "aei":
                TicTacToe.setTag(Change_Img, "ab");
                changeImg();
                break;
            case "ceg":
                TicTacToe.setTag(Change_Img, "ad");
                changeImg();
                break;
            case "gec":
                TicTacToe.setTag(Change_Img, "af");
                changeImg();
                break;
            case "iea":
                TicTacToe.setTag(Change_Img, "ah");
                changeImg();
                break;
            case "eai":
                TicTacToe.setTag(Change_Img, "ac");
                changeImg();
                break;
            case "ecg":
                TicTacToe.setTag(Change_Img, "aa");
                changeImg();
                break;
            case "egc":
                TicTacToe.setTag(Change_Img, "ai");
                changeImg();
                break;
            case "eia":
                TicTacToe.setTag(Change_Img, "ag");
                changeImg();
                break;

        }
    }

    /**
     * Starts the lookahead chain: getBlankPlaces() calls futureFormation(), which runs twelve
     * trials through setFutureTag(), winPrediction(), lostPrediction() and stats(), then score(),
     * results() and makeMove(). By the time this returns, the app's mark is on the board.
     */
    private void thirdAiMove() {
        getBlankPlaces();

        Log.d("thirdAiMove", "done");
    }

    /**
     * With 7 marks two cells are blank and neither side has a pair to finish, so the app takes the
     * first blank cell in a-to-i order and then checks the board for a finished line.
     */
    private void fourthAiMove() {
        if (topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "aa");
            changeImg();
            whoWon();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ab");
            changeImg();
            whoWon();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ac");
            changeImg();
            whoWon();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ad");
            changeImg();
            whoWon();
        } else if (centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
            whoWon();
        } else if (middleRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "af");
            changeImg();
            whoWon();
        } else if (bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ag");
            changeImg();
            whoWon();
        } else if (bottomCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ah");
            changeImg();
            whoWon();
        } else if (bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ai");
            changeImg();
            whoWon();
        }
    }

    /**
     * Appends the letter of each blank cell in a-to-i order, so it relies on Blank_Places being ""
     * on entry, which setDefaultTags() and resetTags() ensure. At 5 marks the result has four
     * letters, for example "bdfh".
     */
    private void getBlankPlaces() {
        if (topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "a");
        }
        if (topCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "b");
        }
        if (topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "c");
        }
        if (middleLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "d");
        }
        if (centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "e");
        }
        if (middleRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "f");
        }
        if (bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "g");
        }
        if (bottomCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "h");
        }
        if (bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Blank_Places, TicTacToe.getTag(Blank_Places) + "i");
        }
        Log.d("blankSpaces", TicTacToe.getTag(Blank_Places).toString());
        futureFormation();
    }

    /**
     * Precondition: Blank_Places holds at least four letters, otherwise charAt(3) throws
     * StringIndexOutOfBoundsException. It builds twelve seven-letter histories: the five real
     * moves, one blank cell for the app's candidate, and a different blank cell for the player's
     * reply.
     */
    private void futureFormation() {

        // The Blank_ tags hold Character values. For example, with blanks "bdfh", Blank_1 is 'b',
        // Blank_1_Future is Real_Moves + "b", and its three options append "d", "f" and "h".
        TicTacToe.setTag(Blank_1, TicTacToe.getTag(Blank_Places).toString().charAt(0));
        TicTacToe.setTag(Blank_2, TicTacToe.getTag(Blank_Places).toString().charAt(1));
        TicTacToe.setTag(Blank_3, TicTacToe.getTag(Blank_Places).toString().charAt(2));
        TicTacToe.setTag(Blank_4, TicTacToe.getTag(Blank_Places).toString().charAt(3));
        TicTacToe.setTag(Blank_1_Future, TicTacToe.getTag(Real_Moves).toString() + TicTacToe.getTag(Blank_1).toString());
        TicTacToe.setTag(Blank_2_Future, TicTacToe.getTag(Real_Moves).toString() + TicTacToe.getTag(Blank_2).toString());
        TicTacToe.setTag(Blank_3_Future, TicTacToe.getTag(Real_Moves).toString() + TicTacToe.getTag(Blank_3).toString());
        TicTacToe.setTag(Blank_4_Future, TicTacToe.getTag(Real_Moves).toString() + TicTacToe.getTag(Blank_4).toString());
        //option1
        TicTacToe.setTag(Blank_1_Future_Option_1, TicTacToe.getTag(Blank_1_Future).toString() + TicTacToe.getTag(Blank_2).toString());
        //option2
        TicTacToe.setTag(Blank_1_Future_Option_2, TicTacToe.getTag(Blank_1_Future).toString() + TicTacToe.getTag(Blank_3).toString());
        //option3
        TicTacToe.setTag(Blank_1_Future_Option_3, TicTacToe.getTag(Blank_1_Future).toString() + TicTacToe.getTag(Blank_4).toString());
        //option1
        TicTacToe.setTag(Blank_2_Future_Option_1, TicTacToe.getTag(Blank_2_Future).toString() + TicTacToe.getTag(Blank_1).toString());
        //option2
        TicTacToe.setTag(Blank_2_Future_Option_2, TicTacToe.getTag(Blank_2_Future).toString() + TicTacToe.getTag(Blank_3).toString());
        //option3
        TicTacToe.setTag(Blank_2_Future_Option_3, TicTacToe.getTag(Blank_2_Future).toString() + TicTacToe.getTag(Blank_4).toString());
        //option1
        TicTacToe.setTag(Blank_3_Future_Option_1, TicTacToe.getTag(Blank_3_Future).toString() + TicTacToe.getTag(Blank_1).toString());
        //option2
        TicTacToe.setTag(Blank_3_Future_Option_2, TicTacToe.getTag(Blank_3_Future).toString() + TicTacToe.getTag(Blank_2).toString());
        //option3
        TicTacToe.setTag(Blank_3_Future_Option_3, TicTacToe.getTag(Blank_3_Future).toString() + TicTacToe.getTag(Blank_4).toString());
        //option1
        TicTacToe.setTag(Blank_4_Future_Option_1, TicTacToe.getTag(Blank_4_Future).toString() + TicTacToe.getTag(Blank_1).toString());
        //option2
        TicTacToe.setTag(Blank_4_Future_Option_2, TicTacToe.getTag(Blank_4_Future).toString() + TicTacToe.getTag(Blank_2).toString());
        //option3
        TicTacToe.setTag(Blank_4_Future_Option_3, TicTacToe.getTag(Blank_4_Future).toString() + TicTacToe.getTag(Blank_3).toString());

        Log.d("11", TicTacToe.getTag(Blank_1_Future_Option_1).toString());
        Log.d("12", TicTacToe.getTag(Blank_1_Future_Option_2).toString());
        Log.d("13", TicTacToe.getTag(Blank_1_Future_Option_3).toString());
        Log.d("21", TicTacToe.getTag(Blank_2_Future_Option_1).toString());
        Log.d("22", TicTacToe.getTag(Blank_2_Future_Option_2).toString());
        Log.d("33", TicTacToe.getTag(Blank_2_Future_Option_3).toString());
        Log.d("31", TicTacToe.getTag(Blank_3_Future_Option_1).toString());
        Log.d("32", TicTacToe.getTag(Blank_3_Future_Option_2).toString());
        Log.d("33", TicTacToe.getTag(Blank_3_Future_Option_3).toString());
        Log.d("41", TicTacToe.getTag(Blank_4_Future_Option_1).toString());
        Log.d("42", TicTacToe.getTag(Blank_4_Future_Option_2).toString());
        Log.d("43", TicTacToe.getTag(Blank_4_Future_Option_3).toString());

        // Options "1" selects the first trial (candidate Blank_1, reply Blank_2); stats() moves
        // the counter on after each trial is measured.
        TicTacToe.setTag(Options, "1");
        TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_1_Future_Option_1).toString());

        // Starts the recursive trial loop, which only returns after trial 12 has been scored and
        // the chosen move made.
        setFutureTag();

        Log.d("FutureFormation", "done");
    }

    /**
     * Copies the real board into Future_Owner so that each trial starts from the actual position
     * and not from the previous trial's imagined marks. It also zeroes the Win and Lost counters
     * for the new trial.
     */
    private void resetFutureTags() {
        topLeftCell.setTag(Future_Owner, topLeftCell.getTag(Real_Owner).toString());
        topCenterCell.setTag(Future_Owner, topCenterCell.getTag(Real_Owner).toString());
        topRightCell.setTag(Future_Owner, topRightCell.getTag(Real_Owner).toString());
        middleLeftCell.setTag(Future_Owner, middleLeftCell.getTag(Real_Owner).toString());
        centerCell.setTag(Future_Owner, centerCell.getTag(Real_Owner).toString());
        middleRightCell.setTag(Future_Owner, middleRightCell.getTag(Real_Owner).toString());
        bottomLeftCell.setTag(Future_Owner, bottomLeftCell.getTag(Real_Owner).toString());
        bottomCenterCell.setTag(Future_Owner, bottomCenterCell.getTag(Real_Owner).toString());
        bottomRightCell.setTag(Future_Owner, bottomRightCell.getTag(Real_Owner).toString());
        TicTacToe.setTag(Win, 0);
        TicTacToe.setTag(Lost, 0);
    }

    /**
     * In the seven-letter Future_Moves, index 5 is the app's candidate cell and index 6 the
     * player's imagined reply. For example "eaicbfg" marks f as "android" and g as "player" on a
     * fresh copy of the board.
     */
    private void setFutureTag() {
        resetFutureTags();
        // String.valueOf turns the char into a one-letter String so that it can be switched on
        // against the string cases.
        switch (String.valueOf(TicTacToe.getTag(Future_Moves).toString().charAt(5))) {
            case "a":
                topLeftCell.setTag(Future_Owner, "android");
                break;
            case "b":
                topCenterCell.setTag(Future_Owner, "android");
                break;
            case "c":
                topRightCell.setTag(Future_Owner, "android");
                break;
            case "d":
                middleLeftCell.setTag(Future_Owner, "android");
                break;
            case "e":
                centerCell.setTag(Future_Owner, "android");
                break;
            case "f":
                middleRightCell.setTag(Future_Owner, "android");
                break;
            case "g":
                bottomLeftCell.setTag(Future_Owner, "android");
                break;
            case "h":
                bottomCenterCell.setTag(Future_Owner, "android");
                break;
            case "i":
                bottomRightCell.setTag(Future_Owner, "android");
                break;
        }
        switch (String.valueOf(TicTacToe.getTag(Future_Moves).toString().charAt(6))) {
            case "a":
                topLeftCell.setTag(Future_Owner, "player");
                break;
            case "b":
                topCenterCell.setTag(Future_Owner, "player");
                break;
            case "c":
                topRightCell.setTag(Future_Owner, "player");
                break;
            case "d":
                middleLeftCell.setTag(Future_Owner, "player");
                break;
            case "e":
                centerCell.setTag(Future_Owner, "player");
                break;
            case "f":
                middleRightCell.setTag(Future_Owner, "player");
                break;
            case "g":
                bottomLeftCell.setTag(Future_Owner, "player");
                break;
            case "h":
                bottomCenterCell.setTag(Future_Owner, "player");
                break;
            case "i":
                bottomRightCell.setTag(Future_Owner, "player");
                break;
        }
        // Continues the chain: winPrediction() hands over to lostPrediction(), which hands over to
        // stats().
        winPrediction();
    }

    /**
     * Counts, on the imagined board, each of the 24 ordered pairs within the eight lines where two
     * app cells face a blank third cell. For example, zeros on a and c with b blank, plus zeros on
     * a and e with i blank, give Win = 2. A line already full of zeros adds nothing, because its
     * third cell is not blank.
     */
    private void winPrediction() {
        if (topLeftCell.getTag(Future_Owner).toString().equals("android") && topCenterCell.getTag(Future_Owner).toString().equals("android")) {
            if (topRightCell.getTag(Future_Owner).toString().equals("blank")) {
                // Win is stored as an Integer tag, so every increment parses the stored value and
                // writes back the sum.
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("android") && topRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (topCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("android") && middleLeftCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("android") && bottomLeftCell.getTag(Future_Owner).toString().equals("android")) {
            if (middleLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("android") && centerCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("android") && bottomRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topCenterCell.getTag(Future_Owner).toString().equals("android") && topRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (topLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topCenterCell.getTag(Future_Owner).toString().equals("android") && centerCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (topCenterCell.getTag(Future_Owner).toString().equals("android") && bottomCenterCell.getTag(Future_Owner).toString().equals("android")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("android") && middleRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("android") && bottomRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (middleRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("android") && centerCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("android") && bottomLeftCell.getTag(Future_Owner).toString().equals("android")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (middleLeftCell.getTag(Future_Owner).toString().equals("android") && bottomLeftCell.getTag(Future_Owner).toString().equals("android")) {
            if (topLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        if (middleLeftCell.getTag(Future_Owner).toString().equals("android") && centerCell.getTag(Future_Owner).toString().equals("android")) {
            if (middleRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (middleLeftCell.getTag(Future_Owner).toString().equals("android") && middleRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("android") && middleRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (middleLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("android") && bottomRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (topLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("android") && bottomCenterCell.getTag(Future_Owner).toString().equals("android")) {
            if (topCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("android") && bottomLeftCell.getTag(Future_Owner).toString().equals("android")) {
            if (topRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (middleRightCell.getTag(Future_Owner).toString().equals("android") && bottomRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (topRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (bottomLeftCell.getTag(Future_Owner).toString().equals("android") && bottomCenterCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (bottomLeftCell.getTag(Future_Owner).toString().equals("android") && bottomRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }

        if (bottomCenterCell.getTag(Future_Owner).toString().equals("android") && bottomRightCell.getTag(Future_Owner).toString().equals("android")) {
            if (bottomLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Win, Integer.parseInt(TicTacToe.getTag(Win).toString()) + 1);
            }
        }
        lostPrediction();
    }

    /**
     * The same 24 pair tests as winPrediction(), but for crosses. Each player pair with a blank
     * third cell adds one to Lost, which counts the player's open threats after the imagined
     * exchange.
     */
    private void lostPrediction() {
        if (topLeftCell.getTag(Future_Owner).toString().equals("player") && topCenterCell.getTag(Future_Owner).toString().equals("player")) {
            if (topRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("player") && topRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (topCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("player") && middleLeftCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("player") && bottomLeftCell.getTag(Future_Owner).toString().equals("player")) {
            if (middleLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("player") && centerCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topLeftCell.getTag(Future_Owner).toString().equals("player") && bottomRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topCenterCell.getTag(Future_Owner).toString().equals("player") && topRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (topLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topCenterCell.getTag(Future_Owner).toString().equals("player") && centerCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (topCenterCell.getTag(Future_Owner).toString().equals("player") && bottomCenterCell.getTag(Future_Owner).toString().equals("player")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("player") && middleRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("player") && bottomRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (middleRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("player") && centerCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (topRightCell.getTag(Future_Owner).toString().equals("player") && bottomLeftCell.getTag(Future_Owner).toString().equals("player")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (middleLeftCell.getTag(Future_Owner).toString().equals("player") && bottomLeftCell.getTag(Future_Owner).toString().equals("player")) {
            if (topLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }
        if (middleLeftCell.getTag(Future_Owner).toString().equals("player") && centerCell.getTag(Future_Owner).toString().equals("player")) {
            if (middleRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (middleLeftCell.getTag(Future_Owner).toString().equals("player") && middleRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (centerCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("player") && middleRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (middleLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("player") && bottomRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (topLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("player") && bottomCenterCell.getTag(Future_Owner).toString().equals("player")) {
            if (topCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (centerCell.getTag(Future_Owner).toString().equals("player") && bottomLeftCell.getTag(Future_Owner).toString().equals("player")) {
            if (topRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (middleRightCell.getTag(Future_Owner).toString().equals("player") && bottomRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (topRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (bottomLeftCell.getTag(Future_Owner).toString().equals("player") && bottomCenterCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomRightCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (bottomLeftCell.getTag(Future_Owner).toString().equals("player") && bottomRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomCenterCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        if (bottomCenterCell.getTag(Future_Owner).toString().equals("player") && bottomRightCell.getTag(Future_Owner).toString().equals("player")) {
            if (bottomLeftCell.getTag(Future_Owner).toString().equals("blank")) {
                TicTacToe.setTag(Lost, Integer.parseInt(TicTacToe.getTag(Lost).toString()) + 1);
            }
        }

        // stats() records this trial and either starts the next one or, after trial 12, moves on
        // to scoring.
        stats();
    }

    /**
     * Saves the current Win and Lost into the numbered Win_/Lost_ tags, loads the next history and
     * recurses into setFutureTag(). Trials 1-3 try candidate Blank_1 against replies Blank_2, 3
     * and 4; trials 4-6 try Blank_2 against 1, 3 and 4; trials 7-9 try Blank_3 against 1, 2 and 4;
     * trials 10-12 try Blank_4 against 1, 2 and 3.
     */
    private void stats() {
        switch (TicTacToe.getTag(Options).toString()) {
            case "1":
                Log.d("Stats", "option1" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());
                TicTacToe.setTag(Win_1, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_1, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "2");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_1_Future_Option_2).toString());

                // Each trial adds one level of recursion (stats, setFutureTag, winPrediction,
                // lostPrediction), so the twelve trials stack about four dozen frames before
                // score() runs.
                setFutureTag();
                break;
            case "2":
                Log.d("Stats", "option2" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());
                TicTacToe.setTag(Win_2, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_2, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "3");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_1_Future_Option_3).toString());
                setFutureTag();
                break;
            case "3":
                Log.d("Stats", "option3" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());
                TicTacToe.setTag(Win_3, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_3, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "4");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_2_Future_Option_1).toString());
                setFutureTag();
                break;
            case "4":
                Log.d("Stats", "option4" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());
                TicTacToe.setTag(Win_4, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_4, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "5");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_2_Future_Option_2).toString());
                setFutureTag();
                break;
            case "5":
                Log.d("Stats", "option5" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());
                TicTacToe.setTag(Win_5, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_5, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "6");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_2_Future_Option_3).toString());
                setFutureTag();
                break;
            case "6":
                Log.d("Stats", "option6" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());
                TicTacToe.setTag(Win_6, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_6, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "7");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_3_Future_Option_1).toString());
                setFutureTag();
                break;
            case "7":
                Log.d("Stats", "option7" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());
                TicTacToe.setTag(Win_7, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_7, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "8");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_3_Future_Option_2).toString());
                setFutureTag();
                break;
            case "8":
                Log.d("Stats", "option8" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());

                TicTacToe.setTag(Win_8, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_8, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "9");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_3_Future_Option_3).toString());
                setFutureTag();
                break;
            case "9":
                Log.d("Stats", "option9" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());

                TicTacToe.setTag(Win_9, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_9, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "10");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_4_Future_Option_1).toString());
                setFutureTag();
                break;
            case "10":
                Log.d("Stats", "option10" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());

                TicTacToe.setTag(Win_10, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_10, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "11");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_4_Future_Option_2).toString());
                setFutureTag();
                break;
            case "11":
                Log.d("Stats", "option11" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());

                TicTacToe.setTag(Win_11, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_11, Integer.parseInt(TicTacToe.getTag(Lost).toString()));
                //option
                TicTacToe.setTag(Options, "12");
                //future
                TicTacToe.setTag(Future_Moves, TicTacToe.getTag(Blank_4_Future_Option_3).toString());
                setFutureTag();
                break;
            case "12":
                Log.d("Stats", "option12" + TicTacToe.getTag(Win).toString() + TicTacToe.getTag(Lost).toString());

                TicTacToe.setTag(Win_12, Integer.parseInt(TicTacToe.getTag(Win).toString()));
                TicTacToe.setTag(Lost_12, Integer.parseInt(TicTacToe.getTag(Lost).toString()));

                // Puts Future_Owner back to the real board once the last trial is measured, so no
                // imagined marks stay on the scratch copy.
                resetFutureTags();

                score();
                break;
        }
    }

    /**
     * Folds the twelve trial results into four candidate scores: Move_1 from trials 1-3 (Blank_1),
     * Move_2 from trials 4-6 (Blank_2), Move_3 from trials 7-9 (Blank_3) and Move_4 from trials
     * 10-12 (Blank_4).
     */
    private void score() {

        if (Integer.parseInt(TicTacToe.getTag(Win_1).toString()) >= Integer.parseInt(TicTacToe.getTag(Lost_1).toString())) {
            TicTacToe.setTag(Move_1, Integer.parseInt(TicTacToe.getTag(Move_1).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_2).toString()) >= Integer.parseInt(TicTacToe.getTag(Lost_2).toString())) {
            TicTacToe.setTag(Move_1, Integer.parseInt(TicTacToe.getTag(Move_1).toString()) + 1);
        }

        // From trial 3 on, a trial where the app's open pairs outnumber the player's adds 2 to the
        // candidate's score.
        if (Integer.parseInt(TicTacToe.getTag(Win_3).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_3).toString())) {
            TicTacToe.setTag(Move_1, Integer.parseInt(TicTacToe.getTag(Move_1).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_4).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_4).toString())) {
            TicTacToe.setTag(Move_2, Integer.parseInt(TicTacToe.getTag(Move_2).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_5).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_5).toString())) {
            TicTacToe.setTag(Move_2, Integer.parseInt(TicTacToe.getTag(Move_2).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_6).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_6).toString())) {
            TicTacToe.setTag(Move_2, Integer.parseInt(TicTacToe.getTag(Move_2).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_7).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_7).toString())) {
            TicTacToe.setTag(Move_3, Integer.parseInt(TicTacToe.getTag(Move_3).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_8).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_8).toString())) {
            TicTacToe.setTag(Move_3, Integer.parseInt(TicTacToe.getTag(Move_3).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_9).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_9).toString())) {
            TicTacToe.setTag(Move_3, Integer.parseInt(TicTacToe.getTag(Move_3).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_10).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_10).toString())) {
            TicTacToe.setTag(Move_4, Integer.parseInt(TicTacToe.getTag(Move_4).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_11).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_11).toString())) {
            TicTacToe.setTag(Move_4, Integer.parseInt(TicTacToe.getTag(Move_4).toString()) + 2);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_12).toString()) > Integer.parseInt(TicTacToe.getTag(Lost_12).toString())) {
            TicTacToe.setTag(Move_4, Integer.parseInt(TicTacToe.getTag(Move_4).toString()) + 2);
        }


        // A trial with equal counts adds 1. For example, trials 4-6 with Win/Lost of (2,1), (1,1)
        // and (0,0) give Move_2 = 2 + 1 + 1 = 4.
        if (Integer.parseInt(TicTacToe.getTag(Win_1).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_1).toString())) {
            TicTacToe.setTag(Move_1, Integer.parseInt(TicTacToe.getTag(Move_1).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_2).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_2).toString())) {
            TicTacToe.setTag(Move_1, Integer.parseInt(TicTacToe.getTag(Move_1).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_3).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_3).toString())) {
            TicTacToe.setTag(Move_1, Integer.parseInt(TicTacToe.getTag(Move_1).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_4).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_4).toString())) {
            TicTacToe.setTag(Move_2, Integer.parseInt(TicTacToe.getTag(Move_2).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_5).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_5).toString())) {
            TicTacToe.setTag(Move_2, Integer.parseInt(TicTacToe.getTag(Move_2).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_6).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_6).toString())) {
            TicTacToe.setTag(Move_2, Integer.parseInt(TicTacToe.getTag(Move_2).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_7).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_7).toString())) {
            TicTacToe.setTag(Move_3, Integer.parseInt(TicTacToe.getTag(Move_3).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_8).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_8).toString())) {
            TicTacToe.setTag(Move_3, Integer.parseInt(TicTacToe.getTag(Move_3).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_9).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_9).toString())) {
            TicTacToe.setTag(Move_3, Integer.parseInt(TicTacToe.getTag(Move_3).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_10).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_10).toString())) {
            TicTacToe.setTag(Move_4, Integer.parseInt(TicTacToe.getTag(Move_4).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_11).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_11).toString())) {
            TicTacToe.setTag(Move_4, Integer.parseInt(TicTacToe.getTag(Move_4).toString()) + 1);
        }

        if (Integer.parseInt(TicTacToe.getTag(Win_12).toString()) == Integer.parseInt(TicTacToe.getTag(Lost_12).toString())) {
            TicTacToe.setTag(Move_4, Integer.parseInt(TicTacToe.getTag(Move_4).toString()) + 1);
        }

        // Veto for trial 1, as for the others: applies only when the player's threats exceed the
        // AI's by 2 or more.
        if (Integer.parseInt(TicTacToe.getTag(Win_1).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_1).toString()) - 2) {

            // The -1 overwrites whatever points were added above, and the vetoes run after all
            // additions, so a vetoed candidate ends at -1. For example, Win 0 and Lost 2 gives 0
            // <= 0, a veto.
            TicTacToe.setTag(Move_1, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_2).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_2).toString()) - 2) {

            TicTacToe.setTag(Move_1, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_3).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_3).toString()) - 2) {

            TicTacToe.setTag(Move_1, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_4).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_4).toString()) - 2) {

            TicTacToe.setTag(Move_2, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_5).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_5).toString()) - 2) {

            TicTacToe.setTag(Move_2, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_6).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_6).toString()) - 2) {

            TicTacToe.setTag(Move_2, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_7).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_7).toString()) - 2) {

            TicTacToe.setTag(Move_3, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_8).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_8).toString()) - 2) {

            TicTacToe.setTag(Move_3, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_9).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_9).toString()) - 2) {

          TicTacToe.setTag(Move_3,  -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_10).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_10).toString()) - 2) {

            TicTacToe.setTag(Move_4,  -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_11).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_11).toString()) - 2) {

          TicTacToe.setTag(Move_4, -1);

        }

        if (Integer.parseInt(TicTacToe.getTag(Win_12).toString()) <= Integer.parseInt(TicTacToe.getTag(Lost_12).toString()) - 2) {

          TicTacToe.setTag(Move_4, -1);

        }
        Log.d("move1", TicTacToe.getTag(Move_1).toString());
        Log.d("move2", TicTacToe.getTag(Move_2).toString());
        Log.d("move3", TicTacToe.getTag(Move_3).toString());
        Log.d("move4", TicTacToe.getTag(Move_4).toString());

        results();
    }

    /**
     * Picks the candidate with the highest score and stores its cell letter in Ok_Move. On a tie
     * the earlier test wins, so the lower-numbered blank is preferred.
     */
    private void results() {
        int score1 = Integer.parseInt(TicTacToe.getTag(Move_1).toString());
        int score2 = Integer.parseInt(TicTacToe.getTag(Move_2).toString());
        int score3 = Integer.parseInt(TicTacToe.getTag(Move_3).toString());
        int score4 = Integer.parseInt(TicTacToe.getTag(Move_4).toString());
        Log.d("integers aa", String.valueOf(score1));
        Log.d("integers bb", String.valueOf(score2));
        Log.d("integers cc", String.valueOf(score3));
        Log.d("integers dd", String.valueOf(score4));

        // Example: scores 2, 3, -1 and 3 give a maximum of 3. score2 is tested before score4, so
        // Blank_2 becomes Ok_Move.
        int largestInt= Math.max(score1, Math.max(score2,Math.max(score3,score4)));

        Log.d(" Largest integers",String.valueOf(largestInt));

        // When the maximum is -1, all four candidates were vetoed; the AI still answers, with the
        // first candidate.
        if(largestInt==score1 && largestInt != -1){
            TicTacToe.setTag(Ok_Move, TicTacToe.getTag(Blank_1));
        }
        else if(largestInt==score2 && largestInt != -1){
            TicTacToe.setTag(Ok_Move, TicTacToe.getTag(Blank_2));
        }
        else if(largestInt==score3 && largestInt != -1){
            TicTacToe.setTag(Ok_Move, TicTacToe.getTag(Blank_3));
        }
        else if(largestInt==score4 && largestInt != -1){
            TicTacToe.setTag(Ok_Move, TicTacToe.getTag(Blank_4));
        }
        else {
            TicTacToe.setTag(Ok_Move, TicTacToe.getTag(Blank_1));
        }
        // makeMove() draws the chosen mark and clears the lookahead tags.
        makeMove();
    }

    /**
     * Turns the chosen letter into an app mark code, draws it and checks for a line. It then
     * clears every lookahead tag, so the next turn starts its lookahead from empty scratch state.
     */
    private void makeMove() {

        Log.d("okmove",TicTacToe.getTag(Ok_Move).toString());
        Log.d("makiemove",TicTacToe.getTag(Real_Moves).toString());

        // Ok_Move holds the Character copied from a Blank_ tag, so toString() gives the single
        // cell letter.
        switch (TicTacToe.getTag(Ok_Move).toString()){
            case "a":
                TicTacToe.setTag(Change_Img,"aa");
                changeImg();
                // whoWon() may start seeline(); the score screen opens 500 ms later, and
                // resetTags() below still runs first.
                whoWon();

                break;
            case "b":
                TicTacToe.setTag(Change_Img,"ab");
                changeImg();
                whoWon();

                break;
            case "c":
                TicTacToe.setTag(Change_Img,"ac");
                changeImg();
                whoWon();

                break;
            case "d":
                TicTacToe.setTag(Change_Img,"ad");
                changeImg();
                whoWon();

                break;
            case "e":
                TicTacToe.setTag(Change_Img,"ae");
                changeImg();
                whoWon();

                break;
            case "f":
                TicTacToe.setTag(Change_Img,"af");
                changeImg();
                whoWon();

                break;
            case "g":
                TicTacToe.setTag(Change_Img,"ag");
                changeImg();
                whoWon();

                break;
            case "h":
                TicTacToe.setTag(Change_Img,"ah");
                changeImg();
                whoWon();

                break;
            case "i":
                TicTacToe.setTag(Change_Img,"ai");
                changeImg();
                whoWon();

                break;
        }
        // Clears only scratch tags; Real_Moves, Real_Owner and who_won are kept, so the real board
        // survives into the player's next turn.
        resetTags();
    }

    /**
     * Decodes the two-letter code in Change_Img. The first letter "a" means an app zero with a
     * fade-in and "p" a player cross with no animation; the second letter is the cell. Every case
     * also appends the cell letter to Real_Moves, which keeps its length equal to the number of
     * marks. An empty or unknown code changes nothing.
     */
    private void changeImg() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        switch (TicTacToe.getTag(Change_Img).toString()) {
            case "aa":
                topLeftCell.setBackgroundResource(R.drawable.zero);
                topLeftCell.setTag(Real_Owner, "android");
                topLeftCell.startAnimation(fadeInAnimation);
                // getTag returns Object, and concatenating it with a String gives a String, so
                // Real_Moves stays a String such as "ea" after the app answers a centre opening
                // with the top-left corner.
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "a");
                break;
            case "ab":
                topCenterCell.setBackgroundResource(R.drawable.zero);
                topCenterCell.setTag(Real_Owner, "android");
                topCenterCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "b");
                break;
            case "ac":
                topRightCell.setBackgroundResource(R.drawable.zero);
                topRightCell.setTag(Real_Owner, "android");
                topRightCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "c");
                break;
            case "ad":
                middleLeftCell.setBackgroundResource(R.drawable.zero);
                middleLeftCell.setTag(Real_Owner, "android");
                middleLeftCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "d");
                break;
            case "ae":
                centerCell.setBackgroundResource(R.drawable.zero);
                centerCell.setTag(Real_Owner, "android");
                centerCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "e");
                break;
            case "af":
                middleRightCell.setBackgroundResource(R.drawable.zero);
                middleRightCell.setTag(Real_Owner, "android");
                middleRightCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "f");
                break;
            case "ag":
                bottomLeftCell.setBackgroundResource(R.drawable.zero);
                bottomLeftCell.setTag(Real_Owner, "android");
                bottomLeftCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "g");
                break;
            case "ah":
                bottomCenterCell.setBackgroundResource(R.drawable.zero);
                bottomCenterCell.setTag(Real_Owner, "android");
                bottomCenterCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "h");
                break;
            case "ai":
                bottomRightCell.setBackgroundResource(R.drawable.zero);
                bottomRightCell.setTag(Real_Owner, "android");
                bottomRightCell.startAnimation(fadeInAnimation);
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "i");

                break;

            // Player crosses are drawn at once without an animation; only the app's zeros fade in.
            case "pa":
                topLeftCell.setBackgroundResource(R.drawable.cross);
                topLeftCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "a");
                break;
            case "pb":
                topCenterCell.setBackgroundResource(R.drawable.cross);
                topCenterCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "b");
                break;
            case "pc":
                topRightCell.setBackgroundResource(R.drawable.cross);
                topRightCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "c");
                break;
            case "pd":
                middleLeftCell.setBackgroundResource(R.drawable.cross);
                middleLeftCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "d");
                break;
            case "pe":
                centerCell.setBackgroundResource(R.drawable.cross);
                centerCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "e");
                break;
            case "pf":
                middleRightCell.setBackgroundResource(R.drawable.cross);
                middleRightCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "f");
                break;
            case "pg":
                bottomLeftCell.setBackgroundResource(R.drawable.cross);
                bottomLeftCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "g");
                break;
            case "ph":
                bottomCenterCell.setBackgroundResource(R.drawable.cross);
                bottomCenterCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "h");
                break;
            case "pi":
                bottomRightCell.setBackgroundResource(R.drawable.cross);
                bottomRightCell.setTag(Real_Owner, "player");
                TicTacToe.setTag(Real_Moves, TicTacToe.getTag(Real_Moves) + "i");
                break;

        }
    }

    /**
     * Returns the lookahead state to its start values between turns. Unlike setDefaultTags() it
     * leaves Real_Moves, Real_Owner and who_won alone, and it blanks Future_Owner outright instead
     * of copying the real board.
     */
    private void resetTags() {

        TicTacToe.setTag(Future_Moves, "");
        TicTacToe.setTag(Blank_Places, "");
        TicTacToe.setTag(Change_Img, "");
        TicTacToe.setTag(Blank_1, "");
        TicTacToe.setTag(Blank_2, "");
        TicTacToe.setTag(Blank_3, "");
        TicTacToe.setTag(Blank_4, "");
        TicTacToe.setTag(Blank_1_Future, "");
        TicTacToe.setTag(Blank_2_Future, "");
        TicTacToe.setTag(Blank_3_Future, "");
        TicTacToe.setTag(Blank_4_Future, "");
        TicTacToe.setTag(Blank_1_Future_Option_1, "");
        TicTacToe.setTag(Blank_1_Future_Option_2, "");
        TicTacToe.setTag(Blank_1_Future_Option_3, "");
        TicTacToe.setTag(Blank_2_Future_Option_1, "");
        TicTacToe.setTag(Blank_2_Future_Option_2, "");
        TicTacToe.setTag(Blank_2_Future_Option_3, "");
        TicTacToe.setTag(Blank_3_Future_Option_1, "");
        TicTacToe.setTag(Blank_3_Future_Option_2, "");
        TicTacToe.setTag(Blank_3_Future_Option_3, "");
        TicTacToe.setTag(Blank_4_Future_Option_1, "");
        TicTacToe.setTag(Blank_4_Future_Option_2, "");
        TicTacToe.setTag(Blank_4_Future_Option_3, "");
        TicTacToe.setTag(Options, "");
        TicTacToe.setTag(Win_1, 0);
        TicTacToe.setTag(Win_2, 0);
        TicTacToe.setTag(Win_3, 0);
        TicTacToe.setTag(Win_4, 0);
        TicTacToe.setTag(Win_5, 0);
        TicTacToe.setTag(Win_6, 0);
        TicTacToe.setTag(Win_7, 0);
        TicTacToe.setTag(Win_8, 0);
        TicTacToe.setTag(Win_9, 0);
        TicTacToe.setTag(Win_10, 0);
        TicTacToe.setTag(Win_11, 0);
        TicTacToe.setTag(Win_12, 0);
        TicTacToe.setTag(Lost_1, 0);
        TicTacToe.setTag(Lost_2, 0);
        TicTacToe.setTag(Lost_3, 0);
        TicTacToe.setTag(Lost_4, 0);
        TicTacToe.setTag(Lost_5, 0);
        TicTacToe.setTag(Lost_6, 0);
        TicTacToe.setTag(Lost_7, 0);
        TicTacToe.setTag(Lost_8, 0);
        TicTacToe.setTag(Lost_9, 0);
        TicTacToe.setTag(Lost_10, 0);
        TicTacToe.setTag(Lost_11, 0);
        TicTacToe.setTag(Lost_12, 0);
        TicTacToe.setTag(Win, 0);
        TicTacToe.setTag(Lost, 0);
        TicTacToe.setTag(Ok_Move, "");
        TicTacToe.setTag(Move_1,0);
        TicTacToe.setTag(Move_2,0);
        TicTacToe.setTag(Move_3,0);
        TicTacToe.setTag(Move_4,0);
        topLeftCell.setTag(Future_Owner, "blank");
        topCenterCell.setTag(Future_Owner, "blank");
        topRightCell.setTag(Future_Owner, "blank");
        middleLeftCell.setTag(Future_Owner, "blank");
        centerCell.setTag(Future_Owner, "blank");
        middleRightCell.setTag(Future_Owner, "blank");
        bottomLeftCell.setTag(Future_Owner, "blank");
        bottomCenterCell.setTag(Future_Owner, "blank");
        bottomRightCell.setTag(Future_Owner, "blank");


    }

    //////////////////////////////////////AI GAME LOGIC///////////////////////////////////////////

    private void winFormation() {
        // Scans the 24 patterns of two app zeros and a blank third cell in a fixed order, and the
        // first match completes that line and calls whoWon(), which ends the match. When nothing
        // matches, the length of Real_Moves picks the block or fallback step in checkFormation().
        // At 3 marks the app holds only one cell, so this scan cannot match.
        if (topLeftCell.getTag(Real_Owner).toString().equals("android") && topCenterCell.getTag(Real_Owner).toString().equals("android") && topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ac");
            changeImg();
            whoWon();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("android") && topRightCell.getTag(Real_Owner).toString().equals("android") && topCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ab");
            changeImg();
            whoWon();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("android") && middleLeftCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ag");
            changeImg();
            whoWon();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("android") && middleLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ad");
            changeImg();
            whoWon();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ai");
            changeImg();
            whoWon();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
            whoWon();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("android") && topRightCell.getTag(Real_Owner).toString().equals("android") && topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "aa");
            changeImg();
            whoWon();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && bottomCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ah");
            changeImg();
            whoWon();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("android") && bottomCenterCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
            whoWon();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("android") && middleRightCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ai");
            changeImg();
            whoWon();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android") && middleRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "af");
            changeImg();
            whoWon();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ag");
            changeImg();
            whoWon();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
            whoWon();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("android") && topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "aa");
            changeImg();
            whoWon();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && middleRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "af");
            changeImg();
            whoWon();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("android") && middleRightCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
            whoWon();
        } else if (centerCell.getTag(Real_Owner).toString().equals("android") && middleRightCell.getTag(Real_Owner).toString().equals("android") && middleLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ad");
            changeImg();
            whoWon();
        } else if (centerCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android") && topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "aa");
            changeImg();
            whoWon();
        } else if (centerCell.getTag(Real_Owner).toString().equals("android") && bottomCenterCell.getTag(Real_Owner).toString().equals("android") && topCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ab");
            changeImg();
            whoWon();
        } else if (centerCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("android") && topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ac");
            changeImg();
            whoWon();
        } else if (middleRightCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android") && topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ac");
            changeImg();
            whoWon();
        } else if (bottomLeftCell.getTag(Real_Owner).toString().equals("android") && bottomCenterCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ai");
            changeImg();
            whoWon();
        } else if (bottomLeftCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android") && bottomCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ah");
            changeImg();
            whoWon();
        } else if (bottomCenterCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ag");
            changeImg();
            whoWon();
        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 3) {

            checkFormation();

        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 5) {
            checkFormation();
            Log.d("WinFormation", "done");

        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 7) {
            checkFormation();

        }
    }

    /**
     * Blocks the first player pair found with a blank third cell, in the same fixed order as
     * winFormation(). Only one threat is blocked per turn. No whoWon() follows a block:
     * winFormation() has just found no app pair with a blank third cell, so a blocking zero cannot
     * complete an app line.
     */
    private void checkFormation() {
        if (topLeftCell.getTag(Real_Owner).toString().equals("player") && topCenterCell.getTag(Real_Owner).toString().equals("player") && topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ac");
            changeImg();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && topRightCell.getTag(Real_Owner).toString().equals("player") && topCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ab");
            changeImg();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && middleLeftCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ag");
            changeImg();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("player") && middleLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ad");
            changeImg();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ai");
            changeImg();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("player") && topRightCell.getTag(Real_Owner).toString().equals("player") && topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "aa");
            changeImg();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && bottomCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ah");
            changeImg();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("player") && bottomCenterCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("player") && middleRightCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ai");
            changeImg();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player") && middleRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "af");
            changeImg();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ag");
            changeImg();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("player") && topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "aa");
            changeImg();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && middleRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "af");
            changeImg();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("player") && middleRightCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ae");
            changeImg();
        } else if (centerCell.getTag(Real_Owner).toString().equals("player") && middleRightCell.getTag(Real_Owner).toString().equals("player") && middleLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ad");
            changeImg();
        } else if (centerCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player") && topLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "aa");
            changeImg();
        } else if (centerCell.getTag(Real_Owner).toString().equals("player") && bottomCenterCell.getTag(Real_Owner).toString().equals("player") && topCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ab");
            changeImg();
        } else if (centerCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("player") && topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ac");
            changeImg();
        } else if (middleRightCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player") && topRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ac");
            changeImg();
        } else if (bottomLeftCell.getTag(Real_Owner).toString().equals("player") && bottomCenterCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ai");
            changeImg();
        } else if (bottomLeftCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player") && bottomCenterCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ah");
            changeImg();
        } else if (bottomCenterCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("blank")) {
            TicTacToe.setTag(Change_Img, "ag");
            changeImg();
        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 3) {
            secondAiMove();
        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 5) {
            thirdAiMove();
            Log.d("CheckFormation", "done");
        } else if (TicTacToe.getTag(Real_Moves).toString().length() == 7) {
            fourthAiMove();
        }
    }

    /**
     * Sets who_won to a line code and calls seeline(). Codes 1-8 are app lines and 11-88 player
     * lines: 1 top row, 2 middle row, 3 bottom row, 4 left column, 5 centre column, 6 right
     * column, 7 the a-e-i diagonal, 8 the c-e-g diagonal. App lines are tested first, and with no
     * line who_won keeps its value.
     */
    private void whoWon() {
        if (topLeftCell.getTag(Real_Owner).toString().equals("android") && topCenterCell.getTag(Real_Owner).toString().equals("android") && topRightCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "1");
            seeline();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && middleRightCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "2");
            seeline();
        } else if (bottomLeftCell.getTag(Real_Owner).toString().equals("android") && bottomCenterCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "3");
            seeline();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("android") && middleLeftCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "4");
            seeline();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && bottomCenterCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "5");
            seeline();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("android") && middleRightCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "6");
            seeline();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && bottomRightCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "7");
            seeline();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("android") && centerCell.getTag(Real_Owner).toString().equals("android") && bottomLeftCell.getTag(Real_Owner).toString().equals("android")) {
            TicTacToe.setTag(who_won, "8");
            seeline();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && topCenterCell.getTag(Real_Owner).toString().equals("player") && topRightCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "11");
            seeline();
        } else if (middleLeftCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && middleRightCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "22");
            seeline();
        } else if (bottomLeftCell.getTag(Real_Owner).toString().equals("player") && bottomCenterCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "33");
            seeline();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && middleLeftCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "44");
            seeline();
        } else if (topCenterCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && bottomCenterCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "55");
            seeline();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("player") && middleRightCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "66");
            seeline();
        } else if (topLeftCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && bottomRightCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "77");
            seeline();
        } else if (topRightCell.getTag(Real_Owner).toString().equals("player") && centerCell.getTag(Real_Owner).toString().equals("player") && bottomLeftCell.getTag(Real_Owner).toString().equals("player")) {
            TicTacToe.setTag(who_won, "88");
            seeline();
        }
    }

    /**
     * Disables all nine cells so no further taps start a move. It then shows the strike image for
     * the who_won code, animating rows with left_in, columns with top_in and diagonals with a
     * fade, and opens the score screen 500 ms later.
     */
    private void seeline() {

        topLeftCell.setClickable(false);
        topCenterCell.setClickable(false);
        topRightCell.setClickable(false);
        middleLeftCell.setClickable(false);
        centerCell.setClickable(false);
        middleRightCell.setClickable(false);
        bottomLeftCell.setClickable(false);
        bottomCenterCell.setClickable(false);
        bottomRightCell.setClickable(false);

        Log.d("MovesData", TicTacToe.getTag(Real_Moves).toString());

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        Animation leftAnimation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        String realMoves = TicTacToe.getTag(Real_Moves).toString();

        switch (TicTacToe.getTag(who_won).toString()) {

            case "1":

                line1.setVisibility(View.VISIBLE);
                line1.startAnimation(leftAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                      // An app line means the player lost, so the status is "LOST".
                      gotoScoreScreen("LOST");
                    }
                }, 500);

                break;

            case "2":
                line2.setVisibility(View.VISIBLE);
                line2.startAnimation(leftAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        gotoScoreScreen("LOST");
                    }
                }, 500);

                break;

            case "3":
                line3.setVisibility(View.VISIBLE);
                line3.startAnimation(leftAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       gotoScoreScreen("LOST");
                    }
                }, 500);

                break;

            case "4":
                line4.setVisibility(View.VISIBLE);
                line4.startAnimation(topAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       gotoScoreScreen("LOST");
                    }
                }, 500);

                break;

            case "5":
                line5.setVisibility(View.VISIBLE);
                line5.startAnimation(topAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        gotoScoreScreen("LOST");
                    }
                }, 500);

                break;

            case "6":
                line6.setVisibility(View.VISIBLE);
                line6.startAnimation(topAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        gotoScoreScreen("LOST");
                    }
                }, 500);
                break;

            case "7":
                line7.setVisibility(View.VISIBLE);
                line7.startAnimation(fadeInAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       gotoScoreScreen("LOST");
                    }
                }, 500);

                break;

            case "8":
                line8.setVisibility(View.VISIBLE);
                line8.startAnimation(fadeInAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        gotoScoreScreen("LOST");
                    }
                }, 500);

                break;
            case "11":

                line1.setVisibility(View.VISIBLE);
                line1.startAnimation(leftAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A player line sends "WON" to the score screen.
                        gotoScoreScreen("WON");
                    }
                }, 500);

                break;

            case "22":
                line2.setVisibility(View.VISIBLE);
                line2.startAnimation(leftAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       gotoScoreScreen("WON");
                    }
                }, 500);

                break;

            case "33":
                line3.setVisibility(View.VISIBLE);
                line3.startAnimation(leftAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                       gotoScoreScreen("WON");
                    }
                }, 500);

                break;

            case "44":
                line4.setVisibility(View.VISIBLE);
                line4.startAnimation(topAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       gotoScoreScreen("WON");
                    }
                }, 500);

                break;

            case "55":
                line5.setVisibility(View.VISIBLE);
                line5.startAnimation(topAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       gotoScoreScreen("WON");
                    }
                }, 500);

                break;

            case "66":
                line6.setVisibility(View.VISIBLE);
                line6.startAnimation(topAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       gotoScoreScreen("WON");
                    }
                }, 500);
                break;

            case "77":
                line7.setVisibility(View.VISIBLE);
                line7.startAnimation(fadeInAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                     gotoScoreScreen("WON");
                    }
                }, 500);

                break;

            case "88":
                line8.setVisibility(View.VISIBLE);
                line8.startAnimation(fadeInAnimation);

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       gotoScoreScreen("WON");
                    }
                }, 500);

                break;

        }
    }

    /**
     * Sets scoreInt before finish(), so the onStop() that follows skips the Firestore write. The
     * status, "WON", "LOST" or "DRAW", travels to ScoreScreen as the MATCH_STATUS extra, and this
     * activity closes.
     */
    private void gotoScoreScreen(String status) {

                scoreInt=1;
                Intent intent = new Intent(MainActivity.this, ScoreScreen.class);
                intent.putExtra("MATCH_STATUS", status);
                startActivity(intent);
                finish();

    }

    /**
     * Starts a new match in place: it blanks the board, hides the strike lines, re-enables the
     * cells, moves to the next colour theme and resets every game tag.
     */
    private void restart() {

        // Offline, the match is not reset; the dialog shown has only an OK button, and that closes
        // the activity.
        if(!isConnected(this)){
            alerter();
            return;
        }
        // Counts the button tag down. onStart() stores Integer 5, and an Integer's hashCode is its
        // own value, so taps give 4, 3, 2, then 1, and the tap after "1" resets it to 5.
        if(!restart.getTag().toString().equals("1")){
            int tagHash=restart.getTag().hashCode();
            restart.setTag(tagHash-1);
        }
        else if (restart.getTag().toString().equals("1")){
            restart.setTag(5);
        }

        // Every cell goes back to the blank image; the owner tags are reset by setDefaultTags() at
        // the end.
        topLeftCell.setBackgroundResource(R.mipmap.blank);
        topCenterCell.setBackgroundResource(R.mipmap.blank);
        topRightCell.setBackgroundResource(R.mipmap.blank);
        middleLeftCell.setBackgroundResource(R.mipmap.blank);
        centerCell.setBackgroundResource(R.mipmap.blank);
        middleRightCell.setBackgroundResource(R.mipmap.blank);
        bottomLeftCell.setBackgroundResource(R.mipmap.blank);
        bottomCenterCell.setBackgroundResource(R.mipmap.blank);
        bottomRightCell.setBackgroundResource(R.mipmap.blank);
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        line4.setVisibility(View.INVISIBLE);
        line5.setVisibility(View.INVISIBLE);
        line6.setVisibility(View.INVISIBLE);
        line7.setVisibility(View.INVISIBLE);
        line8.setVisibility(View.INVISIBLE);
        // Brings back the board container that the draw branch of Ai() hid.
        linearlay.setVisibility(View.VISIBLE);
        topLeftCell.setClickable(true);
        topCenterCell.setClickable(true);
        topRightCell.setClickable(true);
        middleLeftCell.setClickable(true);
        centerCell.setClickable(true);
        middleRightCell.setClickable(true);
        bottomLeftCell.setClickable(true);
        bottomCenterCell.setClickable(true);
        bottomRightCell.setClickable(true);


        // The theme cycles green to blue to red and back to green. Each branch animates the root
        // background between two colour resources over 500 ms, replays the border slide-ins, swaps
        // the border drawables (suffix b, r or g) and accent colours, and then stores the next
        // theme name.
        if (layout.getTag().equals("green")) {

            // ArgbEvaluator interpolates each colour channel separately; plain int interpolation
            // of packed colours would pass through unrelated colours.
            ValueAnimator colorAnimation = new ValueAnimator();
            colorAnimation.setIntValues(getResources().getColor(R.color.colour_seven), getResources().getColor(R.color.colour_five));
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    layout.setBackgroundColor((int) valueAnimator.getAnimatedValue());
                }

            });

            colorAnimation.setDuration(500);
            colorAnimation.start();
            loadAnimation();

            topBorderOne.setBackgroundResource(R.drawable.spaceupbackgroundb);
            topBorderTwo.setBackgroundResource(R.drawable.spaceupbackgroundb);
            bottomBorderOne.setBackgroundResource(R.drawable.spacedownbackgroundb);
            bottomBorderTwo.setBackgroundResource(R.drawable.spacedownbackgroundb);
            leftBorderOne.setBackgroundResource(R.drawable.spaceleftbackgroundb);
            leftBorderTwo.setBackgroundResource(R.drawable.spaceleftbackgroundb);
            rightBorderOne.setBackgroundResource(R.drawable.spacerightbackgroundb);
            rightBorderTwo.setBackgroundResource(R.drawable.spacerightbackgroundb);
            accentOne.setBackgroundColor(getResources().getColor(R.color.colour_six));
            accentTwo.setBackgroundColor(getResources().getColor(R.color.colour_six));
            accentThree.setBackgroundColor(getResources().getColor(R.color.colour_six));
            accentFour.setBackgroundColor(getResources().getColor(R.color.colour_six));
            restart.setTextColor(getResources().getColor(R.color.colour_six));

            layout.setTag("blue");

        } else if (layout.getTag().equals("blue")) {
            ValueAnimator colorAnimation = new ValueAnimator();
            colorAnimation.setIntValues(getResources().getColor(R.color.colour_five), getResources().getColor(R.color.colour_three));
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    layout.setBackgroundColor((int) valueAnimator.getAnimatedValue());
                }

            });

            colorAnimation.setDuration(500);
            colorAnimation.start();
            loadAnimation();

            topBorderOne.setBackgroundResource(R.drawable.spaceupbackgroundr);
            topBorderTwo.setBackgroundResource(R.drawable.spaceupbackgroundr);
            bottomBorderOne.setBackgroundResource(R.drawable.spacedownbackgroundr);
            bottomBorderTwo.setBackgroundResource(R.drawable.spacedownbackgroundr);
            leftBorderOne.setBackgroundResource(R.drawable.spaceleftbackgroundr);
            leftBorderTwo.setBackgroundResource(R.drawable.spaceleftbackgroundr);
            rightBorderOne.setBackgroundResource(R.drawable.spacerightbackgroundr);
            rightBorderTwo.setBackgroundResource(R.drawable.spacerightbackgroundr);
            accentOne.setBackgroundColor(getResources().getColor(R.color.colour_four));
            accentTwo.setBackgroundColor(getResources().getColor(R.color.colour_four));
            accentThree.setBackgroundColor(getResources().getColor(R.color.colour_four));
            accentFour.setBackgroundColor(getResources().getColor(R.color.colour_four));
            restart.setTextColor(getResources().getColor(R.color.colour_four));

            layout.setTag("red");
        } else if (layout.getTag().equals("red")) {
            ValueAnimator colorAnimation = new ValueAnimator();
            colorAnimation.setIntValues(getResources().getColor(R.color.colour_three), getResources().getColor(R.color.colour_seven));
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    layout.setBackgroundColor((int) valueAnimator.getAnimatedValue());
                }

            });
            colorAnimation.setDuration(500);
            colorAnimation.start();
            loadAnimation();

            topBorderOne.setBackgroundResource(R.drawable.spaceupbackgroundg);
            topBorderTwo.setBackgroundResource(R.drawable.spaceupbackgroundg);
            bottomBorderOne.setBackgroundResource(R.drawable.spacedownbackgroundg);
            bottomBorderTwo.setBackgroundResource(R.drawable.spacedownbackgroundg);
            leftBorderOne.setBackgroundResource(R.drawable.spaceleftbackgroundg);
            leftBorderTwo.setBackgroundResource(R.drawable.spaceleftbackgroundg);
            rightBorderOne.setBackgroundResource(R.drawable.spacerightbackgroundg);
            rightBorderTwo.setBackgroundResource(R.drawable.spacerightbackgroundg);
            accentOne.setBackgroundColor(getResources().getColor(R.color.colour_two));
            accentTwo.setBackgroundColor(getResources().getColor(R.color.colour_two));
            accentThree.setBackgroundColor(getResources().getColor(R.color.colour_two));
            accentFour.setBackgroundColor(getResources().getColor(R.color.colour_two));
            restart.setTextColor(getResources().getColor(R.color.colour_two));

            layout.setTag("green");

        }
        // Runs last, so Real_Moves, the owner tags and who_won are all empty before the next tap.
        setDefaultTags();

    }

    /**
     * Each start sets the restart countdown back to 5 and, on the first start only, builds the
     * banner.
     */
    @Override
    protected void onStart() {
        super.onStart();

        restart.setTag(5);

        // The banner is made on the first start only; a later start keeps it.
        if (adView != null) {
            return;
        }
        AudienceNetworkAds.initialize(this);
        // A banner ad of 50 dp height, added to the banner_container layout and loaded right away.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

    }

    /**
     * Checks connectivity on each resume; offline, the dialog's OK button closes the activity.
     */
    @Override
    public void onResume() {

        if (!isConnected(this)) {
            alerter();
        }

        // Sets the button label on each resume.
        restart.setText("RESTART");

        //notification token and auto-init
        FirebaseInstanceId.getInstance().getInstanceId();
        // Keeps Firebase Messaging auto-initialisation on, so a registration token is created
        // without an explicit call.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        super.onResume();
    }

    /**
     * Writes the stored user record only when the match was left without reaching the score screen
     * and the coin total differs from previousTotalCoins. Both reads default to "0", so when
     * neither key is stored no write happens.
     */
    @Override
    protected void onStop(){
        super.onStop();
        //Storing user data when the coin total changed
        if(scoreInt==0 && !getSharedPreferences("AppInfo",MODE_PRIVATE).getString("previousTotalCoins","0").equals(getSharedPreferences("UserData",MODE_PRIVATE).getString("totalCoins","0")))
        {
            SharedPreferences sharedPreferences=getSharedPreferences("UserData",MODE_PRIVATE);
            String totalM=sharedPreferences.getString("totalMatches","");
            String totalC=sharedPreferences.getString("totalCoins","");
            String balance=sharedPreferences.getString("coinBalance","");
            String id=sharedPreferences.getString("Id","");
            String name=sharedPreferences.getString("name","");
            String email=sharedPreferences.getString("email","");
            String phone=sharedPreferences.getString("phone","");

            // Arguments go in the order id, name, email, phone, balance, total coins, total
            // matches, all read as strings from the UserData preferences.
            User user=new User(id,name,email,phone,balance,totalC,totalM);
            // set() without merge options replaces the whole document users/{id} with this record.
            FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(id)
                    .set(user);

        }

    }

    @Override
    public void onDestroy() {
        // Releases the banner when the activity is destroyed; adView is null only if onStart()
        // never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /* Network Connectivity */
    public boolean isConnected(Context context) {
        // Returns true only when an active network exists and is connected or connecting, and the
        // Wi-Fi or mobile network also reports connected or connecting. With no active network, or
        // when only another transport is up, it returns false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.isConnectedOrConnecting()) {
                // connected to wifi or mobile data plan
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((mobInfo != null && mobInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting())) {
                    return true;
                }
            }
        }
        return false;
    }

    /* Alerter */
    public void alerter() {
        // The dialog cannot be cancelled, so Back or a tap outside does not dismiss it; OK calls
        // finish(), which closes this activity. Both restart() and onResume() show it when
        // offline.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("oops! No internet connection");
        builder.setMessage("Connect to cellular data or Wi-Fi network.");
        builder.setPositiveButton("OK", (dialog, which) -> finish());
        builder.show();
    }

    /*Handling Exit Interface*/
    @Override
    public void onBackPressed() {
        // A back press while the flag is set leaves the activity the normal way.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(MainActivity.this, "Click BACK again to exit game.", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so two presses further apart only show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
