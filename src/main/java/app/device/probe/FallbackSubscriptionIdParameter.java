package app.device.probe;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

/**
 * Subscription id parameter that prefers the default subscription id
 * and falls back to the parent's lookup.
 */
public class FallbackSubscriptionIdParameter extends SubscriptionIdCollector {
   FallbackSubscriptionIdParameter(Context context, AppSource store,
                                   TelephonyManager tm,
                                   FingerprintSettings settings) {
      super(context, store, tm, settings);
   }

   @Override
   protected Integer resolveSubscriptionId() {
      // Firstly try the default subscription id.
      int subscriptionId = SubscriptionIdResolver.getDefaultSubscriptionId(context);
      // Only positive ids count; zero or negative falls through to the parent lookup.
      if (subscriptionId > 0) {
         return subscriptionId;
      }

      // Otherwise fall back to the parent's lookup; any failure yields -1.
      int fallbackId = -1;
      // Throwable is caught so even errors from the parent lookup end as minus one.
      try {
         fallbackId = super.resolveSubscriptionId();
      } catch (Throwable ignored) {
      }

      return fallbackId;
   }

   @Override
   protected Serializable fetchValue() {
      // The value is recomputed on every fetch, not cached.
      return resolveSubscriptionId();
   }
}
