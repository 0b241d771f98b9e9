/*
 * Models a filter as a fixed name plus mutable state, with abstract kinds for a checkbox, a select
 * over an array of values, and read-only or mutable groups; equality and hashing use both name and
 * current state.
 */
package com.cyvilix.client.model.filter

sealed class Filter<T>(val name: String, var state: T) {

    abstract class CheckBox(name: String, state: Boolean = false) : Filter<Boolean>(name, state)
    /**
     * The default state of -1 is never a valid index into values.
     */
    abstract class Select<V>(name: String, val values: Array<V>, state: Int = -1) :
        Filter<Int>(name, state)
    abstract class Group<V>(name: String, state: List<out V>) : Filter<List<out V>>(name, state)
    abstract class MutableGroup<V>(name: String, state: List<V>) : Filter<List<V>>(name, state)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Filter<*>) return false
        return name == other.name && state == other.state
    }

    override fun hashCode(): Int {
        // The hash follows the mutable state, so changing state changes both equality and the
        // hash.
        return name.hashCode() * 31 + (state?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Filter(name=$name, state=$state)"
    }
}
