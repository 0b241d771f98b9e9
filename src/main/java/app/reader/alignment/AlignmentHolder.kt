package app.reader.alignment

/**
 * What a reader page is aligned by: the mode and alignment that AlignmentUpdater sets, the marker that
 * mode 1 takes its side from, and the flags and click callback of AlignmentFlagSetter and
 * AlignmentClickForwarder.
 */
class AlignmentHolder {
    var alignmentMode: Int = 0
    var alignment: Alignment = Alignment.Center
    var alignmentSource: Any? = null
    var primaryFlag: Boolean = false
    var secondaryFlag: Boolean = false
    var clickCallback: (() -> Unit)? = null

    enum class Alignment { Left, Right, Center }
}

/** Marks a page whose side is the left. */
class LeftAlignmentMarker

/** Marks a page whose side is the right. */
class RightAlignmentMarker
