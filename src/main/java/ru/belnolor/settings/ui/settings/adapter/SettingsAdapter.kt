/*
 * Builds the settings list adapter from four view delegates: spacers, dividers, single-value rows
 * and switch rows. Both field delegates report taps through the one shared click callback.
 */
package ru.belnolor.settings.ui.settings.adapter

import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.components.view.delegate.SettingSingleFieldViewDelegate
import ru.belnolor.components.view.delegate.SettingSwitchFieldViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class SettingsAdapter(onFieldClickAction: (delegateId: Any) -> Unit) : RecyclerAdapterDelegated(
  SpaceViewDelegate(),
  DividerViewDelegate(),
  SettingSingleFieldViewDelegate(onFieldClickAction),
  SettingSwitchFieldViewDelegate(onFieldClickAction),
)
