package ru.belnolor.components.view.extensions

import android.content.Context
import ru.belnolor.components.R
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.openAppSettings
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Tells that the action needs the location, which was refused; the button opens the app's
 * settings, where the permission can still be given. dismissAction runs when the dialog closes.
 * Does nothing when the provider returns no context.
 */
fun DialogScreenPlugin.showGeoPermissionDialog(
    dismissAction: ((ClickData?) -> Unit)? = null,
    contextProvider: () -> Context?,
) {
    contextProvider.invoke()?.let { context ->
        showItems(
            data = buildList<UiData> {
                addItem { DialogData.defaultSpace() }
                addItems { DialogData.sequenceBlock(context.getString(R.string.geo_permission_dialog_title)) }
                addItems { DialogData.textBlock(context.getString(R.string.geo_permission_dialog_text)) }
                addItems { DialogData.mintActionBlock(context.getString(R.string.geo_permission_dialog_action)) }
            },
            clickAction = { data -> data.dataId.runIfAccept { context.openAppSettings() } },
            dismissAction = dismissAction,
        )
    }
}
