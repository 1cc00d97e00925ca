package net.ixmezo.games.fom;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads one country's chart from the feed in the background, with the loading dialog shown, and
 * puts its date and items on the chart screen. The feed answers with
 * {"date":..,"items":[{"rank":..,"title":..,"artist":..}]}.
 */
public class ChartLoadTask extends AsyncTask<Void, Void, Boolean> {
	private ChartFragment fragment;
	private String country;
	private String feedUrl;
	private String date;
	private List<JSONObject> items = new ArrayList<JSONObject>();

	public ChartLoadTask(ChartFragment fragment, String country) {
		this.fragment = fragment;
		this.country = country;
		this.feedUrl = fragment.getString(R.string.chart_feed_url) + country;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingDialog.show();
		fragment.countryButton.setText(new Locale("", country)
				.getDisplayCountry());
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl)
					.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			StringBuilder text = new StringBuilder();
			try {
				// A country the feed does not know answers 404, which throws here.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null)
					text.append(line);
				reader.close();
			} finally {
				connection.disconnect();
			}

			JSONObject chart = new JSONObject(text.toString());
			date = chart.getString("date");
			JSONArray array = chart.getJSONArray("items");
			for (int i = 0; i < array.length(); i++)
				items.add(array.getJSONObject(i));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		fragment.loadingDialog.dismiss();

		// A failed load leaves no rows of the country shown before.
		fragment.chartItems.clear();
		if (loaded) {
			fragment.chartItems.addAll(items);
			fragment.dateLabel.setText(date);
		} else {
			fragment.dateLabel.setText("The chart could not be loaded.");
		}
		fragment.chartAdapter.notifyDataSetChanged();
	}
}
