/*
 * Builds the main menu view and wires its five buttons, each of which plays the sound effect
 * before acting. Play and setup swap in a new ReadyFragment or SetupFragment through
 * MainActivity.replaceFragment. The two Play Games buttons open the leaderboards or achievements
 * screen for a signed-in player and otherwise start sign-in. Quit shows a QuitDialog. Every
 * handler casts getActivity() to MainActivity, so the fragment works only when hosted by that
 * activity.
 */
package net.ixmezo.games.fom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.games.Games;

import net.ixmezo.games.fom.MainActivity;
import net.ixmezo.games.fom.QuitDialog;
import net.ixmezo.games.fom.R;
import net.ixmezo.games.fom.ReadyFragment;
import net.ixmezo.games.fom.SetupFragment;
import net.ixmezo.games.fom.SoundEffectManager;

/**
 * The main menu: play, setup, the Play Games screens and quit.
 */
public class MainFragment extends Fragment {

	// Request codes for the Play Games screens. MainActivity.onActivityResult has nothing to do
	// with their results.
	private static final int REQ_LEADERBOARD = 2001;
	private static final int REQ_ACHIEVEMENTS = 2002;

	/**
	 * attachToRoot is false because the fragment manager adds the returned view to the container
	 * itself.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main, container, false);

		Button playButton = (Button)v.findViewById(R.id.playButton);
		Button setupButton = (Button)v.findViewById(R.id.setupButton);
		Button leaderboardButton = (Button)v.findViewById(R.id.leaderboardButton);
		Button achievementsButton = (Button)v.findViewById(R.id.achievementsButton);
		Button quitButton = (Button)v.findViewById(R.id.quitButton);

		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sound plays before the fragment swap in this handler and in every other one.
				SoundEffectManager.play();
				((MainActivity)getActivity()).replaceFragment(new ReadyFragment());
			}
		});

		setupButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				((MainActivity)getActivity()).replaceFragment(new SetupFragment());
			}
		});

		// Without a signed-in player both Play Games buttons start the sign-in instead.
		leaderboardButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				// The activity is looked up at click time, not when the view is built, so the
				// handler always acts on the activity hosting the fragment at that moment.
				MainActivity activity = (MainActivity)getActivity();
				if (activity.isSignedIn()) {
					// The intent is built from the activity's API client, and the isSignedIn check
					// just above is what guards this call.
					activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.getApiClient()), REQ_LEADERBOARD);
				} else {
					activity.beginUserInitiatedSignIn();
				}
			}
		});

		achievementsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				MainActivity activity = (MainActivity)getActivity();
				if (activity.isSignedIn()) {
					activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getApiClient()), REQ_ACHIEVEMENTS);
				} else {
					activity.beginUserInitiatedSignIn();
				}
			}
		});

		quitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				// A new dialog is built on each click, and the menu itself does nothing more after
				// showing it.
				new QuitDialog((MainActivity)getActivity()).show();
			}
		});

		return v;
	}
}
