/*
 * Billing section: one currency string plus a list of SubscriptionPlan entries.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

data class BillingInfo(
    @SerializedName("currency") val currency: String,
    @SerializedName("plans") val plans: List<SubscriptionPlan>
)
