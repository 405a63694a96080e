/*
 * Shows the full scorecard of one match as tabs, one per team entry. onCreate reads the match type
 * and id from the intent and calls checknetwork, which opens a loading dialog and either starts
 * requestData or, when offline, offers to retry or leave. MyTask fetches the scorecard off the
 * main thread. displayData shows the result line, stores the match id in the scorepref
 * preferences, collects team names and calls setupViewPager, which creates a fixed fragment class
 * for each position. The fragment list is an activity field that every ViewPagerAdapter instance
 * reads and appends to.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentMatchFullScoreBoard extends AppCompatActivity  {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView matchResult;
    /**
     * Team names in response order; setupViewPager takes tab titles from this list by index.
     */
    ArrayList<String>teamnames;
    String match_type,firstteam,secondteam,matchid;
    /**
     * Number of team entries in the response; it selects how many tabs setupViewPager builds.
     */
    int objlength;
    ViewPagerAdapter adapter;
    ProgressDialog progressDialog;
    MyTask task;
    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork = new CheckNetwork();
    private Toolbar toolbar;
    private Fragment myFragmentContainer;
    /**
     * The activity itself, used as the context for the offline AlertDialog.
     */
    final Context context = this;
    boolean isLoaded = false;
    private ProgressBar progressBar;
    /**
     * Public so other classes can open the same preference file and key to read the stored match
     * id.
     */
    public static final String preFname = "scorepref";
    public static final String matchIdKey = "matchID_pref";
    String matchid_shpref;

    /**
     * Kept on the activity rather than in ViewPagerAdapter, so every adapter instance shares it;
     * getItem and getCount read this list, while titles stay with each adapter.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recentmatchfullscore);
        // The intent must carry extras with match_type and matchid.
        Bundle extras = getIntent().getExtras();
        match_type = extras.getString("match_type");
        matchid = extras.getString("matchid");

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        matchResult = findViewById(R.id.recent_score);
        tabLayout = findViewById(R.id.recent_tabs);
        teamnames = new ArrayList<String>();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        toolbar.setLogo(R.drawable.inner_logo);

        // Relies on the setLogo call above; with no logo, the helper returns null.
        View logoView = getToolbarLogoView(toolbar);
        logoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });
        checknetwork();
    }
    /**
     * Each call opens a new loading dialog, including calls from the Yes button, so the offline
     * branch dismisses it before showing the choice.
     */
    public void checknetwork(){
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        isInternet_available =checkNetwork.isOnline(getApplicationContext());
        if (isInternet_available){
            requestData();
        } else {
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("No Internet");
            // The dialog cannot be cancelled, so the user must choose; Yes calls checknetwork
            // again, which repeats the check and shows this dialog again if still offline.
            alertDialogBuilder.setMessage("Do you want to try again?").setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id) {
                    checknetwork();
                }
            }).setNegativeButton("No",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    // CLEAR_TOP brings an existing MainActivity to the front and removes the
                    // activities above it; this screen is also finished explicitly.
                    Intent intent = new Intent(RecentMatchFullScoreBoard.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    RecentMatchFullScoreBoard.this.finish();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Makes no connectivity check of its own; checknetwork calls it only after isOnline returns
     * true.
     */
    private void requestData() {
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_SCORECARD_API_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid", matchid);
            p.setParam("format", "json");
            p.setParam("scorecardforma", "big");
            // A new task is created for each request because an AsyncTask instance can run only
            // once.
            task = new MyTask();
            task.execute(p);
    }

    /**
     * Same lookup as in PastSerDetails: returns the first toolbar view whose content description
     * matches the logo's, using a temporary description when the logo has none and clearing it
     * afterwards, or null when nothing matches.
     */
    public static View getToolbarLogoView(Toolbar toolbar)
    {
        boolean noLogoDescription = TextUtils.isEmpty(toolbar.getLogoDescription());
        String contentDescription = String.valueOf(!noLogoDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logoIcon = null;
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        if (noLogoDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }
    /**
     * Expects scorecard.teams as an array, plus scorecard.match with "result" and "id". On a
     * JSONException nothing is built; the dialog is dismissed and a toast says so.
     */
    private void displayData(String responseData) {
        // The pager is looked up here, so it is bound before setupViewPager receives it.
        viewPager = findViewById(R.id.recent_viewpager);
        JSONObject reader;
        try {
            reader = new JSONObject(responseData);
            JSONObject scorecard = reader.getJSONObject("scorecard");
            JSONArray teams = scorecard.getJSONArray("teams");
            JSONObject matchobj=scorecard.getJSONObject("match");
            // The result text is set before the teams are read, so it stays visible even if a
            // later key is missing.
            matchResult.setText(matchobj.getString("result"));

            //SharedPreferences for sending matchID to ViewPager fragments
            SharedPreferences.Editor editor;
            SharedPreferences rec_pref;
                rec_pref =getSharedPreferences(preFname,Context.MODE_PRIVATE);
            editor = rec_pref.edit();
            editor.putString(matchIdKey, matchobj.getString("id")); // Storing matchID
            // commit writes synchronously, so the id is stored before setupViewPager creates any
            // tab fragment.
            editor.commit(); // commit changes

            // Names are appended in the order the teams appear, without clearing earlier entries.
            for (int i = 0; i < teams.length(); i++) {
                teamnames.add(teams.getJSONObject(i).getString("name"));
            }
            objlength =teams.length();
            setupViewPager(viewPager);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Each position from one to four has its own fragment class, and every tab is kept loaded.
     * Zero entries or more than four create no tabs, and only the dialog is dismissed.
     */
    private void setupViewPager(ViewPager viewPager) {
        // This local adapter is the one attached to the pager, not the field adapter made in
        // onCreate; both append to the same mFragmentList.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
       // Example: a response with two teams reaches the second branch, which adds OneFragment and
       // TwoFragment titled with teamnames 0 and 1 and sets the off-screen limit to 2.
       if (objlength == 1){
            adapter.addFragment(new OneFragment(), teamnames.get(0));
            viewPager.setOffscreenPageLimit(objlength);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        else if (objlength == 2){
            adapter.addFragment(new OneFragment(), teamnames.get(0));
            adapter.addFragment(new TwoFragment(), teamnames.get(1));
            viewPager.setOffscreenPageLimit(objlength);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        else if (objlength == 3){
            adapter.addFragment(new OneFragment(), teamnames.get(0));
            adapter.addFragment(new TwoFragment(), teamnames.get(1));
            adapter.addFragment(new ThirdTabFragment(), teamnames.get(2));
            viewPager.setOffscreenPageLimit(objlength);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        else if (objlength == 4){
            adapter.addFragment(new OneFragment(), teamnames.get(0));
            adapter.addFragment(new TwoFragment(), teamnames.get(1));
            adapter.addFragment(new ThirdTabFragment(), teamnames.get(2));
            adapter.addFragment(new FourthTabFragment(), teamnames.get(3));
            viewPager.setOffscreenPageLimit(objlength);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
       // Reached for every count, so the dialog closes even when no tabs were made.
       progressDialog.dismiss();
    }
    /**
     * Fragments come from the activity's shared list and titles from this instance's own list;
     * addFragment fills both in the same order, so their indexes line up within one adapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);

        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager takes each tab's label from this method.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Same pattern as in PastSerDetails: the fetch runs in the background, a null body is treated
     * as a network failure, and any other body goes to displayData on the UI thread.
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
            }else {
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
        // Closing the dialog here keeps it from outliving the window when the screen is left
        // mid-load.
        progressDialog.dismiss();
    }
}
