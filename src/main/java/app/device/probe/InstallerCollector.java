/*
 * Reports the package name of this application's installer, caching the first non-null answer in a
 * volatile field so later calls skip the package manager. A null answer is not cached and makes
 * collect throw CollectionException, so each later call asks again.
 */
package app.device.probe;

import android.content.Context;

import lombok.SneakyThrows;
import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Collects information about application installation source
 */
class InstallerCollector extends ParameterCollector<String>  {
    private final Context context;
    private volatile String installerCache;

    InstallerCollector(Context context) {
        super(ParameterType.InstallationSource);
        this.context = context;
    }

    @Override
    @SneakyThrows
    protected String collect() {
        if (installerCache == null) {
            final String pkg = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
            if (pkg == null) {
                throw new CollectionException("pkg == null");
            }
            installerCache = pkg;
        }
        return installerCache;
    }
}
