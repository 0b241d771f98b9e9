/*
 * Applies an Int to an AlignmentHolder. Kind 0 stores it unchanged as alignmentMode, and kind 1
 * turns it into an Alignment.
 */
package app.reader.alignment

import app.reader.alignment.AlignmentHolder.Alignment

class AlignmentUpdater(private val kind: Int, private val owner: AlignmentHolder) : (Int) -> Unit {
    override operator fun invoke(value: Int) {
        when(this.kind) {
            0 -> this.owner.alignmentMode = value
            1 -> this.owner.alignment = when (value) {
                2 -> Alignment.Left
                3 -> Alignment.Right
                // Value 1 follows alignmentSource: a left or right marker picks that side, and any
                // other source gives Center, as unlisted values do.
                1 -> when (this.owner.alignmentSource) {
                    is LeftAlignmentMarker -> Alignment.Left
                    is RightAlignmentMarker -> Alignment.Right
                    else -> Alignment.Center
                }
                else -> Alignment.Center
            }
            else -> throw KotlinNullPointerException()
        }
    }
}
