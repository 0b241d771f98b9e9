// Stand-in for material-popup-menu (com.github.zawadz88.materialpopupmenu), which no registry serves:
// the builder DSL that the comment rows call, shown as the platform's PopupMenu.
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.view.View
import android.widget.PopupMenu

/**
 * Flattens all sections into one platform PopupMenu and never reads style or dropdownGravity,
 * unlike the library, which keeps sections apart and applies both.
 */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenu(MaterialPopupMenuBuilder().apply(init).sections.flatMap { it.items })

class MaterialPopupMenuBuilder {
    var style: Int = 0
    var dropdownGravity: Int = 0
    internal val sections = mutableListOf<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections += SectionHolder().apply(init)
    }

    class SectionHolder {
        internal val items = mutableListOf<ItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items += ItemHolder().apply(init)
        }
    }

    class ItemHolder {
        var label: String? = null
        var callback: () -> Unit = {}
    }
}

class MaterialPopupMenu internal constructor(private val items: List<MaterialPopupMenuBuilder.ItemHolder>) {
    private var onDismiss: (() -> Unit)? = null

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismiss = listener
    }

    fun show(context: Context, anchor: View) {
        val popup = PopupMenu(context, anchor)
        items.forEachIndexed { index, item -> popup.menu.add(0, index, index, item.label) }
        popup.setOnMenuItemClickListener { items[it.itemId].callback(); true }
        popup.setOnDismissListener { onDismiss?.invoke() }
        popup.show()
    }
}
