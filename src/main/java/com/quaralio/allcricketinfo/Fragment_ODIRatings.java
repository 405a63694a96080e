/*
 * Shows team ODI ratings in a ListView, fetched as JSON from a remote feed. onCreateView inflates
 * the layout, opens a progress dialog, empties odiRatingModel and calls requestData. When online,
 * requestData starts a MyTask download; when offline, it offers a retry dialog. MyTask fetches on
 * a background thread and hands a non-null body to displayData, which appends one ODIRatingModel
 * per team, picks a bundled logo by team id and sets an ODIRatingAdapter over the list.
 * odiRatingModel belongs to the fragment instance rather than the view, so it must be emptied
 * before each new request; the shared progress dialog is dismissed by the offline branch, a null
 * response, displayData and onDestroyView.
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

import com.quaralio.allcricketinfo.adapter.ODIRatingAdapter;
import com.quaralio.allcricketinfo.model.ODIRatingModel;
import com.quaralio.allcricketinfo.network.CheckNetwork;
import com.quaralio.allcricketinfo.network.HttpManager;
import com.quaralio.allcricketinfo.network.RequestPackage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_ODIRatings extends Fragment{
	/**
	 * This instance's view. A view it inflated before is detached from its old parent before a
	 * new one replaces it.
	 */
	private View ODIRating_RootView;
	/**
	 * Looked up on each new view; displayData sets the adapter on it.
	 */
	private ListView ODIlistview;
	private ODIRatingAdapter ODIRating_Adapter;
	private RecyclerView ODIRating_RecyclerView;
	private boolean isViewShown = false;

	public Boolean isInternet_available = false;

	ProgressDialog progressDialog;
	/**
	 * Kept so onDestroyView can cancel a download that is still running.
	 */
	MyTask task;

	/**
	 * Lives as long as the fragment instance, across view recreation. displayData appends to it,
	 * and onCreateView clears it first so a recreated view does not list each team twice.
	 */
	public ArrayList<ODIRatingModel> odiRatingModel = new ArrayList<ODIRatingModel>();

	AdView adView;
	AdRequest adRequest;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (ODIRating_RootView != null) {
			ViewGroup parent = (ViewGroup) ODIRating_RootView.getParent();
			if (parent != null)
				parent.removeView(ODIRating_RootView);
		}
		// If inflation throws, the field keeps its previous value (or null). No dialog or
		// request follows, and that value is returned.
		try {
				ODIRating_RootView = inflater.inflate(R.layout.fragment_odiratings,
						container, false);
			ODIlistview = ODIRating_RootView.findViewById(R.id.odirankslist);

			adView = ODIRating_RootView.findViewById(R.id.adView);

			// requestData dismisses the dialog when offline, so it must exist first
			progressDialog = android.app.ProgressDialog.show(getActivity(), "",
					"Loading...");
			// Both branches request fresh data; the non-empty branch first drops rows left over
			// from an earlier view.
			if (odiRatingModel.isEmpty()) {
				requestData();
			} else {
				odiRatingModel.clear();
				requestData();
			}
		} catch (InflateException e) {

			e.printStackTrace();
		}
		return ODIRating_RootView;
	}

	private void requestData() {
		CheckNetwork checkNetwork = new CheckNetwork();
		// Holds the result of the latest connectivity check, rewritten on each call and on each
		// retry.
		isInternet_available = checkNetwork.isOnline(getActivity());
		if (isInternet_available) {

			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			RequestPackage p = new RequestPackage();
			p.setMethod("GET");
			p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
			p.setParam("key", "YOUR_RATINGS_FEED_KEY");
			p.setParam("format", "json");
			p.setParam("type", "iccratings");
			p.setParam("ratingtype", "team");
			// Asks for team ratings of match type odi, in JSON format.
			p.setParam("matchtype", "odi");
			task = new MyTask();
			task.execute(p);
		} else {
			// The loading dialog is closed before the alert, so the two do not stack.
			progressDialog.dismiss();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			alertDialogBuilder.setTitle("No Internet");
			// Not cancelable, so the user must choose either retry or going home.
			alertDialogBuilder
					.setMessage("Do you want to try again?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// A retry repeats the connectivity check and then either the
									// request or this dialog; no loading dialog is reopened.
									requestData();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent toHome = new Intent(getActivity(),
											MainActivity.class);
									// With CLEAR_TOP, a MainActivity already in the task is
									// brought forward and the activities above it are finished.
									toHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(toHome);
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();
		}

	}

	private class MyTask extends AsyncTask<RequestPackage, String, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(RequestPackage... param) {

			// Only the first package is used; a null return is treated by onPostExecute as a
			// network failure.
			return HttpManager.getData(param[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so the toast and the list update may touch views directly.
			if (result == null) {

				progressDialog.dismiss();

				Toast.makeText(getActivity(),
						"Please check network connection", Toast.LENGTH_SHORT)
						.show();

			} else {
				displayData(result);
			}
		}

	}

	private void displayData(String result) {
		try {

			JSONObject reader = new JSONObject(result);
			// Throws JSONException if "team" is missing or is not an array; the catch below
			// handles it.
			JSONArray arr = reader.getJSONArray("team");

			// Passed to the adapter together with the rows.
			Resources res = getResources();

            if (arr.length() != 0) {

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject teamobj = arr.getJSONObject(i);
                    // teamId arrives as a string and is parsed to an int so the switch below can
                    // match it.
                    final int teamId = Integer.parseInt(teamobj
                            .getString("teamId"));

                    ODIRatingModel tRatingModel = new ODIRatingModel();

                    // Rank, name, points and rating are kept as the feed's strings, with no
                    // numeric conversion.
                    tRatingModel.setOdiRank(teamobj.getString("rank"));

                    tRatingModel.setOdiCountry(teamobj.getString("teamName"));

                    tRatingModel.setOdiPoints(teamobj.getString("points"));

                    tRatingModel.setOdiRating(teamobj.getString("rating"));

					// Maps listed team ids to bundled logos; for example, teamId 41 gets logo_41,
					// while teamId 2 has no case and falls to default_icon.
					switch (teamId) {
						case 1:
							tRatingModel.setOditeamicon(R.drawable.logo_1);
							break;
						case 3:
							tRatingModel.setOditeamicon(R.drawable.logo_3);
							break;
						case 4:
							tRatingModel.setOditeamicon(R.drawable.logo_4);
							break;
						case 5:
							tRatingModel.setOditeamicon(R.drawable.logo_5);
							break;
						case 6:
							tRatingModel.setOditeamicon(R.drawable.logo_6);
							break;
						case 7:
							tRatingModel.setOditeamicon(R.drawable.logo_7);
							break;
						case 8:
							tRatingModel.setOditeamicon(R.drawable.logo_8);
							break;
						case 9:
							tRatingModel.setOditeamicon(R.drawable.logo_9);
							break;
						case 11:
							tRatingModel.setOditeamicon(R.drawable.logo_11);
							break;
						case 12:
							tRatingModel.setOditeamicon(R.drawable.logo_12);
							break;
						case 15:
							tRatingModel.setOditeamicon(R.drawable.logo_15);
							break;
						case 16:
							tRatingModel.setOditeamicon(R.drawable.logo_16);
							break;
						case 41:
							tRatingModel.setOditeamicon(R.drawable.logo_41);
							break;
						case 42:
							tRatingModel.setOditeamicon(R.drawable.logo_42);
							break;
						case 43:
							tRatingModel.setOditeamicon(R.drawable.logo_43);
							break;
						case 44:
							tRatingModel.setOditeamicon(R.drawable.logo_44);
							break;
						case 45:
							tRatingModel.setOditeamicon(R.drawable.logo_45);
							break;
						case 47:
							tRatingModel.setOditeamicon(R.drawable.logo_47);
							break;
						case 48:
							tRatingModel.setOditeamicon(R.drawable.logo_48);
							break;
						case 50:
							tRatingModel.setOditeamicon(R.drawable.logo_50);
							break;
						case 52:
							tRatingModel.setOditeamicon(R.drawable.logo_52);
							break;
						case 54:
							tRatingModel.setOditeamicon(R.drawable.logo_54);
							break;
						case 132:
							tRatingModel.setOditeamicon(R.drawable.logo_132);
							break;
						case 133:
							tRatingModel.setOditeamicon(R.drawable.logo_133);
							break;
						case 135:
							tRatingModel.setOditeamicon(R.drawable.logo_135);
							break;
						case 154:
							tRatingModel.setOditeamicon(R.drawable.logo_154);
							break;
						case 163:
							tRatingModel.setOditeamicon(R.drawable.logo_163);
							break;
						case 164:
							tRatingModel.setOditeamicon(R.drawable.logo_164);
							break;
						case 165:
							tRatingModel.setOditeamicon(R.drawable.logo_165);
							break;
						case 166:
							tRatingModel.setOditeamicon(R.drawable.logo_166);
							break;
						case 167:
							tRatingModel.setOditeamicon(R.drawable.logo_167);
							break;
						default:
							// set default picture
							tRatingModel.setOditeamicon(R.drawable.default_icon);
							break;
					}

                    // Appended to the field rather than a local list, which is why onCreateView
                    // must clear it first.
                    odiRatingModel.add(tRatingModel);

                }
                // The adapter wraps the same list object that was just filled.
                ODIRating_Adapter = new ODIRatingAdapter(getActivity(),
                        odiRatingModel, res);

                ODIlistview.setAdapter(ODIRating_Adapter);

            } else {
                // An empty array shows a toast and sets no adapter, leaving the list empty.
                Toast.makeText(getActivity(),
                        "No data found", Toast.LENGTH_SHORT).show();
            }


		} catch (JSONException e) {
			e.printStackTrace();
			// Uses the same message as an empty array, so the user sees no difference between the
			// two.
			Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
		}
		// Reached after success, after an empty array and after a caught JSON error.
		progressDialog.dismiss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A response that comes after the view is gone is dropped; a new view asks again.
		if (task != null)
			task.cancel(true);
		// Closes the dialog if it is still showing, so it does not outlive the view.
		progressDialog.dismiss();
	}
}
