/*
 * Reads the SIM subscriber id from the telephony manager and throws ProviderException when the
 * manager or the id is null. It reports READ_PHONE_STATE as its required permission and API level
 * 28 as its minimum, and exposes its context.
 */
package app.device.probe;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Set;

import lombok.SneakyThrows;
import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Collects the SIM subscriber id.
 */
class SimSubscriberIdParameter
      extends ParameterCollector<String>
      implements ContextProvider, MinApiLevelProvider {
   private final Context context;
   private final TelephonyManager telephonyManager;

   SimSubscriberIdParameter(Context context,
      TelephonyManager telephonyManager) {
      super(ParameterType.SIM_ID);

      this.context = context;
      this.telephonyManager = telephonyManager;
   }

   @Override
   public int getMinApiLevel() {
      // This minimum API level is reported through MinApiLevelProvider.
      return 28;
   }

   @SneakyThrows
   @Override
   protected String collect() {
      TelephonyManager tel = telephonyManager;

      if (tel != null) {
         String subscriberId = tel.getSubscriberId(); // DEPRECATED

         if (subscriberId != null) {
            return subscriberId;
         } else {
            throw new ProviderException("subscriberId == null");
         }
      } else {
         throw new ProviderException("tel == null");
      }
   }

   @Override
   public Context getContext() {
      return context;
   }

   @Override
   public Set<Permission> getFeatures() {
      // A one-element set holding the single permission this parameter needs.
      return CollectionUtils.setOf(new Permission[]{Permission.READ_PHONE_STATE});
   }
}
