/*
 * Prepares a focusable drop-down popup and the measurements it will use. Construction builds a
 * DropDownPopupWindow that works with the input method, reads width limits from dimension
 * resources, and reads offsets, dimming and padding from the theme's styled attributes. The
 * companion object looks up two hidden PopupWindow methods by reflection once per class load, and
 * leaves each null when its lookup fails. The window manager is fetched lazily from the stored
 * context.
 */
package material.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import java.lang.reflect.Method
import com.cyvilix.client.R
import popupmenu.listener.DropDownListener

@SuppressLint("PrivateResource", "RestrictedApi")
class MaterialPopupWindow(context: Context, private var dropDownGravity: Int) {
    private val context: Context
    private val anchorRect: Rect
    private val windowManager by lazy { this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private val popupWindow: PopupWindow
    /**
     * Begins as WRAP_CONTENT rather than a pixel value.
     */
    private var width: Int
    var anchorView: View? = null
    /**
     * Pixel sizes from dimension resources, fixed at construction.
     */
    private val maxWidth: Int
    private val minWidth: Int
    private val widthUnit: Int
    /**
     * Public and mutable, so callers can replace the themed offsets after construction; both
     * default to 0.
     */
    var dropDownHorizontalOffset: Int
    var dropDownVerticalOffset: Int
    private val backgroundDimEnabled: Boolean
    /**
     * 0.3 when the theme sets no dim amount.
     */
    private val backgroundDimAmount: Float
    private val popupPaddingBottom: Int
    private val paddingLeft: Int
    private val paddingRight: Int
    private val paddingTop: Int
    var anchorListener: DropDownListener? = null

    companion object {
        /**
         * Stays null when the running platform lacks the method.
         */
        private var setClipToScreenEnabledMethod: Method? = null
        private var getMaxAvailableHeightMethod: Method? = null
        init {
            // Hidden PopupWindow methods; they may be missing on some platform versions
            try {
                // getDeclaredMethod sees only methods declared on PopupWindow itself, and
                // Boolean.TYPE selects the primitive boolean parameter.
                setClipToScreenEnabledMethod = PopupWindow::class.java.getDeclaredMethod("setClipToScreenEnabled", java.lang.Boolean.TYPE)
            } catch (exception: NoSuchMethodException) {
                Log.i("MaterialRVPopupWindow", "Could not find method setClipToScreenEnabled() on PopupWindow. Oh well.")
            }

            try {
                getMaxAvailableHeightMethod = PopupWindow::class.java.getDeclaredMethod("getMaxAvailableHeight", View::class.java, Integer.TYPE, java.lang.Boolean.TYPE)
            } catch (exception: NoSuchMethodException) {
                Log.i("MaterialRVPopupWindow", "Could not find method getMaxAvailableHeight(View, int, boolean) on PopupWindow. Oh well.")
            }
        }
    }

    init {
        this.context = context
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        anchorRect = Rect()
        popupWindow = DropDownPopupWindow(context, null, 0)
        // Needed-input mode plus focus lets the popup work with the soft keyboard and take key
        // events.
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.isFocusable = true
        maxWidth = this.context.getResources().getDimensionPixelSize(R.dimen.mpm_popup_menu_max_width)
        minWidth = this.context.getResources().getDimensionPixelSize(R.dimen.mpm_popup_menu_min_width)
        widthUnit = this.context.getResources().getDimensionPixelSize(R.dimen.mpm_popup_menu_width_unit)
        // With no attribute set passed, values resolve only from the context's theme.
        val typedArray =
                this.context.obtainStyledAttributes(null, R.styleable.MaterialRecyclerViewPopupWindow)
        // Offsets use getDimensionPixelOffset, which truncates. The paddings below use
        // getDimensionPixelSize, which rounds and keeps any nonzero size at least one pixel.
        dropDownHorizontalOffset = typedArray.getDimensionPixelOffset(R.styleable.MaterialRecyclerViewPopupWindow_android_dropDownHorizontalOffset, 0)
        dropDownVerticalOffset = typedArray.getDimensionPixelOffset(R.styleable.MaterialRecyclerViewPopupWindow_android_dropDownVerticalOffset, 0)
        backgroundDimEnabled = typedArray.getBoolean(R.styleable.MaterialRecyclerViewPopupWindow_android_backgroundDimEnabled, false)
        backgroundDimAmount = typedArray.getFloat(R.styleable.MaterialRecyclerViewPopupWindow_android_backgroundDimAmount, 0.3f)
        popupPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.MaterialRecyclerViewPopupWindow_mpm_paddingBottom, 0)
        paddingLeft = typedArray.getDimensionPixelSize(R.styleable.MaterialRecyclerViewPopupWindow_mpm_paddingLeft, 0)
        paddingRight = typedArray.getDimensionPixelSize(R.styleable.MaterialRecyclerViewPopupWindow_mpm_paddingRight, 0)
        paddingTop = typedArray.getDimensionPixelSize(R.styleable.MaterialRecyclerViewPopupWindow_mpm_paddingTop, 0)
        // Must follow the last read, because the array cannot be used afterwards.
        typedArray.recycle()
    }
}
