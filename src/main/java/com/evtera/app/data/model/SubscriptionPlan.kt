/*
 * Holds a purchasable plan read by Gson from snake_case JSON keys, with its price, duration in
 * days and display fields.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Some parameters have no default, so Gson creates instances without calling this constructor, and
 * the defaults apply only to Kotlin callers.
 */
data class SubscriptionPlan(
    @SerializedName("id") val id: Int,
    @SerializedName("exam_id") val examId: Int? = null,
    @SerializedName("exam_name") val examName: String,
    @SerializedName("exam_code") val examCode: String,
    @SerializedName("plan_code") val planCode: String,
    @SerializedName("name") val name: String,
    @SerializedName("tagline") val tagline: String,
    @SerializedName("price_usd") val priceUsd: Double,
    @SerializedName("original_price_usd") val originalPriceUsd: Double? = null,
    @SerializedName("duration_days") val durationDays: Int,
    @SerializedName("is_all_access") val isAllAccess: Boolean = false,
    @SerializedName("features") val features: List<String> = emptyList(),
    @SerializedName("badge") val badge: String? = null
)
