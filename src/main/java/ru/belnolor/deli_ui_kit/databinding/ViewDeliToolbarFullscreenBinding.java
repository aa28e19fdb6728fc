/*
 * Holds only a root view reference, returned by getRoot; no child views are looked up or exposed.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Представляет иерархию внутренних представлений полноэкранного тулбара.
 */
public final class ViewDeliToolbarFullscreenBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
