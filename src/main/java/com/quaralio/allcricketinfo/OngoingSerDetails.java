/*
 * Shows the match schedule of one tournament. onCreate reads the tournament id and name from the
 * launching intent, sets up the list and toolbar, opens a loading dialog and then calls
 * requestData. When the device is online, requestData loads a banner ad and starts MyTask, which
 * fetches the feed on a background thread and hands the text back to displayData on the main
 * thread. When the device is offline, requestData offers a retry or a return to MainActivity.
 * displayData parses the JSON, skips repeated match ids, maps each team id to a logo and fills one
 * RecentmatchModel per match for OngoSerDetailAdptr.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.OngoSerDetailAdptr;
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

public class OngoingSerDetails extends AppCompatActivity {
    /**
     * Points at the model being filled in the current loop pass of displayData; each kept match
     * gets a new instance, so earlier list entries are never overwritten.
     */
    RecentmatchModel current;
    AdRequest adRequest;
    private OngoSerDetailAdptr adapter;
    String seriesid,str_tourname;
    /**
     * Match ids already turned into rows during one displayData pass; it is rebuilt on every call,
     * so duplicates are only detected within a single response.
     */
    ArrayList<String> arrlist;
    ProgressDialog progressDialog;
    /**
     * Kept in a field so onDestroy can cancel the request that is in flight.
     */
    MyTask task;
    private TextView tourname;
    private Toolbar toolbar;
    CheckNetwork checkNetwork = new CheckNetwork();
    /**
     * Result of the last connectivity check; requestData sets it again on every call, including
     * each retry.
     */
    public Boolean isInternet_available = false;
    /**
     * The activity itself, kept so the anonymous dialog listeners can build an AlertDialog and an
     * Intent, since inside those listeners this refers to the listener.
     */
    final Context context = this;
    private List<RecentmatchModel> feedsList;
    private RecyclerView recyclerView;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ongoing_seriesdetails);

        // The launching activity must supply both extras: ong_seriesId becomes the tournamentid
        // query parameter and ser_name becomes the header text.
        Bundle extras = getIntent().getExtras();
        seriesid   = extras.getString("ong_seriesId");
        str_tourname=extras.getString("ser_name");

        tourname=findViewById(R.id.tourname);
        recyclerView = findViewById(R.id.ongserdetail_drawerlist);
        // A RecyclerView shows no rows without a layout manager; this one lays the matches out as
        // a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adView=findViewById(R.id.adView);
        // Shown before any request starts. It is closed by requestData when offline, by
        // onPostExecute on a null response, or at the end of displayData.
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Hides the title text so that only the logo set on the next line appears in the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setLogo(R.drawable.inner_logo);
        // The logo must already be set on the previous line, because the lookup searches for the
        // logo's content description.
        View logoView = getToolbarLogoView(toolbar);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Called last so that tourname, recyclerView, adView and the dialog all exist before
        // requestData or displayData touch them.
        requestData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response that comes after this screen is gone is dropped.
        if (task != null)
            task.cancel(true);
        // Also closes the loading dialog when the screen is left while the request is still
        // running.
        progressDialog.dismiss();
    }
    // Finds the toolbar's logo view by temporarily giving it a content description to search for.
    public static View getToolbarLogoView(Toolbar toolbar){
        // Records whether a description was present, so that only a description added here is
        // removed again at the end.
        boolean noLogoDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        // An existing description is reused as the search text; otherwise the fixed marker text is
        // applied for the duration of the search.
        String contentDescription = String.valueOf(!noLogoDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        // Toolbar gives its logo ImageView the logo description as its content description, so
        // this search by content description picks up that view.
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        // Takes the first match; if no view matched, the method returns null.
        if(potentialViews.size() > 0)
        { logoIcon = potentialViews.get(0);}
        // Removes the marker text again so the logo keeps no description it did not have before.
        if(noLogoDescription){ toolbar.setLogoDescription(null); }
        return logoIcon;
    }
    private void requestData() {
        // Checking on every call lets the retry button re-test connectivity instead of reusing an
        // old result.
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available) {
            // The banner ad is only requested on the online path, so an offline screen makes no ad
            // request.
            adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            // Builds a GET request asking for the schedule of tournament seriesid in JSON, with
            // status set to all.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key","YOUR_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "schedule");
            p.setParam("period", "100");
            p.setParam("tournamentid",seriesid);
            p.setParam("status", "all");
            // A fresh task is needed for each request because an AsyncTask instance can be
            // executed only once; the field keeps it for cancellation.
            task = new MyTask();
            task.execute(p);
        }
        else {
            // Closes the loading dialog first so it does not stay on top of the alert.
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {requestData(); }})
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    Intent intent=new Intent(context,MainActivity.class);
                                    // If MainActivity is already in the back stack, CLEAR_TOP
                                    // finishes the activities above it, including this one, rather
                                    // than stacking a new copy.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
    /**
     * The request package is the input, the progress type is not used, and the response body comes
     * back as a String.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {
        @Override protected void onPreExecute() { }
        @Override
        protected String doInBackground(RequestPackage... params) {
            // Runs off the main thread and uses only the first package passed to execute.
            return HttpManager.getData(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            // A null response is treated as a network failure: the dialog is closed, a toast is
            // shown and no adapter is set, so the list stays empty.
            if(result==null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check network connection",Toast.LENGTH_SHORT).show();
            }else { displayData(result);}
        }
    }
    /**
     * Expects a root object holding schedule.matches as an array; a missing key throws a
     * JSONException, which the catch below turns into a toast.
     */
    private void displayData(String result) {
        try {
            JSONObject jsonRootObject = new JSONObject(result);
            JSONObject schedule = jsonRootObject.getJSONObject("schedule");
            JSONArray jstournaments = schedule.getJSONArray("matches");
            // An empty matches array shows "No Data Available", and neither the header nor the
            // adapter is set.
            if(jstournaments.length()!=0) {
                feedsList = new ArrayList<>();
                arrlist =new ArrayList<String>();
                // The tournament name only appears in the header when there is at least one match
                // to list.
                tourname.setText(str_tourname);
                for (int j = 0; j < jstournaments.length(); j++) {
                    JSONObject jstournament = jstournaments.getJSONObject(j);
                    String sermatchid = jstournament.getString("id");
                    // Debug output of how many distinct ids have been seen so far.
                    System.out.println("befor condition" + arrlist.size());
                    // The first occurrence of an id wins. For example, ids a, b, a yield two rows,
                    // and the second a only logs "contained in the list". ArrayList.contains scans
                    // the whole list, so this check grows linearly with the number of matches
                    // kept.
                    if (!arrlist.contains(sermatchid)) {
                        arrlist.add(sermatchid);
                        System.out.println(arrlist.size());
                        Log.e("result", "not contained in the list");
                        current = new RecentmatchModel();

                        // An empty or non-numeric id (a team not yet decided) reads as 0 and gets
                        // default_icon.
                        int firstteam_id = jstournament.optInt("teamId1");
                        int secondteam_id = jstournament.optInt("teamId2");
                        // Ids that have a case get their own logo drawable, for example 7 gives
                        // logo_7. Any id without a case, such as 2 or 0, falls through to
                        // default_icon.
                        switch (firstteam_id) {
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

                        // Uses the same id-to-logo table as the first team, so a new team id has
                        // to be added to both switches.
                        switch (secondteam_id) {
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

                        // getString throws when a key is missing or null, which aborts the whole
                        // parse. In that case no rows are shown, even for matches that were
                        // already parsed.
                        current.setTournamentName(jstournament.getString("name"));
                        current.setTor_type(jstournament.getString("type"));
                        current.setFirstteamname(jstournament.getString("team1"));
                        current.setSecondteamname(jstournament.getString("team2"));
                        current.setMatchId(jstournament.getString("id"));

                        // The date is expected as three hyphen-separated parts and is reordered
                        // last-first, so a value a-b-c becomes c-b-a.
                        String sercurrdate = jstournament.getString("date");
                        String[] sercurrdate_split = sercurrdate.split("-");
                        String year = sercurrdate_split[0];
                        String mnth = sercurrdate_split[1];
                        String date = sercurrdate_split[2];
                        String sermatchdate_rev = date + "-" + mnth + "-" + year;

                        // The setters are filled from differently named feed fields: description
                        // goes into totalscore, the reordered date into overs and location into
                        // match.
                        current.setTotalscore(jstournament.getString("description"));
                        current.setOvers(sermatchdate_rev);
                        current.setResult(jstournament.getString("result"));
                        current.setMatch(jstournament.getString("location"));
                        feedsList.add(current);
                    } else {
                        Log.e("result", "contained in the list");
                    }
                }

                // The adapter is created once, after the loop, with the complete deduplicated
                // list.
                adapter = new OngoSerDetailAdptr(this.getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);
            } else{
                progressDialog.dismiss();
                Toast.makeText(this.getApplicationContext(),"No Data Available" ,Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the header may already show the tournament name, but no adapter
            // is attached.
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Runs after every path through this method, including the catch, so the loading dialog
        // never outlives the parse.
        progressDialog.dismiss();
    }
}
