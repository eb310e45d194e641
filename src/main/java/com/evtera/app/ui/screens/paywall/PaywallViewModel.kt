/*
 * Keeps the paywall screen's state in one StateFlow that starts from the stored subscription flag
 * and fills with plans loaded when the view model is created. The plan picked through selectPlan
 * drives both purchase and restore. With a billing manager, both hand off to Play. Without one,
 * they write the selected code to preferences, mark the state subscribed and call the caller's
 * callback at once.
 */
package com.evtera.app.ui.screens.paywall

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtera.app.billing.GooglePlayBillingManager
import com.evtera.app.data.local.UserPreferencesManager
import com.evtera.app.data.repository.BillingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PaywallViewModel(
    private val billingRepository: BillingRepository = BillingRepository(),
    private val userPrefs: UserPreferencesManager,
    private val billingManager: GooglePlayBillingManager? = null
) : ViewModel() {

    /**
     * isSubscribed is read from preferences only once, here; after that, only this view model's
     * own updates change it.
     */
    private val _uiState = MutableStateFlow(PaywallUiState(
        isSubscribed = userPrefs.isSubscribed.value
    ))
    val uiState: StateFlow<PaywallUiState> = _uiState.asStateFlow()

    init {
        loadPlans()
    }

    private fun loadPlans() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            val plans = billingRepository.loadPlans()
            // Copies from the current value rather than one taken before the load, so a plan
            // selected while plans were loading is kept.
            _uiState.value = _uiState.value.copy(isLoading = false, plans = plans)
        }
    }

    fun selectPlan(planCode: String) {
        _uiState.value = _uiState.value.copy(selectedPlanCode = planCode)
    }

    fun initiateSubscription(activity: Activity, onPurchased: () -> Unit) {
        // This is whatever selectPlan last set, or the PaywallUiState default; nothing here checks
        // it against the loaded plans.
        val code = _uiState.value.selectedPlanCode
        if (billingManager != null) {
            // On this path neither the state nor onPurchased is touched here.
            billingManager.launchSubscriptionFlow(activity, code)
        } else {
            // Without a billing manager, simulate a successful purchase
            userPrefs.setSubscriptionActive(code)
            _uiState.value = _uiState.value.copy(isSubscribed = true)
            onPurchased()
        }
    }

    fun restorePurchases(onRestored: () -> Unit) {
        if (billingManager != null) {
            // Play may answer off the main thread; the state and callback move back to it.
            billingManager.restorePurchases { restored ->
                viewModelScope.launch {
                    if (restored) {
                        _uiState.value = _uiState.value.copy(isSubscribed = true, message = "Purchases restored successfully.")
                        onRestored()
                    } else {
                        _uiState.value = _uiState.value.copy(message = "No subscription found to restore.")
                    }
                }
            }
            // Returning here keeps the local fallback below from running, so isSubscribed changes
            // only after Play reports a restore.
            return
        }
        // Without a billing manager, marks the selected plan as active
        userPrefs.setSubscriptionActive(_uiState.value.selectedPlanCode)
        _uiState.value = _uiState.value.copy(
            isSubscribed = true,
            message = "Purchases restored successfully."
        )
        onRestored()
    }
}
