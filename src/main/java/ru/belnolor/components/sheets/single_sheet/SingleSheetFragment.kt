package ru.belnolor.components.sheets.single_sheet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowCompat
import androidx.core.view.children
import androidx.core.view.doOnLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.belnolor.components.R
import ru.belnolor.core.BaseFragment
import ru.belnolor.util.android.extensions.doOnHeightMeasured
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * A fragment shown as one bottom sheet over a scrim: the layout given is the sheet's content, and
 * [extraBottomContainer] stays pinned to the bottom of the screen above it.
 */
abstract class SingleSheetFragment(
    @LayoutRes private val layoutId: Int,
    private val heightMode: HeightMode = HeightMode.Wrap,
    @ColorRes private val overrideShadowColorId: Int? = null,
    private val hideOnClickOutside: Boolean = true,
    private val isDraggable: Boolean = true,
    private val statusBarIconsStrategy: StatusBarIconsStrategy = StatusBarIconsStrategy.Keep,
    @ColorRes private val colorRes: Int? = null,
    @ColorRes private val scrimRes: Int? = null,
    private val isHideable: Boolean = true,
    private val isSheetNestedScrollEnabled: Boolean = true,
) : BaseFragment(0) {

    /** Wrap fits the sheet to its content; Full stretches it to the whole screen. */
    enum class HeightMode { Wrap, Full }

    /** WhiteIfWasWhite gives the status bar its white icons back once the sheet is gone. */
    enum class StatusBarIconsStrategy { Keep, WhiteIfWasWhite }

    val handler = Handler(Looper.getMainLooper())

    val sheetBehavior = BottomSheetBehavior<View>()

    lateinit var extraBottomContainer: ViewGroup
        private set

    /** Above the sheet and its extra bottom: where the sheet's own child screens go. */
    lateinit var bottomContainer: ViewGroup
        private set

    /** Height of the space the sheet may take (the whole fragment view). */
    var panelHeight: Int = 0
        private set

    private var sheetContainer: ViewGroup? = null
    private var scrimView: View? = null
    private var isReady = false
    private var wereStatusBarIconsWhite = false
    private var isOutsideClickLocked = false
    private var startExpanded = false

    override val plugins: List<ScreenPlugin> by lazy { createExtraBehaviors() }

    open fun createExtraBehaviors(): List<ScreenPlugin> = emptyList()

    /** The view whose height the sheet takes in [HeightMode.Wrap]: the inflated content by default. */
    open fun getContentView(): View = requireNotNull(sheetContainer).getChildAt(0)

    /** Called once per view, when the sheet has been laid out and shown. */
    open fun onSheetReady() {}

    /** Called once per view before the view state is restored, to set up the content views. */
    open fun initUi() {}

    open fun onPeekHeightChanged(peekHeight: Int) {}

    /** offset is 0 at peek height, 1 when expanded and -1 when hidden. */
    open fun onSlide(offset: Float) {}

    /** The sheet has been hidden: by default the fragment removes itself. */
    open fun onHidden() {
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    /** Opens the sheet expanded instead of at its peek height; set before the view is restored. */
    fun setStartExpanded(isExpanded: Boolean) {
        startExpanded = isExpanded
    }

    fun hide() {
        sheetBehavior.isHideable = true
        if (sheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) onHidden()
        else sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * LockSwipe stops dragging, LockSheet also keeps outside clicks from hiding the sheet,
     * LockContent disables the content views and LockAll does all of it.
     */
    fun applyLockState(lockState: SheetLockState) {
        val strategy = lockState.strategy
        val locked = lockState.isLocked
        val lockSheet = locked && strategy != SheetLockStrategy.LockContent
        sheetBehavior.isDraggable = isDraggable && !lockSheet
        isOutsideClickLocked = locked && (strategy == SheetLockStrategy.LockSheet || strategy == SheetLockStrategy.LockAll)
        val lockContent = locked && (strategy == SheetLockStrategy.LockContent || strategy == SheetLockStrategy.LockAll)
        sheetContainer?.setEnabledDeep(!lockContent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_single_sheet, container, false) as ViewGroup
        val sheet: ViewGroup = root.findViewById(R.id.single_sheet_container)
        val scrim: View = root.findViewById(R.id.single_sheet_scrim)
        scrim.setBackgroundResource(scrimRes ?: overrideShadowColorId ?: R.color.sheet_scrim)
        colorRes?.let(sheet::setBackgroundResource)
        if (heightMode == HeightMode.Full) sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        inflater.inflate(layoutId, sheet, true)
        sheetContainer = sheet
        scrimView = scrim
        extraBottomContainer = root.findViewById(R.id.single_sheet_extra_bottom)
        bottomContainer = root.findViewById(R.id.single_sheet_bottom)
        return root
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        val sheet = requireNotNull(sheetContainer)
        (sheet.layoutParams as CoordinatorLayout.LayoutParams).behavior = sheetBehavior
        sheetBehavior.isHideable = isHideable
        sheetBehavior.isDraggable = isDraggable
        sheetBehavior.skipCollapsed = heightMode == HeightMode.Full
        sheetBehavior.addBottomSheetCallback(sheetCallback)
        getContentView().isNestedScrollingEnabled = isSheetNestedScrollEnabled
        scrimView?.setOnClickListener { if (hideOnClickOutside && !isOutsideClickLocked) hide() }
        rememberStatusBarIcons()
        initUi()
        requireView().doOnLayout { root -> onLaidOut(root.height) }
        // The peek follows the content once it is ready: loaded rows and the padding under the extra bottom's actions.
        getContentView().doOnHeightMeasured { if (isReady) onLaidOut(requireView().height) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sheetBehavior.removeBottomSheetCallback(sheetCallback)
        handler.removeCallbacksAndMessages(null)
        restoreStatusBarIcons()
        sheetContainer = null
        scrimView = null
        isReady = false
    }

    private fun onLaidOut(height: Int) {
        panelHeight = height
        val peekHeight = if (heightMode == HeightMode.Full) height else minOf(getContentView().height, height)
        sheetBehavior.peekHeight = peekHeight
        onPeekHeightChanged(peekHeight)
        if (!isReady) {
            isReady = true
            sheetBehavior.state = if (heightMode == HeightMode.Full || startExpanded) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_COLLAPSED
            }
            scrimView?.alpha = 1f
            onSheetReady()
        }
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                restoreStatusBarIcons()
                onHidden()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The scrim fades out only between peek height and hidden.
            scrimView?.alpha = (1f + slideOffset).coerceIn(0f, 1f)
            this@SingleSheetFragment.onSlide(slideOffset)
        }
    }

    private fun rememberStatusBarIcons() {
        val window = activity?.window ?: return
        wereStatusBarIconsWhite = !WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars
    }

    private fun restoreStatusBarIcons() {
        if (statusBarIconsStrategy != StatusBarIconsStrategy.WhiteIfWasWhite || !wereStatusBarIconsWhite) return
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
    }

    private fun View.setEnabledDeep(enabled: Boolean) {
        isEnabled = enabled
        if (this is ViewGroup) children.forEach { it.setEnabledDeep(enabled) }
    }
}
