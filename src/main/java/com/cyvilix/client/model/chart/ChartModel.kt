/*
 * Holds one named float value, a single labelled point for a chart.
 */
package com.cyvilix.client.model.chart

data class ChartModel(val name: String, val value: Float)
