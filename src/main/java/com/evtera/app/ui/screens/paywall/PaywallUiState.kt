/*
 * Immutable paywall screen state that defaults to the fallback plan list, a preset plan code, not
 * subscribed and no message.
 */
package com.evtera.app.ui.screens.paywall

import com.evtera.app.data.model.PlanDefaults
import com.evtera.app.data.model.SubscriptionPlan

data class PaywallUiState(
    val isLoading: Boolean = false,
    val plans: List<SubscriptionPlan> = PlanDefaults.FALLBACK_PLANS,
    val selectedPlanCode: String = "SUB_90D_PASS",
    val isSubscribed: Boolean = false,
    val message: String? = null
)
