package net.ixmezo.games.fom;

import java.util.Locale;

/**
 * Gives the chart a country on first use: the device's own.
 */
public class ChartInitializer {

	public ChartInitializer(ChartFragment fragment) {
		if (GameSettings.getChartCountry() == null) {
			GameSettings.saveChartCountry(fragment.getActivity(), Locale
					.getDefault().getCountry());
		}
	}
}
