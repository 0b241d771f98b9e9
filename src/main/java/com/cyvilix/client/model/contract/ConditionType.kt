/*
 * Runtime-retained annotation whose companion holds the condition strings "Yes" and "No".
 */
package com.cyvilix.client.model.contract

@Retention(AnnotationRetention.RUNTIME)
annotation class ConditionType {

    companion object {
        @Suppress("unused")
        const val NO: String = "No"
        const val YES: String = "Yes"
    }
}
