/*
 * Shows ICC team ratings for T20 matches in a ListView. onCreateView detaches any earlier view,
 * inflates a new one, shows a progress dialog and calls requestData. requestData starts MyTask
 * when the device is online, or shows a toast when it is not. MyTask fetches the feed in the
 * background and passes the body to displayData. displayData appends one T20RatingModel per team
 * to the fragment-wide list, chooses a logo drawable by team id and sets a new T20RatingAdapter.
 * The list outlives the view, so onCreateView empties it before each new request to keep rows from
 * being doubled.
 */
package com.quaralio.allcricketinfo;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.quaralio.allcricketinfo.adapter.T20RatingAdapter;
import com.quaralio.allcricketinfo.model.T20RatingModel;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_T20Ratings extends Fragment{

    /**
     * The list lives as long as the fragment, not its view.
     */
    public ArrayList<T20RatingModel> t20RatingModel = new ArrayList<T20RatingModel>();
    private T20RatingAdapter T20Rating_Adapter;
    private RecyclerView T20Rating_RecyclerView;
    private ListView T20listview;
    /**
     * Created per view in onCreateView. requestData, displayData, MyTask and onDestroyView each
     * dismiss it on their own paths.
     */
    ProgressDialog progressDialog;
    /**
     * The latest download, held so onDestroyView can cancel it.
     */
    MyTask task;
    private boolean isViewShown = false;

    /**
     * Holds the result of the most recent connectivity check.
     */
    public Boolean isInternet_available = false;
    /**
     * This instance's view. A view it inflated before is detached from its old parent before a
     * new one replaces it.
     */
    private View T20Rating_RootView;
    /**
     * The banner from the current view. An ad is loaded into it only when the device is online.
     */
    AdView adView;
    AdRequest adRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, and adding one still attached elsewhere throws
        // IllegalStateException, so the old view is removed first.
        if (T20Rating_RootView != null) {
            ViewGroup parent = (ViewGroup) T20Rating_RootView.getParent();
            if (parent != null)
                parent.removeView(T20Rating_RootView);
        }

        // If inflation throws InflateException, the field keeps its previous value, which
        // may be null, and that value is returned.
        try {

            T20Rating_RootView = inflater.inflate(R.layout.fragment_t20ratings, container, false);

            T20listview = T20Rating_RootView.findViewById(R.id.t20rankslist);

            adView = T20Rating_RootView.findViewById(R.id.adView);

            // The dialog is shown before the request, so it covers both the connectivity check and
            // the download.
            progressDialog = ProgressDialog.show(getActivity(), "","Loading...");

            // Both branches request data. The else branch first clears rows left by a previous
            // view, because displayData appends to the list rather than replacing it. For example,
            // if 10 teams are loaded and the view is recreated, the list would hold 20 rows
            // without the clear.
            if(t20RatingModel.isEmpty()){
                requestData();
            }
            else{
                t20RatingModel.clear();
                requestData();
            }

        } catch (InflateException e) {
            e.printStackTrace();
        }
        return T20Rating_RootView;
    }

    /**
     * Checks connectivity with a fresh CheckNetwork on each call. When offline, it only closes the
     * progress dialog and shows a toast, with no retry.
     */
    private void requestData(){
        isInternet_available = new CheckNetwork().isOnline(getActivity());
        if(isInternet_available) {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Requests team ratings for the t20 match type as JSON. displayData expects a "team"
            // array in the reply.
            RequestPackage p = new RequestPackage();
            p.setMethod("GET");
            p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
            p.setParam("key", "YOUR_API_KEY");
            p.setParam("format", "json");
            p.setParam("type", "iccratings");
            p.setParam("ratingtype","team");
            p.setParam("matchtype","t20");

            task = new MyTask();
            task.execute(p);
        }

        else {
            // Dismissed so the loading dialog does not stay up with no request running.
            progressDialog.dismiss();
            Toast.makeText(getActivity(),"Please check Network Connection",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Parses the "team" array and appends one row per entry to t20RatingModel. An empty array
     * leaves the list unchanged and shows no toast, while a JSON error shows "No Data Available".
     * In both cases the progress dialog is dismissed at the end.
     */
    private void displayData(String responseData) {
        try {
            JSONObject root = new JSONObject(responseData);
            JSONArray team = root.getJSONArray("team");
            T20RatingModel tRatingModel;
            // Passed to the adapter together with the rows.
            Resources res = getResources();

            if(team.length() != 0) {

                for (int i = 0; i < team.length(); i++) {
                    JSONObject teamobj = team.getJSONObject(i);
                    // The id arrives as a string and is parsed to an int for the switch below. For
                    // example, "7" becomes 7 and selects logo_7.
                    int teamId =  Integer.parseInt(teamobj.getString("teamId"));
                    tRatingModel = new T20RatingModel();
                    tRatingModel.setT20Rank(teamobj.getString("rank"));
                    tRatingModel.setT20Country(teamobj.getString("teamName"));
                    tRatingModel.setT20Points(teamobj.getString("points"));
                    tRatingModel.setT20Rating(teamobj.getString("rating"));
                    // Each listed id has a drawable named after it, and any other id, such as 2,
                    // falls through to default_icon. Fragment_TestRatings holds the same table, so
                    // a new team needs a case and a drawable in both files.
                    switch (teamId) {
                        case 1:
                            tRatingModel.setT20teamicon(R.drawable.logo_1);
                            break;
                        case 3:
                            tRatingModel.setT20teamicon(R.drawable.logo_3);
                            break;
                        case 4:
                            tRatingModel.setT20teamicon(R.drawable.logo_4);
                            break;
                        case 5:
                            tRatingModel.setT20teamicon(R.drawable.logo_5);
                            break;
                        case 6:
                            tRatingModel.setT20teamicon(R.drawable.logo_6);
                            break;
                        case 7:
                            tRatingModel.setT20teamicon(R.drawable.logo_7);
                            break;
                        case 8:
                            tRatingModel.setT20teamicon(R.drawable.logo_8);
                            break;
                        case 9:
                            tRatingModel.setT20teamicon(R.drawable.logo_9);
                            break;
                        case 11:
                            tRatingModel.setT20teamicon(R.drawable.logo_11);
                            break;
                        case 12:
                            tRatingModel.setT20teamicon(R.drawable.logo_12);
                            break;
                        case 15:
                            tRatingModel.setT20teamicon(R.drawable.logo_15);
                            break;
                        case 16:
                            tRatingModel.setT20teamicon(R.drawable.logo_16);
                            break;
                        case 41:
                            tRatingModel.setT20teamicon(R.drawable.logo_41);
                            break;
                        case 42:
                            tRatingModel.setT20teamicon(R.drawable.logo_42);
                            break;
                        case 43:
                            tRatingModel.setT20teamicon(R.drawable.logo_43);
                            break;
                        case 44:
                            tRatingModel.setT20teamicon(R.drawable.logo_44);
                            break;
                        case 45:
                            tRatingModel.setT20teamicon(R.drawable.logo_45);
                            break;
                        case 47:
                            tRatingModel.setT20teamicon(R.drawable.logo_47);
                            break;
                        case 48:
                            tRatingModel.setT20teamicon(R.drawable.logo_48);
                            break;
                        case 50:
                            tRatingModel.setT20teamicon(R.drawable.logo_50);
                            break;
                        case 52:
                            tRatingModel.setT20teamicon(R.drawable.logo_52);
                            break;
                        case 54:
                            tRatingModel.setT20teamicon(R.drawable.logo_54);
                            break;
                        case 132:
                            tRatingModel.setT20teamicon(R.drawable.logo_132);
                            break;
                        case 133:
                            tRatingModel.setT20teamicon(R.drawable.logo_133);
                            break;
                        case 135:
                            tRatingModel.setT20teamicon(R.drawable.logo_135);
                            break;
                        case 154:
                            tRatingModel.setT20teamicon(R.drawable.logo_154);
                            break;
                        case 163:
                            tRatingModel.setT20teamicon(R.drawable.logo_163);
                            break;
                        case 164:
                            tRatingModel.setT20teamicon(R.drawable.logo_164);
                            break;
                        case 165:
                            tRatingModel.setT20teamicon(R.drawable.logo_165);
                            break;
                        case 166:
                            tRatingModel.setT20teamicon(R.drawable.logo_166);
                            break;
                        case 167:
                            tRatingModel.setT20teamicon(R.drawable.logo_167);
                            break;
                        default:
                            tRatingModel.setT20teamicon(R.drawable.default_icon);
                            break;
                    }

                    // Appended to the fragment-wide list, which onCreateView clears before each
                    // new request.
                    t20RatingModel.add(tRatingModel);
                }

                // A fresh adapter is built over the same list on every successful parse.
                T20Rating_Adapter = new T20RatingAdapter(getActivity(),t20RatingModel,res);

                T20listview.setAdapter(T20Rating_Adapter);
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
    private class MyTask extends AsyncTask<RequestPackage, String, String>{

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
