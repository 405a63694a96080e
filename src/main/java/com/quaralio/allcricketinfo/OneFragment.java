/*
 * Shows the first team's innings from a match scorecard. onActivityCreated calls requestData,
 * which reads the match id from shared preferences and checks connectivity. When online, it loads
 * an ad and starts MyTask to fetch the scorecard JSON off the main thread; onPostExecute hands the
 * text to displayData, which fills the summary lines, the batting and bowling lists and the
 * fall-of-wickets line. The loading dialog opened by requestData is shared state that the offline
 * branch, a null result, the end of displayData and onDestroyView each dismiss. When offline, a
 * dialog offers a retry or a return to MainActivity.
 */
package com.quaralio.allcricketinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class OneFragment extends Fragment {
    private boolean isViewShown = false;
    AdView adView;
    AdRequest adRequest;
    ProgressDialog progressDialog;
    /**
     * The request in flight, kept so onDestroyView can cancel it.
     */
    MyTask task;
    /**
     * This instance's view. A view it inflated before is detached from its old parent before a
     * new one replaces it.
     */
    private View rootView;
    /**
     * Set again on each requestData call from CheckNetwork, and decides between fetching and
     * showing the offline dialog.
     */
    public  Boolean isInternet_available = false;

    private TextView tab1_extras;
    private TextView tab1_score;
    private TextView tab1_runrate;
    private TextView tab1_yettobat;
    private TextView tab1_fallofwckt;
    private TextView teamone;
    private TextView teamtwo;
    private ListView listview;
    private ListView bowllistview;

    BatsmansumAdapter adapter;
    BowlersumAdapter bowladapter;
    Activity activity =  getActivity();
    String matchID;
    /**
     * Preference file and key that requestData reads the match id from; if the key is absent, the
     * id sent with the request is null.
     */
    public static final String preFname = "scorepref" ;
    public static final String matchIdKey = "matchID_pref";
    private ScrollView scrollview;

    /**
     * Rows for batsmen who have batted. displayData only appends to this list and to the bowler
     * list below, so onActivityCreated empties them before each new load to avoid duplicate rows.
     */
    public ArrayList<BatsmansumModel> CustomListViewValuesArr = new ArrayList<BatsmansumModel>();
    public ArrayList<BowlersumModel> BowlCustomListViewValuesArr = new ArrayList<BowlersumModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The view is kept in a field, so detach it from any previous parent before reuse
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_one, container, false);

            scrollview = rootView.findViewById(R.id.fragmentone_scroll);
            teamone = rootView.findViewById(R.id.tab1_team1sore);
            teamtwo = rootView.findViewById(R.id.tab1_team2sore);
            tab1_extras = rootView.findViewById(R.id.tab1_extras);
            tab1_score = rootView.findViewById(R.id.tab1_totalscore);
            tab1_runrate = rootView.findViewById(R.id.tab1_runrate);
            tab1_yettobat = rootView.findViewById(R.id.tab1_yettobat);
            tab1_fallofwckt = rootView.findViewById(R.id.tab1_fallofwckt);

            adView = rootView.findViewById(R.id.adView);
            listview = rootView.findViewById(R.id.tab1_listbatsmandetails);
            bowllistview = rootView.findViewById(R.id.tab1_listbowlerdetails);

        } catch (InflateException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both branches end in requestData; the else branch first empties both lists, even when
        // only one of them holds rows.
        if (CustomListViewValuesArr.isEmpty()	&&  BowlCustomListViewValuesArr.isEmpty()) {
            requestData();
        } else {
            CustomListViewValuesArr.clear();
            BowlCustomListViewValuesArr.clear();
            requestData();
        }

    }

    private void requestData() {
        // The dialog opens before the connectivity check, so every later path has to close it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
        CheckNetwork checkNetwork = new CheckNetwork();
        isInternet_available = checkNetwork.isOnline(getActivity());

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(preFname, Context.MODE_PRIVATE);
        String matchid = sharedpreferences.getString(matchIdKey, null);


        if (isInternet_available) {

            // The ad is requested only on the online path.
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            RequestPackage requestPackage = new RequestPackage();
            requestPackage.setMethod("GET");
            requestPackage
                    .setUri("http://www.totalcricinfo.com/cricket/getFeed");
            requestPackage.setParam("key", "YOUR_API_KEY");
            requestPackage.setParam("type", "scorecard");
            requestPackage.setParam("matchid", matchid);
            requestPackage.setParam("format", "json");
            requestPackage.setParam("scorecardforma", "big");
            // A new task is made for each request, since an AsyncTask instance can be executed
            // only once.
            task = new MyTask();
            task.execute(requestPackage);
        } else {
            progressDialog.dismiss();
            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                    getActivity());

            // set title
            alertDialogBuilder.setTitle("No Internet");

            // set dialog message
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Yes runs requestData again, which opens a new loading dialog
                                    // and rechecks the network; this can repeat as long as the
                                    // device stays offline.
                                    requestData();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    // With CLEAR_TOP, if MainActivity is already in the task, the
                                    // activities above it are finished and it comes to the front.
                                    startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                }
                            });

            // create alert dialog
            android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

    }

    /**
     * doInBackground runs on a worker thread, and onPostExecute runs on the main thread, where it
     * may touch views.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            // Only the first request package passed to execute is used.
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // A null response is treated as a network failure; the lists and texts stay as they
            // were.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please check network connection",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            displayData(result);
        }

    }

    private void displayData(String result) {

        try {
            // A missing key or malformed text throws JSONException, which is caught below; any
            // views set before that point keep their new text.
            JSONObject reader = new JSONObject(result);
            JSONObject scorecard = reader.getJSONObject("scorecard");

            JSONArray teams = scorecard.getJSONArray("teams");
            // Only the first entry of teams is read. Its bowler array lists the bowlers who bowled
            // at this team, and their side's name comes from the first bowler's tname.
            JSONObject post = teams.getJSONObject(0);

            JSONArray tab1_batsman = post.getJSONArray("batsman");
            JSONArray tab1_bowler = post.getJSONArray("bowler");
            JSONArray obj1_fallwckts = post.getJSONArray("fallofwks");

            Resources res = getResources();



            // With no batsmen, the summary, extras and yet-to-bat lines keep whatever text they had
            // before.
            if(tab1_batsman.length() != 0){

                // For example, name India, score 250, wickets 6 and overs 50 give "India 250/6 (
                // 50 )".
                String teamDetails = teams.getJSONObject(0).getString("name") +" "+ teams.getJSONObject(0).getString("score") +"/"+
                        teams.getJSONObject(0).getString("wickets") +" ( "+ teams.getJSONObject(0).getString("overs") +" )";
                teamone.setText(teamDetails);

                // For example, byes 2, wides 5, noballs 1 and lbyes 3 give "Extras :b - 2, w - 5,
                // nb - 1, lb - 3".
                String obj1_extras = "Extras :b - "+ teams.getJSONObject(0).getString("byes") +", w - "+
                        teams.getJSONObject(0).getString("wides") +", nb - "+ teams.getJSONObject(0).getString("noballs") +", lb - "+
                        teams.getJSONObject(0).getString("lbyes");

                String obj1_score = "Total: "+ teams.getJSONObject(0).getString("score") +"/"+
                        teams.getJSONObject(0).getString("wickets");

                String obj1_runrate = "RR: "+ teams.getJSONObject(0).getString("runrate");

                tab1_extras.setText(obj1_extras);
                tab1_score.setText(obj1_score);
                tab1_runrate.setText(obj1_runrate);

                // tab1 batsman ////////////////////

                StringBuilder builder = new StringBuilder();
                // Used only to tell whether any batsman has yet to bat; the names themselves come
                // from the builder.
                ArrayList<String> yetbatlistlen = new ArrayList<String>();

                BatsmansumModel sched;
                for (int i = 0; i < tab1_batsman.length(); i++) {

                    JSONObject batsmanpost = tab1_batsman.getJSONObject(i);

                    // "*" marks a batsman who has not batted yet
                    if (batsmanpost.getString("out").equals("*")) {

                        yetbatlistlen.add(batsmanpost.getString("name"));
                        // Names are separated by commas, so "A" and "B" give "A,B".
                        builder.append(builder.length() > 0 ? "," : "").append(batsmanpost.getString("name"));

                        Log.e("out", batsmanpost.getString("name") + "," + batsmanpost.getString("out"));
                    }
                    else {
                        // Batsmen who have batted become list rows; the out string, such as a
                        // dismissal text, goes into the row as the description.
                        sched = new BatsmansumModel();

                        sched.setBatsman(batsmanpost.getString("name"));
                        sched.setRuns(batsmanpost.getString("runs"));
                        sched.setBalls(batsmanpost.getString("balls"));
                        sched.setFours(batsmanpost.getString("fours"));
                        sched.setSix(batsmanpost.getString("sixes"));
                        sched.setDescout(batsmanpost.getString("out"));

                        CustomListViewValuesArr.add(sched);

                    }
                }

                // The adapter is rebuilt over the whole list each time rather than notified of the
                // changes.
                adapter = new BatsmansumAdapter(getActivity(),CustomListViewValuesArr, res);
                listview.setAdapter(adapter);
                ListHelper.getListViewSize(listview);

                // An empty result clears the line, so an earlier load's names don't remain.
                if (yetbatlistlen.size() != 0){
                    tab1_yettobat.setText("Yet to bat : "+builder.toString());
                }else{
                    tab1_yettobat.setText("");
                }
            }else{
                progressDialog.dismiss();
            }

            if(tab1_bowler.length() != 0){

                // The opposing side's heading shows only the team name, with no score.
                teamtwo.setText(tab1_bowler.getJSONObject(0).getString("tname"));
                BowlersumModel bowlsched;


                // Each bowler entry becomes one row, in feed order.
                for (int i = 0; i < tab1_bowler.length(); i++) {

                    JSONObject bowlerpost = tab1_bowler.getJSONObject(i);
                    bowlsched = new BowlersumModel();

                    bowlsched.setBowlername(bowlerpost.getString("name"));
                    bowlsched.setOvers(bowlerpost.getString("overs"));
                    bowlsched.setMaidenover(bowlerpost.getString("madin"));
                    bowlsched.setRuns(bowlerpost.getString("runs"));
                    bowlsched.setWickets(bowlerpost.getString("wickets"));
                    bowlsched.setEco(bowlerpost.getString("eco"));


                    BowlCustomListViewValuesArr.add(bowlsched);

                }

                bowladapter = new BowlersumAdapter(getActivity(),BowlCustomListViewValuesArr, res);
                bowllistview.setAdapter(bowladapter);
                ListHelper.getListViewSize(bowllistview);
            }else{
                progressDialog.dismiss();
            }


            if(obj1_fallwckts.length() != 0){

                StringBuilder fallofwcktsbuilder = new StringBuilder();

                // Each fallofwks entry holds its own tfallofwks array, and the strings from all of
                // them are joined into one line.
                for (int i = 0; i < obj1_fallwckts.length(); i++) {

                    // This dismissal runs on every pass; the call at the end of the method closes
                    // the dialog on every path anyway.
                    progressDialog.dismiss();
                    JSONObject fallwcktspost = obj1_fallwckts.getJSONObject(i);
                    JSONArray tfallofwks = fallwcktspost.getJSONArray("tfallofwks");

                    for (int j = 0; j < tfallofwks.length(); j++) {

                        // Entries are separated by ", ", so "1-10" and "2-25" give "1-10, 2-25".
                        fallofwcktsbuilder.append(fallofwcktsbuilder.length() > 0 ? ", " : "").append(tfallofwks.getString(j));
                    }
                }
                tab1_fallofwckt.setText(fallofwcktsbuilder.toString());

            }else{
                progressDialog.dismiss();
            }

            // Posting defers the scroll until the pending layout from the new list contents has
            // run, so the page opens at its top.
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.scrollTo(0, 0);
                }
            });



        } catch (JSONException e) {
            e.printStackTrace();
            // Views that were filled before the failure keep their text.
            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_LONG).show();
        }

        // Reached on both the success path and the JSONException path.
        progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response that comes after the view is gone is dropped; a new view asks again.
        if (task != null)
            task.cancel(true);
        // Closes the loading dialog if it is still showing when the view goes away, so it does not
        // outlive the view.
        progressDialog.dismiss();
    }
}
