/*
 * Shows the details of one upcoming match, taken from the launching intent's extras, and counts
 * down to its start about once a second. onCreate reads the extras, binds the views and the
 * navigation drawer, then calls checknetwork. When online, checknetwork fills the text views,
 * loads a banner ad and starts the countdown; when offline, it shows a retry dialog. The countdown
 * is a chain of one-second CountDownTimer objects. Each tick rechecks the network and calls
 * countdownTime, and each finish starts the next timer, so cmming_timer always holds the newest
 * one for onDestroy to cancel.
 */
package com.quaralio.allcricketinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommingMatchesFull extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Result of the latest network check, overwritten by checknetwork and by every timer tick.
     */
    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork;
    TextView match_title,match_type,matchDate,matchLocalTime,matchISTTime,matchLocation;
    /**
     * dateStop is the match start as a GMT date-time string built once in onCreate and read by
     * countdownTime on every tick.
     */
    String matchId,str_matchDate,str_matchGMTTime,str_matchtitle,str_matchtype,str_matchLocalTime,str_matchISTTime,str_matchLocation,matchdateandtime,dateStop;
    /**
     * The current link in the timer chain; refreshtimer replaces it each second.
     */
    public CountDownTimer cmming_timer;
    AdRequest adRequest;
    AdView adView;
    final Context context = this;
    TextView timer_days,timer_hrs,timer_mints,timer_sec;
    private FragmentDrawer cmmdrawerFragment;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    TextView countdowntimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commingmatches_full);

        // getting the toolbar from xml
        toolbar = findViewById(R.id.cmmingapp_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Coming Match Details");

        Bundle extras = getIntent().getExtras();
        // get matchID from previous activity
        matchId = extras.getString("matchId");

        str_matchDate = extras.getString("matchDate");
        str_matchGMTTime = extras.getString("matchGMTTime");
        str_matchtitle = extras.getString("tournmentname");
        str_matchtype = extras.getString("tournmentype");
        str_matchLocalTime = extras.getString("matchLocalTime");
        str_matchISTTime = extras.getString("matchISTTime");
        str_matchLocation = extras.getString("matchLocation");

        // Date and GMT time are joined by one space, so together they must match the dd-MM-yy
        // HH:mm:ss pattern that countdownTime parses; if they do not, parsing throws and the
        // countdown digits keep their old text.
        matchdateandtime = str_matchDate +" "+str_matchGMTTime;

        dateStop = matchdateandtime;

        //init custom class
        checkNetwork = new CheckNetwork();
        match_title = findViewById(R.id.match_title);
        match_type = findViewById(R.id.match_type);
        matchDate = findViewById(R.id.cmminmatch_date);
        matchLocalTime = findViewById(R.id.cmminmatch_localtime);
        matchISTTime = findViewById(R.id.cmminmatch_isttime);
        matchLocation = findViewById(R.id.cmminmatch_location);

        timer_days = findViewById(R.id.timer_days);
        timer_hrs = findViewById(R.id.timer_hrs);
        timer_mints = findViewById(R.id.timer_mints);
        timer_sec = findViewById(R.id.timer_sec);

        adView = findViewById(R.id.adView);
        progressBar = findViewById(R.id.cmmingfull_progressBar);
        // The bar stays visible until checknetwork picks the online or offline branch; both
        // branches hide it.
        progressBar.setVisibility(View.VISIBLE);

        // init drawer fragment
        cmmdrawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.cmmfragment_navigation_drawer);
        // The drawer fragment is given its own id, the drawer layout and the toolbar; registering
        // this activity as listener routes item taps to onDrawerItemSelected.
        cmmdrawerFragment.setUp(R.id.cmmfragment_navigation_drawer, findViewById(R.id.cmmingdrawer_layout), toolbar);
        cmmdrawerFragment.setDrawerListener(this);

        // check internet connection
        checknetwork();
    }

    /**
     * Runs from onCreate and again from the dialog's Yes button, so it can repeat any number of
     * times until the network is found or the user gives up.
     */
    public void checknetwork(){
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available) {
            // Start Google ads
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            //Update contents
            match_title.setText(str_matchtitle);
            match_type.setText(str_matchtype);
            matchDate.setText(str_matchDate);
            // Local time and GMT time share one view, separated by a slash.
            matchLocalTime.setText(str_matchLocalTime + "/" +str_matchGMTTime);
            matchISTTime.setText(str_matchISTTime);
            matchLocation.setText(str_matchLocation);

            // Hide progress bar
            progressBar.setVisibility(View.INVISIBLE);

            // Start refresh countdown time after each second
            countdownTime();
            // countdownTime above fills the digits straight away; refreshtimer then keeps them
            // current.
            refreshtimer();

        }
        else {
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // Setting Title & message
            alertDialogBuilder.setTitle("No Internet");
            // The dialog cannot be closed with back or an outside touch, so the user must choose:
            // Yes repeats the whole check, No returns to MainActivity.
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, check again
                            checknetwork(); // this method checks for network connection
                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(CommingMatchesFull.this, MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task, and finish also closes this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            CommingMatchesFull.this.finish();
                        }
                    });

            // Showing Alert Message
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * CountDownTimer(1000, 1000) ticks once at start and finishes about a second later. onFinish
     * calls this method again, so ticks keep coming about once a second until cmming_timer is
     * cancelled.
     */
    public void refreshtimer(){
        cmming_timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While offline the digits freeze and a toast appears on every tick until the
                // connection returns.
                isInternet_available = checkNetwork.isOnline(getApplicationContext());
                if (isInternet_available){
                    countdownTime();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFinish() {
                // Starts the next one-second timer and stores it in cmming_timer, which is what
                // keeps the countdown running.
                refreshtimer();
            }
        }.start();
    }

    /**
     * Formats the current instant as a GMT string, then parses it and dateStop with one formatter.
     * Its result is the gap to the match start, split into days, hours, minutes and seconds, or
     * all zeros once the start has passed.
     */
    public void countdownTime() {
        //This is actual GMT time. We are going to substract it from matchdate
        DateFormat df = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        // Formatting in GMT gives a wall-clock string comparable with the GMT match time in
        // dateStop.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date dateobj = new Date();
        String dateStart = df.format(dateobj);

        //this is the coming match date
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        //parse string to date formate
        try {
            //Dates to compare
            Date d1 = format.parse(dateStart);
            // Both strings go through the same formatter, so both are read in one zone and the
            // zone offset drops out of the difference.
            Date d2 = format.parse(dateStop);
            //checking that the current time is before the coming match time. If not then there is no difference

            if (d1.before(d2)) {
                //getting difference between matches
                long diff = d2.getTime() - d1.getTime();

                // Example: diff = 93,784,000 ms gives seconds 93784 % 60 = 4, minutes 1563 % 60 =
                // 3, hours 26 % 24 = 2 and days 1, shown as 1, 2, 3, 4.
                long diffSeconds = diff / 1000 % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                // Days take no modulus, so a match weeks away shows its full day count.
                long diffDays = diff / (24 * 60 * 60 * 1000);

                timer_days.setText(String.valueOf(diffDays));
                timer_hrs.setText(String.valueOf(diffHours));
                timer_mints.setText(String.valueOf(diffMinutes));
                timer_sec.setText(String.valueOf(diffSeconds));
            }
            else {
                // Reached when now equals or is after the start time, so the countdown holds at
                // zero.
                timer_days.setText("00");
                timer_hrs.setText("00");
                timer_mints.setText("00");
                timer_sec.setText("00");
            }

        } catch (Exception e) {
            // A parse failure only prints a trace; the four digit views keep their previous
            // values.
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    private void displayView(int position) {
        // Drawer positions 0 to 5 each open one section; any other position does nothing. This
        // activity stays beneath the one it opens.
        switch (position) {
            case 0:
                // open livematches activity
                Intent i = new Intent(CommingMatchesFull.this, LiveMatches.class);
                startActivity(i);
                break;
            case 1:
                //open recentmatches activity
                Intent j = new Intent(CommingMatchesFull.this, RecentMatches.class);
                startActivity(j);
                break;
            case 2:
                //open CommingMatches activity
                Intent k = new Intent(CommingMatchesFull.this, CommingMatches.class);
                startActivity(k);
                break;
            case 3:
                //open series activity
                Intent l = new Intent(CommingMatchesFull.this, SeriesFixtures.class);
                startActivity(l);
                break;
            case 4:
                //open ratings activity
                Intent m = new Intent(CommingMatchesFull.this, IccRatings.class);
                startActivity(m);
                break;
            case 5:
                //open privacy policy activity
                Intent n = new Intent(CommingMatchesFull.this, PrivacyPolicyActivity.class);
                startActivity(n);
                break;
            default:break;
        }

    }

    @Override
    protected void onDestroy() {
        //making sure that once we go away from the activity, timer will be destroyed
        if (cmming_timer != null) {
            // Cancelling the newest timer stops the chain, because only its onFinish would have
            // started another.
            cmming_timer.cancel();
        }
        super.onDestroy();
    }
}
