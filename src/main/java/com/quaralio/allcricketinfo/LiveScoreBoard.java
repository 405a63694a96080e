/*
 * Shows the live scorecard of one match, named by the "matchId" intent extra, and keeps it current
 * by polling a JSON feed. onCreate binds the views and calls checknetwork. When a connection is
 * reported, checknetwork loads an ad, starts a scorecard fetch through MyTask and starts the
 * refresh timer, whose ticks call requestData again. Each scorecard response goes to displayData,
 * which rewrites the header texts, team logos and batsman and bowler lists, then chains a
 * CommentaryTask whose response fills the commentary list. The shared ProgressDialog is shown on
 * first load and on manual refresh, and is dismissed by whichever success or failure path ends the
 * request.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.BatsmansumAdapter;
import com.quaralio.allcricketinfo.adapter.BowlersumAdapter;
import com.quaralio.allcricketinfo.adapter.LiveCommentaryAdapter;
import com.quaralio.allcricketinfo.model.BatsmansumModel;
import com.quaralio.allcricketinfo.model.BowlersumModel;
import com.quaralio.allcricketinfo.model.LiveCommentary;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the model lists behind three list views. They are cleared and refilled in place on each
 * response, so every adapter built here receives the same list instances.
 */
public class LiveScoreBoard extends AppCompatActivity
{

    private ImageView teamone_icon,teamtwo_icon,fullscore_icon,refresh_Icon;
    private TextView team_one,team_two,summary_matchresult;
    private String team1ID,team2ID;
    private ListView livecommentarylist,listview,bowllistview;
    private String matchId;
    private TextView recentovers;
    /**
     * Overwritten by every connectivity check and read straight after it is set, so it only
     * reflects the latest check.
     */
    public Boolean isInternet_available = false;
    private TextView toss;
    AdRequest adRequest ;
    AdView adView;
    BatsmansumAdapter adapter;
    BowlersumAdapter bowladapter;
    ProgressDialog progressDialog;
    /**
     * Only the most recent task of each kind is referenced, so onDestroy can cancel just the
     * latest scorecard and commentary requests.
     */
    MyTask task;
    CommentaryTask commentarytask;

    public static final String preferancename = "livescorepref" ;
    public static final String matchtype = "matchType" ;
    private Toolbar toolbar;

    /**
     * Set to this activity in onCreate. All three adapters receive it as their first argument when
     * they are built.
     */
    public LiveScoreBoard customListView = null;

    /**
     * Rows for the batsman list, rebuilt from the "batsman" array on every scorecard response.
     */
    public ArrayList<BatsmansumModel> CustomListViewValuesArr = new ArrayList<>();
    public ArrayList<BowlersumModel> BowlCustomListViewValuesArr = new ArrayList<>();
    /**
     * Rows for the commentary list, rebuilt from each commentary response.
     */
    public ArrayList<LiveCommentary> LivecommentaryArr = new ArrayList<>();

    private TextView runrate;
    LiveCommentaryAdapter commentartyadapter;

    /**
     * Dialog builders use this activity as their context rather than the application context,
     * because an AlertDialog needs an activity window to attach to.
     */
    final Context context = this;
    private CheckNetwork checkNetwork = new CheckNetwork();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livescoreboard);
        // Shown before any request starts. It stays up until MyTask, displayData or CommentaryTask
        // dismisses it, or the offline dialog replaces it.
        progressDialog = ProgressDialog.show(this, "", "Loading...");

        Bundle bundle = getIntent().getExtras();
        // matchId feeds both feed requests and the full scorecard intent. The activity must be
        // started with a "matchId" string extra.
        matchId = bundle.getString("matchId");

        team_one = findViewById(R.id.team1sore);
        team_two = findViewById(R.id.team2sore);
        toss = findViewById(R.id.tossdetails_txt);
        livecommentarylist = findViewById(R.id.livecommentarylist);
        summary_matchresult = findViewById(R.id.summary_matchresult);

        runrate = findViewById(R.id.crunrate);
        teamone_icon = findViewById(R.id.liveteamone_icon);
        teamtwo_icon = findViewById(R.id.liveteamtwo_icon);
        //Admob
        adView = findViewById(R.id.adView);

        //set toolbar
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The custom view is inflated without a parent and then added to the toolbar. The default
        // title is hidden, so only this view and the logo show.
        View mCustomView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toolbar_custom_view, null);
        toolbar.addView(mCustomView);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setLogo(R.drawable.inner_logo);

        // The logo view is found through its content description (see getToolbarLogoView). The
        // click listener attached to it has an empty body.
        View logoView = getToolbarLogoView(toolbar);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //check internet connection
        customListView = this;
        // customListView is assigned before the first fetch starts, so the adapters built from the
        // response get the activity.
        checknetwork();

        fullscore_icon = findViewById(R.id.fullscore_icon);
        fullscore_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fullscore_intent = new Intent(LiveScoreBoard.this, RecentMatchFullScoreBoard.class);
                // The extra is put under "matchid" in lower case, unlike the "matchId" key this
                // screen reads.
                fullscore_intent.putExtra("matchid", matchId);
                startActivity(fullscore_intent);
            }
        });
        refresh_Icon = findViewById(R.id.refresh_icon);
        refresh_Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual refresh shows a fresh dialog and reruns the full check. Because
                // refreshtimer cancels the old countdown, this restarts the polling cycle instead
                // of adding a second one.
                progressDialog = ProgressDialog.show(LiveScoreBoard.this, "", "Loading...");
                checknetwork();
            }
        });
    }

    /**
     * Online: loads the ad, fetches the scorecard now and then starts polling. Offline: drops the
     * loading dialog and asks whether to retry. "Yes" calls this method again, which can show
     * another dialog if still offline. "No" returns to MainActivity.
     */
    public void checknetwork()
    {
        isInternet_available= checkNetwork.isOnline(getApplicationContext());
        if(isInternet_available)
        {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            requestData();
            timerMethod();
        }
        else
        {
            progressDialog.dismiss();
            // The dialog is not cancelable, so back cannot dismiss it. The user must pick a
            // button.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            // set title
            alertDialogBuilder.setTitle("No Internet");

            // set dialog message
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            checknetwork();
                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            Intent in = new Intent(LiveScoreBoard.this,MainActivity.class);
                            // CLEAR_TOP brings back an existing MainActivity and removes the
                            // activities above it. finish then closes this screen too.
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        }
                    })
            ;
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }
    /**
     * The running countdown. Only refreshtimer replaces it, and it cancels the previous one first,
     * so this method never leaves two countdowns running.
     */
    public CountDownTimer timer;
    /**
     * Starts or restarts polling only, with no immediate fetch. It is called from checknetwork and
     * from onResume.
     */
    public void timerMethod()
    {
        isInternet_available= checkNetwork.isOnline(getApplicationContext());
        if(isInternet_available)
        {
        refreshtimer();
        }
        else
        {
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            // set title
            alertDialogBuilder.setTitle("No Internet");

            // set dialog message
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            timerMethod();
                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        // Choosing "No" here only closes the dialog. The screen stays open without
                        // a countdown until a manual refresh or the next onResume.
                        public void onClick(DialogInterface dialog,int id) {

                        }
                    })
            ;
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /*Request data method*/
    public void requestData() {
        // Builds the GET request for the "small" scorecard of matchId and runs it on a new MyTask.
        // The response arrives in displayData on the UI thread.
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
        p.setParam("key","YOUR_API_KEY");
        p.setParam("type", "scorecard");
        p.setParam("matchid", matchId);
        p.setParam("format", "json");
        p.setParam("scorecardformat", "small");

        task = new MyTask();
        task.execute(p);
    }

    /**
     * Fetches the scorecard off the UI thread; a null response closes the loading dialog, shows a
     * toast and leaves the previous display unchanged.
     */
    private class MyTask extends AsyncTask<RequestPackage,String,String>
    {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            // Only the first request package is used. This is the one requestData passes.
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the lists and texts keep their previous content. No commentary request is
            // chained.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check network connection", Toast.LENGTH_SHORT).show();
            } else {
                displayData(result);
            }
        }
    }
    /*get data from json*/
    private void displayData(String responseData)
    {
        try {
            // Clearing first makes a refresh replace the rows rather than append to the previous
            // response's rows.
            CustomListViewValuesArr.clear();
            BowlCustomListViewValuesArr.clear();
            JSONObject reader = new JSONObject(responseData);
            JSONObject matchDetails = reader.getJSONObject("match");
            JSONArray teams = reader.getJSONArray("teams");
            String matchresult = matchDetails.getString("result");
            // An empty "teams" array shows only the result and toss texts. The header scores,
            // logos and lists keep their old content, and no commentary is requested.
            if(teams.length() == 0)
            {
                summary_matchresult.setText(matchresult);
                toss.setText(matchDetails.getString("toss"));
                progressDialog.dismiss();
            }
            else
            {

            String matchType = matchDetails.getString("type");
            JSONArray batsman = reader.getJSONArray("batsman");
            JSONArray bowler = reader.getJSONArray("bowler");
            JSONObject batting_teamname = null;
            // the last innings in the list is the one currently batting
            switch(teams.length()) {
                case 4:
                    batting_teamname = teams.getJSONObject(3);
                    break;
                case 3:
                    batting_teamname = teams.getJSONObject(2);
                    break;
                case 2:
                    batting_teamname = teams.getJSONObject(1);
                    break;
                case 1:
                    batting_teamname = teams.getJSONObject(0);
                    break;
                default:
                    break;
            }
                    /*to display resuults*/
            if(matchType.equals("Test Match"))
            {
                summary_matchresult.setText(matchresult);
            }
            else if (matchType.equals("ODI"))
            {
                if(teams.length() == 1)
                {
                    summary_matchresult.setText(matchresult);
                }
                else
                {
                    // Entry 0 is read as the side that batted first and entry 1 as the side
                    // batting second. The chase values come from entry 1.
                    JSONObject oversobj0 = teams.getJSONObject(0);
                    JSONObject oversobj1 = teams.getJSONObject(1);
                    double balls = Double.parseDouble(oversobj1.getString("overs"));
                    int wickets = Integer.parseInt(oversobj1.getString("wickets"));
                    int team1_Score = Integer.parseInt(oversobj0.getString("score"));
                    int team2_Score = Integer.parseInt(oversobj1.getString("score"));
                    int maxoversODI = Integer.parseInt(oversobj1.getString("maxOvers"));
                    // The target string is shown only while the chase is live. An "overs" value of
                    // 49.6, 10 wickets, or a second-innings score above the first all show the
                    // plain result.
                    if (balls == 49.6) {
                        summary_matchresult.setText(matchresult);
                    }
                    else if (wickets == 10){
                        summary_matchresult.setText(matchresult);
                    }
                    else if (team2_Score > team1_Score){
                        summary_matchresult.setText(matchresult);
                    }
                    else if(maxoversODI != 0 && maxoversODI <= 50)
                    {
                        summary_matchresult.setText(matchresult + " (" + batting_teamname.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " runs from " + teams.getJSONObject(1).getString("fromBalls")+ " balls )");
                    }
                    else
                    {
                        summary_matchresult.setText(matchresult + "(" + batting_teamname.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " more runs)");
                    }
                }
            }
            else
            {
                if(teams.length() == 1)
                {
                    summary_matchresult.setText(matchresult);
                }
                else
                {
                    JSONObject oversobj0 = teams.getJSONObject(0);
                    JSONObject oversobj1 = teams.getJSONObject(1);
                    double balls = Double.parseDouble(oversobj1.getString("overs"));
                    int wickets = Integer.parseInt(oversobj1.getString("wickets"));
                    int team1_Score = Integer.parseInt(oversobj0.getString("score"));
                    int team2_Score = Integer.parseInt(oversobj1.getString("score"));
                    int maxoversT20 = Integer.parseInt(oversobj1.getString("maxOvers"));
                    if (balls == 19.6) {
                        summary_matchresult.setText(matchresult);
                    }
                    else if (wickets == 10){
                        summary_matchresult.setText(matchresult);
                    }
                    else if (team2_Score > team1_Score){
                        summary_matchresult.setText(matchresult);
                    }
                    else if(maxoversT20 != 0 && maxoversT20 <= 20)
                    {
                        summary_matchresult.setText(matchresult + " (" + batting_teamname.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " runs from " + teams.getJSONObject(1).getString("fromBalls")+ " balls )");
                    }
                    else
                    {
                        summary_matchresult.setText(matchresult + "(" + batting_teamname.getString("teamname") + " need " + teams.getJSONObject(1).getString("requiredRuns") + " more runs) ");
                    }
                }
            }
            // The first header line shows the batting innings as name, score, wickets and overs.
            // For example, score 180, wickets 5 and overs 40.2 give "Name 180/5 (40.2)".
            team_one.setText(batting_teamname.getString("teamname") + " " + batting_teamname.getString("score")+ "/"+ batting_teamname.getString("wickets")+
                    " (" + batting_teamname.getString("overs")+ ")");
            runrate.setText("RR - " + batting_teamname.getString("runrate"));
            // The second header takes its team name from the first bowler entry. That entry's
            // "teamid" key (lower case) also picks the second logo.
            JSONObject post_teamname = bowler.getJSONObject(0);
            team_two.setText(post_teamname.getString("teamname"));
            int Score_teamone = Integer.parseInt(batting_teamname.getString("wickets"));
            toss.setText(matchDetails.getString("toss"));
            int teamId1 = Integer.parseInt(batting_teamname.getString("teamId"));
            int teamId2 = Integer.parseInt(post_teamname.getString("teamid"));

            /*set the team logo */
            switch (teamId1){
                case 3:teamone_icon.setImageResource(R.drawable.logo_3);break;
                case 1:teamone_icon.setImageResource(R.drawable.logo_1);break;
                case 4:teamone_icon.setImageResource(R.drawable.logo_4);break;
                case 5:teamone_icon.setImageResource(R.drawable.logo_5);break;
                case 6:teamone_icon.setImageResource(R.drawable.logo_6);break;
                case 7:teamone_icon.setImageResource(R.drawable.logo_7);break;
                case 8:teamone_icon.setImageResource(R.drawable.logo_8);break;
                case 9:teamone_icon.setImageResource(R.drawable.logo_9);break;
                case 11:teamone_icon.setImageResource(R.drawable.logo_11);break;
                case 12:teamone_icon.setImageResource(R.drawable.logo_12);break;
                case 15:teamone_icon.setImageResource(R.drawable.logo_15);break;
                case 16:teamone_icon.setImageResource(R.drawable.logo_16);break;
                case 41:teamone_icon.setImageResource(R.drawable.logo_41);break;
                case 42:teamone_icon.setImageResource(R.drawable.logo_42);break;
                case 43:teamone_icon.setImageResource(R.drawable.logo_43);break;
                case 44:teamone_icon.setImageResource(R.drawable.logo_44);break;
                case 45:teamone_icon.setImageResource(R.drawable.logo_45);break;
                case 47:teamone_icon.setImageResource(R.drawable.logo_47);break;
                case 48:teamone_icon.setImageResource(R.drawable.logo_48);break;
                case 50:teamone_icon.setImageResource(R.drawable.logo_50);break;
                case 52:teamone_icon.setImageResource(R.drawable.logo_52);break;
                case 54:teamone_icon.setImageResource(R.drawable.logo_54);break;
                case 132:teamone_icon.setImageResource(R.drawable.logo_132);break;
                case 133:teamone_icon.setImageResource(R.drawable.logo_133);break;
                case 135:teamone_icon.setImageResource(R.drawable.logo_135);break;
                case 154:teamone_icon.setImageResource(R.drawable.logo_154);break;
                case 163:teamone_icon.setImageResource(R.drawable.logo_163);break;
                case 164:teamone_icon.setImageResource(R.drawable.logo_164);break;
                case 165:teamone_icon.setImageResource(R.drawable.logo_165);break;
                case 166:teamone_icon.setImageResource(R.drawable.logo_166);break;
                case 167:teamone_icon.setImageResource(R.drawable.logo_167);break;
                default:teamone_icon.setImageResource(R.drawable.default_icon);break;
            }

            switch (teamId2){
                case 3:teamtwo_icon.setImageResource(R.drawable.logo_3);break;
                case 1:teamtwo_icon.setImageResource(R.drawable.logo_1);break;
                case 4:teamtwo_icon.setImageResource(R.drawable.logo_4);break;
                case 5:teamtwo_icon.setImageResource(R.drawable.logo_5);break;
                case 6:teamtwo_icon.setImageResource(R.drawable.logo_6);break;
                case 7:teamtwo_icon.setImageResource(R.drawable.logo_7);break;
                case 8:teamtwo_icon.setImageResource(R.drawable.logo_8);break;
                case 9:teamtwo_icon.setImageResource(R.drawable.logo_9);break;
                case 11:teamtwo_icon.setImageResource(R.drawable.logo_11);break;
                case 12:teamtwo_icon.setImageResource(R.drawable.logo_12);break;
                case 15:teamtwo_icon.setImageResource(R.drawable.logo_15);break;
                case 16:teamtwo_icon.setImageResource(R.drawable.logo_16);break;
                case 41:teamtwo_icon.setImageResource(R.drawable.logo_41);break;
                case 42:teamtwo_icon.setImageResource(R.drawable.logo_42);break;
                case 43:teamtwo_icon.setImageResource(R.drawable.logo_43);break;
                case 44:teamtwo_icon.setImageResource(R.drawable.logo_44);break;
                case 45:teamtwo_icon.setImageResource(R.drawable.logo_45);break;
                case 47:teamtwo_icon.setImageResource(R.drawable.logo_47);break;
                case 48:teamtwo_icon.setImageResource(R.drawable.logo_48);break;
                case 50:teamtwo_icon.setImageResource(R.drawable.logo_50);break;
                case 52:teamtwo_icon.setImageResource(R.drawable.logo_52);break;
                case 54:teamtwo_icon.setImageResource(R.drawable.logo_54);break;
                case 132:teamtwo_icon.setImageResource(R.drawable.logo_132);break;
                case 133:teamtwo_icon.setImageResource(R.drawable.logo_133);break;
                case 135:teamtwo_icon.setImageResource(R.drawable.logo_135);break;
                case 154:teamtwo_icon.setImageResource(R.drawable.logo_154);break;
                case 163:teamtwo_icon.setImageResource(R.drawable.logo_163);break;
                case 164:teamtwo_icon.setImageResource(R.drawable.logo_164);break;
                case 165:teamtwo_icon.setImageResource(R.drawable.logo_165);break;
                case 166:teamtwo_icon.setImageResource(R.drawable.logo_166);break;
                case 167:teamtwo_icon.setImageResource(R.drawable.logo_167);break;
                default: teamtwo_icon.setImageResource(R.drawable.default_icon);break;
            }
            // Each batsman row copies the feed strings as they are. Boolean.parseBoolean treats
            // only "true" (any letter case) as on strike, which adds " * " to the name.
            for (int i=0,l=batsman.length();i<l;i++)
            {
                JSONObject post = batsman.getJSONObject(i);
                BatsmansumModel sched = new BatsmansumModel();

                boolean  onStrike = Boolean.parseBoolean(post.getString("onStrike"));
                if(onStrike) {
                    sched.setBatsman(post.getString("name") + " * ");
                }
                else
                {
                    sched.setBatsman(post.getString("name"));
                }
                sched.setRuns(post.getString("runs"));
                sched.setBalls(post.getString("balls"));
                sched.setFours(post.getString("fours"));
                sched.setSix(post.getString("sixes"));

                CustomListViewValuesArr.add(sched);

            }

            // Bowlers use the same scheme. "onBowling" set to "true" marks the name with " *".
            for (int i=0,l=bowler.length();i<l;i++)
            {
                JSONObject post = bowler.getJSONObject(i);
                BowlersumModel bowlsched = new BowlersumModel();
                boolean  onBowling = Boolean.parseBoolean(post.getString("onBowling"));
                if(onBowling)
                {
                    bowlsched.setBowlername(post.getString("name") + " *");
                }
                else
                {
                    bowlsched.setBowlername(post.getString("name"));
                }
                bowlsched.setOvers(post.getString("overs"));
                bowlsched.setMaidenover(post.getString("maiden"));
                bowlsched.setRuns(post.getString("runs"));
                bowlsched.setWickets(post.getString("wickets"));
                bowlsched.setEco(post.getString("economy"));
                BowlCustomListViewValuesArr.add(bowlsched);

            }
            // New adapters are built on every refresh over the shared lists.
            // ListHelper.getListViewSize is called after setAdapter so it sees the new adapter.
            Resources res =getResources();
            listview = findViewById( R.id.list_batsmandetails );
            adapter = new BatsmansumAdapter(customListView,CustomListViewValuesArr,res);
            listview.setAdapter(adapter);
                    ListHelper.getListViewSize(listview);


            bowllistview = findViewById( R.id.list_bowlerdetails );
            bowladapter = new BowlersumAdapter(customListView,BowlCustomListViewValuesArr,res);
            bowllistview.setAdapter(bowladapter);
                    ListHelper.getListViewSize(bowllistview);

            // Second request for the same match, using the "b2blatest5overs" scorecard format. Its
            // response is handled in CommentaryTask.onPostExecute.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key","YOUR_COMMENTARY_API_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid", matchId);
            p.setParam("format", "json");
            p.setParam("scorecardformat", "b2blatest5overs");

            commentarytask = new CommentaryTask();
            commentarytask.execute(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Dismissed on every path, including the empty-teams and exception paths. It may already
        // have been dismissed inside the branch above.
        progressDialog.dismiss();
    }

    /**
     * Fetches the commentary feed in the background. A null response shows a toast and leaves the
     * old commentary in place. Otherwise the list is rebuilt from the "1" array under
     * scorecard.commentary.
     */
    private class CommentaryTask extends AsyncTask<RequestPackage,String,String>
    {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... params) {
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check network connection", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Cleared before parsing. If "scorecard", "commentary" or "1" is missing, the
                    // exception skips setAdapter, so the old rows stay listed.
                    LivecommentaryArr.clear();
                    JSONObject reader = new JSONObject(result);
                    JSONObject scorecard_obj = reader.getJSONObject("scorecard");
                    JSONObject commentaryobj = scorecard_obj.getJSONObject("commentary");
                    // Only the array under the key "1" is read. Any other keys in the commentary
                    // object are ignored.
                    JSONArray commentaryarray = commentaryobj.getJSONArray("1");
                    if(commentaryarray.length() != 0){
                    for (int i=0,l=commentaryarray.length();i<l;i++)
                    {
                        JSONObject post = commentaryarray.getJSONObject(i);
                        LiveCommentary commentarymodel = new LiveCommentary();
                        String comments = post.getString("comment");
                        Log.e("original",comments);
                        // Tab-prefixed newlines are removed first, then the remaining newlines.
                        // For example, "a\n\tb\nc" becomes "abc". Removing plain "\n" first would
                        // leave "a\tbc".
                        String replcmments=comments.replace("\n\t","");
                        Log.e("replcmments1",replcmments);
                        String replcmments1=replcmments.replace("\n","");
                        Log.e("replcmments2",replcmments1);
                        commentarymodel.setCommentary(replcmments1);
                        LivecommentaryArr.add(commentarymodel);
                    }

                    }
                    else
                    {
                        Log.e("Commentary -" , "Nodata available");
                    }
                    // The adapter is set even when the array was empty, so an empty response
                    // clears the displayed commentary.
                    Resources res =getResources();

                    commentartyadapter = new LiveCommentaryAdapter(customListView,LivecommentaryArr,res);
                    livecommentarylist.setAdapter(commentartyadapter);
                            ListHelper.getListViewSize(livecommentarylist);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed after the parse whether it succeeded or threw.
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Finds the ImageView the toolbar created for its logo. If no logo description is set, a
     * temporary one is assigned so findViewsWithText can match on it, then cleared again. A
     * description that was already set stays. Returns null when nothing matches, and the first
     * match when several do.
     */
    public static View getToolbarLogoView(Toolbar toolbar) {
        boolean noLogoDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        String contentDescription = String.valueOf(!noLogoDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        if (noLogoDescription) {
            toolbar.setLogoDescription(null);
        }
        return logoIcon;
    }

    public void refreshtimer()
    {
        if (timer != null) {
            timer.cancel();
        }
        // The duration and the interval are both 60 seconds. onTick fetches when online and shows
        // a toast otherwise. onFinish builds and starts a new countdown, so polling continues
        // until the timer is cancelled.
        timer = new CountDownTimer(60000, 60000) {

            public void onTick(long millisUntilFinished) {
                // Each tick rechecks connectivity. Offline ticks only toast and do not stop the
                // cycle.
                isInternet_available= checkNetwork.isOnline(getApplicationContext());
                if(isInternet_available)
                {
                    requestData();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
                }
            }

            public void onFinish() {
                // The restart goes through refreshtimer, which cancels this finished timer and
                // stores the new one in timer.
                refreshtimer();

            }
        };
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timerMethod();
    }
    @Override
    protected void onDestroy() {
        // The countdown is cancelled here because its onFinish would otherwise keep creating new
        // timers after the screen is gone.
        if (timer != null) {
            timer.cancel();
            finish();
        }
        // A response that comes after this screen is gone is dropped.
        if (task != null)
            task.cancel(true);
        if (commentarytask != null)
            commentarytask.cancel(true);
        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        // Back finishes the activity. Every key, back included, is still passed to super.onKeyDown
        // for its result.
        switch(keycode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
        }
        return super.onKeyDown(keycode, e);
    }
}
