/*
 * Defines the integer row kinds for recommendation lists, and an IntDef annotation that lets lint
 * flag annotated Int values other than 0, 1 or 2.
 */
package com.cyvilix.client.model.recommend

import androidx.annotation.IntDef

@IntDef(
    RecommendationRecyclerType.RECYCLER_UNDEFINED,
    RecommendationRecyclerType.RECYCLER_HEADER,
    RecommendationRecyclerType.RECYCLER_BODY,
)
@Retention(AnnotationRetention.RUNTIME)
annotation class RecommendationRecyclerType {
    companion object {
        const val RECYCLER_UNDEFINED = 0
        const val RECYCLER_HEADER = 1
        const val RECYCLER_BODY = 2
    }
}
