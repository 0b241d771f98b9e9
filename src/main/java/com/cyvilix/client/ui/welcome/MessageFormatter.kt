package com.cyvilix.client.ui.welcome

import com.afollestad.materialdialogs.message.DialogMessageSettings

/**
 * Shows the note's HTML (links included) as formatted text.
 */
object MessageFormatter : (DialogMessageSettings) -> Unit {
    override fun invoke(settings: DialogMessageSettings) {
        settings.html()
    }
}
