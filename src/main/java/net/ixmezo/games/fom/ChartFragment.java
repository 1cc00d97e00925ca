package net.ixmezo.games.fom;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.ixmezo.games.fom.custom.LoadingDialog;

/**
 * Shows the chart for the country stored in GameSettings. The load task and the dialog exist only
 * from view creation or start until stop.
 */
public class ChartFragment extends Fragment {

	// UI
	TextView dateLabel;
	Button countryButton;
	private ListView chartList;
	ChartAdapter chartAdapter;
	List<JSONObject> chartItems = new ArrayList<JSONObject>();

	// Load task
	private ChartLoadTask loadTask = null;
	Dialog loadingDialog = null;

	public ChartFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Loads the AsyncTask class on the main thread before any task starts. A failure is
			// ignored, so creation still goes on.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chart, container,
				false);

		GATracker.hit(getActivity().getApplicationContext(), "Chart");
		new ChartInitializer(this);

		chartList = (ListView) rootView.findViewById(R.id.chartListView);
		chartAdapter = new ChartAdapter(getActivity(), chartItems);
		chartList.setAdapter(chartAdapter);

		dateLabel = (TextView) rootView.findViewById(R.id.dateText);
		countryButton = (Button) rootView.findViewById(R.id.countryButton);
		countryButton.setOnClickListener(new CountryClickListener(this));

		loadingDialog = new LoadingDialog(getActivity());

		loadChart(GameSettings.getChartCountry());

		return rootView;
	}

	/**
	 * A start after a stop that kept the view builds the dialog again and reloads the chart.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
			loadChart(GameSettings.getChartCountry());
		}
	}

	/**
	 * The host must be a MainActivity, or this cast throws.
	 */
	@Override
	public void onStop() {
		((MainActivity) getActivity()).resetNavigation();

		// Both fields are cleared, so the next onStart or onCreateView builds a new dialog and
		// starts a new task.
		if (loadTask != null)
			loadTask.cancel(true);
		loadTask = null;

		if (loadingDialog != null)
			loadingDialog.dismiss();
		loadingDialog = null;

		super.onStop();
	}

	public void loadChart(String country) {
		
		loadTask = null;
		
		loadTask = new ChartLoadTask(this, country);
		loadTask.execute();
	}
}
