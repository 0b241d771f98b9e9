/*
 * Declares the base holder type for series rows, whose subclasses fill their views from an SManga
 * in bind.
 */
package app.catalogue.ui

import android.view.View

import app.ui.base.holder.BaseViewHolder
import com.cyvilix.client.source.model.SManga

import eu.davidea.flexibleadapter.FlexibleAdapter

abstract class BaseSeriesHolder(view: View, adapter: FlexibleAdapter<*>) : BaseViewHolder(view, adapter) {

    abstract fun bind(manga: SManga)
}
