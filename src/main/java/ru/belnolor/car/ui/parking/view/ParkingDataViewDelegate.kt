/*
 * Renders a recycler item for ParkingPlaceUiData with up to two text inputs: level goes in
 * firstInput and place in secondInput. Each input's text changes and focus changes are forwarded
 * to clickAction as ClickData wrapping a TextInputInteraction tagged with that input's id. The
 * delegate claims items by type and creates holders. bind hides both inputs, then shows and wires
 * only those whose data is non-null, and adds inner spacing when both appear.
 */
package ru.belnolor.car.ui.parking.view

import android.view.ViewGroup
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewParkingPlaceBinding
import ru.belnolor.car.presentation.parking.ParkingPlaceUiData
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.text_input.delegate.TextInputUiData
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ParkingDataViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    /**
     * Only ParkingPlaceUiData items are routed here, which is what lets the require in bind hold.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ParkingPlaceUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_parking_place) {

        /**
         * The binding is created from the holder's view with ViewParkingPlaceBinding::bind and is
         * the same object that bind passes to bindLevel and bindPlace.
         */
        private val viewBinding by viewBinding(ViewParkingPlaceBinding::bind)

        private fun bindLevel(
            viewBinding: ViewParkingPlaceBinding,
            data: TextInputUiData
        ) = with(viewBinding) {
            firstInput.setData(data = data.getTextInputData())
            // The id comes from the data captured by this lambda, so each event carries the id of
            // the item bound when the listener was set.
            this@ViewHolder.viewBinding.firstInput.setOnTextChangedListener {
                clickAction(
                    ClickData(
                        payload = TextInputInteraction.TextInput(
                            id = data.getTextInputData().id,
                            text = it
                        )
                    )
                )
            }
            firstInput.setOnFocusChangedListener {
                clickAction(
                    ClickData(
                        payload = TextInputInteraction.ChangeFocus(
                            id = data.getTextInputData().id,
                            hasFocus = it
                        )
                    )
                )
            }
            firstInput.isVisible = true
        }

        private fun bindPlace(
            viewBinding: ViewParkingPlaceBinding,
            data: TextInputUiData
        ) = with(viewBinding) {
            secondInput.setData(data = data.getTextInputData())
            this@ViewHolder.viewBinding.secondInput.setOnTextChangedListener {
                clickAction(
                    ClickData(
                        payload = TextInputInteraction.TextInput(
                            id = data.getTextInputData().id,
                            text = it
                        )
                    )
                )
            }
            secondInput.setOnFocusChangedListener {
                clickAction(
                    ClickData(
                        payload = TextInputInteraction.ChangeFocus(
                            id = data.getTextInputData().id,
                            hasFocus = it
                        )
                    )
                )
            }
            secondInput.isVisible = true
        }

        override fun bind(data: UiData) = with(viewBinding) {
            require(data is ParkingPlaceUiData)
            // Hiding both inputs first resets a recycled holder. An input stays hidden when its
            // field is null; for example, level null with place set shows only secondInput.
            firstInput.isVisible = false
            secondInput.isVisible = false
            data.place?.let {
                bindPlace(this, it)
            }
            data.level?.let {
                bindLevel(this, it)
            }
            // When both inputs are shown, space them apart
            if (data.level != null && data.place != null) {
                // Each input gets Dimens.dimen4 on the side that faces the other input
                // (firstInput's right and secondInput's left), and its other three sides keep
                // their current padding.
                firstInput.setPadding(
                    firstInput.paddingLeft,
                    firstInput.paddingTop,
                    Dimens.dimen4,
                    firstInput.paddingBottom
                )
                secondInput.setPadding(
                    Dimens.dimen4,
                    secondInput.paddingTop,
                    secondInput.paddingRight,
                    secondInput.paddingBottom
                )
            }
            // An if without else cannot serve as the lambda's value, so Unit gives bind its Unit
            // result.
            Unit
        }
    }

}
