/*
 * Derives the mobile network code from the telephony manager's network operator string, and throws
 * CollectionException when there is no manager or no SIM.
 */
package app.device.probe;

import android.content.Context;
import android.telephony.TelephonyManager;

import lombok.SneakyThrows;
import zone.bi.mobile.fingerprint.api.ParameterType;

class MncParameter
      extends ParameterCollector<String> {
   private final Context context;
   private final TelephonyManager telephonyManager;

   MncParameter(Context context, TelephonyManager telephonyManager) {
      super(ParameterType.MNC);

      this.context = context;
      this.telephonyManager = telephonyManager;
   }

   @SneakyThrows
   @Override
   protected String fetchValue() {
      if (telephonyManager == null) {
         throw new CollectionException("mTelephonyManager == null");
      } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
         throw new CollectionException("Sim card is not inserted");
      } else {
         String operator = telephonyManager.getNetworkOperator();

         // "00000" maps straight to "00". Otherwise the characters after the first three are
         // parsed as an integer, so "25001" gives "1" because leading zeros drop.
         if (operator.equals("00000")) {
            return "00";
         } else {
            try {
               // An empty operator, or one of three characters or fewer, falls back to the
               // configuration's mnc. Any parse failure is rethrown as a CollectionException with
               // the same message.
               return String.valueOf(operator.isEmpty() ||
                  operator.length() <= 3
                  ? context.getResources().getConfiguration().mnc
                  : Integer.parseInt(operator.substring(3)));
            } catch (Exception e) {
               throw new CollectionException(e.getMessage());
            }
         }
      }
   }
}
