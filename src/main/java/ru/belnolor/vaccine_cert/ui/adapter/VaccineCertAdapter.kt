package ru.belnolor.vaccine_cert.ui.adapter

import ru.belnolor.components.view.delegate.DelikitActionSmokyLegacyViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionWhiteLegacyViewDelegate
import ru.belnolor.components.view.delegate.SettingSwitchFieldViewDelegate
import ru.belnolor.components.view.delegate.SheetCenteredTitle16ViewDelegate
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * @param onClickAction - метод обработки нажатий кнопок и переключений элементов списка
 * @param onLinkClick - метод обработки нажатия на ссылку
 */
internal class VaccineCertAdapter(
    onClickAction: (ClickData) -> Unit,
    onLinkClick: (String) -> Unit
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ThinDividerViewDelegate(),
    SheetCenteredTitle16ViewDelegate(),
    DelikitActionSmokyLegacyViewDelegate(onClickAction),
    DelikitActionWhiteLegacyViewDelegate(onClickAction),
    SettingSwitchFieldViewDelegate(
        clickAction = onClickAction,
        onLinkClick = onLinkClick
    )
)
