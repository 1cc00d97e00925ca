package net.ixmezo.games.fom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows of the chart: rank, title and artist of each item of the feed. The adapter keeps the
 * caller's list, so ChartLoadTask fills that list and tells the adapter.
 */
public class ChartAdapter extends BaseAdapter {
	private Activity activity;
	private List<JSONObject> chartItems;

	public ChartAdapter(Activity activity, List<JSONObject> chartItems) {
		this.activity = activity;
		this.chartItems = chartItems;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.list_chart_item,
					null);
		}
		JSONObject item = chartItems.get(position);
		((TextView) v.findViewById(R.id.rankText)).setText(String.valueOf(item
				.optInt("rank")));
		((TextView) v.findViewById(R.id.titleText)).setText(item
				.optString("title"));
		((TextView) v.findViewById(R.id.artistText)).setText(item
				.optString("artist"));
		return v;
	}

	@Override
	public int getCount() {
		return chartItems.size();
	}

	@Override
	public Object getItem(int position) {
		return chartItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
