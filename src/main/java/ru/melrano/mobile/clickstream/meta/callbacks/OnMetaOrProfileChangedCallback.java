/*
 * Receives the map passed on when meta or profile data changes.
 */
package ru.melrano.mobile.clickstream.meta.callbacks;

import java.util.Map;

public interface OnMetaOrProfileChangedCallback {
    void onChanged(Map map);
}
