/*
 * Shows the live matches screen. onCreate sets up the list and toolbar, checks connectivity once
 * and, when online, calls requestData, which builds a GET request for live schedule entries and
 * runs it on MyTask. MyTask fetches the body off the main thread through HttpManager and passes it
 * back on the main thread to displayData. displayData parses each match into an Information row
 * and sets a ReAdapter on the RecyclerView. An empty matches array instead shows the empty-state
 * image and schedules a switch to RecentMatches, and onDestroy cancels both the pending task and
 * that switch.
 */
package com.quaralio.allcricketinfo.model;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quaralio.allcricketinfo.R;
import com.quaralio.allcricketinfo.RecentMatches;
import com.quaralio.allcricketinfo.adapter.ReAdapter;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * recyclerView and nolivematches must be bound before displayData runs. The order in onCreate
 * ensures this, because the request only starts at its very end.
 */
public class LiveMatches extends AppCompatActivity{

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ReAdapter adapter;
    /**
     * A new list replaces this one on each non-empty parse, and it stays null when the feed has no
     * matches or parsing fails.
     */
    private List<Information> feedsList;
    private ImageView nolivematches;
    private ProgressBar progressBar;
    /**
     * Kept so that onDestroy can cancel it. It is null when the device was offline at start,
     * because requestData never ran.
     */
    MyTask task;
    /** Runs the redirect to RecentMatches; made on the main thread with the activity. */
    private Handler handler = new Handler();
    /**
     * Read once in onCreate and never checked again, so a connection that comes back later does
     * not start a request.
     */
    public Boolean isInternet_available = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livematches_recycleview);
        // The layout manager has to be in place before an adapter is set, or the RecyclerView lays
        // out no rows.
        recyclerView = findViewById(R.id.drawerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nolivematches = findViewById(R.id.nolivematches);
        // Stays hidden until displayData finds an empty matches array.
        nolivematches.setVisibility(View.INVISIBLE);
        CheckNetwork checkNetwork = new CheckNetwork();
        isInternet_available = checkNetwork.isOnline(getApplicationContext());
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The title text is hidden, so the toolbar shows only the logo set next.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setLogo(R.drawable.inner_logo);
        // The logo's view is found by its content description inside getToolbarLogoView.
        View logoView = getToolbarLogoView(toolbar);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "hi", Toast.LENGTH_SHORT).show();

            }
        });



        // The request starts last, after every view it will touch has been bound.
        if (isInternet_available){
            requestData();
        }  else{
            // Nothing retries the request, so the screen stays empty until the activity is created
            // again.
            Toast.makeText(getApplicationContext(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Gives the toolbar logo a content description if it has none, searches the toolbar for views
     * carrying that description and returns the first match, or null when nothing matches. A
     * description the caller already set is kept, and a temporary one is removed again before
     * returning.
     */
    public static View getToolbarLogoView(Toolbar mToolbar) {
        boolean noLogoDescription = TextUtils.isEmpty(mToolbar.getLogoDescription());
        // For example, with no description set the search text is "logoContentDescription", and
        // with "App logo" set that text is searched for instead.
        String contentDescription = String.valueOf(!noLogoDescription ?
                mToolbar.getLogoDescription() : "logoContentDescription");
        mToolbar.setLogoDescription(contentDescription);
        ArrayList<View> outViews = new ArrayList<View>();
        // Matching is by containment and ignores case, so any toolbar view whose description
        // contains the text also matches, and only the first match is used.
        mToolbar.findViewsWithText(outViews, contentDescription,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (outViews.size() > 0) {
            logoIcon = outViews.get(0);
        }
        // Clears the temporary description so it does not stay on the logo as its accessibility
        // label.
        if (noLogoDescription)
            mToolbar.setLogoDescription(null);
        return logoIcon;
    }
    /**
     * Builds one GET request from the base URI and query parameters asking for JSON schedule
     * entries of tournament matches with status live, then starts a fresh MyTask with it.
     */
    private void requestData(){
        RequestPackage requestPackage = new RequestPackage();
        requestPackage.setMethod("GET");
        requestPackage.setUri("http://www.totalcricinfo.com/cricket/getFeed");
        requestPackage.setParam("key", "YOUR_API_KEY");
        requestPackage.setParam("format", "json");
        requestPackage.setParam("type", "schedule");
        requestPackage.setParam("matchtype", "tournament");
        requestPackage.setParam("period", "100");
        requestPackage.setParam("status", "live");

        // A new task is made on each call because an AsyncTask instance can run only once, and the
        // field keeps it so onDestroy can cancel it.
        task = new MyTask();
        task.execute(requestPackage);
    }

    /**
     * Takes a RequestPackage as input and returns the response body as its String result. The
     * middle String progress type is never published.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... params) {
            // Runs on a worker thread and sends only the first package, ignoring any extra ones.
            return HttpManager.getData(params[0]);
        }

        /**
         * Runs on the main thread, and only if the task was not cancelled, so it may touch views
         * directly.
         */
        @Override
        protected void onPostExecute(String result) {
            // A null body means the request failed, and there is nothing to parse.
            if (result == null) {
                // The toast is shown instead of parsing, so the list stays empty and no redirect
                // is scheduled.
                Toast.makeText(getApplicationContext(), "Please check network connection", Toast.LENGTH_SHORT).show();
                return;
            }
             displayData(result);

        }
    }

    /**
     * Expects a JSON object holding schedule.matches as an array. A missing schedule, matches or
     * per-match field throws JSONException, which is printed and shown as a toast. In that case no
     * adapter is set and the empty-state image stays hidden.
     */
    private void displayData(String result) {

        try {
            JSONObject jsonResponse = new JSONObject(result);
            // schedule must be an object with matches as an array inside it, in the shape
            // {"schedule":{"matches":[...]}}.
            JSONObject jsonToken = jsonResponse.getJSONObject("schedule");

            JSONArray posts = jsonToken.getJSONArray("matches");
            // An empty array takes the else branch and leads to the redirect, while a non-empty
            // one builds the list.
            if(posts.length()!= 0) {
                feedsList = new ArrayList<>();
                // Each array entry becomes one row, kept in feed order.
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    // current collects one match's values before it is appended to feedsList.
                    Information current = new Information();


                        // An empty or non-numeric id (a team not yet decided) reads as 0 and gets
                        // default_icon.
                        int team1 = post.optInt("teamId1");
                        int team2 = post.optInt("teamId2");
                        Toast.makeText(getApplicationContext(),post.getString("teamId1")+","+post.getString("teamId2") ,Toast.LENGTH_SHORT).show();
                        // Maps a team id to a bundled logo, and only the listed ids have one. For
                        // example, teamId1 "41" reads as 41 and selects logo_41, while 40 or 0
                        // falls through to default_icon.
                        switch (team1) {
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
                        }

                        // Uses the same id-to-logo table as the first team, so a new logo has to
                        // be added to both switches.
                        switch (team2) {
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
                        }
                        // Each getString throws if its key is absent, which ends the whole parse,
                        // so one incomplete match leaves the screen without any rows.
                        current.setTournamentName(post.getString("tournamentName"));
                        current.setTor_type(post.getString("type"));
                        current.setFirstteamname(post.getString("team1"));
                        current.setSecondteamname(post.getString("team2"));
                        current.setMatchId(post.getString("id"));
                        // The feed's description is stored as totalscore and its location as
                        // overs, so code reading those getters gets these feed values.
                        current.setTotalscore(post.getString("description"));
                        current.setOvers(post.getString("location"));
                        current.setResult(post.getString("result"));
                        feedsList.add(current);
                    }

                    // The adapter is built only after the loop finishes, with the full list, and
                    // it replaces any adapter set before.
                    adapter = new ReAdapter(getApplicationContext(), feedsList);
                    recyclerView.setAdapter(adapter);
                } else{
                    // The empty-state image shows for the whole delay before the redirect.
                    nolivematches.setVisibility(View.VISIBLE);

                    Toast.makeText(getApplicationContext(), "Redirecting to Recent matches!", Toast.LENGTH_LONG).show();
                    // After 4000 ms RecentMatches opens and this activity finishes, so Back does
                    // not return to the empty screen. onDestroy removes the redirect.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            // Open the recent matches screen
                            Intent mainIntent = new Intent(LiveMatches.this, RecentMatches.class);
                            startActivity(mainIntent);

                            // close this activity
                            finish();
                        }
                    }, 4000);
                }


        } catch (JSONException e) {
            // The stack trace goes to the log output, and the user sees only the toast.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this screen is gone, neither a late response nor the redirect opens anything.
        if (task != null)
            task.cancel(true);
        // Passing null removes every pending callback and message on this handler, including the
        // delayed redirect.
        handler.removeCallbacksAndMessages(null);
    }

}
