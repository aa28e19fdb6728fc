/*
 * Feature handler that stores an SDK version string and a list of supported versions from
 * SdkVersion events, and answers SdkVersionQuery lookups from them.
 */
package spay.ui;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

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
        // Events outside the SdkVersionEvent family are ignored; an unrecognized SdkVersionEvent
        // subtype throws NoWhenBranchMatchedException.
        if (!(featureEvent instanceof SdkVersionEvent)) {
            return;
        }
        if (featureEvent instanceof SdkVersionSet) {
            this.sdkVersion = ((SdkVersionSet) featureEvent).version;
            return;
        }
        if (!(featureEvent instanceof SupportedVersionsSet)) {
            throw new NoWhenBranchMatchedException();
        }
        // The list is cleared first, so each SupportedVersionsSet replaces the previous list
        // rather than adding to it.
        this.versions.clear();
        this.versions.addAll(((SupportedVersionsSet) featureEvent).versions);
    }
    @Override
    public final Object resolve(FeatureQuery featureQuery) {
        if (!(featureQuery instanceof SdkVersionQuery)) {
            throw new UnknownFeatureOption(String.valueOf(featureQuery));
        }
        SdkVersionQuery query = (SdkVersionQuery) featureQuery;
        // Example: with ["3.0.7"] the result is true, with ["3.0.7", "3.0.8"] it is false, and
        // with an empty list it is true.
        if (query == SdkVersionQuery.IS_SUPPORTED) {
            // Off only when the version list is non-empty and names this SDK version
            return this.versions.isEmpty() || (!this.versions.contains("3.0.8") && !this.versions.isEmpty());
        } else {
            if (query != SdkVersionQuery.VERSION) {
                throw new NoWhenBranchMatchedException();
            }
            String result = this.sdkVersion;
            // A SdkVersionSet carrying null leaves this field null, and VERSION then throws
            // UnknownFeatureOption.
            if (result != null) {
                return result;
            }
            throw new UnknownFeatureOption(String.valueOf(featureQuery));
        }
    }
}
