/*
 * Sends Google Analytics screen views through one lazily built static Tracker. hit sets the screen
 * name and sends an app-view hit. clear resets the cached instances, so the next hit builds them
 * again.
 */
package net.ixmezo.games.fom;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GATracker {

        private static GoogleAnalytics analytics = null;
        private static Tracker t = null;

        /**
         * Synchronized so that concurrent first calls build only one GoogleAnalytics instance and
         * tracker; if either is null, both are rebuilt.
         */
        private synchronized static Tracker getTracker(Context context) {
                if (analytics == null || t == null) {
                        analytics = GoogleAnalytics.getInstance(context);

                        t = analytics.newTracker("UA-XXXXXXXX-X");
                }

                return t;
        }
        
        public static void hit(Context context, String screenName) {
                Tracker tracker = getTracker(context);

                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.AppViewBuilder().build());
        }
        
        public static void clear(Context context) {
                Tracker tracker = getTracker(context);

                tracker.setScreenName(null);
                t = null;
                analytics = null;
                
        }
}
