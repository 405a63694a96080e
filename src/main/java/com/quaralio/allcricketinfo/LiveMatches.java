/*
 * Shows the matches a remote feed reports as live in a list, or, when there are none, a notice
 * that hands over to RecentMatches after four seconds. onCreate sets up the views and toolbar and
 * then calls checknetwork, which shows a loading dialog and either loads the banner ad and starts
 * requestData or offers a retry. requestData runs MyTask, which fetches the feed off the main
 * thread and passes the body to displayData on the main thread. displayData turns each JSON match
 * into an Information row for ReAdapter, and it shares matchlength, redirect_timer and task with
 * onDestroy, which uses them to decide what to stop when the screen goes.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.ReAdapter;
import com.quaralio.allcricketinfo.model.Information;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatches extends AppCompatActivity {
    //Initialize
    AdRequest adRequest;
    AdView adView;
    private RecyclerView recyclerView ;
    /**
     * Rows built by the last non-empty displayData call; a new list is made each time, so a second
     * response replaces the rows rather than adding to them.
     */
    private List<Information> feedsList;
    private Toolbar toolbar;
    private ReAdapter adapter;
    /**
     * Each checknetwork call, including a retry, stores a new loading dialog here; displayData,
     * MyTask and onDestroy dismiss whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Last fetch started, kept so onDestroy can cancel it; null until requestData has run.
     */
    MyTask task;
    /**
     * displayData sets this only when the feed has no matches; onDestroy cancels it so the
     * redirect cannot fire after the screen is gone.
     */
    public CountDownTimer redirect_timer ;
    private ImageView nolivematches;
    private Handler handler;
    /**
     * Match count from the last parsed feed; it stays 0 when no feed was parsed or the feed was
     * empty, the case in which onDestroy looks for a pending redirect.
     */
    private int matchlength;
    TextView redirectmsg ;



    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork = new CheckNetwork();
    /**
     * Used as the dialog builder's context, since an AlertDialog needs an Activity window rather
     * than the application context.
     */
    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livematches_recycleview);

        //Initialize
        recyclerView = findViewById(R.id.drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nolivematches = findViewById(R.id.nolivematches);
        redirectmsg = findViewById(R.id.redirectionmsg);
        // Hidden until displayData finds an empty match list; INVISIBLE keeps its space in the
        // layout.
        nolivematches.setVisibility(View.INVISIBLE);
        adView = findViewById(R.id.adView);

        //Toolbar Customization
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Live Matches");

        // Called last because both outcomes use adView and the views looked up above.
        checknetwork();


    }

    public void checknetwork(){
        // Each call, including a retry from the prompt below, shows a new dialog and reassigns the
        // field.
        progressDialog = ProgressDialog.show(this, "","Loading...");

        // Only this check chooses between fetching and the retry prompt; a fetch can still come
        // back null, which MyTask handles separately.
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if(isInternet_available){

            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            requestData();
        }
        else{
            // Closed before the prompt so the two dialogs do not stack; a Yes tap opens a new one
            // through the retry.
            progressDialog.dismiss();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder.setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Re-runs the whole check, so the user can retry as often as needed
                            // while the device stays offline.
                            checknetwork();
                        }
                    })

                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            Intent mainscene = new Intent (LiveMatches.this, MainActivity.class);
                            // With CLEAR_TOP, an existing MainActivity in the back stack is
                            // brought forward and the screens above it are closed, instead of a
                            // new copy being stacked on top.
                            mainscene.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainscene);
                            // Closes this screen on the way to the home screen.
                            finish();

                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();


        }



    }
    /**
     * Finds the view Toolbar uses for its logo by searching its children for the logo's content
     * description. When no description is set, a temporary one is put in so the search has text to
     * match, then removed again before returning, leaving the toolbar as it was. Returns the first
     * match, or null when nothing matches.
     */
    public static View getToolbarLogoView(Toolbar mToolbar){


        boolean isLogoSet = !TextUtils.isEmpty(mToolbar.getLogoDescription());
        String contentDescription = String.valueOf(isLogoSet ? mToolbar.getLogoDescription(): "logoContentDescription");
        mToolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        mToolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if(potentialViews.size() > 0){
            logoIcon = potentialViews.get(0);
        }
        // Clears the description only when it was empty on entry; a description the caller set is
        // left in place.
        if(!isLogoSet)mToolbar.setLogoDescription(null);
        return logoIcon;
    }


    /**
     * Each call makes a new MyTask because an AsyncTask can run only once; the parameters ask the
     * feed for its live tournament schedule as JSON.
     */
    private void requestData() {

        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri("http://www.cricketfeed.example/cricket/getFeed");
        p.setParam("key","YOUR_API_KEY");
        p.setParam("format","json");
        p.setParam("type","schedule");
        p.setParam("matchtype","tournament");
        p.setParam("period","100");
        p.setParam("status","live");

        task = new MyTask();
        task.execute(p);
    }
    /**
     * Expects a body shaped like {"schedule": {"matches": [...]}}; a missing key or a wrong type
     * throws JSONException, which skips the rest of the parsing and shows a toast instead of a
     * list. A non-empty array gives one Information per element, in feed order, handed to a new
     * ReAdapter; an empty array starts the redirect timer instead. The loading dialog is closed on
     * every path.
     */
    private void displayData (String responseData) {
        try {
            JSONObject jsonObjectfirst = new JSONObject(responseData);
            JSONObject jsonObjectsecond = jsonObjectfirst.getJSONObject("schedule");
            JSONArray posts = jsonObjectsecond.getJSONArray("matches");
            // Stored for onDestroy, which treats 0 as the no-match case.
            matchlength = posts.length();
            if(posts.length() != 0) {
                feedsList = new ArrayList<>();
                for(int i = 0; i < posts.length(); i++){
                    JSONObject post = posts.getJSONObject(i);
                    Information current = new Information();
                    // An empty or non-numeric id (a team not yet decided) reads as 0 and gets
                    // default_icon.
                    int teamicon1 = post.optInt("teamId1");
                    int teamicon2 = post.optInt("teamId2");

                    // Only the ids listed here have their own drawable; any other value falls to
                    // default_icon. Example: a teamId1 of 41 gives logo_41, while a teamId1 of 2
                    // gives default_icon.
                    switch (teamicon1){
                        case 1: current.setFirstteamicon(R.drawable.logo_1); break;
                        case 3: current.setFirstteamicon(R.drawable.logo_3); break;
                        case 4: current.setFirstteamicon(R.drawable.logo_4); break;
                        case 5: current.setFirstteamicon(R.drawable.logo_5); break;
                        case 6: current.setFirstteamicon(R.drawable.logo_6); break;
                        case 7: current.setFirstteamicon(R.drawable.logo_7); break;
                        case 8: current.setFirstteamicon(R.drawable.logo_8); break;
                        case 9: current.setFirstteamicon(R.drawable.logo_9); break;
                        case 11: current.setFirstteamicon(R.drawable.logo_11); break;
                        case 12: current.setFirstteamicon(R.drawable.logo_12); break;
                        case 15: current.setFirstteamicon(R.drawable.logo_15); break;
                        case 16: current.setFirstteamicon(R.drawable.logo_16); break;
                        case 41: current.setFirstteamicon(R.drawable.logo_41); break;
                        case 42: current.setFirstteamicon(R.drawable.logo_42); break;
                        case 43: current.setFirstteamicon(R.drawable.logo_43); break;
                        case 44: current.setFirstteamicon(R.drawable.logo_44); break;
                        case 45: current.setFirstteamicon(R.drawable.logo_45); break;
                        case 47: current.setFirstteamicon(R.drawable.logo_47); break;
                        case 48: current.setFirstteamicon(R.drawable.logo_48); break;
                        case 50: current.setFirstteamicon(R.drawable.logo_50); break;
                        case 52: current.setFirstteamicon(R.drawable.logo_52); break;
                        case 54: current.setFirstteamicon(R.drawable.logo_54); break;
                        case 132: current.setFirstteamicon(R.drawable.logo_132); break;
                        case 133: current.setFirstteamicon(R.drawable.logo_133); break;
                        case 135: current.setFirstteamicon(R.drawable.logo_135); break;
                        case 154: current.setFirstteamicon(R.drawable.logo_154); break;
                        case 163: current.setFirstteamicon(R.drawable.logo_163); break;
                        case 164: current.setFirstteamicon(R.drawable.logo_164); break;
                        case 165: current.setFirstteamicon(R.drawable.logo_165); break;
                        case 166: current.setFirstteamicon(R.drawable.logo_166); break;
                        case 167: current.setFirstteamicon(R.drawable.logo_167); break;
                        default: current.setFirstteamicon(R.drawable.default_icon); break;
                    }

                    // Same id table as for the first team, applied to teamId2; a logo added to one
                    // switch must also be added to the other to show on both sides.
                    switch (teamicon2){
                        case 1: current.setSecondteamicon(R.drawable.logo_1); break;
                        case 3: current.setSecondteamicon(R.drawable.logo_3); break;
                        case 4: current.setSecondteamicon(R.drawable.logo_4); break;
                        case 5: current.setSecondteamicon(R.drawable.logo_5); break;
                        case 6: current.setSecondteamicon(R.drawable.logo_6); break;
                        case 7: current.setSecondteamicon(R.drawable.logo_7); break;
                        case 8: current.setSecondteamicon(R.drawable.logo_8); break;
                        case 9: current.setSecondteamicon(R.drawable.logo_9); break;
                        case 11: current.setSecondteamicon(R.drawable.logo_11); break;
                        case 12: current.setSecondteamicon(R.drawable.logo_12); break;
                        case 15: current.setSecondteamicon(R.drawable.logo_15); break;
                        case 16: current.setSecondteamicon(R.drawable.logo_16); break;
                        case 41: current.setSecondteamicon(R.drawable.logo_41); break;
                        case 42: current.setSecondteamicon(R.drawable.logo_42); break;
                        case 43: current.setSecondteamicon(R.drawable.logo_43); break;
                        case 44: current.setSecondteamicon(R.drawable.logo_44); break;
                        case 45: current.setSecondteamicon(R.drawable.logo_45); break;
                        case 47: current.setSecondteamicon(R.drawable.logo_47); break;
                        case 48: current.setSecondteamicon(R.drawable.logo_48); break;
                        case 50: current.setSecondteamicon(R.drawable.logo_50); break;
                        case 52: current.setSecondteamicon(R.drawable.logo_52); break;
                        case 54: current.setSecondteamicon(R.drawable.logo_54); break;
                        case 132: current.setSecondteamicon(R.drawable.logo_132); break;
                        case 133: current.setSecondteamicon(R.drawable.logo_133); break;
                        case 135: current.setSecondteamicon(R.drawable.logo_135); break;
                        case 154: current.setSecondteamicon(R.drawable.logo_154); break;
                        case 163: current.setSecondteamicon(R.drawable.logo_163); break;
                        case 164: current.setSecondteamicon(R.drawable.logo_164); break;
                        case 165: current.setSecondteamicon(R.drawable.logo_165); break;
                        case 166: current.setSecondteamicon(R.drawable.logo_166); break;
                        case 167: current.setSecondteamicon(R.drawable.logo_167); break;
                        default: current.setSecondteamicon(R.drawable.default_icon); break;
                    }

                    // Unlike the ids, these fields use getString, so a match missing any of them
                    // throws and stops the whole list, not just this row. The feed's description
                    // and location values fill the total score and overs fields.
                    current.setTournamentName(post.getString("tournamentName"));
                    current.setTor_type(post.getString("type"));
                    current.setFirstteamname(post.getString("team1"));
                    current.setSecondteamname(post.getString("team2"));
                    current.setMatchId(post.getString("id"));
                    current.setTotalscore(post.getString("description"));
                    current.setOvers(post.getString("location"));
                    current.setResult(post.getString("result"));
                    feedsList.add(current);

                }
                // Attached only after every match parsed; a failure partway through leaves the
                // previous adapter, if any, in place.
                adapter = new ReAdapter(getApplicationContext(), feedsList);

                recyclerView.setAdapter(adapter);
                progressDialog.dismiss();

            }
            else
                {
                progressDialog.dismiss();
                nolivematches.setVisibility(View.VISIBLE);
                redirectmsg.setVisibility(View.VISIBLE);
                // No live matches: redirect to recent matches after a short delay
                redirect_timer = new CountDownTimer(4000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    Intent mainIntent = new Intent(LiveMatches.this,RecentMatches.class);
                    startActivity(mainIntent);
                    // Finishing here removes this screen, so Back from RecentMatches does not
                    // return to the empty notice.
                    finish();

                }
            }.start();

        }


        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure shows this toast and leaves the list without new rows.
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }

        // Reached on every path, so the dialog also closes after a parse error.
        progressDialog.dismiss ();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response that comes after this screen is gone is dropped.
        if (task != null)
            task.cancel(true);
        // checknetwork sets progressDialog during onCreate, so the field is filled by the time the
        // screen is destroyed.
        progressDialog.dismiss();
        // With matches shown there is no redirect to stop; otherwise a started timer has to be
        // cancelled.
        if(matchlength != 0){finish();}
        else if (redirect_timer != null)
        {
            // Cancelling stops onFinish from opening RecentMatches from a screen that is already
            // gone.
            redirect_timer.cancel();
            finish();
        }
    }

    /**
     * doInBackground runs off the main thread; onPostExecute runs on the main thread, so it may
     * touch the views and the dialog.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... param) {

            // Only the first RequestPackage is used; requestData passes exactly one.
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null body counts as a failed fetch: the dialog closes and a toast appears, and
            // displayData is not called, so the list stays empty.
            if (result == null) {
                LiveMatches.this.progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check network connection", Toast.LENGTH_SHORT).show();
                return;
            }
            else
            displayData(result);

        }
    }
}
