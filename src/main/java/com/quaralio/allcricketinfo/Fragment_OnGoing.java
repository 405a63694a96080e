/*
 * Shows the feed's tournament list as started series, with the same flow as the upcoming list.
 * onCreateView inflates the layout, configures the image loader and RecyclerView, opens a progress
 * dialog and calls requestData. requestData checks connectivity with a CheckNetwork kept in a
 * field; when online it loads an ad and starts MyTask, and when offline it offers a retry dialog.
 * MyTask downloads on a background thread and passes a non-null body to displayData, which builds
 * one OnGoingModel per entry, reorders the dates and sets an OngoingAdapter. The shared progress
 * dialog is dismissed by the offline branch, a null response, displayData and onDestroyView.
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

import com.quaralio.allcricketinfo.adapter.OngoingAdapter;
import com.quaralio.allcricketinfo.model.OnGoingModel;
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

public class Fragment_OnGoing extends Fragment {
	/**
	 * This instance's view. A view it inflated before is detached from its old parent before a
	 * new one replaces it.
	 */
	private View rootView;
	private RecyclerView recyclerView;
	private OngoingAdapter adapter;
	/**
	 * Rebuilt from scratch by each successful displayData call.
	 */
	private List<OnGoingModel> feedsList;
	ProgressDialog progressDialog;
	/**
	 * Kept so onDestroyView can cancel a download that is still running.
	 */
	MyTask task;

	AdView adView;
	AdRequest adRequest;

	public Boolean isInternet_available = false;
	/**
	 * Created once with the fragment and reused by every requestData call, including retries.
	 */
	CheckNetwork checkNetwork = new CheckNetwork();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		rootView = inflater
				.inflate(R.layout.fragment_ongoing, container, false);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
				.build();
		// Configures the process-wide ImageLoader singleton with memory and disk caching as
		// default options, on every onCreateView.
		ImageLoader.getInstance().init(config);

		recyclerView = rootView
				.findViewById(R.id.ongoing_drawerlist);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		adView = rootView.findViewById(R.id.adView);

		// Must exist before requestData, whose offline branch dismisses it.
		progressDialog = android.app.ProgressDialog.show(getActivity(), "",
				"Loading...");
		requestData();
		return rootView;
	}

	private void requestData() {
		isInternet_available = checkNetwork.isOnline(getActivity());

		if (isInternet_available) {

			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			RequestPackage p = new RequestPackage();
			p.setMethod("GET");
			p.setUri("http://www.totalcricinfo.com/cricket/getFeed");
			p.setParam("key", "YOUR_TOURNAMENT_FEED_KEY");
			p.setParam("format", "json");
			p.setParam("type", "tournamentlist");
			// Unlike the upcoming list, no status parameter is sent, so the feed alone decides
			// which tournaments come back.
			task = new MyTask();
			task.execute(p);
		} else {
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
									// A retry repeats the connectivity check and the request or
									// this dialog; no loading dialog is reopened.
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

			// Only the first package is used; a null return is reported by onPostExecute as a
			// network failure.
			return HttpManager.getData(param[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so UI updates are allowed here.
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
			// Throws JSONException if the key is missing or is not an array; the catch below
			// handles it.
			JSONArray arr = reader.getJSONArray("tournamentlist");

			if (arr.length() != 0) {

				feedsList = new ArrayList<OnGoingModel>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject post = arr.getJSONObject(i);
					// Logs each raw logo path at error level, between separator lines.
					Log.e("---------", "-------------");
					Log.e("img url", post.getString("logo"));
					Log.e("-----------","------------");
					OnGoingModel current = new OnGoingModel();
					// The logo value is a path, appended to the site root to form an absolute
					// image URL.
					String imageurl = "http://www.totalcricinfo.com"
							+ post.getString("logo");

					current.setIcon(imageurl);

					current.setSeries_name(post.getString("name"));

					String ongstart_date = post.getString("startdate");
					// Split on "-" as year-month-day and reordered, so "YYYY-MM-DD" becomes
					// "DD-MM-YYYY". Fewer than three parts throws ArrayIndexOutOfBoundsException,
					// caught with JSONException below.
					String[] ongstartdate_split = ongstart_date.split("-");
					String ongyear = ongstartdate_split[0];
					String ongmnth = ongstartdate_split[1];
					String ongdate = ongstartdate_split[2];
					String ongstartdate_rev = ongdate + "-" + ongmnth + "-"
							+ ongyear;
					current.setStart_date("Started On : " + ongstartdate_rev);

					String ongend_dateobj = post.getString("enddate");
					String[] ongend_split = ongend_dateobj.split("-");
					String ongend_year = ongend_split[0];
					String ongend_mnth = ongend_split[1];
					String ongend_date = ongend_split[2];
					String ongenddate_rev = ongend_date + "-" + ongend_mnth
							+ "-" + ongend_year;
					current.setEnd_date("Ends On : " + ongenddate_rev);

					current.setOng_matchID(post.getString("id"));
					feedsList.add(current);
				}


					// Set only after every entry has parsed; a malformed entry aborts the loop
					// before this point.
					adapter = new OngoingAdapter(getActivity(), feedsList);
					recyclerView.setAdapter(adapter);
				}
				else {
					// An empty array shows a toast and sets no adapter.
					Toast.makeText(getActivity(), "No Data Available",
							Toast.LENGTH_LONG).show();
				}
		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_LONG).show();
		}
		// Reached after success, after an empty array and after a caught parse error.
		progressDialog.dismiss();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A response that comes after the view is gone is dropped; a new view asks again.
		if (task != null)
			task.cancel(true);
		// Closes the dialog if it is still showing, so it does not stay on screen after the view
		// is gone.
		progressDialog.dismiss();
	}
}
