/*
 * Builds the insurance list adapter from the shared insurance delegates followed by the loading
 * and error stub delegates. The same click callback goes both to the delegate factory and to the
 * base adapter.
 */
package ru.belnolor.insurance.ui.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.components.view.widget.insurance.InsuranceAdapterDelegatesProvider
import ru.belnolor.insurance.ui.view.InsuranceErrorStubViewDelegate
import ru.belnolor.insurance.ui.view.InsuranceLoadingStubViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

class InsuranceAdapter(
        clickAction: (data: ClickData) -> Unit
) : ModulesAdapter(
        listOf(
                *InsuranceAdapterDelegatesProvider.createDelegates(clickAction),
                InsuranceLoadingStubViewDelegate(),
                InsuranceErrorStubViewDelegate()
        ),
        clickAction
)
