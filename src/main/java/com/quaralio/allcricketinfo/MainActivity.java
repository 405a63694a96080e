/*
 * Home screen that opens the LiveMatches, RecentMatches, CommingMatches and SeriesFixtures screens
 * from four image buttons, loads a banner and an interstitial ad, and checks the installed version
 * against text fetched from the network. onCreate stores an MD5 hash of the device's ANDROID_ID in
 * the static deviceId and then calls checknetwork, which, when online, wires the buttons and
 * starts MyTask, and when offline offers a retry or exits. MyTask compares the fetched text with
 * the installed versionName and either shows an update offer with MarketListener and
 * CancelListener as its buttons or closes the loading dialog. Those listeners dismiss
 * progressDialog directly, so the field must hold the open dialog when they run. The scorepref
 * preferences are cleared on every return to the foreground and on Back.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends Activity {
    AdRequest adRequest;
    AdView adView;
    private ImageView livematches,recentmatches,commingmatches,seriesfixtures;
    public Boolean isInternet_available = false;
    final Context context = this;
    CheckNetwork checkNetwork = new CheckNetwork();
    /**
     * Static so that getHashedDeviceId can return it without an instance. Each onCreate sets it.
     */
    private static String deviceId;
    /**
     * Static, so all instances share the value the most recent onCreate read from resources.
     */
    private static String  adUnitID;
    private ProgressBar progressbar;
    /**
     * Package-visible; MarketListener and CancelListener dismiss it directly.
     */
    ProgressDialog progressDialog;
    MyTask task;
    private InterstitialAd interstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adUnitID = context.getResources().getString(R.string.adUnitId);

        livematches = findViewById(R.id.btn_livematches);
        recentmatches = findViewById(R.id.btn_recentmatches);
        commingmatches = findViewById(R.id.btn_commingmatches);
        seriesfixtures = findViewById(R.id.btn_seriesfixtures);
        progressbar = findViewById(R.id.main_progressBar);

        // Hidden only on the online path of checknetwork; while offline it stays shown behind the
        // retry prompt.
        progressbar.setVisibility(View.VISIBLE);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // MD5 yields 16 bytes, so this is a 32-character upper-case hex string; getHashedDeviceId
        // returns it.
        deviceId = MD5(android_id).toUpperCase();
        interstitialAd = new InterstitialAd(this);




        adView = findViewById(R.id.adView);
        checknetwork();

        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialadUnitId));

        // A separate request from the one checknetwork built for the banner.
        adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads; the ad is shown once it has loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(adRequest);


    }

    public static String getHashedDeviceId() {
        return deviceId;
    }
    /**
     * Hashes the bytes of text in the platform default charset and returns the digest as lowercase
     * hex, two digits per byte, or null if MD5 is not available.
     */
    public String MD5(String text)
    {
        String s = null;

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits so that substring(1,3) keeps a leading
                // zero: byte 0x0A gives "10a" and then "0a"; byte -1 masks to 0xFF, gives "1ff"
                // and then "ff".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            s = sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {

        }

        return s ;
    }
    /**
     * Shows a loading dialog and, only when online, loads the banner and attaches the four button
     * listeners; offline, the buttons get no listeners until a retry succeeds.
     */
    public void checknetwork()
    {

        progressDialog = ProgressDialog.show(this, "","Loading...");
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if(isInternet_available){

            adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

            livematches.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent livematch = new Intent (MainActivity.this, LiveMatches.class);
                    startActivity(livematch);
                }
            });
            recentmatches.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent recentmatch = new Intent (MainActivity.this, RecentMatches.class);
                    startActivity(recentmatch);
                }
            });
            commingmatches.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent recentmatch = new Intent (MainActivity.this, CommingMatches.class);
                    startActivity(recentmatch);
                }
            });
            seriesfixtures.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent serfxrmatch = new Intent (MainActivity.this, SeriesFixtures.class);
                    startActivity(serfxrmatch);
                }
            });

            // The loading dialog stays up until this request returns, and while an update offer is open.
            requestData( );
            // Hidden as soon as the request starts, not when it returns; the loading dialog covers
            // the wait.
            progressbar.setVisibility(View.INVISIBLE);

        }else{
            progressDialog.dismiss();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder.setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Re-runs the whole check, creating a new loading dialog each time.
                            checknetwork();

                        }
                    })

                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            finish();
                            // Ends the whole app process rather than only this screen.
                            System.exit(0);

                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }


    }

    /**
     * Only the URI is set on the package; a new MyTask is made on each call because an AsyncTask
     * runs only once.
     */
    private void requestData( ) {
        RequestPackage p = new RequestPackage ();
        p.setUri( "http://www.sportsversion.example/version.html" );

        task = new MyTask();
        task.execute(p);
    }

    @Override
    protected void onResume() {

        // The stored scores are cleared each time this screen comes back to the foreground.
        SharedPreferences settings = context.getSharedPreferences("scorepref", Context.MODE_PRIVATE);
        // commit writes synchronously, so the data is gone before super.onResume runs.
        settings.edit().clear().commit();

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // An interstitial that has loaded by now is shown as the screen closes; scorepref is then
        // cleared, as in onResume.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        finish();
        SharedPreferences settings = context.getSharedPreferences("scorepref", Context.MODE_PRIVATE);
        settings.edit().clear().commit();
    }


    class MyTask extends AsyncTask<RequestPackage, String, String> {
        /**
         * The private constructor still lets MainActivity create the task, since an outer class
         * can use its inner class's private members.
         */
        private MyTask() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... param) {

            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            String versionName = null;
            try {
                // If this lookup fails, versionName stays null; any non-null result then differs
                // from it and the offer appears.
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A served version other than the app's own offers the update; both of its buttons
            // close the loading dialog.
            if (result != null && !result.equals(versionName)) {
                // equals is an exact match, so fetched text that differs only by whitespace or a
                // trailing newline also counts as a new version; a null result skips the offer.
                new AlertDialog.Builder(context)
                        .setTitle("Update available")
                        .setMessage("A new version of the app is available.")
                        .setCancelable(false)
                        .setPositiveButton("Update", new MarketListener(MainActivity.this))
                        .setNegativeButton("Cancel", new CancelListener(MainActivity.this))
                        .show();
            } else {
                // A null fetch also ends here, closing the dialog with no message.
                MainActivity.this.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response that comes after this screen is gone is dropped.
        if (task != null)
            task.cancel(true);
        progressDialog.dismiss();
    }
}
