/*
 * Hosts a libGDX view (MainBack) beneath a fragment container and a music-title label, and drives
 * screen navigation, banner and interstitial ads, the in-app purchase that removes ads, background
 * music and Play Games sign-in state. onCreate builds this layer stack and binds the billing
 * service. When that connection finds no owned "remove_ads" item, it shrinks the container by 50dp
 * and loads a bottom banner: the tad banner for device country "KOR" (falling back to AdMob on no
 * fill), AdMob elsewhere. isAdFree is shared state, set by the owned-purchase check or a
 * successful purchase, and read before showing interstitials and before reserving banner space
 * under the file list. currentFragment tracks the shown fragment and is what show/hide, the
 * sign-in callbacks and setSong act on.
 */
package net.ixmezo.games.fom;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFragmentActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.skplanet.tad.AdInterstitial;
import com.skplanet.tad.AdInterstitialListener;
import com.skplanet.tad.AdListener;
import com.skplanet.tad.AdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import net.ixmezo.games.fom.custom.LoadingDialog;
import net.ixmezo.games.fom.fragment.MainFragment;
import net.ixmezo.games.fom.service.BGMService;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidFragmentActivity {

    /**
     * Action of the broadcast that BgmUpdateReceiver handles; the intent carries the track title
     * in its "title" extra.
     */
    public static final String REFRESH_BGM = "refresh_bgm";

    /**
     * Request codes; REQ_BILLING, REQ_RATING and REQ_GAME are dispatched in onActivityResult, and
     * REQ_RATING also serves as the Message.what that MainHandler acts on.
     */
    public static final int REQ_BILLING = 1001;
    public static final int REQ_RATING = 1002;
    public static final int REQ_GAME = 1003;
    public static final int REQ_ADJUST = 1004;

    public static final int SELECT_MUSIC_RESULT_OK = 21;

    public static final String AD_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_INTER_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

    /**
     * libGDX application whose view is the bottom layer of gameLayout.
     */
    private MainBack mainBack;
    /**
     * Billing service interface, non-null only between onServiceConnected and
     * onServiceDisconnected; removeAds refuses to buy while it is null, and onDestroy unbinds only
     * when it is set.
     */
    private IInAppBillingService mService;
    private RelativeLayout gameLayout;
    private LinearLayout container;
    private com.skplanet.tad.AdView tAdView;
    private AdView adView;
    private InterstitialAd interstitial;
    private AdInterstitial tAdInterstitial;
    /**
     * Starts false, so ads are assumed until the billing connection or a completed purchase proves
     * otherwise.
     */
    private boolean isAdFree = false;
    /**
     * Set by replaceFragment and by resetNavigation's deferred lookup; showReady, hideReady,
     * backToPrevFragment and setSong all act on it.
     */
    private Fragment currentFragment;
    private LoadingDialog loadingDialog;

    /**
     * Inflated on the first showFileList and kept afterwards; hideFileList only detaches it, so
     * its pager and tab state are reused on the next show.
     */
    private View fileListView = null;
    private ViewPager viewPager;
    private RadioGroup tabRadioGroup;
    private PagerAdapter pagerAdapter;
    /**
     * Decides the first branch of onBackPressed: while true, back closes file-list layers instead
     * of popping fragments.
     */
    private boolean isFileListShown = false;
    private BgmUpdateReceiver bgmUpdateReceiver;
    private LinearLayout bgmInfoLayout;

    /**
     * The weak reference lets the activity be collected while a message is still queued.
     */
    static class MainHandler extends Handler {
        private final WeakReference<MainActivity> mainActivity;
        MainHandler (MainActivity activity) {
            mainActivity = new WeakReference<MainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            MainActivity ma = mainActivity.get();
            // Only REQ_RATING is acted on, unlocking the critic achievement when the Games client
            // is connected; any other message just goes to the default handling.
            if (msg.what == MainActivity.REQ_RATING) {
                if (ma.getApiClient().isConnected()) {
                    //update achievement
                    Games.Achievements.unlock(ma.getApiClient(), ma.getResources().getString(R.string.achievement_critic));
                }
            }
            super.handleMessage(msg);
        }
    }
    private MainHandler mainHandler;

    /**
     * Adds a full-width banner aligned to the bottom of gameLayout, configures slot, refresh and
     * back-fill, then loads it. A no-fill failure swaps to AdMob; a successful load triggers a
     * relayout so the banner is measured into place.
     */
    public void loadTAd() {
        tAdView = new com.skplanet.tad.AdView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bottom alignment puts the banner into the 50dp strip that the container's bottom margin,
        // set in onServiceConnected, leaves uncovered.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tAdView.setLayoutParams(params);
        gameLayout.addView(tAdView);

        tAdView.setClientId("TAD_BANNER_CLIENT_ID");
        tAdView.setSlotNo(2);
        tAdView.setAnimationType(com.skplanet.tad.AdView.AnimationType.SLIDE_FROM_BOTTOM_TO_TOP);
        tAdView.setRefreshInterval(45);
        tAdView.setUseBackFill(true);
        tAdView.setTestMode(false);


        // 광고 이벤트 처리를 위해 AdListener 를 구현한다.
        tAdView.setListener(new AdListener() {

            @Override
            public void onAdWillLoad() {

            }

            @Override
            public void onAdResized() {

            }

            @Override
            public void onAdResizeClosed() {

            }

            @Override
            public void onAdPresentScreen() {

            }

            @Override
            public void onAdLeaveApplication() {

            }

            @Override
            public void onAdFailed(AdRequest.ErrorCode errorCode) {
                // Only NO_FILL triggers the fallback; the stopped tad view stays attached and the
                // AdMob view is added after it at the same bottom position. Other error codes
                // leave the tad view as it is.
                if (errorCode == AdRequest.ErrorCode.NO_FILL) {
                    tAdView.stopAd();
                    loadAdMob();
                }
            }

            @Override
            public void onAdExpanded() {

            }

            @Override
            public void onAdExpandClosed() {

            }

            @Override
            public void onAdDismissScreen() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded() {
                // runOnUiThread makes sure requestLayout runs on the main thread, where views may
                // be touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameLayout.requestLayout();
                    }
                });
            }
        });

        try {
            // Load exceptions are printed and swallowed so a failing banner cannot crash the
            // activity.
            tAdView.loadAd(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and attaches an AdMob smart banner at the bottom of gameLayout; it is called either
     * directly for non-"KOR" devices or from the tad no-fill callback.
     */
    public void loadAdMob() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView = new AdView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adView.setLayoutParams(params);
        gameLayout.addView(adView);

        // SMART_BANNER lets the banner width follow the screen, matching the MATCH_PARENT layout
        // params above.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_BANNER_UNIT_ID);
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameLayout.requestLayout();
                    }
                });
            }
        });


        adView.loadAd(adRequest);
    }

    public boolean isAdFree() {
        return isAdFree;
    }

    /**
     * Sets the track title on the label and plays an in-then-out animation on bgmInfoLayout. Both
     * animations come from resources, but their durations and offset are overridden here.
     */
    public void showBgmTag(String title) {
        TextView bgmInfoText = (TextView)findViewById(R.id.bgmInfoText);
        bgmInfoText.setText(title);

        Animation bgmInAnimation = AnimationUtils.loadAnimation(this, R.anim.bgm_info_in);
        bgmInAnimation.setDuration(500);
        bgmInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        Animation bgmOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bgm_info_out);
        bgmOutAnimation.setDuration(500);
        // With the in-animation lasting 500 ms and this one starting at 1500 ms for 500 ms, the
        // label is fully shown from 500 to 1500 ms and finishes leaving at 2000 ms.
        bgmOutAnimation.setStartOffset(1500);
        bgmOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // The true argument makes both child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(bgmInAnimation);
        animationSet.addAnimation(bgmOutAnimation);
        bgmInfoLayout.startAnimation(animationSet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these run ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        GATracker.hit(getApplicationContext(), "Main");

        gameLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.activity_main, null);
        setContentView(gameLayout);

        container = (LinearLayout)findViewById(R.id.container);
        bgmInfoLayout = (LinearLayout)findViewById(R.id.bgmInfoLayout);

        // Removing container and bgmInfoLayout and re-adding them after the libGDX view changes
        // RelativeLayout child order so both draw above the game view.
        gameLayout.removeView(container);
        gameLayout.removeView(bgmInfoLayout);

        mainBack = new MainBack();
        // initializeForView creates the libGDX view for mainBack without making it the content
        // view, which lets it be stacked inside gameLayout.
        View v = initializeForView(mainBack);

        gameLayout.addView(v);
        gameLayout.addView(container);
        gameLayout.addView(bgmInfoLayout);

        // PrefManager must be initialized before the sign-in flag is stored; the flag is refreshed
        // again in the sign-in callbacks.
        PrefManager.init(getApplicationContext());
        PrefManager.setSignIn(isSignedIn());

        SoundEffectManager.init(getApplicationContext());

        // The first fragment is also put on the back stack, so the main screen has a count of 1
        // and onBackPressed shows the quit dialog there.
        replaceFragment(new MainFragment());

        mainHandler = new MainHandler(this);

        // The explicit package restricts the bind to the Play Store's billing service. The
        // connection arrives asynchronously in mServiceConn, so until then isAdFree stays false
        // and no banner is loaded.
        Intent billingServiceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingServiceIntent.setPackage("com.android.vending");
        bindService(billingServiceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // Shown before an interstitial is requested and dismissed by the ad callbacks.
        loadingDialog = new LoadingDialog(this);

    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Replaces the container content and pushes the transaction onto the back stack under the
     * fragment's class name. currentFragment is set right away, although commit only schedules the
     * transaction.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment, null);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();

        currentFragment = fragment;
    }

    /**
     * Called as a screen stops. Once the fragment transaction under way has run, currentFragment
     * names the fragment shown again (after a back press, the one below the screen that stopped).
     */
    public void resetNavigation() {
        // new Handler() binds to the calling thread's looper, so this must be called from the main
        // thread for the post to run after the pending back-stack pop.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            }
        });
    }

    /**
     * Removes currentFragment in its own transaction; onBackPressed follows this with
     * super.onBackPressed, which pops the back stack, then resetNavigation.
     */
    public void backToPrevFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(currentFragment);
        ft.commit();
    }

    /**
     * Requests the tad interstitial and shows it as soon as it loads. The ad object is created
     * lazily and reused, but a fresh listener is installed on every call.
     */
    public void displayTAdInterstitial() {
        if (tAdInterstitial == null) { // 전면 광고
            tAdInterstitial = new AdInterstitial(this);
            tAdInterstitial.setClientId("TAD_INTERSTITIAL_CLIENT_ID");
            tAdInterstitial.setSlotNo(3);
            tAdInterstitial.setAutoCloseWhenNoInteraction(true);
            tAdInterstitial.setAutoCloseAfterLeaveApplication(true);
            tAdInterstitial.setTestMode(false);
        }

        if (tAdInterstitial != null) {
            tAdInterstitial.setListener(new AdInterstitialListener() {

                @Override
                public void onAdWillLoad() {

                }

                @Override
                public void onAdPresentScreen() {

                }

                @Override
                public void onAdLoaded() {
                    loadingDialog.dismiss();
                    try {
                        tAdInterstitial.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLeaveApplication() {

                }

                @Override
                public void onAdFailed(AdRequest.ErrorCode errorCode) {
                    // On no fill the ad is destroyed and nulled so the next call builds a new one.
                    // The AdMob fallback then owns the loading dialog until its own callbacks. Any
                    // other error only dismisses the dialog.
                    if (errorCode == AdRequest.ErrorCode.NO_FILL){
                        tAdInterstitial.destroyAd();
                        tAdInterstitial = null;
                        displayAdmobInterstitial();
                    } else {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdDismissScreen() {

                }
            });
            try {
                tAdInterstitial.loadAd();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The AdMob interstitial is created once and reused. Each call installs a listener and loads a
     * new request, and the ad is shown as soon as it loads.
     */
    public void displayAdmobInterstitial() {
        if (interstitial == null) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(AD_INTER_UNIT_ID);
        }
        if (interstitial != null) {
            com.google.android.gms.ads.AdRequest interstitialRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener(){
                @Override
                public void onAdLoaded() {
                    // The dialog is dismissed on both load and failure, so it never outlives the
                    // request.
                    loadingDialog.dismiss();
                    super.onAdLoaded();
                    interstitial.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    loadingDialog.dismiss();
                }
            });
            interstitial.loadAd(interstitialRequest);
        }
    }

    /**
     * Ad views are destroyed before super.onDestroy. The billing service is unbound only while
     * connected.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (tAdView != null) {
            tAdView.destroyAd();
        }
        if (tAdInterstitial != null) {
            tAdInterstitial.destroyAd();
        }
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
        // Clearing the handler makes a still-pending rating runnable skip its message after
        // destruction.
        mainHandler = null;
        // Ends the libGDX application along with the activity.
        Gdx.app.exit();
    }

    @Override
    protected void onResume() {
        GameManager.setPortraitMode();
        // The receiver is created once and reused; it is registered on every resume and
        // unregistered on every pause, so the calls stay paired.
        if (bgmUpdateReceiver == null) {
            bgmUpdateReceiver = new BgmUpdateReceiver();
        }
        IntentFilter filter = new IntentFilter(REFRESH_BGM);
        registerReceiver(bgmUpdateReceiver, filter);
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Music starts whenever the preference is on and onStop stops the service, so it plays
        // only while the activity is in the foreground.
        if (PrefManager.isBgmOn()) {
            Intent intent = new Intent(getApplicationContext(), BGMService.class);
            intent.putExtra(BGMService.START_PLAY, true);
            startService(intent);
        }
    }

    @Override
    protected void onPause() {
        if (bgmUpdateReceiver != null) {
            unregisterReceiver(bgmUpdateReceiver);
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (PrefManager.isBgmOn()) {
            Intent intent = new Intent(getApplicationContext(), BGMService.class);
            stopService(intent);
        }
        super.onStop();
    }

    /**
     * Stops the music service before finishing, because onStop would otherwise be the only place
     * it stops.
     */
    public void finalFinish() {
        if (PrefManager.isBgmOn()) {
            Intent intent = new Intent(getApplicationContext(), BGMService.class);
            stopService(intent);
        }
        finish();
    }

    @Override
    public GoogleApiClient getApiClient() {
        return super.getApiClient();
    }

    /**
     * Plays the click sound, then closes the innermost layer. For example, on the local tab with
     * its song list open, the first back hides the song list, the next hides the file list, and
     * further backs pop fragments until the quit dialog.
     */
    @Override
    public void onBackPressed() {
        SoundEffectManager.play();
        if (isFileListShown) {
            // Page index 1 is the local tab, matching the radio-to-page mapping in showFileList.
            if (viewPager.getCurrentItem() == 1 && ((LocalAlbumListFragment)pagerAdapter.getItem(1)).isSongListShown()) {
                ((LocalAlbumListFragment)pagerAdapter.getItem(1)).hideSongList();
            } else {
                hideFileList();
            }
        }  else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            backToPrevFragment();
            super.onBackPressed();
            resetNavigation();
        } else {
            new QuitDialog(this).show();
        }
    }

    @Override
    public boolean isSignedIn() {
        return super.isSignedIn();
    }

    @Override
    public void beginUserInitiatedSignIn() {
        super.beginUserInitiatedSignIn();
    }

    @Override
    public void signOut() {
        super.signOut();
    }

    /**
     * Both sign-in callbacks refresh the stored flag and, when the setup screen is current, its
     * sign-in button.
     */
    @Override
    public void onSignInSucceeded() {
        super.onSignInSucceeded();
        PrefManager.setSignIn(isSignedIn());
        if (currentFragment != null && currentFragment instanceof SetupFragment) {
            ((SetupFragment)currentFragment).setSignInButton();
        }
    }

    @Override
    public void onSignInFailed() {
        super.onSignInFailed();
        PrefManager.setSignIn(isSignedIn());
        if (currentFragment != null && currentFragment instanceof SetupFragment) {
            ((SetupFragment)currentFragment).setSignInButton();
        }
    }

    /**
     * Shows or hides currentFragment without removing it, so the file list can cover the ready
     * screen and later reveal it with a fade.
     */
    public void showReady() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        ft.show(currentFragment);
        ft.commit();
    }

    public void hideReady() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        ft.commit();
    }

    /**
     * Detaches the file list but keeps fileListView for reuse, then restores the ready fragment.
     */
    public void hideFileList() {
        gameLayout.removeView(fileListView);
        showReady();
        isFileListShown = false;
    }

    /**
     * Hides the ready fragment and overlays the file list with a fade-in, building the view on
     * first use. The tab radios and pager are linked both ways: checking a radio moves the pager,
     * and selecting a page checks the matching radio.
     */
    public void showFileList() {
        hideReady();
        if (fileListView == null) {
            fileListView = getLayoutInflater().inflate(R.layout.layout_file_list, null);

            viewPager = (ViewPager)fileListView.findViewById(R.id.pager);
            pagerAdapter = new PagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            LinearLayout backButton = (LinearLayout)fileListView.findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SoundEffectManager.play();
                    hideFileList();
                }
            });

            tabRadioGroup = (RadioGroup)fileListView.findViewById(R.id.tabRadioGroup);
            tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
                    if (checkedId == R.id.sampleRadio) {
                        viewPager.setCurrentItem(0);
                    } else if (checkedId == R.id.localRadio) {
                        viewPager.setCurrentItem(1);
                    } else if (checkedId == R.id.searchRadio) {
                        viewPager.setCurrentItem(2);
                    }
                }
            });

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        tabRadioGroup.check(R.id.sampleRadio);
                    } else if (position == 1) {
                        tabRadioGroup.check(R.id.localRadio);
                    } else if (position == 2) {
                        tabRadioGroup.check(R.id.searchRadio);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            // Checking the saved tab's radio moves the pager through the listener above. A stored
            // index outside 0 to 2 checks nothing and leaves the pager on its first page.
            SharedPreferences sp = getSharedPreferences(C.SHARED_PREFERENCE_KEY, MODE_PRIVATE);
            int lastTabIndex = sp.getInt(C.SP_LAST_TAB_INDEX, 0);
            if (lastTabIndex == 0) {
                tabRadioGroup.check(R.id.sampleRadio);
            } else if (lastTabIndex == 1) {
                tabRadioGroup.check(R.id.localRadio);
            } else if (lastTabIndex == 2) {
                tabRadioGroup.check(R.id.searchRadio);
            }
        }

        // With ads on, a 50dp bottom margin keeps the list clear of the banner. When ad-free,
        // these params are not applied.
        if (!isAdFree) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.setMargins(0, 0, 0, (int)getpixels(50));
            fileListView.setLayoutParams(lp);
        }

        // hideFileList removes the view from gameLayout, so it is re-added only when it has no
        // parent, avoiding an add while it is still attached.
        if (fileListView.getParent() == null) {
            gameLayout.addView(fileListView);
        }
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fragment_fade_in);
        fileListView.startAnimation(fadeInAnimation);

        isFileListShown = true;
    }

    /**
     * Casts currentFragment to ReadyFragment, so it may only be called while the ready screen is
     * current.
     */
    public void setSong(Song song) {
        ((ReadyFragment)currentFragment).setSong(song);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 50 dp at density 2.0
     * gives 100.5, truncated to 100, and at density 1.5 gives 75.5, truncated to 75. The result is
     * always a whole number returned as float.
     */
    public float getpixels(int dp) {
        Resources r = this.getResources();
        float density = r.getDisplayMetrics().density;
        int px = (int)(dp*density + 0.5f);

        return px;
    }

    /**
     * Asks billing API version 3 for the buy intent of the "remove_ads" in-app item and launches
     * it. The purchase result returns to onActivityResult under REQ_BILLING.
     */
    public void removeAds() {
        if (mService ==  null) {
            Toast.makeText(getApplicationContext(), "Billing service is not connected. Please try again later.", Toast.LENGTH_SHORT).show();
        } else{
            try {
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), "remove_ads", "inapp", null);
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(), REQ_BILLING, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * REQ_BILLING marks the user ad-free after a successful purchase, REQ_RATING schedules the
     * achievement, and REQ_GAME may show an interstitial once a game returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_BILLING) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    // getString throws JSONException when productId is absent, which skips every
                    // ad-free step below and leaves isAdFree unchanged.
                    jo.getString("productId");
                    Toast.makeText(getApplicationContext(), "Thanks to your support!!", Toast.LENGTH_SHORT).show();
                    isAdFree = true;
                    if (currentFragment != null && currentFragment instanceof SetupFragment) {
                        ((SetupFragment)currentFragment).setRemoveAdsButton();
                    }
                    // Both banners are destroyed because either may exist after a no-fill
                    // fallback.
                    if (tAdView != null) {
                        tAdView.destroyAd();
                    }
                    if (adView != null)
                        adView.destroy();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQ_RATING) {
            // The 3000 ms delay puts the achievement unlock after the return from the store.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the activity may have been destroyed during the delay
                    if (mainHandler != null) {
                        mainHandler.sendEmptyMessage(REQ_RATING);
                    }
                }
            }, 3000);
        } else if (requestCode == REQ_GAME) {
            // An interstitial is shown only after more than two minutes of play. For example, 2.5
            // shows one and exactly 2.0 does not. The counter is reset in every case.
            if (!isAdFree && NoteManager.totalMinute > 2.0f) {
                loadingDialog.show();
                // Devices in country "KOR" try the tad interstitial first, which falls back to
                // AdMob on no fill.
                if (Locale.getDefault().getISO3Country().equals("KOR")) {
                    displayTAdInterstitial();
                } else {
                    displayAdmobInterstitial();
                }
            }
            NoteManager.reset();
        }
    }

    /**
     * Stores the rated flag synchronously with commit before opening the store page, so it is
     * saved even if the user never comes back. The return lands under REQ_RATING.
     */
    public void startRateActivity() {
        SharedPreferences sp = getSharedPreferences(C.SHARED_PREFERENCE_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(C.SP_IS_RATED, true);
        editor.commit();

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=net.ixmezo.games.fom"));
        startActivityForResult(i, REQ_RATING);
    }

    /**
     * On connect, queries owned in-app items, sets isAdFree if "remove_ads" is among them, and
     * otherwise reserves banner space and loads a banner. Disconnect only clears mService.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            try {
                // A response code of 0 means success; item names and purchase data come back as
                // parallel lists indexed together.
                Bundle ownedItems = mService.getPurchases(3,getPackageName(), "inapp", null);
                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String>  purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");

                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String sku = ownedSkus.get(i);
                        if (sku.equals("remove_ads")) {
                            isAdFree = true;
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // The container is removed and re-added with a 50dp bottom margin so the bottom banner
            // strip stays uncovered. Re-adding also makes it the last child, drawn above
            // bgmInfoLayout.
            if (!isAdFree) {
                gameLayout.removeView(container);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp2.setMargins(0, 0, 0, (int) getpixels(50));
                container.setLayoutParams(lp2);
                gameLayout.addView(container);
                // The banner provider is chosen by device country, as for interstitials.
                if (Locale.getDefault().getISO3Country().equals("KOR")) {
                    loadTAd();
                } else {
                    loadAdMob();
                }
            }
        }
    };

    /**
     * Shows the title label whenever a REFRESH_BGM broadcast arrives; it only receives while
     * registered between onResume and onPause.
     */
    private class BgmUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_BGM)) {
                String title = intent.getStringExtra("title");
                showBgmTag(title);
            }
        }
    }
}
