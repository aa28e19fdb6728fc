/*
 * Holds one HeldState in a final field set by the constructor.
 */
package org.koin.generated.DefaultKy;

public final class StateHolder {
   public final HeldState state;

   public StateHolder(HeldState state) {
      this.state = state;
   }
}
