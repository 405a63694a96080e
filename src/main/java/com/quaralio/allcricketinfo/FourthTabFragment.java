/*
 * Shows the scorecard of one innings: the fourth entry (index 3) of the feed's teams array, for
 * the match whose id is stored in shared preferences. Each time the view is created, the row lists
 * are emptied and requestData runs. requestData shows a progress dialog, checks the network, and
 * either starts a MyTask GET request or offers a retry dialog. MyTask fetches the response off the
 * UI thread and passes it to displayData, which parses the JSON into the batting list, the
 * yet-to-bat names, the bowling list and a fall-of-wickets line. The progress dialog is dismissed
 * on each of these paths and again in onDestroyView, where a pending request is cancelled.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class FourthTabFragment extends Fragment {
    /**
     * This instance's view. A view it inflated before is detached from its old parent before a
     * new one replaces it.
     */
    private View tab4_rootView;
    /**
     * Shared by requestData, MyTask and displayData; each request replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The latest request, kept so that onDestroyView can cancel it.
     */
    MyTask task;
    private TextView tab4_teamone, tab4_teamtwo, tab4_extras, tab4_score, tab4_runrate, tab4_yettobat, tab4_fallofwckt;
    private ListView tab4_listview;
    private ListView tab4_bowllistview;
    private ScrollView tab4_scrollview;
    String tab4_matchID;
    /**
     * The match id is read from this preferences file under matchIdKey.
     */
    public static final String preFname ="scorepref";
    public static final String matchIdKey = "matchID_pref";
    AdRequest adRequest;
    AdView adView;
    private boolean tab4_isViewShown = false;
    public Boolean tab4_isInternet_available = false;
    BatsmansumAdapter tab4_adapter;
    BowlersumAdapter tab4_bowladapter;
    /**
     * Batting rows for the batsman adapter; displayData appends to this list, and onCreateView
     * empties it before each new request.
     */
    public ArrayList<BatsmansumModel> tab4_CustomListViewValuesArr =new ArrayList<BatsmansumModel>();
    /**
     * Bowling rows for the bowler adapter, filled and emptied the same way as the batting rows.
     */
    public ArrayList<BowlersumModel> tab4_BowlCustomListViewValuesArr =new ArrayList<BowlersumModel>();
    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork = new CheckNetwork();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (tab4_rootView != null) {
            ViewGroup parent = (ViewGroup) tab4_rootView.getParent();
            if (parent != null)
                parent.removeView(tab4_rootView);
        }
        try {
            // Inflate the layout for this fragment
            tab4_rootView = inflater.inflate(R.layout.fragment_fourthtab, container, false);

            tab4_teamone = tab4_rootView.findViewById(R.id.tab4_team1sore);
            tab4_teamtwo = tab4_rootView.findViewById(R.id.tab4_team2sore);
            tab4_extras = tab4_rootView.findViewById(R.id.tab4_extras);
            tab4_score = tab4_rootView.findViewById(R.id.tab4_totalscore);
            tab4_runrate = tab4_rootView.findViewById(R.id.tab4_runrate);
            tab4_yettobat = tab4_rootView.findViewById(R.id.tab4_yettobat);
            tab4_fallofwckt = tab4_rootView.findViewById(R.id.tab4_fallofwckt);
            tab4_scrollview = tab4_rootView.findViewById(R.id.scrollview_tab4);
            tab4_listview = tab4_rootView.findViewById(R.id.tab4_listbatsmandetails);
            tab4_bowllistview = tab4_rootView.findViewById(R.id.tab4_listbowlerdetails);
            adView = tab4_rootView.findViewById(R.id.adView);
            // Both branches end in requestData. Clearing first matters because displayData only
            // appends, so a re-created view would otherwise list every row twice.
            if (tab4_CustomListViewValuesArr.isEmpty() && tab4_BowlCustomListViewValuesArr.isEmpty()) {
               requestData();
            } else {
                // clear all arry when we swap to next tab
                tab4_CustomListViewValuesArr.clear();
                tab4_BowlCustomListViewValuesArr.clear();
                requestData();
            }
        }catch (InflateException e) {
            e.printStackTrace();
        }

        return tab4_rootView;
    }

    private void requestData(){
        // show progress dialog
        progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");

        // check network
        tab4_isInternet_available = checkNetwork.isOnline(getActivity());

        // get matchId from sharedpreferenced
        String matchid = getActivity().getSharedPreferences(preFname, getActivity().MODE_PRIVATE).getString(matchIdKey, null);
        if (tab4_isInternet_available) {
            // Start google ad
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // build request and access data
            RequestPackage p = new RequestPackage();
            // Builds a GET request for the big JSON scorecard of this match; MyTask runs it on a
            // background thread.
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("type", "scorecard");
            p.setParam("matchid", matchid);
            p.setParam("format", "json");
            p.setParam("scorecardforma", "big");
            task = new MyTask();
            task.execute(p);
        }
        else {
            // The loading dialog is closed before the retry dialog appears; Yes runs requestData
            // again, which shows a fresh loading dialog.
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // Setting Title & message
            alertDialogBuilder.setTitle("No Internet");
            alertDialogBuilder
                    .setMessage("Do you want to try again?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, check again
                            requestData(); // this method checks for network connection
                        }
                    })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            // CLEAR_TOP brings back an existing MainActivity and drops the
                            // activities above it; this fragment's host is not finished here.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

            // Showing Alert Message
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Runs one request: the fetch happens on a worker thread, and the result comes back on the UI
     * thread.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... param) {
            // Only the first package is used; a null return is treated as a failed fetch in
            // onPostExecute.
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null body ends the load with a toast; any other body is parsed, even if it is not
            // valid JSON.
            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please check network connection", Toast.LENGTH_SHORT).show();
            } else {
                displayData(result);
            }
        }
    }

    private void displayData(String responseData) {

        try {
            // Expected shape: an object whose scorecard holds a teams array, each entry with
            // batsman, bowler and fallofwks arrays plus score fields.
            JSONObject tab4_reader = new JSONObject(responseData);
            JSONObject tab4_scorecard = tab4_reader.getJSONObject("scorecard");
            JSONArray tab4_teams = tab4_scorecard.getJSONArray("teams");
            // With fewer than four entries, getJSONObject throws JSONException, which the catch
            // below turns into the No Data toast.
            JSONObject tab4_post =tab4_teams.getJSONObject(3);
            JSONArray tab4_batsman = tab4_post.getJSONArray("batsman");
            JSONArray tab4_bowler = tab4_post.getJSONArray("bowler");
            JSONArray obj4_fallwckts =tab4_post.getJSONArray("fallofwks");

            // One Resources object is passed to both adapters.
            Resources res = getResources();
            //Batsman details

            if (tab4_batsman.length() != 0) {
                //Get Team One scores
                String tab4teamDetails = tab4_teams.getJSONObject(3).getString("name") +" "+ tab4_teams.getJSONObject(3).getString("score") +
                        "/" + tab4_teams.getJSONObject(3).getString("wickets") +
                        " ( " + tab4_teams.getJSONObject(3).getString("overs") + " )";


                // Get extras
                String obj4_extras = "Extras :b - " + tab4_teams.getJSONObject(3).getString("byes") +
                        ", w - " + tab4_teams.getJSONObject(3).getString("wides") +
                        ", nb - " + tab4_teams.getJSONObject(3).getString("noballs") +
                        ", lb - " + tab4_teams.getJSONObject(3).getString("lbyes");

                // For example, score 150 and wickets 4 give "Total: 150/4".
                String obj4_score = "Total: " + tab4_teams.getJSONObject(3).getString("score") + "/" + tab4_teams.getJSONObject(3).getString("wickets");
                String obj4_runrate = "RR: " + tab4_teams.getJSONObject(3).getString("runrate");

                // For example, name Team A, score 150, wickets 4 and overs 20.0 show as "Team A
                // 150/4 ( 20.0 )".
                tab4_teamone.setText(tab4teamDetails);
                //getting batsman
                tab4_extras.setText(obj4_extras);
                tab4_score.setText(obj4_score);
                tab4_runrate.setText(obj4_runrate);

                // define list of yettobat
                ArrayList<String> yetbatlistlen_tab4 = new ArrayList<String>();
                StringBuilder builder = new StringBuilder();

                for (int j = 0; j < tab4_batsman.length(); j++) {
                    JSONObject batsmanpost = tab4_batsman.getJSONObject(j);
                    // A batsman whose out value is "*" goes to the yet-to-bat line instead of the
                    // batting list.
                    if (batsmanpost.getString("out").equals("*")) {
                        // add yet to bat players
                        yetbatlistlen_tab4.add(batsmanpost.getString("name"));
                        // Names are separated by commas, so "A" and "B" give "A,B".
                        builder.append(builder.length() > 0 ? "," : "").append(batsmanpost.getString("name"));
                        // Logs each yet-to-bat name and marker at error level.
                        Log.e("out", batsmanpost.getString("name") + "," + batsmanpost.getString("out"));
                    }
                    else {
                        // Each other batsman becomes one row, with the out text as the dismissal
                        // description.
                        BatsmansumModel sched = new BatsmansumModel();
                        // batsman models
                        sched.setBatsman(batsmanpost.getString("name"));
                        sched.setRuns(batsmanpost.getString("runs"));
                        sched.setBalls(batsmanpost.getString("balls"));
                        sched.setFours(batsmanpost.getString("fours"));
                        sched.setSix(batsmanpost.getString("sixes"));
                        sched.setDescout(batsmanpost.getString("out"));
                        tab4_CustomListViewValuesArr.add(sched);
                    }
                }

                tab4_adapter = new BatsmansumAdapter(getActivity(), tab4_CustomListViewValuesArr,res);
                tab4_listview.setAdapter(tab4_adapter);
                // ListHelper receives each list only after its adapter is set, so it works on the
                // filled list.
                ListHelper.getListViewSize(tab4_listview);

                //yet to bat players
                if (yetbatlistlen_tab4.size() != 0){
                    tab4_yettobat.setText("Yet to bat : " + builder.toString());
                } else {
                    // Empty when every batsman has a row in the list.
                    tab4_yettobat.setText("");
                }
            } else {
                // The final dismiss at the end of the method runs as well; dismissing a dialog
                // that is no longer shown has no effect, so the repeated calls do no harm.
                progressDialog.dismiss();
            }

            //bowler
            if (tab4_bowler.length() != 0) {
                // The bowling side's name is read from the first bowler; every bowler of an
                // innings is of the same side.
                tab4_teamtwo.setText(tab4_bowler.getJSONObject(0).getString("tname"));
                //getting Bowler
                for (int j = 0; j < tab4_bowler.length(); j++) {
                    // Each bowler entry becomes one row in the same order as the feed.
                    JSONObject bowlerpost = tab4_bowler.getJSONObject(j);
                    // bowler models
                    BowlersumModel bowlsched = new BowlersumModel();

                    // set all values in model class by index position..
                    bowlsched.setBowlername(bowlerpost.getString("name"));
                    bowlsched.setOvers(bowlerpost.getString("overs"));
                    bowlsched.setMaidenover(bowlerpost.getString("madin"));
                    bowlsched.setRuns(bowlerpost.getString("runs"));
                    bowlsched.setWickets(bowlerpost.getString("wickets"));
                    bowlsched.setEco(bowlerpost.getString("eco"));
                    tab4_BowlCustomListViewValuesArr.add(bowlsched);
                }
                //Bowler Arraylist
                tab4_bowladapter = new BowlersumAdapter(getActivity(), tab4_BowlCustomListViewValuesArr, res);
                tab4_bowllistview.setAdapter(tab4_bowladapter);
                ListHelper.getListViewSize(tab4_bowllistview);
            }
            else {
                progressDialog.dismiss();
            }

            //fall of wickets details
            if (obj4_fallwckts.length() != 0) {
                StringBuilder fallofwcktsbuilder = new StringBuilder();
                for (int k = 0; k < obj4_fallwckts.length(); k++) {
                    JSONObject fallwcktspost = obj4_fallwckts.getJSONObject(k);
                    // Each fallofwks entry holds its own tfallofwks array, and all of them are
                    // flattened into one line in order.
                    JSONArray tfallofwks = fallwcktspost.getJSONArray("tfallofwks");
                    for (int l = 0; l < tfallofwks.length(); l++) {
                        // Entries are separated by ", ", so "1-10" and "2-25" give "1-10, 2-25".
                        fallofwcktsbuilder.append(fallofwcktsbuilder.length() > 0 ? ", " : "").append(tfallofwks.getString(l));
                    }
                }
                tab4_fallofwckt.setText(fallofwcktsbuilder.toString());

            }
            else {
                progressDialog.dismiss();
            }

            // The scroll is posted so that it runs after the new rows are laid out, bringing the
            // top of the scorecard into view.
            tab4_scrollview.post(new Runnable() {
                @Override
                public void run() {
                    tab4_scrollview.scrollTo(0, 0);
                }
            });


        } catch (JSONException e) {
            // A missing key or a wrong type lands here; views filled before the failing key keep
            // their new text.
            e.printStackTrace();
            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_LONG).show();
        }
        // Dismisses the dialog on both the success and the JSON-failure paths.
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response that comes after the view is gone is dropped; a new view asks again.
        if (task != null)
            task.cancel(true);
        // Closes a loading dialog left open by a request that was just cancelled.
        progressDialog.dismiss();
    }
}
