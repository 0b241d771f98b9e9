/*
 * Writes a Boolean into one of an alignment holder's two flags: kind 0 sets primaryFlag, kind 1
 * sets secondaryFlag, and other kinds throw.
 */
package app.reader.alignment

class AlignmentFlagSetter(private val kind: Int, private val target: Any) : (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        val holder = target as AlignmentHolder
        when(kind) {
            0-> {
                holder.primaryFlag=boolean
            }
            1-> {
                holder.secondaryFlag=boolean
            }
            else -> throw NullPointerException()
        }
    }
}
