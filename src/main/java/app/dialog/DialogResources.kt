package app.dialog

import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.WhichButton

/** How a dialog is built and shown: Material Dialogs' behaviour. */
typealias DialogPolicy = DialogBehavior

typealias DialogButton = WhichButton

/** Material Dialogs' resources that the dialog styler uses. */
object DialogLayoutIds {
    @JvmField val md_dialog_base = R.layout.md_dialog_base
}

object DialogDimens {
    @JvmField val md_dialog_vertical_margin = R.dimen.md_dialog_vertical_margin
    @JvmField val md_dialog_horizontal_margin = R.dimen.md_dialog_horizontal_margin
    @JvmField val md_dialog_max_width = R.dimen.md_dialog_max_width
}

object DialogAttrs {
    @JvmField val colorBackgroundFloating = R.attr.colorBackgroundFloating
}
