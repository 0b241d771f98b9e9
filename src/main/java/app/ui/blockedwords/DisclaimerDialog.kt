package app.ui.blockedwords

/** The settings' disclaimer dialog, also named from here. */
typealias DisclaimerDialog = MainSettingsFragment.DisclaimerDialogController
