/*
 * Reads cell records and service state from the telephony service, scoped to one subscription
 * unless the id is -1. getCellInfos stamps every visible cell with one elapsed-realtime reading
 * and one wall-clock reading. It converts each cell through CellRecord and keeps the records the
 * filter accepts. Service state comes from a ServiceStateReader, created on first use once a
 * telephony manager exists.
 */
package app.device.probe;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects cell infos.
 */
class CellInfoCollector
      implements TelephonyInfoSource {
   private final Context context;
   private final int subscriptionId;
   private final Clock2 timeSource;
   private final CellFilter cellFilter;

   /**
    * Stays null until a telephony manager is available; after that it is built once and reused.
    */
   private ServiceStateReader telephonyService;

   CellInfoCollector(
      Context context, int subscriptionId,
      Clock2 timeSource, CellFilter cellFilter) {
      this.context = context;
      this.subscriptionId = subscriptionId;
      this.timeSource = timeSource;
      this.cellFilter = cellFilter;
   }

   private ServiceStateReader ensureTelephonyService() {
      TelephonyManager manager = getTelephonyManager();

      // Without a manager this returns null, so getServiceState returns null, and a later call
      // tries again.
      if (manager != null && telephonyService == null) {
         telephonyService = new ServiceStateReader(context, manager);
      }

      return telephonyService;
   }

   @Override
   public List<CellInfoRecord> getCellInfos() {
      List<CellInfoRecord> result = new ArrayList<>();

      TelephonyManager manager = getTelephonyManager();

      if (manager != null) {
         // Both times are read once before the loop, so every record from one call shares them.
         long elapsed = timeSource.getElapsedRealtime();
         long timestamp = timeSource.getCurrentTime();

         for (CellInfo cell : getAllCellInfo(manager)) {
            CellInfoRecord record = CellRecord
               .fromCellInfo(cell, elapsed, timestamp);
            // A cell whose conversion returns null is skipped, as is any record the filter
            // rejects.
            if (record != null && cellFilter.accept(record)) {
               result.add(record);
            }
         }
      }

      return result;
   }

   /**
    * Retrieve the telephony manager.
    *
    * @return telephony manager for the subscription, or null if the service is unavailable
    */
   public TelephonyManager getTelephonyManager() {
      TelephonyManager telephonyManager = (TelephonyManager)context
         .getSystemService(Context.TELEPHONY_SERVICE);

      if (telephonyManager != null) {
         // An id of -1 means no specific subscription, so the unscoped manager is returned.
         return subscriptionId != -1
                ? telephonyManager.createForSubscriptionId(subscriptionId)
                : telephonyManager;
      }

      return null;
   }

   protected List<CellInfo> getAllCellInfo(TelephonyManager manager) {
      List<CellInfo> cellInfo = manager.getAllCellInfo();
      // A null list from the platform becomes an empty one, so callers can iterate without a
      // check.
      return cellInfo == null
             ? new ArrayList<>()
             : cellInfo;
   }

   @Override
   public ServiceState getServiceState() {
      ServiceStateReader service = ensureTelephonyService();

      if (service != null) {
         return service.getServiceState();
      } else {
         return null;
      }
   }
}
