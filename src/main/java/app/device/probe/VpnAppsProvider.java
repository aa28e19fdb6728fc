/*
 * Reports the VPN service packages from VpnServiceQuery as one comma-separated string for the
 * VpnApps parameter, reusing a cached result for up to one minute before querying again.
 */
package app.device.probe;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import zone.bi.mobile.fingerprint.api.ParameterType;

final class VpnAppsProvider extends BaseParameter<String>
        implements CacheableParameter<String> {

    private static final long CACHE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private final AppSource appSource;
    private final VpnServiceQuery appRepository;

    VpnAppsProvider(VpnServiceQuery appRepository, AppSource appSource) {
        super(ParameterType.VpnApps);
        this.appRepository = appRepository;
        this.appSource = appSource;
    }

    /**
     * Example: a set holding a and b gives "a,b" in the set's iteration order; an empty set gives
     * an empty string.
     */
    private String joinNames(Set apps) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (String app : (Set<String>) apps) {
            stringBuilder.append(app).append(',');
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    @Override
    protected String compute() {
        String info = (String) getCachedWithin(CACHE_TIMEOUT_MILLIS);
        if (info == null) {
            // A freshly built string is stored with putCached, so getCachedWithin can return it on
            // later calls.
            info = joinNames(appRepository.getVpnServicePackages());
            putCached(info);
        }
        return info;
    }

    @Override
    public AppSource getStore() {
        return appSource;
    }

}
