package app.manga.addtolist

import android.view.View

class SheetClickAction(
    private val action: Int,
    private val sheet: AddToListSheet
) : View.OnClickListener {
    /**
     * Action codes: 0 and 4 apply, 1 cancels, 2 and 3 decrement chapters and volumes. Any other
     * code throws.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> { // applyBtn2: apply the selection
                sheet.confirm()
            }

            1 -> { // deleteList: notify the listener and close
                sheet.listener?.onCancel()
                sheet.dismiss()
            }

            2 -> { // downChapter: −1 فصل (لا أقل من 0)
                val field = sheet.binding.chapterValue
                // An empty field counts as 0, so the result is -1 and nothing changes. The count
                // never goes below 0.
                val v = (field.text.toString().toIntOrNull() ?: 0) - 1
                if (v >= 0) {
                    sheet.chapterCount = v
                    field.setText(v.toString())
                }
            }

            3 -> { // downVolume: −1 مجلد (لا أقل من 0)
                val field = sheet.binding.volumeValue
                val v = (field.text.toString().toIntOrNull() ?: 0) - 1
                if (v >= 0) {
                    sheet.volumeCount = v
                    field.setText(v.toString())
                }
            }

            4 -> { // applyBtn: same as applyBtn2
                sheet.confirm()
            }

            else -> throw NullPointerException()
        }
    }
}
