package app.ui.blockedwords

import com.cyvilix.client.ui.setting.WordsBlockingActivity

/**
 * The screen whose dialog adds blocked words.
 */
class WordsDialogOwner(val activity: WordsBlockingActivity)
