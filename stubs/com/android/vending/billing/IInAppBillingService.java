// Stand-in for Google Play's in-app billing service interface (IInAppBillingService, v3) and
// its Stub. The stand-in answers as for a player who has paid nothing: getPurchases() lists no
// purchases, and getBuyIntent() hands back a buy intent that no billing screen answers, so its
// result never comes. Stub.asInterface() returns the stand-in for any binder, null included.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    class Stub implements IInAppBillingService {

        private static final int BILLING_RESPONSE_RESULT_OK = 0;

        private Stub() {
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return new Stub();
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type,
                String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Intent purchase = new Intent("com.android.vending.billing.PURCHASE");
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                    ActivityThread.currentApplication(), 0, purchase, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }
    }
}
