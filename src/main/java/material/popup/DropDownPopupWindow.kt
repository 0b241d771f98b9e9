package material.popup

import android.content.Context
import android.util.AttributeSet
import android.widget.PopupWindow

/** The popup window that MaterialPopupWindow shows its menu in. */
class DropDownPopupWindow(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : PopupWindow(context, attrs, defStyleAttr)
