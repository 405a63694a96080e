/*
 * Shows the scorecard of one innings of the match whose ID is stored in shared preferences, taken
 * from the third entry of the feed's teams array: batting rows, yet-to-bat names, extras, total,
 * run rate, bowling rows and fall of wickets. Each new view calls requestData, which checks
 * connectivity, loads an ad and starts MyTask. MyTask fetches the JSON off the main thread and
 * hands it to displayData, which fills the widgets. The two row lists are fields shared by these
 * steps and are emptied before each refetch, since displayData only appends to them.
 * progressDialog is created by requestData and dismissed on whichever path ends the request.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.BatsmansumAdapter;
import com.quaralio.allcricketinfo.adapter.BowlersumAdapter;
import com.quaralio.allcricketinfo.model.BatsmansumModel;
import com.quaralio.allcricketinfo.model.BowlersumModel;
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
 * The row lists and widget fields live on the fragment instance, while the view tree is rebuilt on
 * each onCreateView.
 */
public class ThirdTabFragment extends Fragment {

    private TextView tab3_fallofwckt, tab3_yettobat;
    private ScrollView tab3_scrollview;
    private TextView tab3_teamone, tab3_teamtwo;
    private TextView tab3_extras;
    private TextView tab3_score;
    /**
     * This instance's view. A view it inflated before is detached from its old parent before a
     * new one replaces it.
     */
    private View tab3_rootView;
    private TextView tab3_runrate;
    /**
     * Batting and bowling lists inside the scroll view; each gets a new adapter on every parse
     * that reaches its section.
     */
    private ListView tab3_listview, tab3_bowllistview;
    private boolean tab3_isViewShown = false;
    String tab3_matchID;
    /**
     * Result of the latest connectivity check; requestData overwrites it on every call.
     */
    public Boolean tab3_isInternet_available = false;
    BatsmansumAdapter tab3_adapter;
    BowlersumAdapter tab3_bowladapter;
    /**
     * Set by requestData on every call and dismissed on each ending path: no network, null
     * response, end of displayData, or view destruction.
     */
    ProgressDialog progressDialog;
    /**
     * The most recently started fetch, kept so onDestroyView can cancel it.
     */
    MyTask task;
    /**
     * Rows for players who have batted; displayData appends to it, and onCreateView clears it
     * before refetching.
     */
    public ArrayList<BatsmansumModel> tab3_CustomListViewValuesArr = new ArrayList<BatsmansumModel>();
    /**
     * Bowling rows, filled and cleared the same way as the batting rows.
     */
    public ArrayList<BowlersumModel> tab3_BowlCustomListViewValuesArr = new ArrayList<BowlersumModel>();
    /**
     * SharedPreferences file and key holding the selected match ID; a missing key gives null,
     * which is then sent as the matchid parameter.
     */
    public static final String preFname = "scorepref", matchIdKey = "matchID_pref";
    /**
     * Banner from the layout; an ad is requested only when the network check passes.
     */
    AdView adView;
    AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds a fresh view on each call and starts a new fetch, so each return to this tab reloads
     * the scorecard.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (tab3_rootView != null) {
            ViewGroup parent = (ViewGroup) tab3_rootView.getParent();
            if (parent != null)
                parent.removeView(tab3_rootView);
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            tab3_rootView = inflater.inflate(R.layout.fragment_thirdtab, container, false);

            tab3_teamone = tab3_rootView.findViewById(R.id.tab3_team1sore);
            tab3_teamtwo = tab3_rootView.findViewById(R.id.tab3_team2sore);
            tab3_extras = tab3_rootView.findViewById(R.id.tab3_extras);
            tab3_score = tab3_rootView.findViewById(R.id.tab3_totalscore);
            tab3_runrate = tab3_rootView.findViewById(R.id.tab3_runrate);
            tab3_yettobat = tab3_rootView.findViewById(R.id.tab3_yettobat);
            tab3_fallofwckt = tab3_rootView.findViewById(R.id.tab3_fallofwckt);

            tab3_scrollview = tab3_rootView.findViewById(R.id.scrollview_tab3);
            tab3_listview = tab3_rootView.findViewById(R.id.tab3_listbatsmandetails);
            tab3_bowllistview = tab3_rootView.findViewById(R.id.tab3_listbowlerdetails);

            adView = tab3_rootView.findViewById(R.id.adView);
            // Both branches fetch; the else branch first empties the row lists because displayData
            // appends to them, so a second load would otherwise show every row twice.
            if (tab3_CustomListViewValuesArr.isEmpty() && tab3_BowlCustomListViewValuesArr.isEmpty()) {
                //fetch data

                requestData();

            } else {
                //drop old data and fetch again
                tab3_CustomListViewValuesArr.clear();
                tab3_BowlCustomListViewValuesArr.clear();
                requestData();
            }

        } catch (InflateException e) {
            e.printStackTrace();
        }

        // If inflation throws, this returns the previous root, or null if none was ever
        // inflated.
        return tab3_rootView;
    }


    /**
     * Starts one load of the scorecard; it needs the fragment attached, since getActivity supplies
     * the dialog, connectivity check and preferences.
     */
    private void requestData() {
        //Display ProgressDialog
        progressDialog = ProgressDialog.show(this.getActivity(), "", "Loading...");

        CheckNetwork checkNetwork = new CheckNetwork();
        tab3_isInternet_available = checkNetwork.isOnline(getActivity());
        SharedPreferences sf = getActivity().getSharedPreferences(preFname, getActivity().MODE_PRIVATE);
        String matchid = sf.getString(matchIdKey, null);

        if (tab3_isInternet_available) {
            //Fetch new Data

            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


            //Set Request Data

            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid", matchid);
            p.setParam("format", "json");
            p.setParam("scorecardforma", "big");

            // A new task each time, because an AsyncTask instance can be executed only once.
            task = new MyTask();
            task.execute(p);


        } else {
            progressDialog.dismiss();

            // The dialog cannot be cancelled, so the user must choose: Yes retries the whole
            // request, No returns to MainActivity.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            // set title
            alertDialogBuilder.setTitle("No Internet");

            // set dialog message
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Re-entering requestData shows a new loading dialog and checks the
                            // network again.
                            requestData();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(getActivity(), MainActivity.class);
                            // With CLEAR_TOP, if MainActivity is already in the task, the
                            // activities above it are finished and it comes to the front instead
                            // of a new copy being stacked.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

    }

    /**
     * Parses the feed response and fills the widgets for the team at index 2. A missing key or
     * wrong type throws JSONException, which stops the filling midway and shows a toast; widgets
     * set before that point keep their new values.
     */
    private void displayData(String responseData) {

        try {

            JSONObject tab3_reader = new JSONObject(responseData);
            JSONObject tab3_scorecard = tab3_reader.getJSONObject("scorecard");
            JSONArray tab3_teams = tab3_scorecard.getJSONArray("teams");
            // getJSONObject throws if teams has fewer than three entries, and that lands in the
            // catch below.
            JSONObject post = tab3_teams.getJSONObject(2);
            JSONArray tab3_batsman = post.getJSONArray("batsman");
            JSONArray tab3_bowler = post.getJSONArray("bowler");
            JSONArray obj3_fallwckts = post.getJSONArray("fallofwks");

            Resources res = getResources();

            // The heading, extras, total and run rate are set only when there are batting entries;
            // otherwise those views keep their earlier text.
            if (tab3_batsman.length() != 0) {

                //textview for team1
                String tab3teamDetails = tab3_teams.getJSONObject(2).getString("name") + " " + tab3_teams.getJSONObject(2).getString("score") + "/" + tab3_teams.getJSONObject(2).getString("wickets") + " ( " + tab3_teams.getJSONObject(2).getString("overs") + " )";
                tab3_teamone.setText(tab3teamDetails);

                //additional details for team1
                String obj3_extras = "Extras :" + "b - " + tab3_teams.getJSONObject(2).getString("byes") + ", " + "w - " + tab3_teams.getJSONObject(2).getString("wides") + ", " + "nb - " + tab3_teams.getJSONObject(2).getString("noballs") + ", " + "lb - " + tab3_teams.getJSONObject(2).getString("lbyes");
                String obj3_score = "Total: " + tab3_teams.getJSONObject(2).getString("score") + "/" + tab3_teams.getJSONObject(2).getString("wickets");
                String obj3_runrate = "RR: " + tab3_teams.getJSONObject(2).getString("runrate");
                tab3_extras.setText(obj3_extras);
                tab3_score.setText(obj3_score);
                tab3_runrate.setText(obj3_runrate);

                //batsman details for team1
                ArrayList<String> yetbatlistlen_tab3 = new ArrayList<String>();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < tab3_batsman.length(); i++) {
                    JSONObject batsmanpost = tab3_batsman.getJSONObject(i);
                    // An out value of "*" puts the player in the yet-to-bat text; every other
                    // player becomes a table row with their dismissal text.
                    if (batsmanpost.getString("out").equals("*")) {
                        yetbatlistlen_tab3.add(batsmanpost.getString("name"));
                        // Names are separated by commas, so "A" and "B" give "A,B".
                        builder.append(builder.length() > 0 ? "," : "").append(batsmanpost.getString("name"));
                        Log.e("out", batsmanpost.getString("name") + "," + batsmanpost.getString("out"));
                    } else {

                        BatsmansumModel sched = new BatsmansumModel();

                        sched.setBatsman(batsmanpost.getString("name"));
                        sched.setRuns(batsmanpost.getString("runs"));
                        sched.setBalls(batsmanpost.getString("balls"));
                        sched.setFours(batsmanpost.getString("fours"));
                        sched.setSix(batsmanpost.getString("sixes"));
                        sched.setDescout(batsmanpost.getString("out"));

                        tab3_CustomListViewValuesArr.add(sched);
                    }
                }

                // pass results to listViewAdapter class

                tab3_adapter = new BatsmansumAdapter(getActivity(), tab3_CustomListViewValuesArr, res);
                tab3_listview.setAdapter(tab3_adapter);
                ListHelper.getListViewSize(tab3_listview);

                // The list only records whether any name was added; the displayed text comes from
                // builder.
                if (yetbatlistlen_tab3.size() != 0) {
                    tab3_yettobat.setText("Yet to bat : " + builder.toString());
                } else {
                    tab3_yettobat.setText("");
                }

            } else {
                progressDialog.dismiss();
            }

            // The team two name is read from the first bowler; every bowler of an innings is of the
            // same side.
            if (tab3_bowler.length() != 0) {
                //set team 2 in text view
                tab3_teamtwo.setText(tab3_bowler.getJSONObject(0).getString("tname"));

                //set bowler details
                for (int i = 0; i < tab3_bowler.length(); i++) {
                    // Every listed key must be present on each bowler, or parsing stops at that
                    // bowler and the bowling list is left without an adapter.
                    JSONObject bowlerpost = tab3_bowler.getJSONObject(i);
                    BowlersumModel bowlsched = new BowlersumModel();
                    bowlsched.setBowlername(bowlerpost.getString("name"));
                    bowlsched.setOvers(bowlerpost.getString("overs"));
                    bowlsched.setMaidenover(bowlerpost.getString("madin"));
                    bowlsched.setRuns(bowlerpost.getString("runs"));
                    bowlsched.setWickets(bowlerpost.getString("wickets"));
                    bowlsched.setEco(bowlerpost.getString("eco"));

                    tab3_BowlCustomListViewValuesArr.add(bowlsched);
                }

                tab3_bowladapter = new BowlersumAdapter(getActivity(), tab3_BowlCustomListViewValuesArr, res);
                tab3_bowllistview.setAdapter(tab3_bowladapter);
                ListHelper.getListViewSize(tab3_bowllistview);
            } else {
                progressDialog.dismiss();
            }

            // Each fall-of-wickets entry holds its own tfallofwks array, and all of them are
            // flattened into one line.
            if (obj3_fallwckts.length() != 0) {
                StringBuilder fallofwcktsbuilder = new StringBuilder();
                for (int i = 0; i < obj3_fallwckts.length(); i++) {
                    progressDialog.dismiss();
                    JSONObject fallwcktspost = obj3_fallwckts.getJSONObject(i);
                    JSONArray tfallofwks = fallwcktspost.getJSONArray("tfallofwks");

                    for (int j = 0; j < tfallofwks.length(); j++) {
                        // Entries are separated by ", ", so "1-10" and "2-25" give "1-10, 2-25".
                        fallofwcktsbuilder.append(fallofwcktsbuilder.length() > 0 ? ", " : "").append(tfallofwks.getString(j));
                    }
                }
                // If fallofwks is empty, this view is not touched and keeps its earlier text.
                tab3_fallofwckt.setText(fallofwcktsbuilder.toString());
            }

            // Posted to the view's message queue, so the scroll to the top runs after the updates
            // queued by this method.
            tab3_scrollview.post(new Runnable() {
                @Override
                public void run() {
                    tab3_scrollview.scrollTo(0, 0);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Runs after both success and JSONException, so the loading dialog is closed on either
        // outcome.
        progressDialog.dismiss();
    }

    /**
     * Fetches the response body for one RequestPackage on a background thread and delivers it on
     * the main thread.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... param) {


            // Only the first package is read; requestData always passes exactly one.
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result from HttpManager is reported as a network problem; any non-null string
            // goes to displayData.
            if (result == null) {

                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please check network connection", Toast.LENGTH_SHORT).show();
            } else {

                displayData(result);

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response that comes after the view is gone is dropped; a new view asks again.
        if (task != null)
            task.cancel(true);
        // The dialog belongs to the activity's window, so it is closed here when the view goes
        // away.
        progressDialog.dismiss();
    }
}
