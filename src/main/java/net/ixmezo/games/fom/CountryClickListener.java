/*
 * Shows every ISO country's display name in an AlertDialog list. On a pick it saves that country
 * code as the chart country and has the fragment load its chart.
 */
package net.ixmezo.games.fom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Locale;

/**
 * Lets the player pick the chart's country from a list, stores it and loads its chart.
 */
public class CountryClickListener implements View.OnClickListener {
	private ChartFragment fragment;

	public CountryClickListener(ChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SoundEffectManager.play();

		// Final so the dialog callback can use it; names keeps the same order, so the picked index
		// maps straight back to its code.
		final String[] countries = Locale.getISOCountries();
		String[] names = new String[countries.length];
		for (int i = 0; i < countries.length; i++)
			names[i] = new Locale("", countries[i]).getDisplayCountry();

		new AlertDialog.Builder(fragment.getActivity()).setItems(names,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saved before loading, so the choice is kept even if the chart then fails
						// to load.
						GameSettings.saveChartCountry(fragment.getActivity(),
								countries[which]);
						fragment.loadChart(countries[which]);
					}
				}).show();
	}
}
