/*
 * Shows ICC team ratings for Test matches in a ListView. The flow matches the T20 ratings screen,
 * except that going offline opens a retry dialog instead of a toast. onCreateView detaches any
 * earlier view, inflates a new one, shows a progress dialog, empties the fragment-wide list and
 * calls requestData. requestData either starts MyTask or asks whether to try again. MyTask
 * downloads the feed off the main thread and hands the body to displayData, which appends one
 * TestRatingModel per team, picks a logo by team id and sets a new TestRatingAdapter.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.TestRatingAdapter;
import com.quaralio.allcricketinfo.model.TestRatingModel;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_TestRatings extends Fragment {

    /**
     * Belongs to the fragment rather than its view, so it survives view recreation. displayData
     * appends to it, and onCreateView clears it before each new request.
     */
    public ArrayList<TestRatingModel> testRatingModel = new ArrayList<>();
    private TestRatingAdapter TRating_Adapter;
    private RecyclerView TRating_RecyclerView;
    private ListView listview;
    /**
     * Created per view in onCreateView. requestData, displayData, MyTask and onDestroyView each
     * dismiss it on their own paths.
     */
    ProgressDialog progressDialog;
    /**
     * The latest download, held so onDestroyView can cancel it.
     */
    MyTask task;
    /**
     * The banner from the current view. An ad is loaded into it only when the device is online.
     */
    AdView adView;
    AdRequest adRequest;
    private boolean isViewShown = false;
    /**
     * One instance, reused by every requestData call, including retries.
     */
    CheckNetwork checkNetwork = new CheckNetwork();
    /**
     * Holds the result of the most recent connectivity check.
     */
    public Boolean isInternet_available = false;
    /**
     * This instance's view. A view it inflated before is detached from its old parent before a
     * new one replaces it.
     */
    private View TRating_RootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // A View can have only one parent, and adding one still attached elsewhere throws
        // IllegalStateException, so the old view is removed first.
        if (TRating_RootView != null) {
            ViewGroup parent = (ViewGroup) TRating_RootView.getParent();
            if (parent != null)
                parent.removeView(TRating_RootView);
        }

        // If inflation throws InflateException, the field keeps its previous value, which
        // may be null, and that value is returned.
        try {

            TRating_RootView = inflater.inflate(R.layout.fragment_testratings, container, false);

            listview = TRating_RootView.findViewById(R.id.testrankslist);
            adView = TRating_RootView.findViewById(R.id.adView);

            // The dialog is shown before the request, so it covers both the connectivity check and
            // the download.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");

            // Both branches request data. The else branch first drops rows from a previous view,
            // because displayData appends to the list. For example, if 9 teams were loaded before
            // and the view is recreated, skipping the clear would show 18 rows.
            if (testRatingModel.isEmpty()) {
                requestData();
            } else {
                testRatingModel.clear();
                requestData();
            }

        } catch (InflateException e) {
            e.printStackTrace();
        }
        return TRating_RootView;
    }

    /**
     * Asks for an ad and starts exactly one download when online. Otherwise it closes the progress
     * dialog and asks the user whether to try again.
     */
    private void requestData() {
        isInternet_available = checkNetwork.isOnline(getActivity());
         if(isInternet_available) {
             adRequest = new AdRequest.Builder().build();
             adView.loadAd(adRequest);
            // Requests team ratings for the test match type as JSON. displayData expects a "team"
            // array in the reply.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "iccratings");
            p.setParam("ratingtype", "team");
            p.setParam("matchtype", "test");

            task = new MyTask();
            task.execute(p);
        }
        else{
             // Dismissed before the retry dialog appears. A retry that finds the device online
             // does not show the progress dialog again.
             progressDialog.dismiss();

             AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                     getActivity());

             alertDialogBuilder.setTitle("No Internet");

             // The dialog cannot be cancelled, so the user must choose either retry or leave.
             alertDialogBuilder
                     .setMessage("Do you want to try again?")
                     .setCancelable(false)
                     .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog,int id) {
                             // Runs the same check again. If the device is still offline, a new
                             // dialog is built and shown.
                             requestData();
                         }
                     })

                     .setNegativeButton("No", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog,int id) {
                             // With CLEAR_TOP, an existing MainActivity in the task is brought
                             // forward and the activities above it are closed, rather than a new
                             // instance being stacked on top.
                             Intent intent = new Intent(getActivity(), MainActivity.class);
                             intent
                                     .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                             startActivity(intent);
                         }
                     });


             AlertDialog alertDialog = alertDialogBuilder.create();

             alertDialog.show();

         }
    }

        /**
         * Parses the "team" array and appends one row per entry to testRatingModel. An empty array
         * leaves the list unchanged and shows no toast, while a JSON error shows "No Data
         * Available". In both cases the progress dialog is dismissed at the end.
         */
        private void displayData(String responseData) {
            try {
                JSONObject root = new JSONObject(responseData);
                JSONArray team = root.getJSONArray("team");
                TestRatingModel tRatingModel;
                // Passed to the adapter together with the rows.
                Resources res = getResources();
                if(team.length() != 0) {
                    for (int i = 0; i < team.length(); i++) {
                        JSONObject teamobj = team.getJSONObject(i);
                        // The id arrives as a string and is parsed to an int for the switch below.
                        // For example, "12" becomes 12 and selects logo_12.
                        int teamId =  Integer.parseInt(teamobj.getString("teamId"));

                        tRatingModel = new TestRatingModel();
                        tRatingModel.setRank(teamobj.getString("rank"));
                        tRatingModel.setCountry(teamobj.getString("teamName"));
                        tRatingModel.setPoints(teamobj.getString("points"));
                        tRatingModel.setRating(teamobj.getString("rating"));
                        // Each listed id has a drawable named after it, and any other id, such as
                        // 2, falls through to default_icon. Fragment_T20Ratings holds the same
                        // table, so a new team needs a case and a drawable in both files.
                        switch (teamId) {
                            case 1:
                                tRatingModel.setTestteamicon(R.drawable.logo_1);
                                break;
                            case 3:
                                tRatingModel.setTestteamicon(R.drawable.logo_3);
                                break;
                            case 4:
                                tRatingModel.setTestteamicon(R.drawable.logo_4);
                                break;
                            case 5:
                                tRatingModel.setTestteamicon(R.drawable.logo_5);
                                break;
                            case 6:
                                tRatingModel.setTestteamicon(R.drawable.logo_6);
                                break;
                            case 7:
                                tRatingModel.setTestteamicon(R.drawable.logo_7);
                                break;
                            case 8:
                                tRatingModel.setTestteamicon(R.drawable.logo_8);
                                break;
                            case 9:
                                tRatingModel.setTestteamicon(R.drawable.logo_9);
                                break;
                            case 11:
                                tRatingModel.setTestteamicon(R.drawable.logo_11);
                                break;
                            case 12:
                                tRatingModel.setTestteamicon(R.drawable.logo_12);
                                break;
                            case 15:
                                tRatingModel.setTestteamicon(R.drawable.logo_15);
                                break;
                            case 16:
                                tRatingModel.setTestteamicon(R.drawable.logo_16);
                                break;
                            case 41:
                                tRatingModel.setTestteamicon(R.drawable.logo_41);
                                break;
                            case 42:
                                tRatingModel.setTestteamicon(R.drawable.logo_42);
                                break;
                            case 43:
                                tRatingModel.setTestteamicon(R.drawable.logo_43);
                                break;
                            case 44:
                                tRatingModel.setTestteamicon(R.drawable.logo_44);
                                break;
                            case 45:
                                tRatingModel.setTestteamicon(R.drawable.logo_45);
                                break;
                            case 47:
                                tRatingModel.setTestteamicon(R.drawable.logo_47);
                                break;
                            case 48:
                                tRatingModel.setTestteamicon(R.drawable.logo_48);
                                break;
                            case 50:
                                tRatingModel.setTestteamicon(R.drawable.logo_50);
                                break;
                            case 52:
                                tRatingModel.setTestteamicon(R.drawable.logo_52);
                                break;
                            case 54:
                                tRatingModel.setTestteamicon(R.drawable.logo_54);
                                break;
                            case 132:
                                tRatingModel.setTestteamicon(R.drawable.logo_132);
                                break;
                            case 133:
                                tRatingModel.setTestteamicon(R.drawable.logo_133);
                                break;
                            case 135:
                                tRatingModel.setTestteamicon(R.drawable.logo_135);
                                break;
                            case 154:
                                tRatingModel.setTestteamicon(R.drawable.logo_154);
                                break;
                            case 163:
                                tRatingModel.setTestteamicon(R.drawable.logo_163);
                                break;
                            case 164:
                                tRatingModel.setTestteamicon(R.drawable.logo_164);
                                break;
                            case 165:
                                tRatingModel.setTestteamicon(R.drawable.logo_165);
                                break;
                            case 166:
                                tRatingModel.setTestteamicon(R.drawable.logo_166);
                                break;
                            case 167:
                                tRatingModel.setTestteamicon(R.drawable.logo_167);
                                break;
                            default:
                                tRatingModel.setTestteamicon(R.drawable.default_icon);
                                break;
                        }

                        // Appended to the fragment-wide list, which onCreateView clears before
                        // each new request.
                        testRatingModel.add(tRatingModel);

                    }

                    // A fresh adapter is built over the same list on every successful parse.
                    TRating_Adapter = new TestRatingAdapter(getActivity(), testRatingModel, res);
                    listview.setAdapter(TRating_Adapter);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_LONG).show();
            }
            // Runs after both the normal branch and the caught-error branch, so the dialog closes
            // however parsing ends.
            progressDialog.dismiss();
        }

    /**
     * Runs the HTTP request on a background thread and delivers the body, or null, on the main
     * thread.
     */
    private class MyTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(RequestPackage... param) {
            // Only the first RequestPackage is used; requestData passes exactly one.
            return HttpManager.getData(param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null body counts as a network failure. The dialog is dismissed here because
            // displayData, which would otherwise close it, is not called.
            if(result == null){
                progressDialog.dismiss();
                Toast.makeText(getActivity(),"Please check network connection",Toast.LENGTH_SHORT).show();
            }
            else
                displayData(result);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response that comes after the view is gone is dropped; a new view asks again.
        if (task != null)
            task.cancel(true);
        // After cancel(true), onPostExecute does not run for that task, so its dismissal never
        // happens. Dismissing here keeps the dialog from outliving the view.
        progressDialog.dismiss();
    }
    }
