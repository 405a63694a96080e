/*
 * Shows the scorecard of the innings at index 1 of the feed's teams array, for the match whose ID
 * is stored in shared preferences. onCreateView only inflates the layout and looks up the widgets.
 * onActivityCreated then calls requestData, which checks connectivity, loads an ad and starts
 * MyTask to fetch the JSON in the background. MyTask passes a non-null response to displayData,
 * which appends batting and bowling rows to the shared field lists and fills the text views. The
 * lists are cleared before each refetch because displayData only adds to them.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class TwoFragment extends Fragment {


    private TextView tab2_fallofwckt, tab2_yettobat;

    private TextView tab2_teamone, tab2_teamtwo;
    private TextView tab2_extras;
    private TextView tab2_score;
    /**
     * This instance's view. A view it inflated before is detached from its old parent before a
     * new one replaces it.
     */
    private View tab2_rootView;
    private TextView tab2_runrate;
    /**
     * Batting and bowling tables; each new parse gives them a new adapter over the field lists.
     */
    private ListView tab2_listview, tab2_bowllistview;
    /**
     * Scrolled back to the top after every parse.
     */
    private ScrollView scrollview_tab2;
    private boolean tab2_isViewShown = false;
    /**
     * Replaced by each requestData call; closed on no network, null response, the end of
     * displayData and onDestroyView.
     */
    ProgressDialog progressDialog;
    /**
     * The latest fetch, kept so onDestroyView can cancel it.
     */
    MyTask task;
    AdView adView;
    AdRequest adRequest;
    String tab2_matchID;
    /**
     * Overwritten by every connectivity check in requestData.
     */
    public Boolean tab2_isInternet_available = false;
    BatsmansumAdapter tab2_adapter;
    BowlersumAdapter tab2_bowladapter;
    /**
     * Batting rows of players with a dismissal value other than "*"; cleared in onActivityCreated
     * before a refetch.
     */
    public ArrayList<BatsmansumModel> tab2_CustomListViewValuesArr = new ArrayList<>();
    /**
     * Bowling rows, appended by displayData and cleared alongside the batting rows.
     */
    public ArrayList<BowlersumModel> tab2_BowlCustomListViewValuesArr = new ArrayList<>();
    /**
     * Preferences file and key for the match ID; an absent key yields null as the matchid
     * parameter.
     */
    public static final String preFname = "scorepref", matchIdKey = "matchID_pref";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates and binds widgets; the fetch waits for onActivityCreated, which runs after
     * this returns, so adView and the other fields are set before requestData uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (tab2_rootView != null) {
            ViewGroup parent = (ViewGroup) tab2_rootView.getParent();
            if (parent != null)
                parent.removeView(tab2_rootView);
        }
        try {
            // attachToRoot is false because the fragment manager attaches the returned view to
            // container itself.
            tab2_rootView = inflater.inflate(R.layout.fragment_two, container, false);

            tab2_teamone = tab2_rootView.findViewById(R.id.tab2_team1sore);
            tab2_teamtwo = tab2_rootView.findViewById(R.id.tab2_team2sore);
            tab2_extras = tab2_rootView.findViewById(R.id.tab2_extras);
            tab2_score = tab2_rootView.findViewById(R.id.tab2_totalscore);
            tab2_runrate = tab2_rootView.findViewById(R.id.tab2_runrate);
            tab2_yettobat = tab2_rootView.findViewById(R.id.tab2_yettobat);
            tab2_fallofwckt = tab2_rootView.findViewById(R.id.tab2_fallofwckt);

            scrollview_tab2 = tab2_rootView.findViewById(R.id.scrollview_tab2);
            tab2_listview = tab2_rootView.findViewById(R.id.tab2_listbatsmandetails);
            tab2_bowllistview = tab2_rootView.findViewById(R.id.tab2_listbowlerdetails);
            adView = tab2_rootView.findViewById(R.id.adView);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // If inflation throws, this returns the previous root, or null on first creation.
        return tab2_rootView;
    }

    /**
     * Runs after each onCreateView, so every new view starts a fresh load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Clearing matters because displayData appends; without it a reload would list every
        // batsman and bowler twice.
        if (tab2_CustomListViewValuesArr.isEmpty() && tab2_BowlCustomListViewValuesArr.isEmpty()) {
            //fetch data

            requestData();

        } else {
            //drop old data and fetch again
            tab2_CustomListViewValuesArr.clear();
            tab2_BowlCustomListViewValuesArr.clear();
            requestData();
        }
    }

    /**
     * Starts one load of the scorecard; getActivity must be non-null, since it supplies the
     * dialog, connectivity check and preferences.
     */
    private void requestData() {

        //Display ProgressDialog
        progressDialog = ProgressDialog.show(this.getActivity(), "", "Loading...");
        CheckNetwork checkNetwork = new CheckNetwork();
        tab2_isInternet_available = checkNetwork.isOnline(getActivity());
        SharedPreferences sf = getActivity().getSharedPreferences(preFname, getActivity().MODE_PRIVATE);
        String matchid = sf.getString(matchIdKey, null);

        if (tab2_isInternet_available) {
            //Fetch new Data

            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            //setRequest Data

            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid", matchid);
            p.setParam("format", "json");
            p.setParam("scorecardforma", "big");

            // A fresh AsyncTask per request, because a task instance cannot be executed twice.
            task = new MyTask();
            task.execute(p);

        } else {
            // Without a connection the dialog closes and only a toast is shown; no retry is
            // offered, so the tab stays empty until its view is created again.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please check Network Connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Parses the response and fills the widgets for the team at index 1. A JSONException from any
     * missing key or wrong type ends the filling at that point and shows a toast, keeping whatever
     * was already set.
     */
    private void displayData(String responseData) {
        try {
            JSONObject reader = new JSONObject(responseData);
            JSONObject scorecard = reader.getJSONObject("scorecard");

            JSONArray teams = scorecard.getJSONArray("teams");
            // Throws if teams has fewer than two entries, which goes to the catch below.
            JSONObject post = teams.getJSONObject(1);

            JSONArray tab2_batsman = post.getJSONArray("batsman");
            JSONArray tab2_bowler = post.getJSONArray("bowler");
            JSONArray obj2_fallwckts = post.getJSONArray("fallofwks");

            Resources res = getResources();

            // The heading, extras, total and run rate are written only when batting entries exist;
            // otherwise those views keep their old text.
            if (tab2_batsman.length() != 0) {

                //first team name
                String tab2teamDetails = teams.getJSONObject(1).getString("name") + " " + teams.getJSONObject(1).getString("score") + "/" + teams.getJSONObject(1).getString("wickets") + " ( " + teams.getJSONObject(1).getString("overs") + " )";
                tab2_teamone.setText(tab2teamDetails);

                //additional details of 1st team
                String obj2_extras = "Extras :" + "b - " + teams.getJSONObject(1).getString("byes") + ", " + "w - " + teams.getJSONObject(1).getString("wides") + ", " + "nb - " + teams.getJSONObject(1).getString("noballs") + ", " + "lb - " + teams.getJSONObject(1).getString("lbyes");
                String obj2_score = "Total: " + teams.getJSONObject(1).getString("score") + "/" + teams.getJSONObject(1).getString("wickets");
                String obj2_runrate = "RR: " + teams.getJSONObject(1).getString("runrate");
                tab2_extras.setText(obj2_extras);
                tab2_score.setText(obj2_score);
                tab2_runrate.setText(obj2_runrate);

                ArrayList<String> yetbatlistlen_tab2 = new ArrayList<String>();
                StringBuilder obj2_builder = new StringBuilder();

                for (int i = 0; i < tab2_batsman.length(); i++) {
                    JSONObject batsmanpost = tab2_batsman.getJSONObject(i);

                    // "*" marks a player still to bat: the name goes to the yet-to-bat text and
                    // not to the table.
                    if (batsmanpost.getString("out").equals("*")) {
                        yetbatlistlen_tab2.add(batsmanpost.getString("name"));
                        // Names are separated by commas, so "A" and "B" give "A,B".
                        obj2_builder.append(obj2_builder.length() > 0 ? "," : "").append(batsmanpost.getString("name"));
                        Log.e("out", batsmanpost.getString("name") + "," + batsmanpost.getString("out"));
                    } else {

                        BatsmansumModel sched = new BatsmansumModel();

                        sched.setBatsman(batsmanpost.getString("name"));
                        sched.setRuns(batsmanpost.getString("runs"));
                        sched.setBalls(batsmanpost.getString("balls"));
                        sched.setFours(batsmanpost.getString("fours"));
                        sched.setSix(batsmanpost.getString("sixes"));
                        sched.setDescout(batsmanpost.getString("out"));

                        tab2_CustomListViewValuesArr.add(sched);
                    }
                }

                // pass results to listViewAdapter class

                tab2_adapter = new BatsmansumAdapter(getActivity(), tab2_CustomListViewValuesArr, res);
                tab2_listview.setAdapter(tab2_adapter);
                ListHelper.getListViewSize(tab2_listview);


                // The list size decides whether the label is shown; the names themselves come from
                // obj2_builder.
                if (yetbatlistlen_tab2.size() != 0) {
                    tab2_yettobat.setText("Yet to bat : " + obj2_builder.toString());
                } else {
                    tab2_yettobat.setText("");
                }

            } else {
                progressDialog.dismiss();
            }

            // The team two name is read from the first bowler's "tname"; every bowler of an innings
            // is of the same side.
            if (tab2_bowler.length() != 0) {

                //set 2nd team in textview

                tab2_teamtwo.setText(tab2_bowler.getJSONObject(0).getString("tname"));

                //for bowler details

                for (int i = 0; i < tab2_bowler.length(); i++) {
                    // Every listed key must exist on each bowler, otherwise parsing stops here and
                    // the bowling table gets no adapter.
                    JSONObject bowlerpost = tab2_bowler.getJSONObject(i);

                    BowlersumModel bowlsched = new BowlersumModel();

                    bowlsched.setBowlername(bowlerpost.getString("name"));
                    bowlsched.setOvers(bowlerpost.getString("overs"));
                    bowlsched.setMaidenover(bowlerpost.getString("madin"));
                    bowlsched.setRuns(bowlerpost.getString("runs"));
                    bowlsched.setWickets(bowlerpost.getString("wickets"));
                    bowlsched.setEco(bowlerpost.getString("eco"));

                    tab2_BowlCustomListViewValuesArr.add(bowlsched);
                }

                tab2_bowladapter = new BowlersumAdapter(getActivity(), tab2_BowlCustomListViewValuesArr, res);
                tab2_bowllistview.setAdapter(tab2_bowladapter);
                ListHelper.getListViewSize(tab2_bowllistview);
            } else {
                progressDialog.dismiss();
            }

            // Each entry's tfallofwks array is flattened into a single line across all entries.
            if (obj2_fallwckts.length() != 0) {

                StringBuilder fallofwcktsbuilder = new StringBuilder();
                for (int i = 0; i < obj2_fallwckts.length(); i++) {
                    JSONObject fallwcktspost = obj2_fallwckts.getJSONObject(i);
                    JSONArray tfallofwks = fallwcktspost.getJSONArray("tfallofwks");

                    for (int j = 0; j < tfallofwks.length(); j++) {
                        // Entries are separated by ", ", so "1-10" and "2-25" give "1-10, 2-25".
                        fallofwcktsbuilder.append(fallofwcktsbuilder.length() > 0 ? ", " : "").append(tfallofwks.getString(j));
                    }
                }
                tab2_fallofwckt.setText(fallofwcktsbuilder.toString());

            } else {
                progressDialog.dismiss();
            }

            // Posted so the scroll to the top runs after the updates queued by this method.
            scrollview_tab2.post(new Runnable() {
                @Override
                public void run() {
                    scrollview_tab2.scrollTo(0, 0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Reached after both success and JSONException, so the loading dialog is closed on either
        // outcome.
        progressDialog.dismiss();
    }

    /**
     * Runs HttpManager.getData on a background thread and delivers the result to the main thread.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... param) {


            // Only the first package is used; requestData always supplies exactly one.
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // HttpManager returning null is reported as a connection problem; any other string
            // goes to the parser.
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
        // The dialog lives in the activity's window, so it is closed once this fragment's view is
        // destroyed.
        progressDialog.dismiss();
    }
}
