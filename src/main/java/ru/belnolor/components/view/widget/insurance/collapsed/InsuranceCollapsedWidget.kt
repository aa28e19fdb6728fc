/*
 * Shows one collapsed insurance summary row. bind copies the data into the row and stores it in a
 * view payload. A tap first sends that payload to the click callback; then, if details exist, it
 * serializes them with Gson and routes into the insurance feature's Show flow.
 */
package ru.belnolor.components.view.widget.insurance.collapsed

import android.content.Context
import android.util.AttributeSet
import com.google.gson.Gson
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.inject
import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.InsuranceCollapsedUiData
import ru.belnolor.components.databinding.WidgetInsuranceCollapsedBinding
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.delegate.bindSection
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.recycler.ClickData

class InsuranceCollapsedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseWidget(context, attrs) {

    private val viewBinding: WidgetInsuranceCollapsedBinding by viewBinding(WidgetInsuranceCollapsedBinding::bind, R.id.i0)

    private val insuranceFeatureRouter: InsuranceFeatureRouter by inject()

    private val gson: Gson by inject()

    private val payload = createViewPayload(InsuranceCollapsedViewPayload(null))

    init {
        // Inflation runs in init, before any bind call reads views through viewBinding.
        inflate(R.layout.f0)
    }

    fun bind(data: InsuranceCollapsedUiData, clickAction: (ClickData) -> Unit) =
        with(viewBinding) {
            // The click listener reads details from this payload at tap time, while sourceName
            // comes from the data captured when the row was bound.
            payload.value = payload.value.copy(currentUiData = data)
            item.run {
                setPadding(Spaces.space16, 0, Spaces.space16, 0)
                setTitleText(data.title.value)
                // Clears any title style so that only the compact branch below sets one.
                setTitleStyle(null)
                setSubTitleText(data.subTitle.value)
                setParamTitle(data.additionalTitle.value)
                setParamSubTitle(data.additionalSubTitle.value)
                setLeftIcon(data.leftIcon)
                setRightIcon(data.rightIcon)
                setThrottledClickListener {
                    clickAction(ClickData(payload = payload.value))
                    payload.value.currentUiData?.details?.let { details ->
                        insuranceFeatureRouter.route(
                            InsuranceStartParams(
                                flow = InsuranceStartParams.Flow.Show(
                                    serializedField = SerializedField(gson.toJson(details), TypedDetailsDto::class.java)
                                ),
                                screenType = InsuranceScreenType.Widget(data.sourceName)
                            )
                        )
                    }
                }
                // Set after the listener is attached, so a row without details stays non-clickable
                // whatever the listener setup did.
                isClickable = data.details != null
                if (data.useCompactStyle) {
                    data.section?.let { bindSection(it, true) }
                    minHeight = Sizes.size60
                    // Keeps the current vertical padding, which is zero from the earlier call
                    // unless bindSection changed it.
                    setPadding(Spaces.space16, paddingTop, Spaces.space16, paddingBottom)
                    setPrimaryInfoVerticalPadding(Spaces.space12)
                    setTitleStyle(R.style.b)
                    setSubTitleStyle(R.style.f)
                }
            }
        }
}
