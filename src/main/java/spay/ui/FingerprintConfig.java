/*
 * Fingerprint settings built from a list of sources. h returns that list as a set. The other
 * overrides return fixed values: null arrays from i and f, TWO_DAYS caching from g, a
 * JsonStringSerializer from k, true from m and false from a.
 */
package spay.ui;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zone.bi.mobile.fingerprint.api.GpsCachingPeriod;
import zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter;
import zone.bi.mobile.fingerprint.api.patch.ParameterPatch;
import zone.bi.mobile.fingerprint.api.serialize.BaseSerializer;
import zone.bi.mobile.fingerprint.api.serialize.JsonStringSerializer;
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings;

public final class FingerprintConfig extends FingerprintSettings {
    public final List sources;

    public FingerprintConfig(List list) {
        sources = list;
    }

    @Override
    public final ParameterPatch[] i() {
        return null;
    }

    @Override
    public final ExternalParameter[] f() {
        return null;
    }

    @Override
    public final GpsCachingPeriod g() {
        return GpsCachingPeriod.TWO_DAYS;
    }

    @Override
    public final BaseSerializer k() {
        return new JsonStringSerializer("");
    }

    @Override
    public final Set h() {
        // A fresh HashSet is copied on every call, so duplicates in sources collapse, order is
        // lost, and callers can change the set without touching the list. A null list throws
        // NullPointerException here.
        HashSet hashSet = new HashSet(sources);
        return hashSet;
    }

    @Override
    public final boolean m() {
        return true;
    }

    @Override
    public final boolean a() {
        return false;
    }
}
