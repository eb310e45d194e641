/*
 * Zero-argument click callback that holds a view model and a plan, and selects that plan by its
 * code when invoked.
 */
package com.evtera.app.ui.screens.paywall;

import com.evtera.app.data.model.SubscriptionPlan;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Click handler that selects the given plan.
final class PlanSelectClick implements Function0 {
    final PaywallViewModel $viewModel;
    final SubscriptionPlan $plan;

    PlanSelectClick(PaywallViewModel viewModel, SubscriptionPlan plan) {
        this.$viewModel = viewModel;
        this.$plan = plan;
    }

    @Override
    public Object invoke() {
        selectPlan();
        // Function0 must return an object, so the call ends with Kotlin's Unit singleton.
        return Unit.INSTANCE;
    }

    public final void selectPlan() {
        // Passes only the plan code, matching how a card decides it is selected.
        this.$viewModel.selectPlan(this.$plan.getPlanCode());
    }
}
