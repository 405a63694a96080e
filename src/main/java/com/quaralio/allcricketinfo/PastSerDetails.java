/*
 * Shows the matches of one tournament as a list. onCreate reads the tournament id and name from
 * the launching intent, shows a loading dialog and calls requestData, which sends a schedule
 * request through MyTask when the device is online. MyTask fetches the response off the main
 * thread and hands it to displayData. displayData parses schedule.matches, skips repeated match
 * ids, maps each team id to a logo and fills one RecentmatchModel per match for
 * PastSerDetailAdptr. The loading dialog opened in onCreate is dismissed on each path: offline,
 * null response, empty list, parse error, success, or when the activity is destroyed.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.PastSerDetailAdptr;
import com.quaralio.allcricketinfo.model.RecentmatchModel;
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

public class PastSerDetails extends AppCompatActivity {
    private RecyclerView recyclerView;
    private PastSerDetailAdptr adapter;
    /**
     * Rows handed to the adapter; displayData rebuilds this list from scratch, and no two entries
     * share a match id.
     */
    private List<RecentmatchModel> feedsList;
    private TextView tourname;
    ProgressDialog progressDialog;
    MyTask task;
    /**
     * Model being filled for the current match; a new instance is made for each unique match, so
     * each list entry is a distinct object.
     */
    RecentmatchModel current;
    /**
     * Result of the last connectivity check; requestData uses it to choose between fetching and
     * showing a toast.
     */
    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork = new CheckNetwork();
    private Toolbar toolbar;
    /**
     * Tournament id and display name from the intent extras; the id becomes the tournamentid
     * request parameter and the name becomes the heading shown once data arrives.
     */
    String seriesid, str_tourname;
    /**
     * Match ids already added during the current parse, used to skip repeats.
     */
    ArrayList<String> arrlist;
    AdView adView;
    AdRequest adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ongoing_seriesdetails);
        // The launching intent must carry extras with ong_seriesId and ser_name; getExtras returns
        // null when there are none, and the calls that follow would then fail.
        Bundle extras = getIntent().getExtras();
        seriesid = extras.getString("ong_seriesId");
        str_tourname = extras.getString("ser_name");
        tourname = findViewById(R.id.tourname);
        recyclerView = findViewById(R.id.ongserdetail_drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The dialog is shown before the request starts so it covers the whole load; each outcome
        // of requestData and displayData dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        adView = findViewById(R.id.adView);
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The logo has to be set before getToolbarLogoView runs, because that method finds the
        // logo view by its content description and returns null when nothing matches, which would
        // make the setOnClickListener call below fail.
        toolbar.setLogo(R.drawable.inner_logo);
        View logoView = getToolbarLogoView(toolbar);
        logoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });
        requestData();
    }
    /**
     * Returns the first view in the toolbar's hierarchy whose content description matches the
     * logo's description, or null when nothing matches; a logo that already has a description
     * keeps it unchanged.
     */
    public static View getToolbarLogoView(Toolbar toolbar)
    {
        // True when the logo has no description; it then picks the temporary label and triggers
        // the reset below.
        boolean noLogoDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        // String.valueOf turns the CharSequence description into the String that findViewsWithText
        // searches for.
        String contentDescription = String.valueOf(!noLogoDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        // Several views could carry the same description; the first one found is taken.
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        if (noLogoDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }
    private void requestData() {
        // Without a connection, no request or ad load is made; the dialog is closed and a toast is
        // shown instead.
        isInternet_available =checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available) {
            // The banner ad is requested only on the online path.
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Builds a GET to the schedule feed, filtered to this tournament, with status all;
            // seriesid goes in as tournamentid.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_SCHEDULE_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "schedule");
            p.setParam("period", "100");
            p.setParam("tournamentid", seriesid);
            p.setParam("status", "all");
            // A new task is created for each request because an AsyncTask instance can run only
            // once; the field keeps it so onDestroy can cancel it.
            task = new MyTask();
            task.execute(p);

        } else {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs the HTTP request on a background thread and passes the body to displayData on the UI
     * thread; a null body from HttpManager.getData is treated as a network failure.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... param) {
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check network connection", Toast.LENGTH_SHORT).show();
            } else {
                displayData(result);
            }
        }
    }

    /**
     * Expects an object with schedule.matches as an array. Any missing key or wrongly typed value
     * in any match throws JSONException, which abandons the whole list: no adapter is set, a No
     * Data Available toast is shown, and items read before the failure are discarded with it.
     */
    private void displayData(String responseData) {
        JSONObject reader;
        try {
            reader = new JSONObject(responseData);
            JSONObject schedule = reader.getJSONObject("schedule");
            JSONArray matches = schedule.getJSONArray("matches");
            // An empty matches array leaves the heading and the list untouched and only shows a
            // toast.
            if (matches.length() != 0) {
                feedsList = new ArrayList<RecentmatchModel>();
                arrlist = new ArrayList<String>();
                // The tournament name is shown only once there is at least one match to list.
                tourname.setText(str_tourname);
                for (int i = 0; i < matches.length(); i++) {
                    JSONObject post = matches.getJSONObject(i);
                    String matchID = post.getString("id");
                    System.out.println("befor condition"+arrlist.size());
                    // Only the first occurrence of each id is kept: for ids a, b, a the list gets
                    // two rows, a and then b.
                    if (!arrlist.contains(matchID)){
                        arrlist.add(matchID);
                        System.out.println(arrlist.size());
                        Log.e("result", "not contained in the list");
                        current = new RecentmatchModel();
                        // An empty or non-numeric id (a team not yet decided) reads as 0 and gets
                        // default_icon.
                        int teamId1 = post.optInt("teamId1");
                        int teamId2 = post.optInt("teamId2");
                        // Team ids without a bundled logo fall to default_icon; for example, ids 2
                        // and 10 have no case and get the default, while id 3 gets logo_3.
                        switch (teamId1) {
                            case 1:
                                current.setFirstteamicon(R.drawable.logo_1);
                                break;
                            case 3:
                                current.setFirstteamicon(R.drawable.logo_3);
                                break;
                            case 4:
                                current.setFirstteamicon(R.drawable.logo_4);
                                break;
                            case 5:
                                current.setFirstteamicon(R.drawable.logo_5);
                                break;
                            case 6:
                                current.setFirstteamicon(R.drawable.logo_6);
                                break;
                            case 7:
                                current.setFirstteamicon(R.drawable.logo_7);
                                break;
                            case 8:
                                current.setFirstteamicon(R.drawable.logo_8);
                                break;
                            case 9:
                                current.setFirstteamicon(R.drawable.logo_9);
                                break;
                            case 11:
                                current.setFirstteamicon(R.drawable.logo_11);
                                break;
                            case 12:
                                current.setFirstteamicon(R.drawable.logo_12);
                                break;
                            case 15:
                                current.setFirstteamicon(R.drawable.logo_15);
                                break;
                            case 16:
                                current.setFirstteamicon(R.drawable.logo_16);
                                break;
                            case 41:
                                current.setFirstteamicon(R.drawable.logo_41);
                                break;
                            case 42:
                                current.setFirstteamicon(R.drawable.logo_42);
                                break;
                            case 43:
                                current.setFirstteamicon(R.drawable.logo_43);
                                break;
                            case 44:
                                current.setFirstteamicon(R.drawable.logo_44);
                                break;
                            case 45:
                                current.setFirstteamicon(R.drawable.logo_45);
                                break;
                            case 47:
                                current.setFirstteamicon(R.drawable.logo_47);
                                break;
                            case 48:
                                current.setFirstteamicon(R.drawable.logo_48);
                                break;
                            case 50:
                                current.setFirstteamicon(R.drawable.logo_50);
                                break;
                            case 52:
                                current.setFirstteamicon(R.drawable.logo_52);
                                break;
                            case 54:
                                current.setFirstteamicon(R.drawable.logo_54);
                                break;
                            case 132:
                                current.setFirstteamicon(R.drawable.logo_132);
                                break;
                            case 133:
                                current.setFirstteamicon(R.drawable.logo_133);
                                break;
                            case 135:
                                current.setFirstteamicon(R.drawable.logo_135);
                                break;
                            case 154:
                                current.setFirstteamicon(R.drawable.logo_154);
                                break;
                            case 163:
                                current.setFirstteamicon(R.drawable.logo_163);
                                break;
                            case 164:
                                current.setFirstteamicon(R.drawable.logo_164);
                                break;
                            case 165:
                                current.setFirstteamicon(R.drawable.logo_165);
                                break;
                            case 166:
                                current.setFirstteamicon(R.drawable.logo_166);
                                break;
                            case 167:
                                current.setFirstteamicon(R.drawable.logo_167);
                                break;
                            default:
                                current.setFirstteamicon(R.drawable.default_icon);
                                break;
                        }
                        // This case list mirrors the first switch, so a logo added there is not
                        // shown for the second team unless it is also added here.
                        switch (teamId2) {
                            case 1:
                                current.setSecondteamicon(R.drawable.logo_1);
                                break;
                            case 3:
                                current.setSecondteamicon(R.drawable.logo_3);
                                break;
                            case 4:
                                current.setSecondteamicon(R.drawable.logo_4);
                                break;
                            case 5:
                                current.setSecondteamicon(R.drawable.logo_5);
                                break;
                            case 6:
                                current.setSecondteamicon(R.drawable.logo_6);
                                break;
                            case 7:
                                current.setSecondteamicon(R.drawable.logo_7);
                                break;
                            case 8:
                                current.setSecondteamicon(R.drawable.logo_8);
                                break;
                            case 9:
                                current.setSecondteamicon(R.drawable.logo_9);
                                break;
                            case 11:
                                current.setSecondteamicon(R.drawable.logo_11);
                                break;
                            case 12:
                                current.setSecondteamicon(R.drawable.logo_12);
                                break;
                            case 15:
                                current.setSecondteamicon(R.drawable.logo_15);
                                break;
                            case 16:
                                current.setSecondteamicon(R.drawable.logo_16);
                                break;
                            case 41:
                                current.setSecondteamicon(R.drawable.logo_41);
                                break;
                            case 42:
                                current.setSecondteamicon(R.drawable.logo_42);
                                break;
                            case 43:
                                current.setSecondteamicon(R.drawable.logo_43);
                                break;
                            case 44:
                                current.setSecondteamicon(R.drawable.logo_44);
                                break;
                            case 45:
                                current.setSecondteamicon(R.drawable.logo_45);
                                break;
                            case 47:
                                current.setSecondteamicon(R.drawable.logo_47);
                                break;
                            case 48:
                                current.setSecondteamicon(R.drawable.logo_48);
                                break;
                            case 50:
                                current.setSecondteamicon(R.drawable.logo_50);
                                break;
                            case 52:
                                current.setSecondteamicon(R.drawable.logo_52);
                                break;
                            case 54:
                                current.setSecondteamicon(R.drawable.logo_54);
                                break;
                            case 132:
                                current.setSecondteamicon(R.drawable.logo_132);
                                break;
                            case 133:
                                current.setSecondteamicon(R.drawable.logo_133);
                                break;
                            case 135:
                                current.setSecondteamicon(R.drawable.logo_135);
                                break;
                            case 154:
                                current.setSecondteamicon(R.drawable.logo_154);
                                break;
                            case 163:
                                current.setSecondteamicon(R.drawable.logo_163);
                                break;
                            case 164:
                                current.setSecondteamicon(R.drawable.logo_164);
                                break;
                            case 165:
                                current.setSecondteamicon(R.drawable.logo_165);
                                break;
                            case 166:
                                current.setSecondteamicon(R.drawable.logo_166);
                                break;
                            case 167:
                                current.setSecondteamicon(R.drawable.logo_167);
                                break;
                            default:
                                current.setSecondteamicon(R.drawable.default_icon);
                                break;
                        }
                        // Unlike the team ids, these fields are read with getString, so a match
                        // missing any of them aborts the parse.
                        current.setTournamentName(post.getString("name"));
                        current.setTor_type(post.getString("type"));
                        current.setFirstteamname(post.getString("team1"));
                        current.setSecondteamname(post.getString("team2"));
                        current.setMatchId(post.getString("id"));

                        // The date is split on hyphens and its first three parts are reversed, so
                        // YYYY-MM-DD becomes DD-MM-YYYY; a date with fewer than three parts throws
                        // ArrayIndexOutOfBoundsException, which the JSONException handler does not
                        // catch.
                        String sercurrdate = post.getString("date");
                        String[] sercurrdate_split = sercurrdate.split("-");
                        String year = sercurrdate_split[0];
                        String mnth = sercurrdate_split[1];
                        String date = sercurrdate_split[2];
                        String sermatchdate_rev = date + "-" + mnth + "-" + year;
                        // The model's totalscore slot holds the match description, overs holds the
                        // location, and match holds the reformatted date.
                        current.setTotalscore(post.getString("description"));
                        current.setOvers(post.getString("location"));
                        current.setResult(post.getString("result"));
                        current.setMatch(sermatchdate_rev);
                        feedsList.add(current);
                    } else {
                        Log.e("result", "contained in the list");
                    }
                }
                // A fresh adapter, built from the complete list after the loop, replaces any
                // earlier one.
                adapter = new PastSerDetailAdptr(getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Covers the success path and the parse-error path; the empty-list path has already
        // dismissed the dialog.
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response that comes after this screen is gone is dropped.
        if (task != null)
            task.cancel(true);
        // Closing the dialog here keeps it from outliving the activity's window when the screen is
        // left mid-load.
        progressDialog.dismiss();
    }
}
