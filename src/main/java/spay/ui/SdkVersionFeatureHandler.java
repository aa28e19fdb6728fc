package spay.ui;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

/**
 * Holds the current SDK version and the server's supported-version list, both set through events.
 */
public final class SdkVersionFeatureHandler implements FeatureHandler {
    public final ArrayList versions;
    public String sdkVersion;
    public SdkVersionFeatureHandler() {
        super();
        this.versions = new ArrayList();
        this.sdkVersion = "";
    }
    @Override
    public final void handle(FeatureEvent featureEvent) {
        Object noop = null;
        // Events of other features are ignored here rather than rejected.
        if (featureEvent instanceof SdkVersionEvent) noop = featureEvent;
        if (noop == null) {
            return;
        }
        FeatureEvent evt = (FeatureEvent) featureEvent;
        if (evt instanceof SdkVersionSet) {
            String version = ((SdkVersionSet) featureEvent).version;
            this.sdkVersion = version;
            return;
        }
        if (!(evt instanceof SupportedVersionsSet)) {
            throw new NoWhenBranchMatchedException();
        }
        ArrayList v = this.versions;
        // The list is replaced whole; an empty list turns the version check back on for every SDK
        // version.
        v.clear();
        v.addAll(((SupportedVersionsSet) featureEvent).versions);
    }
    @Override
    public final Object resolve(FeatureQuery featureQuery) {
        Object noop = null;
        if (featureQuery instanceof SdkVersionQuery) noop = featureQuery;
        if (noop == null) {
            // Unlike handle(), queries of another feature throw.
            throw new UnknownFeatureOption(String.valueOf(featureQuery));
        }
        int ord = ((SdkVersionQuery) featureQuery).ordinal();
        if (ord == 0) {
            // Off only when the version list is non-empty and names this SDK version
            return this.versions.isEmpty() || (!this.versions.contains("3.0.8") && !this.versions.isEmpty());
        } else {
            if (ord != 1) {
                throw new NoWhenBranchMatchedException();
            }
            // Returns the last set version, which is "" until a SdkVersionSet event arrives.
            String result = this.sdkVersion;
            if (result != null) {
                return result;
            }
            throw new UnknownFeatureOption(String.valueOf(featureQuery));
        }
    }
}
