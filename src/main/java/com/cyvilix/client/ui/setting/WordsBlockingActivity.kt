/*
 * Lists the blocked words and lets the user add, delete or clear them. Every change goes through
 * update, which runs it in the lifecycle scope, reloads all words from the view model's dao into
 * the view model's list and into App.blockedWords, then redraws. The adapter reads that view model
 * list directly, so after each update the screen and App.blockedWords match the database.
 */
package com.cyvilix.client.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import app.ui.blockedwords.BlockedWordsViewModel
import app.ui.blockedwords.ClearBlockedWords
import app.ui.blockedwords.DeleteBlockedWord
import app.ui.blockedwords.InsertBlockedWords
import app.ui.blockedwords.WordsDialogOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.cyvilix.client.App
import com.cyvilix.client.R
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The blocked words: comments that contain one of them are not shown.
 */
class WordsBlockingActivity : AppCompatActivity() {

    companion object {
        /**
         * A ViewModelProvider keyed on the activity returns the same view model across
         * configuration changes, so the list and dao outlive a rotation.
         */
        fun viewModelOf(activity: FragmentActivity): BlockedWordsViewModel =
            ViewModelProvider(activity).get(BlockedWordsViewModel::class.java)
    }

    private val viewModel by lazy { viewModelOf(this) }

    private val adapter = WordsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated afterwards use it.
        if (Injekt.get<AppPreferences>().isDarkTheme()) setTheme(R.style.Theme_Tachiyomi_Dark)
        else setTheme(R.style.Theme_Tachiyomi)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.words_blocking_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = getString(R.string.words_bloacking)
        findViewById<RecyclerView>(R.id.words_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@WordsBlockingActivity.adapter
        }
        findViewById<View>(R.id.add_words).setOnClickListener { showAddDialog() }
        findViewById<View>(R.id.clear_words).setOnClickListener {
            update { ClearBlockedWords(viewModel).clear() }
        }
        // An empty change just loads the stored words when the screen opens.
        update { }
    }

    private fun showAddDialog() {
        MaterialDialog(this).show {
            title(R.string.words_bloacking)
            message(R.string.words_add_hint)
            input(allowEmpty = true, waitForPositiveButton = false)
            // The dialog stays open after OK and is handed to InsertBlockedWords with the words.
            noAutoDismiss()
            // Each input line is one word: two lines, spam and ads, give two words, and blank
            // input gives a single empty string.
            positiveButton(R.string.action_ok) { dialog ->
                val words = dialog.getInputField().text.toString().split("\n")
                update { InsertBlockedWords(WordsDialogOwner(this@WordsBlockingActivity), words, dialog).insert() }
            }
            negativeButton(R.string.action_cancel) { it.dismiss() }
        }
    }

    /**
     * Runs the change, then shows the stored words and hands them to the comment filter.
     */
    private fun update(change: suspend () -> Unit) {
        lifecycleScope.launch {
            // The change finishes before the reload, so the list shows its result.
            change()
            val words = viewModel.dao.getAll()
            // Contents are replaced in place, not with new lists, so anything holding these lists
            // sees the current words.
            viewModel.blockedWords.clear()
            viewModel.blockedWords.addAll(words)
            App.blockedWords.clear()
            App.blockedWords.addAll(words.map { it.word })
            adapter.notifyDataSetChanged()
        }
    }

    private inner class WordsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Counts and binds straight from the view model's list, which only update refills.
         */
        override fun getItemCount() = viewModel.blockedWords.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.blocked_word_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val word = viewModel.blockedWords[position]
            holder.itemView.findViewById<TextView>(R.id.word).text = word.word
            // Deletes the entity bound at this moment, then reloads through update.
            holder.itemView.findViewById<ImageButton>(R.id.delete_word).setOnClickListener {
                update { DeleteBlockedWord(viewModel, word).delete() }
            }
        }
    }
}
