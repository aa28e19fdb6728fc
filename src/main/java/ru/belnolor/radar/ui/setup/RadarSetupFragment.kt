/*
 * Runs a radar setup screen whose parameter panel is a bottom sheet inside a coordinator layout,
 * with a footer of actions below it. User input from the location button, both action buttons, the
 * parameter panel and the back button is forwarded to RadarSetupViewModel. The view model's
 * stateLiveData drives the sheet, radius, progress and location views, and its commandEvent is
 * routed to dialog, error and permission plugins. Layout and the sheet are set up in
 * onBeforeViewRestore, listeners and observers are bound in onViewRestore, and onInit is called
 * from onFirstViewRestore. Closing fades the footer out and resets the map padding.
 */
package ru.belnolor.radar.ui.setup

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior
import ru.belnolor.core.ui.sheet.SheetFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.radar.R
import ru.belnolor.radar.databinding.FragmentRadarSetupBinding
import ru.belnolor.radar.presentation.setup.RadarSetupViewCommand
import ru.belnolor.radar.presentation.setup.RadarSetupViewModel
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.view.updateConstraints
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Implements SheetFragment by supplying setClosedCallback, which is called when the hosting sheet
 * closes.
 */
internal class RadarSetupFragment : BaseFragment(R.layout.d), SheetFragment {
    
    private val viewBinding: FragmentRadarSetupBinding by viewBinding(FragmentRadarSetupBinding::bind)
    
    private val viewModel: RadarSetupViewModel by viewModel()
    
    private val modalDialogPlugin: DialogScreenPlugin by lazy {
        // Not cancelable, so this dialog can only be left through one of its own actions; the
        // context lambda is evaluated only when a dialog is shown.
        DialogScreenPlugin({ context }, DialogStyle.Modal, cancelable = false)
    }
    
    private val titledDialogPlugin: DialogScreenPlugin by lazy {
        DialogScreenPlugin({ context }, DialogStyle.Titled)
    }
    
    private val errorPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin { context }
    }
    
    private val permissionsPlugin: PermissionsScreenPlugin by lazy {
        // Each permission result is passed to the view model separately, in the order the plugin
        // reports them; PermissionsChecker comes from Koin.
        PermissionsScreenPlugin({ requireActivity() }, this, get<PermissionsChecker>()) { data ->
            data.forEach(viewModel::onPermissionResult)
        }
    }
    /**
     * Created once per fragment instance and reused across view recreations, so it is reset to
     * unlocked and collapsed each time onBeforeViewRestore runs.
     */
    private val sheetBehavior: LockableBottomSheetBehavior<*> by lazy {
        LockableBottomSheetBehavior<View>()
    }
    private val contentInsetPlugin: ContentInsetScreenPlugin by lazy { ContentInsetScreenPlugin() }
    
    override val plugins: List<ScreenPlugin>
        get() = listOf(modalDialogPlugin, titledDialogPlugin, permissionsPlugin, contentInsetPlugin)
    
    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // Only bottom insets are applied, and only to the footer, so it clears the navigation
        // area.
        contentInsetPlugin
            .attachContentView(viewBinding.footer)
            .enableBottomInsetsOnly()
        
        // Tied to viewLifecycleOwner, so the callback is removed together with the view.
        activity?.addBackPressedCallback(viewLifecycleOwner) { onBackClicked() }
        
        sheetBehavior.apply {
            setLocked(false)
            state = BottomSheetBehavior.STATE_COLLAPSED
            // The sheet starts collapsed, with only the peek height from R.dimen.a visible.
            peekHeight = dimenPx(R.dimen.a)
        }
        
        with(viewBinding) {
            (params.layoutParams as CoordinatorLayout.LayoutParams).behavior =
                sheetBehavior
            
            // Once the content is measured, offset it above the footer and hide the footer below the sheet
            content.doOnLayout {
                content.updateConstraints {
                    // The margin is the footer height minus the coordinator space above the peek
                    // area, plus Spaces.space20. For example, with a 150 px footer, a 1000 px
                    // coordinator and a 900 px peek height, the margin is 150 - 100 + space20.
                    setMargin(
                        R.id.J,
                        ConstraintSet.BOTTOM,
                        footer.height - (coordinator.height - sheetBehavior.peekHeight) + Spaces.space20
                    )
                }
                // Passes the guideline's bottom edge and the measured content height to the view
                // model.
                viewModel.onSheetHeightChanged(guideline.bottom, it.height)
                // Shifts the footer down by its full height, so it starts out of view before
                // fadeIn is applied.
                footer.translationY = footer.height.toFloat()
                fadeIn(listOf(footer))
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Runs only on the first view restore, so a recreated view does not start the view model
        // again.
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        
        with(viewBinding) {
            location.setOnLocationClick {
                viewModel.centerOnUserLocation()
            }
            primaryAction.setThrottledClickListener {
                viewModel.onStartClicked()
            }
            secondaryAction.setThrottledClickListener {
                viewModel.onDeliSearchClicked()
            }
            params.apply {
                // Duration changes, the auto booking click, settings updates and the two debounced
                // clicks from the parameter panel each go to their own view model handler.
                setChangeListener(viewModel::onDurationChanged)
                setClickListener(viewModel::onAutoBookingClicked)
                setClickHandler(viewModel::onSettingsUpdated)
                setDebouncedClickTwo(viewModel::openStart)
                setDebouncedClickOne(viewModel::openDuration)
            }
        }

        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner) {
            with(viewBinding) {
                // setData is suspending, so each state emission launches a new coroutine in the
                // view's lifecycle scope.
                viewLifecycleOwner.lifecycleScope.launch { params.setData(it.paramsUiData) }
                // The remaining views are updated synchronously, so they may change before the
                // launched setData finishes.
                radius.setRadius(it.radius)
                radius.setMarkerColor(it.pinColor)
                progress.setVisible(it.loading)
                location.setLocationData(it.locationActionState)
            }
        }
        viewModel.commandEvent
            .observeNotNull(viewLifecycleOwner) {
                when (it) {
                    is RadarSetupViewCommand.ShowDialog -> modalDialogPlugin.showItems(
                        it.uiData,
                        it.onActionClick
                    )
                    is RadarSetupViewCommand.ShowTitledDialog -> titledDialogPlugin.showTitledDialog(
                        it.data,
                        it.onPositiveClick
                    )
                    is RadarSetupViewCommand.ShowError -> errorPlugin.showError(
                        it.errorData,
                        it.onRetryClick
                    )
                    is RadarSetupViewCommand.RequestPermission -> permissionsPlugin.requestPermission(
                        it.permission
                    )
                }
            }
    }
    
    override fun setClosedCallback(closed: () -> Unit) {
        // The closed callback is passed to fadeOut rather than called directly, while the map
        // padding is reset straight away.
        fadeOut(listOf(viewBinding.footer), closed)
        viewModel.resetMapPadding()
    }
    
    private fun onBackClicked(): Boolean {
        // Back presses trigger the same view model action as the secondary button.
        viewModel.onDeliSearchClicked()
        return true
    }
    
    companion object {
        fun create(): RadarSetupFragment = RadarSetupFragment()
    }
}
