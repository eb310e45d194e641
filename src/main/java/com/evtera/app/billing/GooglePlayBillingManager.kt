/*
 * Every request first passes through whenConnected, which runs it at once on a ready client or
 * after a successful connection. A purchase started by launchSubscriptionFlow never reports back
 * to its caller: Play delivers the outcome to onPurchasesUpdated, registered as the client's
 * listener. That path and restorePurchases both end in activatePurchased, the one place that
 * acknowledges purchases and writes the active plan to UserPreferencesManager.
 */
package com.evtera.app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evtera.app.data.local.UserPreferencesManager

/**
 * Buys subscriptions through Google Play Billing. Each plan code is the product id of a SUBS
 * product. Only a purchase that Play returns as PURCHASED marks the subscription active; when the
 * connection fails (no store app: BILLING_UNAVAILABLE) or the product is unknown, nothing happens.
 * Restore asks Play for the owned subscriptions and treats them the same way.
 */
class GooglePlayBillingManager(
    context: Context,
    private val userPrefs: UserPreferencesManager
) : PurchasesUpdatedListener {

    /**
     * Play Billing requires pending-purchase support to be enabled before build().
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    fun launchSubscriptionFlow(activity: Activity, planCode: String) {
        whenConnected(onFailed = {}) { queryAndLaunch(activity, planCode) }
    }

    /** Asks Play for the account's owned subscriptions; reports whether any was restored. */
    fun restorePurchases(onResult: (Boolean) -> Unit) {
        // onResult gets false when setup fails, and otherwise the outcome of the owned-purchases
        // query.
        whenConnected(onFailed = { onResult(false) }) {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // The && runs activatePurchased only after an OK query, so a failed query activates
            // nothing. Example: OK with one PURCHASED and one PENDING subscription activates the
            // first and reports true.
            billingClient.queryPurchasesAsync(params) { result, purchases ->
                onResult(result.responseCode == BillingClient.BillingResponseCode.OK && activatePurchased(purchases))
            }
        }
    }

    private fun whenConnected(onFailed: () -> Unit, onReady: () -> Unit) {
        // Connects on first use and again after a disconnect.
        if (billingClient.isReady) {
            onReady()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // An OK setup code runs onReady; any other code runs onFailed.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onReady() else onFailed()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Asks for a single SUBS product whose id is the plan code; its callback launches the purchase
     * sheet.
     */
    private fun queryAndLaunch(activity: Activity, planCode: String) {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(planCode)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        billingClient.queryProductDetailsAsync(params) { result, detailsList ->
            val details = detailsList.firstOrNull()
            // Takes the first offer Play lists for the product; no other offer of the subscription
            // is ever launched.
            val offerToken = details?.subscriptionOfferDetails?.firstOrNull()?.offerToken
            // Any of these ends silently: a non-OK query, no details for an unknown id, or a
            // product with no offers.
            if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null || offerToken == null) {
                return@queryProductDetailsAsync
            }
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(offerToken)
                .build()
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productParams))
                .build()
            // The details arrive off the main thread; the purchase flow must start on it.
            activity.runOnUiThread { billingClient.launchBillingFlow(activity, flowParams) }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Non-OK codes, including a user cancel, change nothing; an OK result with a null list
        // counts as no purchases.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        activatePurchased(purchases.orEmpty())
    }

    /** Acknowledges and activates each PURCHASED purchase; true when there was one. */
    private fun activatePurchased(purchases: List<Purchase>): Boolean {
        // PENDING purchases are filtered out, so they neither activate nor count toward a restore.
        val purchased = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchased.forEach { purchase ->
            // Play refunds a purchase that stays unacknowledged for three days.
            if (!purchase.isAcknowledged) {
                val ackParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // The acknowledgement outcome is ignored and not awaited; activation below does
                // not depend on it.
                billingClient.acknowledgePurchase(ackParams) {}
            }
            // Records the purchase's first product id, which for these subscriptions is the plan
            // code; with several purchases, the last one in the list is written last.
            userPrefs.setSubscriptionActive(purchase.products.first())
        }
        return purchased.isNotEmpty()
    }
}
