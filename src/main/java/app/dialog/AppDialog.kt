package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

/**
 * The app's dialogs are Material Dialogs'.
 */
typealias AppDialog = MaterialDialog
