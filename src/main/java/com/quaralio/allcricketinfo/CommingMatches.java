/*
 * Shows a list of upcoming cricket matches. onCreate builds the toolbar, drawer and list, then
 * checknetwork either loads an ad and calls requestData or offers a retry dialog. requestData
 * starts MyTask, which fetches the feed away from the UI thread through HttpManager and passes the
 * response body to displayData on the UI thread. displayData parses the schedule JSON and skips
 * repeated match ids and matches whose GMT start is not after the current GMT time. It fills one
 * CmmingMatchesModel per remaining match and binds the list to a CommingMatchesAdapter, and
 * onDestroy cancels the task and closes the loading dialog.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.CommingMatchesAdapter;
import com.quaralio.allcricketinfo.model.CmmingMatchesModel;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer listener, so a tap in the navigation drawer arrives at
 * onDrawerItemSelected and opens another screen from here.
 */
public class CommingMatches extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Holds every match that survives displayData's filters, in feed order; the adapter is built
     * over this same list.
     */
    private List<CmmingMatchesModel> feedsList;
    private RecyclerView recyclerView;
    private CommingMatchesAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    MyTask task;
    private Toolbar toolbar;
    private FragmentDrawer drawerFragment;
    AdView adView;
    /**
     * Match ids already seen in the current response; it is rebuilt each time displayData runs, so
     * duplicate checks cover one response only.
     */
    ArrayList<String> arrlist;
    AdRequest adRequest;
    /**
     * The model being filled for the match under processing; a fresh instance is made for each new
     * id before it is filled and added.
     */
    CmmingMatchesModel current;
    public Boolean isInternet_available = false;
    /**
     * The activity itself as a Context, used for the AlertDialog builder, which needs an activity
     * context rather than the application context.
     */
    final Context context = this;
    CheckNetwork checkNetwork = new CheckNetwork();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commingmatches_recycleview);
        feedsList = new ArrayList<>();

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Coming Matches");

        recyclerView = findViewById(R.id.cmming_drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adView = findViewById(R.id.adView);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
        checknetwork();
    }

    /**
     * Entry point for loading, also re-entered from the retry dialog. Each call opens a new
     * loading dialog before testing connectivity, so the offline branch must dismiss it before
     * showing its own dialog.
     */
    public void checknetwork() {

        progressDialog = ProgressDialog.show(this, "", "Loading...");
        isInternet_available = checkNetwork.isOnline(getApplicationContext());

        // Online: the ad and the data request start together, and the loading dialog stays open
        // until the response has been handled.
        if (isInternet_available) {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            requestData();

        } else {
            progressDialog.dismiss();

            // The retry dialog is built with the activity context because a dialog cannot use the
            // application context for its window.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setTitle("No Internet");

            // Not cancelable, so the user must pick one of the two buttons; back or an outside tap
            // cannot leave the screen stuck without data.
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                // Retrying calls checknetwork again, which shows a fresh loading
                                // dialog and repeats the same online or offline branch.
                                public void onClick(DialogInterface dialog, int id) {
                                    checknetwork();
                                }
                            })

                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the
                                // front and removes activities above it, instead of stacking a new
                                // copy.
                                public void onClick(DialogInterface dialog, int id) {
                                    startActivity(new Intent(CommingMatches.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    // Finishing this activity keeps it off the back stack.
                                    CommingMatches.this.finish();
                                }
                            });

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Maps a drawer position to a screen. Positions 0, 1, 3, 4 and 5 each start one activity;
     * position 2 or any other value falls to default and starts nothing.
     */
    private void displayView(int position) {
        switch (position) {
            case 0:
                Intent i = new Intent(this, LiveMatches.class);
                startActivity(i);
                break;
            case 1:
                i = new Intent(this, RecentMatches.class);
                startActivity(i);
                break;
            case 3:
                i = new Intent(this, SeriesFixtures.class);
                startActivity(i);
                break;
            case 4:
                i = new Intent(this, IccRatings.class);
                startActivity(i);
                break;
            case 5:
                i = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the View that draws the toolbar logo. It gives the logo a content description,
     * temporarily if none was set, searches the toolbar's views for that description, and returns
     * the first match or null when none is found.
     */
    public static View getToolbarLogoView(Toolbar toolbar) {
        boolean noLogoDescription = android.text.TextUtils.isEmpty(toolbar.getLogoDescription());
        // When no description exists, a placeholder text is used so the search has something
        // unique to match against.
        String contentDescription = String.valueOf(!noLogoDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        // The placeholder is removed again, so the toolbar keeps no description it did not have
        // before the call.
        if (noLogoDescription) toolbar.setLogoDescription(null);
        return logoIcon;
    }

    /**
     * Builds a GET request asking for the upcoming schedule in JSON, then runs it on a new MyTask.
     * A new task is needed each time because an AsyncTask instance can only be executed once.
     */
    private void requestData() {
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
        p.setParam("key", "YOUR_API_KEY");
        p.setParam("format", "json");
        p.setParam("type", "schedule");
        p.setParam("period", "100");
        p.setParam("status", "upcoming");
        task = new MyTask();
        task.execute(p);
    }


    /**
     * Parses the feed body into models on the UI thread. A missing schedule, matches array or a
     * required per-match field such as id, date or GMTTime throws JSONException to the outer
     * catch, which shows "No Data Available" and sets no adapter.
     */
    private void displayData(String responseData) {
        try {
            JSONObject reader = new JSONObject(responseData);
            JSONObject schedule = reader.getJSONObject("schedule");
            JSONArray matches = schedule.getJSONArray("matches");
            // An empty matches array skips parsing and only tells the user no data is available.
            if (matches.length() != 0) {
                arrlist = new ArrayList<String>();
                for (int i = 0; i < matches.length(); i++) {

                    JSONObject post = matches.getJSONObject(i);
                    String matchID = post.getString("id");
                    System.out.println("befor condition" + arrlist.size());
                    // A repeated id is logged and skipped, so each match appears at most once per
                    // response.
                    if (!arrlist.contains(matchID)) {
                        arrlist.add(matchID);
                        System.out.println(arrlist.size());
                        Log.e("result", "not contained in the list");
                        current = new CmmingMatchesModel();

                        String currdate = post.getString("date");
                        // The feed date is split on hyphens and reordered into day-month-year; for
                        // example a value of the form YYYY-MM-DD becomes DD-MM-YYYY, which matches
                        // the dd-MM-yy patterns used below.
                        String[] currdate_split = currdate.split("-");
                        String year = currdate_split[0];
                        String mnth = currdate_split[1];
                        String date = currdate_split[2];
                        String matchdate_rev = date + "-" + mnth + "-" + year;

                        // For getting 24Hour format converting in to 12Hours Format

                        String myTime = post.getString("GMTTime");
                        // Parses only a time of day, so the resulting Date sits on the epoch day
                        // and only its clock fields matter.
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

                        try {
                            Date d = df.parse(myTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(d);
                            // Shifts GMT to IST by adding 5 h 30 min. For example, 14:00:00
                            // becomes 19:30:00 and is shown as "7:30 PM"; the noon and midnight
                            // hours show as 12.
                            cal.add(Calendar.HOUR, 5);
                            cal.add(Calendar.MINUTE, 30);
                            // The shifted time is formatted and parsed back with the same pattern
                            // so only the hour, minute and second remain before the 12-hour
                            // formatting.
                            String newTime = df.format(cal.getTime());
                            Date dateObj = df.parse(newTime);
                            // Only this time block is guarded; if GMTTime fails to parse, these
                            // two fields stay unset but the match can still be added below.
                            current.setOvers(matchdate_rev + " (" + new SimpleDateFormat("h:mm a").format(dateObj) + " - IST)");
                            current.setMatchISTTime(new SimpleDateFormat("h:mm a").format(dateObj));
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }

                        //To compare the Date and time
                        DateFormat df1 = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                        // dateStart is the current moment written as a GMT wall-clock time,
                        // matching how the feed gives GMTTime.
                        df1.setTimeZone(TimeZone.getTimeZone("GMT"));

                        Date dateobj1 = new Date();
                        String dateStart = df1.format(dateobj1);
                        // This parser uses the device's default time zone for both strings. Both
                        // hold GMT wall-clock values, so both shift by the same offset and the
                        // before check still compares GMT with GMT. A two-digit year in dateStart
                        // is resolved by SimpleDateFormat's window around the current date, while
                        // the four-digit year in dateStop is taken as written.
                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                        // Combines the reordered date with the original GMT time, for example a
                        // match day plus 14:00:00, to form the match's GMT start.
                        String dateStop = matchdate_rev + " " + myTime;


                        //HH converts hour in 24 hours format (0-23)
                        try {
                            Date d1 = null;
                            Date d2 = null;
                            // Any failure in this block, such as a bad date string, a non-numeric
                            // team id or a missing field, is caught below and only this match is
                            // dropped.
                            d1 = format1.parse(dateStart);
                            d2 = format1.parse(dateStop);
                            // Only matches that start strictly after now are kept. For example, if
                            // now is 10:00 GMT and the match starts at 14:00 GMT on the same day,
                            // d1 is before d2 and the match is listed; a match at or before now is
                            // silently skipped.
                            if (d1.before(d2)) {
                                int teamId1 = Integer.parseInt(post.getString("teamId1"));
                                int teamId2 = Integer.parseInt(post.getString("teamId2"));

                                //for set the logo icons to team1
                                switch (teamId1) {
                                    // Each numeric team id in the feed selects a bundled logo
                                    // drawable of the same number; an id with no case gets
                                    // default_icon.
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

                                //for set the logo icons to team2
                                switch (teamId2) {
                                    // Same id-to-logo mapping as for the first team, applied to
                                    // the second team's icon.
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
                                // Some setters carry different data than their names suggest: the
                                // description goes to setTotalscore, GMTTime with a " - GMT"
                                // suffix goes to setResult, and the location goes to setMatch. The
                                // date with its IST time was placed in setOvers earlier, so any
                                // reader of the model finds them under those names.
                                current.setTournamentName(post.getString("tournamentName"));
                                current.setTor_type(post.getString("type"));
                                current.setFirstteamname(post.getString("team1"));
                                current.setSecondteamname(post.getString("team2"));
                                current.setMatchId(post.getString("id"));
                                current.setTotalscore(post.getString("description"));
                                current.setResult(post.getString("GMTTime") + " - GMT");
                                current.setMatch(post.getString("location"));
                                current.setMatchDate(matchdate_rev);
                                current.setMatchLocalTime(post.getString("localTime"));
                                current.setMatchGMTTime(post.getString("GMTTime"));

                                // Added only after every field is set, so an exception above never
                                // leaves a half-filled model in the list.
                                feedsList.add(current);
                            }
                        } catch (Exception e) {
                            // Logged only; the loop moves on to the next match.
                            e.printStackTrace();
                        }

                    } else {
                        // The duplicate match is skipped and only logged.
                        Log.e("result", "contained in the list");
                    }
                }
                // A new adapter is built after the whole array is read, so the list appears at
                // once rather than row by row.
                adapter = new CommingMatchesAdapter(getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);
            } else {
                // The dialog is also dismissed again after this branch, on the common exit at the
                // end of the method.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Reached for malformed JSON or a missing required key; the user sees the same message
            // as for an empty schedule.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Common exit that closes the loading dialog after the list is set or a message is shown.
        progressDialog.dismiss();
    }


    /**
     * Runs the HTTP request off the UI thread. The result is a raw response string, and the other
     * two type slots are not used for progress.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... param) {
            // Only the first request package is used; HttpManager returns the body, and a null
            // result is treated below as a network failure.
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread; a null body closes the loading dialog and tells the user to
            // check the connection instead of trying to parse.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please check network connection",Toast.LENGTH_SHORT).show();
            } else {
                // Parsing and list binding run here, on the UI thread, because displayData touches
                // the RecyclerView and the dialog.
                displayData(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response that comes after this screen is gone is dropped.
        if (task != null)
            task.cancel(true);
        // Closing the dialog here keeps its window from staying attached to the destroyed
        // activity.
        progressDialog.dismiss();
    }
}
