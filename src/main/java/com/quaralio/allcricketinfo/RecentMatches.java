/*
 * Shows a list of recent cricket matches fetched from a web feed, with a navigation drawer and a
 * banner ad. onCreate builds the toolbar, list, progress dialog and drawer, then checknetwork
 * either loads an ad and requests data or, when offline, shows a retry dialog. requestData hands a
 * RequestPackage to MyTask, which fetches the response off the main thread and passes it to
 * displayData on the main thread. displayData parses the JSON, drops duplicate match ids, maps
 * team ids to logo drawables, fills feedsList and installs a new RecentMatchAdapter over it. The
 * progress dialog opened in onCreate is dismissed on each ending path: offline, null response,
 * parsed data, parse error and destroy.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.RecentMatchAdapter;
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

/**
 * Receives drawer taps through FragmentDrawerListener, because onCreate registers this activity as
 * the drawer fragment's listener.
 */
public class RecentMatches extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    LinearLayoutManager mLayoutManager;
    private static String TAG = MainActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private RecentMatchAdapter adapter;
    private CheckNetwork checkNetwork;
    ProgressDialog progressDialog;
    MyTask task;
    /**
     * Ids already turned into rows during the current response. It is recreated by each
     * displayData call that has matches, so duplicates are only filtered within one response.
     */
    ArrayList<String> arrlist;
    /**
     * Result of the last connectivity check, written each time checknetwork runs.
     */
    public Boolean isInternet_available = false;
    AdRequest adRequest;
    AdView adView;
    private boolean loading = true;
    /**
     * Activity reference passed to the AlertDialog builder in checknetwork.
     */
    final Context context = this;
    /**
     * Backing list the adapter is built over. checknetwork clears it before each refetch and
     * displayData appends to it.
     */
    private List<RecentmatchModel> feedsList;
    /**
     * Row being filled in displayData. A fresh object is assigned for every kept match, so list
     * rows never share one model.
     */
    RecentmatchModel current;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private FragmentDrawer drawerFragment;
    private Toolbar toolbar;

    public RecentMatches() {
        // CheckNetwork is built in the constructor, so it already exists when onCreate calls
        // checknetwork.
        checkNetwork = new CheckNetwork();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_recycleview);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Recent Matches");
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recent_drawerlist);
        recyclerView.setLayoutManager(mLayoutManager);
        // The dialog is opened only here, so a retry from the offline dialog runs checknetwork
        // again without reopening it.
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        feedsList = new ArrayList<RecentmatchModel>();
        adView = findViewById(R.id.adView);
        // The drawer fragment must be present in the layout set above. setUp ties it to the drawer
        // layout and toolbar, and the listener routes item taps to onDrawerItemSelected.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
        // Runs last because it uses adView, feedsList and progressDialog, which must all be set
        // first.
        checknetwork();
    }


    public void checknetwork() {
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available) {
            // An ad is requested only on the online path. When offline, the ad view gets no
            // request.
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // On the first load the list is empty and the request goes straight out. On a repeat
            // call the old rows are removed and the adapter is told, so the list shows empty until
            // the new response builds a fresh adapter.
            if (feedsList.isEmpty()) {
                requestData();
            } else {
                feedsList.clear();
                adapter.notifyDataSetChanged();
                requestData();
            }
        } else {
            progressDialog.dismiss();
            // Offline path. Because the dialog is not cancelable, back and outside taps don't
            // close it, and the user must pick Yes or No.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            // Setting Dialog Title
            alertDialogBuilder.setTitle("No Internet");

            // Setting Dialog Message
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // Retry re-runs the whole check, so a second offline result shows this
                            // dialog again.
                            checknetwork();
                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            Intent i = new Intent(RecentMatches.this, MainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity in the
                            // task and closes the activities above it, instead of stacking a new
                            // copy.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            // "No" closes this activity on the way to the home screen.
                            finish();
                        }
                    });

            // Create Alert Dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Show Alert Message
            alertDialog.show();
        }
    }

    /**
     * Called by the drawer fragment through the listener set in onCreate, with the tapped row's
     * position.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    private void displayView(int position) {
        // Positions 0 and 2 to 5 each start another screen on top of this one. Position 1 and any
        // other value start nothing. This activity stays open, so back returns here.
        switch (position) {
            case 0:
                Intent i = new Intent(this, LiveMatches.class);
                startActivity(i);
                break;
            case 2:
                Intent a = new Intent(this, CommingMatches.class);
                startActivity(a);
                break;
            case 3:
                Intent b = new Intent(this, SeriesFixtures.class);
                startActivity(b);
                break;
            case 4:
                Intent c = new Intent(this, IccRatings.class);
                startActivity(c);
                break;
            case 5:
                Intent d = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(d);
                break;
        }
    }

    /**
     * Finds the toolbar's logo view by giving the logo a searchable content description and
     * matching on it. noLogoDescription is true when the logo had no description; in that case
     * the placeholder "logoContentDescription" is set and then cleared to null. Returns null when
     * nothing matches.
     */
    public static View getToolbarLogoView(Toolbar toolbar) {
        boolean noLogoDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        // String.valueOf turns the CharSequence description into the search key. An existing
        // description is reused unchanged as that key.
        String contentDescription = String.valueOf(!noLogoDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        // Only the first match is taken when several views carry the same description.
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        // Only the placeholder is undone. A description the caller had set stays as it was.
        if (noLogoDescription) {
            toolbar.setLogoDescription(null);
        }
        return logoIcon;
    }

    private void requestData() {
        // The request is built completely before execute, because the package is then handed to
        // MyTask's background thread.
        RequestPackage p = new RequestPackage();
        p.setMethod("GET");
        p.setUri("http://www.totalcricinfo.com/cricket/getFeed");

        p.setParam("key", "YOUR_API_KEY");
        p.setParam("format", "json");
        p.setParam("type", "schedule");
        p.setParam("matchtype", "tournament");
        p.setParam("period", "100");
        p.setParam("status", "recent");
        // A new MyTask is made for each request because an AsyncTask can run only once. task keeps
        // the latest one so onDestroy can cancel it.
        task = new MyTask();
        task.execute(p);
    }

    private void displayData(String responseData) {
        try {

            // The response is expected to be an object whose schedule.matches is an array. A
            // missing key or a wrong type throws JSONException and ends in the catch below.
            JSONObject reader = new JSONObject(responseData);
            JSONObject schedule = reader.getJSONObject("schedule");
            JSONArray matches = schedule.getJSONArray("matches");
            // An empty matches array only shows a toast, and the adapter and list are left as they
            // were.
            if (matches.length() != 0) {
                arrlist = new ArrayList<String>();

                for (int i = 0; i < matches.length(); i++) {
                    // Each match needs every string key read below. A missing one throws, which
                    // stops the loop at that match and skips the adapter update after it.
                    JSONObject post = matches.getJSONObject(i);
                    String matchID = post.getString("id");
                    System.out.println("befor condition" + arrlist.size());
                    // Skip matches whose id was already added
                    if (arrlist.contains(matchID)) {
                        Log.e("result", "contained in the list");
                    } else {
                        arrlist.add(matchID);
                        System.out.println(arrlist.size());
                        Log.e("result", "not contained in the list");
                        current = new RecentmatchModel();
                        // An empty or non-numeric id (a team not yet decided) reads as 0 and gets
                        // default_icon.
                        int teamId1 = post.optInt("teamId1");
                        int teamId2 = post.optInt("teamId2");


                        // Both switches map the same ids to drawables named after the id. For
                        // example, teamId1 41 gives logo_41, while an unlisted id such as 2 gives
                        // default_icon. A new logo must be added to both switches to show for
                        // either team.
                        switch (teamId1) {
                            case 41:
                                current.setFirstteamicon(R.drawable.logo_41);
                                break;
                            case 1:
                                current.setFirstteamicon(R.drawable.logo_1);
                                break;
                            case 4:
                                current.setFirstteamicon(R.drawable.logo_4);
                                break;
                            case 43:
                                current.setFirstteamicon(R.drawable.logo_43);
                                break;
                            case 45:
                                current.setFirstteamicon(R.drawable.logo_45);
                                break;
                            case 6:
                                current.setFirstteamicon(R.drawable.logo_6);
                                break;
                            case 47:
                                current.setFirstteamicon(R.drawable.logo_47);
                                break;
                            case 8:
                                current.setFirstteamicon(R.drawable.logo_8);
                                break;
                            case 50:
                                current.setFirstteamicon(R.drawable.logo_50);
                                break;
                            case 11:
                                current.setFirstteamicon(R.drawable.logo_11);
                                break;
                            case 12:
                                current.setFirstteamicon(R.drawable.logo_12);
                                break;
                            case 54:
                                current.setFirstteamicon(R.drawable.logo_54);
                                break;
                            case 16:
                                current.setFirstteamicon(R.drawable.logo_16);
                                break;
                            case 42:
                                current.setFirstteamicon(R.drawable.logo_42);
                                break;
                            case 7:
                                current.setFirstteamicon(R.drawable.logo_7);
                                break;
                            case 3:
                                current.setFirstteamicon(R.drawable.logo_3);
                                break;
                            case 48:
                                current.setFirstteamicon(R.drawable.logo_48);
                                break;
                            case 9:
                                current.setFirstteamicon(R.drawable.logo_9);
                                break;
                            case 5:
                                current.setFirstteamicon(R.drawable.logo_5);
                                break;
                            case 52:
                                current.setFirstteamicon(R.drawable.logo_52);
                                break;
                            case 44:
                                current.setFirstteamicon(R.drawable.logo_44);
                                break;
                            case 15:
                                current.setFirstteamicon(R.drawable.logo_15);
                                break;
                            case 154:
                                current.setFirstteamicon(R.drawable.logo_154);
                                break;
                            case 132:
                                current.setFirstteamicon(R.drawable.logo_132);
                                break;
                            case 133:
                                current.setFirstteamicon(R.drawable.logo_133);
                                break;
                            case 166:
                                current.setFirstteamicon(R.drawable.logo_166);
                                break;
                            case 163:
                                current.setFirstteamicon(R.drawable.logo_163);
                                break;
                            case 135:
                                current.setFirstteamicon(R.drawable.logo_135);
                                break;
                            case 164:
                                current.setFirstteamicon(R.drawable.logo_164);
                                break;
                            case 165:
                                current.setFirstteamicon(R.drawable.logo_165);
                                break;
                            case 167:
                                current.setFirstteamicon(R.drawable.logo_167);
                                break;
                            default:
                                current.setFirstteamicon(R.drawable.default_icon);
                                break;
                        }
                        // The same table again for the second team, writing through
                        // setSecondteamicon.
                        switch (teamId2) {
                            case 41:
                                current.setSecondteamicon(R.drawable.logo_41);
                                break;
                            case 1:
                                current.setSecondteamicon(R.drawable.logo_1);
                                break;
                            case 4:
                                current.setSecondteamicon(R.drawable.logo_4);
                                break;
                            case 43:
                                current.setSecondteamicon(R.drawable.logo_43);
                                break;
                            case 45:
                                current.setSecondteamicon(R.drawable.logo_45);
                                break;
                            case 6:
                                current.setSecondteamicon(R.drawable.logo_6);
                                break;
                            case 47:
                                current.setSecondteamicon(R.drawable.logo_47);
                                break;
                            case 8:
                                current.setSecondteamicon(R.drawable.logo_8);
                                break;
                            case 50:
                                current.setSecondteamicon(R.drawable.logo_50);
                                break;
                            case 11:
                                current.setSecondteamicon(R.drawable.logo_11);
                                break;
                            case 12:
                                current.setSecondteamicon(R.drawable.logo_12);
                                break;
                            case 54:
                                current.setSecondteamicon(R.drawable.logo_54);
                                break;
                            case 16:
                                current.setSecondteamicon(R.drawable.logo_16);
                                break;
                            case 42:
                                current.setSecondteamicon(R.drawable.logo_42);
                                break;
                            case 7:
                                current.setSecondteamicon(R.drawable.logo_7);
                                break;
                            case 3:
                                current.setSecondteamicon(R.drawable.logo_3);
                                break;
                            case 48:
                                current.setSecondteamicon(R.drawable.logo_48);
                                break;
                            case 9:
                                current.setSecondteamicon(R.drawable.logo_9);
                                break;
                            case 5:
                                current.setSecondteamicon(R.drawable.logo_5);
                                break;
                            case 52:
                                current.setSecondteamicon(R.drawable.logo_52);
                                break;
                            case 44:
                                current.setSecondteamicon(R.drawable.logo_44);
                                break;
                            case 15:
                                current.setSecondteamicon(R.drawable.logo_15);
                                break;
                            case 154:
                                current.setSecondteamicon(R.drawable.logo_154);
                                break;
                            case 132:
                                current.setSecondteamicon(R.drawable.logo_132);
                                break;
                            case 133:
                                current.setSecondteamicon(R.drawable.logo_133);
                                break;
                            case 166:
                                current.setSecondteamicon(R.drawable.logo_166);
                                break;
                            case 163:
                                current.setSecondteamicon(R.drawable.logo_163);
                                break;
                            case 135:
                                current.setSecondteamicon(R.drawable.logo_135);
                                break;
                            case 164:
                                current.setSecondteamicon(R.drawable.logo_164);
                                break;
                            case 165:
                                current.setSecondteamicon(R.drawable.logo_165);
                                break;
                            case 167:
                                current.setSecondteamicon(R.drawable.logo_167);
                                break;
                            default:
                                current.setSecondteamicon(R.drawable.default_icon);
                                break;
                        }

                        current.setTournamentName(post.getString("tournamentName"));
                        current.setTor_type(post.getString("type"));
                        current.setFirstteamname(post.getString("team1"));
                        current.setSecondteamname(post.getString("team2"));
                        current.setMatchId(post.getString("id"));
                        // The match description text is what goes into the totalscore field.
                        current.setTotalscore(post.getString("description"));
                        String recmatch_date = post.getString("date");
                        // date is read as year-month-day split on "-", and at least three parts
                        // are needed. For "YYYY-MM-DD" the parts are reversed into "DD-MM-YYYY".
                        String[] recmatch_split = recmatch_date.split("-");
                        String recmatch_year = recmatch_split[0];
                        String recmatch_mnth = recmatch_split[1];
                        String recmatch_spdate = recmatch_split[2];
                        String recdate_rev = recmatch_spdate + "-" + recmatch_mnth + "-" + recmatch_year;
                        // The overs field receives the location followed by the reordered date in
                        // brackets, as in "location ( DD-MM-YYYY )".
                        current.setOvers(post.getString("location") + " ( " + recdate_rev + " )");
                        current.setResult(post.getString("result"));
                        // Rows are added in response order, skipping repeated ids, so the list
                        // order follows the feed.
                        feedsList.add(current);
                    }
                }
                // A new adapter is created after the loop instead of notifying an old one, so it
                // always wraps the whole current feedsList.
                adapter = new RecentMatchAdapter(getApplicationContext(), feedsList);
                recyclerView.setAdapter(adapter);
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Runs after both the try and the catch, so the dialog also closes when parsing fails.
        progressDialog.dismiss();

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // finish is called on back, and then super.onKeyDown still handles the key. Other keys
            // go straight to super.
            finish();
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Fetch worker that takes a RequestPackage and returns the response text as a String. No
     * progress values are ever published.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... param) {
            // Runs off the main thread and uses only the first package passed to execute.
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result counts as a failed fetch. The dialog closes, a toast asks the user to
            // check the connection, and displayData is not called.
            if (result == null) {
                RecentMatches.this.progressDialog.dismiss();
                Toast.makeText(RecentMatches.this.getApplicationContext(), "Please check network connection", Toast.LENGTH_SHORT).show();
                return;
            }
            // onPostExecute runs on the main thread, so displayData can update views directly.
            RecentMatches.this.displayData(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response that comes after this screen is gone is dropped.
        if (task != null)
            task.cancel(true);
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // here whatever state the load is in.
        progressDialog.dismiss();
    }
}
