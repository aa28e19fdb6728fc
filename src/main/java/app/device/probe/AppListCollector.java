/*
 * Collects app records for every user id reported by ProviderRegistry into one list, keeping the
 * first occurrence of each record and skipping records whose cell type is AppCategory.None.
 */
package app.device.probe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class AppListCollector implements AppCollector {

    private final Context context;

    AppListCollector(Context context) {
        this.context = context;
    }

    @Override
    public ArrayList collectApps() {
        final ArrayList<CellInfoRecord> apps = new ArrayList<>();
        for (Integer userId : (List<Integer>) ProviderRegistry.getUserIds(context).get()) {
            for (CellInfoRecord record : (List<CellInfoRecord>)
                    ProviderRegistry.getRecords(context, userId).get()) {
                // contains compares with equals, so a record already added under an earlier user
                // is not added again.
                if (!apps.contains(record) && record.getCellType() != AppCategory.None) {
                    apps.add(record);
                }
            }
        }
        return apps;
    }
}
