/*
 * Settings screen. Each of five radio groups is first set from PrefManager, and only afterwards
 * does it get a change listener that writes the choice back. Turning background music on restarts
 * BGMService, and turning it off stops it. Other buttons launch a delay-adjust run of
 * GameActivity, sign in or out through MainActivity, open the donate or license dialogs, and go
 * back. The sign-in and remove-ads buttons are kept as fields so the public setters can update
 * them after the view exists.
 */
package net.ixmezo.games.fom;

import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import net.ixmezo.games.fom.service.BGMService;

public class SetupFragment extends Fragment {
	
	private Button signInButton, signOutButton, removeAdsButton;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setup, container, false);
		
		GATracker.hit(getActivity().getApplicationContext(), "Setup");
		
		// Shared by all ten radio buttons; it only plays the click sound, while saving is done by
		// each group's change listener.
		OnClickListener soundOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
			}
		};
		
		TextView versionText = (TextView)v.findViewById(R.id.versionText);
		try {
			String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			versionText.setText("(c)2014 Example Studio / Version " + version);
		} catch (NameNotFoundException e) {
			versionText.setText("(c)2014 Example Studio");
		}

		
		RadioButton vibOnRadio = (RadioButton)v.findViewById(R.id.vibOnButton);
		RadioButton vibOffRadio = (RadioButton)v.findViewById(R.id.vibOffButton);
		RadioButton bgmOnRadio = (RadioButton)v.findViewById(R.id.bgmOnButton);
		RadioButton bgmOffRadio = (RadioButton)v.findViewById(R.id.bgmOffButton);
		RadioButton previewOnRadio = (RadioButton)v.findViewById(R.id.previewOnButton);
		RadioButton previewOffRadio = (RadioButton)v.findViewById(R.id.previewOffButton);
		RadioButton sfOnRadio = (RadioButton)v.findViewById(R.id.sfOnButton);
		RadioButton sfOffRadio = (RadioButton)v.findViewById(R.id.sfOffButton);
		RadioButton effectLowRadio = (RadioButton)v.findViewById(R.id.effectLowButton);
		RadioButton effectHighRadio = (RadioButton)v.findViewById(R.id.effectHighButton);
		vibOnRadio.setOnClickListener(soundOnClickListener);
		vibOffRadio.setOnClickListener(soundOnClickListener);
		bgmOnRadio.setOnClickListener(soundOnClickListener);
		bgmOffRadio.setOnClickListener(soundOnClickListener);
		previewOnRadio.setOnClickListener(soundOnClickListener);
		previewOffRadio.setOnClickListener(soundOnClickListener);
		sfOnRadio.setOnClickListener(soundOnClickListener);
		sfOffRadio.setOnClickListener(soundOnClickListener);
		effectLowRadio.setOnClickListener(soundOnClickListener);
		effectHighRadio.setOnClickListener(soundOnClickListener);
		RadioGroup vibRadioGroup = (RadioGroup)v.findViewById(R.id.vibRadioGroup);
		// These initial check calls run before any change listener is registered, so loading saved
		// values triggers no save and no BGM restart.
		if (PrefManager.isVibOn()) {
			vibRadioGroup.check(R.id.vibOnButton);
		} else {
			vibRadioGroup.check(R.id.vibOffButton);
		}
		RadioGroup bgmRadioGroup = (RadioGroup)v.findViewById(R.id.bgmRadioGroup);
		if (PrefManager.isBgmOn()) {
			bgmRadioGroup.check(R.id.bgmOnButton);
		} else {
			bgmRadioGroup.check(R.id.bgmOffButton);
		}
		
		RadioGroup previewRadioGroup = (RadioGroup)v.findViewById(R.id.previewRadioGroup);
		if (PrefManager.isPreviewOn()) {
			previewRadioGroup.check(R.id.previewOnButton);
		} else {
			previewRadioGroup.check(R.id.previewOffButton);
		}
		
		
		RadioGroup sfRadioGroup = (RadioGroup)v.findViewById(R.id.sfRadioGroup);
		if (PrefManager.isSfOn()) {
			sfRadioGroup.check(R.id.sfOnButton);
		} else {
			sfRadioGroup.check(R.id.sfOffButton);
		}
		
		RadioGroup effectRadioGroup = (RadioGroup)v.findViewById(R.id.effectRadioGroup);
		if (PrefManager.isHighEffect()) {
			effectRadioGroup.check(R.id.effectHighButton);
		} else {
			effectRadioGroup.check(R.id.effectLowButton);
		}
		
		
		
		vibRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean isVibOn = false;
				// Any id other than the on button, including -1 when the group is cleared, counts
				// as off.
				if (checkedId == R.id.vibOnButton) {
					isVibOn = true;
				}
				PrefManager.setVib(getActivity(), isVibOn);
			}
		});
		
		bgmRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean isBgmOn = false;
				// The service is always stopped first and started again, with START_PLAY set, only
				// when on is chosen, so selecting on gives a fresh start.
				Intent intent = new Intent(getActivity().getApplicationContext(), BGMService.class);
				getActivity().stopService(intent);
				if (checkedId == R.id.bgmOnButton) {
					isBgmOn = true;
					intent.putExtra(BGMService.START_PLAY, true);
					getActivity().startService(intent);
				}
				// The preference is written after the service calls, on both branches.
				PrefManager.setBgm(getActivity(), isBgmOn);
			}
		});
		
		previewRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean isPreviewOn = false;
				if (checkedId == R.id.previewOnButton) {
					isPreviewOn = true;
				}
				PrefManager.setPreview(getActivity(), isPreviewOn);
			}
		});
		
		sfRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean isSfOn = false;
				if (checkedId == R.id.sfOnButton) {
					isSfOn = true;
				}
				PrefManager.setSf(getActivity(), isSfOn);
			}
		});
		
		effectRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean isHighEffect = false;
				if (checkedId == R.id.effectHighButton) {
					isHighEffect = true;
				}
				PrefManager.setEffect(getActivity(), isHighEffect);
			}
		});
		
		Button adjustDelayButton = (Button)v.findViewById(R.id.adjustButton);
		adjustDelayButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A bare Song is sent with id -99 and every other field left at its default,
				// meaning null strings, zero duration and no album.
				Intent intent = new Intent(getActivity(), GameActivity.class);
				Song song = new Song();
				song.id = -99;
				intent.putExtra(C.SONG_BUNDLE_KEY, song);
				intent.putExtra(C.SCREEN_BUNDLE_KEY, false);
				// Started through the activity with REQ_ADJUST, so the result is delivered to
				// MainActivity rather than this fragment.
				getActivity().startActivityForResult(intent, MainActivity.REQ_ADJUST);
				// Music is stopped only while the preference is on; the preference itself is left
				// unchanged.
				if (PrefManager.isBgmOn()) {
					Intent bgmIntent = new Intent(getActivity().getApplicationContext(), BGMService.class);
					getActivity().stopService(bgmIntent);
				}
			}
		});
		
		signInButton = (Button)v.findViewById(R.id.signinButton);
		signOutButton = (Button)v.findViewById(R.id.signoutButton);
		
		signInButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				((MainActivity)getActivity()).beginUserInitiatedSignIn();
			}
		});
		
		signOutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				((MainActivity)getActivity()).signOut();
				// Sign-out clears the local flag and refreshes the buttons here, whereas the
				// sign-in click leaves both to MainActivity.
				PrefManager.setSignIn(false);
				setSignInButton();
			}
		});
		
		
		Button rateButton = (Button)v.findViewById(R.id.rateButton);
		rateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SoundEffectManager.play();
				((MainActivity)getActivity()).startRateActivity();
			}
		});

		removeAdsButton = (Button)v.findViewById(R.id.removeAdsButton);
		// When already ad-free, the button is disabled with a thank-you text and gets no click
		// listener.
		if (((MainActivity)getActivity()).isAdFree()) {
			setRemoveAdsButton();
		} else {
			removeAdsButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					SoundEffectManager.play();
					DonateDialog dialog = new DonateDialog(getActivity());
					dialog.show();
				}
			});
		}

		Button licenseButton = (Button)v.findViewById(R.id.licenseButton);
		licenseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SoundEffectManager.play();
				LicenseDialog dialog = new LicenseDialog(getActivity());
				dialog.show();
			}
		});

		LinearLayout backButton = (LinearLayout)v.findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().onBackPressed();
			}
		});
		
		// Runs after both sign-in buttons are found, so they start out showing the saved state.
		setSignInButton();
		return v ;
	}
	
	/**
	 * Needs onCreateView to have run first, because removeAdsButton is only assigned there.
	 */
	public void setRemoveAdsButton() {
		removeAdsButton.setText("Thanks to your support!");
		removeAdsButton.setEnabled(false);
	}
	
	/**
	 * Like setRemoveAdsButton, it needs the views from onCreateView; it leaves exactly one of the
	 * two buttons visible.
	 */
	public void setSignInButton() {
		if (PrefManager.isSignIn()) {
			signInButton.setVisibility(View.GONE);
			signOutButton.setVisibility(View.VISIBLE);
		} else {
			signOutButton.setVisibility(View.GONE);
			signInButton.setVisibility(View.VISIBLE);
		}
	}
}
