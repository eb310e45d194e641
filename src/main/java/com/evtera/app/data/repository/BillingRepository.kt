/*
 * Publishes the subscription plans, starting from built-in defaults. loadPlans fetches the remote
 * app config and switches to its plans only when that list is non-empty.
 */
package com.evtera.app.data.repository

import com.evtera.app.data.model.PlanDefaults
import com.evtera.app.data.model.SubscriptionPlan
import com.evtera.app.data.remote.EvteRaApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BillingRepository(
    private val apiService: EvteRaApiService = EvteRaApiService()
) {
    private val _plans = MutableStateFlow(PlanDefaults.FALLBACK_PLANS)
    val plans: StateFlow<List<SubscriptionPlan>> = _plans.asStateFlow()

    suspend fun loadPlans(): List<SubscriptionPlan> {
        apiService.fetchAppConfig().onSuccess { config ->
            val remotePlans = config.billing?.plans.orEmpty()
            // A failed fetch or an empty or missing plan list returns the defaults and leaves
            // plans unchanged, so an earlier remote list stays published.
            if (remotePlans.isNotEmpty()) {
                _plans.value = remotePlans
                return remotePlans
            }
        }
        return PlanDefaults.FALLBACK_PLANS
    }
}
