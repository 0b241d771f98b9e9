/*
 * For kind 0 or 1, calls the holder's click callback if one is set and ignores the Int argument.
 */
package app.reader.alignment

class AlignmentClickForwarder(
    private val kind: Int,
    private val owner: Any
) : (Int?) -> Unit {
    override fun invoke(it: Int?) {
        if (kind != 0 && kind != 1) throw NullPointerException()
        (owner as AlignmentHolder).clickCallback?.invoke()
    }
}
