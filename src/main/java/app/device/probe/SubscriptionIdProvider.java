package app.device.probe;

public final class SubscriptionIdProvider
      implements ConfigInfo {
   /**
    * Return the subscription ID, or {@code -1} if there is none.
    *
    * @return the subscription ID, or {@code -1} if none exist.
    */
   @Override
   public int getSubscriptionId() {
      // Assumes the shared instance is a ValueSupplier; any other type fails with a
      // ClassCastException.
      ValueSupplier supplier = (ValueSupplier) SharedInstances.getInstance();

      if (supplier.isPresent()) {
         return supplier.getResultSource().getId();
      } else {
         // Minus one marks "no subscription", matching the sentinel CellInfoCollector checks.
         return -1;
      }
   }
}
