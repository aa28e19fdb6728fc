/*
 * Binds a bottom sheet layout that has one required child, a DeliBottomSheetContainer found by id
 * under the given root. bind throws a NullPointerException naming that id if it is absent;
 * otherwise the returned binding holds both the root and the container.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.bottom_sheet.DeliBottomSheetContainer;

/**
 * Представляет иерархию внутренних представлений шторки.
 */
public final class ViewDeliBottomSheetBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /** Контейнер шторки */
    @NonNull
    public final DeliBottomSheetContainer sheetContainer;

    private ViewDeliBottomSheetBinding(
        @NonNull View rootView,
        @NonNull DeliBottomSheetContainer sheetContainer
    ) {
        this.rootView = rootView;
        this.sheetContainer = sheetContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * With a single lookup, the id in the message is always the sheet container's. A view with
     * that id that is not a DeliBottomSheetContainer throws ClassCastException instead.
     */
    @NonNull
    public static ViewDeliBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_sheet_container;
            DeliBottomSheetContainer sheetContainer = ViewBindings.findChildViewById(rootView, id);
            if (sheetContainer == null) {
                break missingId;
            }

            return new ViewDeliBottomSheetBinding(rootView, sheetContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
