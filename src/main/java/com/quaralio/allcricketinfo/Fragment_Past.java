/*
 * Shows the list of completed tournaments fetched from a remote JSON feed in a RecyclerView.
 * onCreateView builds the view, sets up the image loader and a progress dialog, then calls
 * requestData. requestData starts MyTask when the device is online, or offers a retry dialog when
 * it is not. MyTask downloads the feed off the main thread and hands the text to displayData,
 * which parses it into PastModel rows and installs a new PastAdapter. The success, empty,
 * parse-error, failed-download and offline paths each dismiss the progress dialog, and
 * onDestroyView cancels a pending task.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.PastAdapter;
import com.quaralio.allcricketinfo.model.PastModel;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Past extends Fragment {

   
    /**
     * This instance's view. A view it inflated before is detached from its old parent before a
     * new one replaces it.
     */
    private View rootView;

    private RecyclerView recyclerView;
    private PastAdapter adapter;
    /**
     * Rebuilt from scratch on each successful parse, so rows from earlier responses never
     * accumulate.
     */
    private List<PastModel> feedsList;
    /**
     * Shown in onCreateView before any request starts, and dismissed by whichever path ends that
     * request.
     */
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a download that is still running.
     */
    MyTask task;
    AdRequest adRequest;
    AdView mAdView;
    /**
     * Holds the result of the most recent connectivity check made by requestData.
     */
    public Boolean isInternet_available = false;
    CheckNetwork checkNetwork = new CheckNetwork();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, and adding one still attached elsewhere throws
        // IllegalStateException, so the old view is removed first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_past, container, false);
        // The image loader is a process-wide singleton. It is configured again on every view
        // creation, so images shown through it are cached in memory and on disk by default.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
            recyclerView = rootView.findViewById(R.id.past_drawerlist);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdView = rootView.findViewById(R.id.adView);
            // Shown before requestData runs, so the user sees progress during both the
            // connectivity check and the download.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
        requestData();
        return rootView;
    }

    /**
     * Asks for an ad and starts exactly one download when online. Otherwise it closes the progress
     * dialog and asks the user whether to try again.
     */
    private void requestData(){
        isInternet_available = checkNetwork.isOnline(getActivity());
        if(isInternet_available){
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Requests completed tournaments as JSON, which matches the "tournamentlist" key that
            // displayData reads.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("format","json");
            p.setParam("type","tournamentlist");
            p.setParam("status","completed");

            task = new MyTask();
            task.execute(p);
        }

        else{
            // Dismissed before the retry dialog appears. A retry that finds the device online does
            // not show the progress dialog again.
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
     * Turns the JSON response into one PastModel per tournament. Three cases show the "No Data
     * Available" toast: an empty array, a missing key or malformed object, and a date with too few
     * parts.
     */
    private void displayData(String responseData) {
        try {
            JSONObject reader = new JSONObject(responseData);
            JSONArray tournamentlist = reader.getJSONArray("tournamentlist");

            if(tournamentlist.length()!=0) {

                feedsList = new ArrayList<>();

                for (int i = 0; i < tournamentlist.length(); i++) {
                    JSONObject post = tournamentlist.getJSONObject(i);
                    Log.e("---------", "-------------");
                    Log.e("img url", post.getString("logo"));
                    Log.e("-----------", "------------");
                    PastModel current = new PastModel();
                    // The feed gives only a path for the logo, so the site's base address is
                    // prefixed to form a full image address.
                    String imageurl = "http://www.totalcricinfo.com" + post.getString("logo");
                    current.setIcon(imageurl);

                    current.setSeries_name(post.getString("name"));

                    // Dates arrive as yyyy-mm-dd and are shown as dd-mm-yyyy
                    String start_date = post.getString("startdate");
                    // "2016-11-05" splits to ["2016","11","05"] and is shown as "Started On
                    // :05-11-2016". A value with fewer than three dash-separated parts throws
                    // ArrayIndexOutOfBoundsException, caught with JSONException below. The end
                    // date below follows the same rule.
                    String[] startdate_split = start_date.split("-");
                    String year = startdate_split[0];
                    String mnth = startdate_split[1];
                    String date = startdate_split[2];

                    String startdate_rev = date + "-" + mnth + "-" + year;
                    current.setStart_date("Started On :" + startdate_rev);

                    String str_end_date = post.getString("enddate");
                    String[] end_split = str_end_date.split("-");
                    String end_year = end_split[0];
                    String end_mnth = end_split[1];
                    String end_date = end_split[2];

                    String enddate_rev = end_date + "-" + end_mnth + "-" + end_year;
                    current.setEnd_date("Ended On :" + enddate_rev);

                    current.setOng_matchID(post.getString("id"));

                    feedsList.add(current);


                }

                // A new adapter is created for each response instead of updating an existing one.
                adapter = new PastAdapter(getActivity(), feedsList);
                recyclerView.setAdapter(adapter);


            }
            else{
                Toast.makeText(getActivity(),"No Data Available",Toast.LENGTH_LONG).show();

            }
        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_LONG).show();
        }

        // Runs after both the success branch and the caught-error branch, so the dialog closes
        // however parsing ends.
        progressDialog.dismiss();
    }


    /**
     * Runs the HTTP request on a background thread. It then returns to the main thread with the
     * response body, or with null when HttpManager yields null.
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
