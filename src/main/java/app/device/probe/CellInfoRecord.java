/*
 * A serializable record of one observed cell: its capture and elapsed times, cell type, network
 * code, registration, operator, signal strength, cell id and SIM slot.
 */
package app.device.probe;

import java.io.Serializable;

/**
 * Keeps all the cell info.
 */
public interface CellInfoRecord
      extends Serializable {
   long getTime();

   long getElapsedTime();

   AppCategory getCellType();

   String getMccMnc();

   String getRegistration();

   String getOperator();

   int getSignalStrength();

   int getCid();

   int getSlotIndex();
}
