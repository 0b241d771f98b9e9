/*
 * Shows a bottom sheet where the user picks a reading-list status and chapter and volume progress
 * for a manga, then reports the choice through SelectionListener. The constructor does all the
 * setup: it seeds the status and counts from the manga's watch_list, builds one choice chip per
 * StatusOptions entry, and wires the pickers, text fields and step buttons. chapterCount and
 * volumeCount are shared state, written by the picker dialogs, the text watchers,
 * CountIncrementListener and SheetClickAction, and read by confirm. statusOptions.state holds the
 * checked chip index, which confirm turns back into a list id before calling onApply and
 * dismissing.
 */
package app.manga.addtolist

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.logging.StringSelectFilter
import app.ui.databinding.MangaAddToListSheetBinding
import app.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cyvilix.client.R
import com.cyvilix.client.model.MangaDetailsResult

/**
 * The fragment supplies the activity and context. When currentManga is null, no watch data or
 * totals are read, and the seeding block below is skipped.
 */
class AddToListSheet(
    val fragment: Fragment,
    val currentManga: MangaDetailsResult?,
) : BottomSheetDialog(fragment.requireActivity()) {

    /**
     * Inflated once from the activity's inflater and installed as the content view in init; the
     * listener classes reach into it to read and update the count fields.
     */
    val binding: MangaAddToListSheetBinding =
        MangaAddToListSheetBinding.inflate(fragment.requireActivity().layoutInflater)
    /**
     * Holds a list id, not a chip index; it defaults to 2, may be overwritten from watch_list, and
     * is set again in confirm.
     */
    var selectedStatus: Int = 2
    val statusOptions = StatusOptions()
    var chapterCount: Int = 0
    var volumeCount: Int = 0

    /**
     * Assigned by the caller after construction; when it is null, confirm and delete still dismiss
     * the sheet but nothing is notified.
     */
    var listener: SelectionListener? = null

    init {
        setContentView(binding.root)

        // Rounded background for the line view
        val radius = ViewUtils.dpToPx(2).toFloat()
        binding.line.background = ShapeDrawable(
            RoundRectShape(FloatArray(8) { radius }, null, null),
        ).apply {
            paint.color = ViewUtils.getResourceColor(context, R.attr.colorOnSurface)
            // An alpha of 37 out of 255 turns the handle into a faint tint of colorOnSurface.
            paint.alpha = 37
        }

        // Determine button visibility based on context
        if (currentManga != null) {
            binding.applyBtn.isVisible = false
            binding.applyBtn2.isVisible = true
            binding.bottomDivider.isVisible = true

            val watchInfo = currentManga.watch_list
            if (watchInfo != null) {
                // A missing list_id falls back to 2, and missing chapter or volume progress
                // becomes 0.
                selectedStatus = watchInfo.list_id ?: 2
                chapterCount = watchInfo.chapters?.toInt() ?: 0
                volumeCount = watchInfo.volumes?.toInt() ?: 0
                // List ids start at 1 in StatusOptions order, so subtracting 1 gives the chip
                // index: list_id 3 checks chip 2.
                statusOptions.state = selectedStatus - 1
                binding.deleteList.isVisible = true
            } else {
                binding.deleteList.isVisible = false
            }

            // Without a known total the "/ n" label is hidden; the matching picker then falls back
            // to a maximum of 9999.
            if (currentManga.volumes == null) {
                binding.volumeLimit.isVisible = false
            }
            if (currentManga.chapters == null) {
                binding.chapterLimit.isVisible = false
            }
        }

        binding.statusChips.removeAllViews()
        statusOptions.values.forEachIndexed { i, option ->
            val chip = Chip(binding.statusChips.context, null, R.attr.chip_choice_style)
            chip.text = option
            chip.scaleX = -1F
            // Indexes 0 to 3 each get their own icon; any later index, here the fifth status, gets
            // delete_outline.
            val drawableRes = when (i) {
                0 -> R.drawable.ic_chip_checked
                1 -> R.drawable.eye_outline
                2 -> R.drawable.bookmark_outline
                3 -> R.drawable.pause
                else -> R.drawable.delete_outline
            }
            chip.setChipIconResource(drawableRes)
            chip.chipIconTint = ColorStateList.valueOf(ViewUtils.getResourceColor(chip.context, R.attr.icon_color))
            chip.isChipIconVisible = true
            chip.setOnCheckedChangeListener(ChipIconTintListener(chip))
            binding.statusChips.addView(chip)
            // Checked after the tint listener is attached, so that listener also sees the initial
            // state. The group listener is only set after the loop, so these initial checks never
            // reach it.
            chip.isChecked = i == statusOptions.state
        }

        binding.statusChips.setOnCheckedChangeListener(ChipGroupStateListener(binding.statusChips, statusOptions))

        // Chapters input
        if (chapterCount != 0) {
            binding.chapterValue.setText(chapterCount.toString())
        }
        binding.chapterLimit.text = "/ ${currentManga?.chapters}"
        binding.chaptersRoot.setOnClickListener {
            val context = fragment.requireContext()
            val container = FrameLayout(context)
            val numberPicker = NumberPicker(context).apply {
                // The upper bound is the chapter total when it parses as a number, else 9999. The
                // start value prefers the typed text and falls back to chapterCount.
                maxValue = currentManga?.chapters?.toIntOrNull() ?: 9999
                minValue = 0
                wrapSelectorWheel = false
                value = binding.chapterValue.text.toString().toIntOrNull() ?: chapterCount
            }
            container.addView(numberPicker, ViewUtils.frameLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            MaterialAlertDialogBuilder(context)
                .setTitle("الفصول")
                .setView(container)
                .setPositiveButton(R.string.action_ok) { _, _ ->
                    numberPicker.clearFocus()
                    // The clearFocus call above commits any number typed into the picker before
                    // its value is read.
                    binding.chapterValue.setText("${numberPicker.value}")
                    chapterCount = numberPicker.value
                }
                .setNegativeButton(R.string.action_cancel, null)
                .show()
        }
        val chapterLimit = currentManga?.chapters?.toIntOrNull()
        if (chapterLimit != null) {
            // The cap filter is only installed when the total parses, so typed values are not
            // capped otherwise.
            binding.chapterValue.filters = arrayOf<InputFilter>(MaxValueInputFilter(chapterLimit))
        }
        binding.chapterValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only parseable text updates the count, so the last number stays. Deleting "12"
                // digit by digit sets chapterCount to 1, and the empty field then keeps it at 1.
                s?.toString()?.toIntOrNull()?.let { chapterCount = it }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Down steps by one and stops at 0; up steps by one and stops at chapterLimit when that is
        // known.
        binding.downChapter.setOnClickListener(SheetClickAction(2, this))
        binding.upChapter.setOnClickListener(CountIncrementListener(0, this, chapterLimit))

        // Volumes input
        if (volumeCount != 0) {
            binding.volumeValue.setText(volumeCount.toString())
        }
        binding.volumeLimit.text = "/ ${currentManga?.volumes}"
        // Same flow as the chapter picker, bounded by the volume total instead.
        binding.volumeRoot.setOnClickListener {
            val context = fragment.requireContext()
            val container = FrameLayout(context)
            val numberPicker = NumberPicker(context).apply {
                maxValue = currentManga?.volumes?.toIntOrNull() ?: 9999
                minValue = 0
                wrapSelectorWheel = false
                value = binding.volumeValue.text.toString().toIntOrNull() ?: volumeCount
            }
            container.addView(numberPicker, ViewUtils.frameLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            MaterialAlertDialogBuilder(context)
                .setTitle("المجلدات")
                .setView(container)
                .setPositiveButton(R.string.action_ok) { _, _ ->
                    numberPicker.clearFocus()
                    binding.volumeValue.setText("${numberPicker.value}")
                    volumeCount = numberPicker.value
                }
                .setNegativeButton(R.string.action_cancel, null)
                .show()
        }
        val volumeLimit = currentManga?.volumes?.toIntOrNull()
        if (volumeLimit != null) {
            binding.volumeValue.filters = arrayOf<InputFilter>(MaxValueInputFilter(volumeLimit))
        }
        binding.volumeValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.toIntOrNull()?.let { volumeCount = it }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.downVolume.setOnClickListener(SheetClickAction(3, this))
        binding.upVolume.setOnClickListener(CountIncrementListener(1, this, volumeLimit))

        // Set Button Click Listeners
        binding.applyBtn.setOnClickListener(SheetClickAction(4, this))
        // applyBtn and applyBtn2 both end in confirm, and when a manga is given only applyBtn2 is
        // shown. deleteList calls onCancel and then dismisses.
        binding.applyBtn2.setOnClickListener(SheetClickAction(0, this))
        binding.deleteList.setOnClickListener(SheetClickAction(1, this))
    }

    /**
     * A state of -1 means no chip is checked, so the sheet closes without calling onApply.
     * Otherwise the chip index maps back to its list id, for example state 2 gives id "3", which
     * is sent with the current counts.
     */
    fun confirm() {
        if (statusOptions.state != -1) {
            selectedStatus = statusOptions.vals[statusOptions.state].second.toInt()
            listener?.onApply(selectedStatus, chapterCount, volumeCount)
            dismiss()
        } else {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
        windowManager?.defaultDisplay?.let { display ->
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            // Peeks at half the full display height, for example 1200 px on a 2400 px display. If
            // no WindowManager or display is available, the default peek height stays.
            behavior.peekHeight = metrics.heightPixels / 2
        }
    }

    /**
     * onCancel comes only from the delete button and onApply only from confirm.
     */
    interface SelectionListener {
        fun onCancel()
        /**
         * listId is a list id from StatusOptions, not a chip index.
         */
        fun onApply(listId: Int, chapters: Int, volumes: Int)
    }

    /**
     * Chips are built in this order, and init assumes that entry i has id i + 1 when it turns a
     * list_id into a chip index.
     */
    class StatusOptions : StringSelectFilter(
        displayName = "manga_status",
        vals = arrayOf(
            Pair("تم قراءتها", "1"),
            Pair("أقرأُها حاليا", "2"),
            Pair("ارغب بقراءتها", "3"),
            Pair("اكملها لاحقا", "4"),
            Pair("لا ارغب بقراءتها", "5"),
        ),
    )
}
