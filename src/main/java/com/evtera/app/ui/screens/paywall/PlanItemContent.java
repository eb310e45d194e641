/*
 * Implements the per-index content of the paywall plan list as a four-argument function taking the
 * item scope, the index, the composer and the change information. For an index, it looks up the
 * plan, works out whether that plan is selected, keeps a click handler remembered across
 * recompositions and draws PlanSelectionCard. The fields hold the plan list, view model and State
 * that PaywallScreen passed when it built this object.
 */
package com.evtera.app.ui.screens.paywall;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import com.evtera.app.data.model.SubscriptionPlan;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Renders one plan card; clicking it selects the plan.
public final class PlanItemContent extends Lambda
        implements Function4 {
    final /* synthetic */ List<SubscriptionPlan> $plans;
    final /* synthetic */ PaywallViewModel $viewModel;
    final /* synthetic */ State $uiState$delegate;

    /**
     * All three values are stored as given; the State is kept rather than its value, so each
     * invoke reads the selection current at that time.
     */
    public PlanItemContent(List<SubscriptionPlan> $plans,
            PaywallViewModel $viewModel, State $uiState$delegate) {
        super(4);
        this.$plans = $plans;
        this.$viewModel = $viewModel;
        this.$uiState$delegate = $uiState$delegate;
    }

    @Override
    public /* bridge */ /* synthetic */ Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Unboxes the generic arguments, calls the typed overload and always returns Unit.
        invoke((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$items, int index, Composer $composer, int $changed) {
        ComposerKt.sourceInformation($composer, "C148@6730L22:LazyDsl.kt#428nma");
        // $dirty starts as the caller's change information and collects the results of the checks
        // below; the skip test and $changed1 are both read from it.
        int $dirty = $changed;
        // The composer is asked about a parameter only when the caller left its change state
        // unset.
        if (($changed & 0xe) == 0) {
            $dirty |= $composer.changed($this$items) ? 4 : 2;
        }
        if (($changed & 0x70) == 0) {
            $dirty |= $composer.changed(index) ? 32 : 16;
        }
        // Skips the whole card when the change flags allow it and the composer is skipping.
        if (($dirty & 0x2db) == 146 && $composer.getSkipping()) {
            // skipToGroupEnd leaves this item's previous output in place without running any of
            // the code below.
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, $dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)");
            }
            int $changed1 = $dirty & 0xe;
            // The index comes from the lazy list and must be within $plans.
            SubscriptionPlan plan = (SubscriptionPlan) this.$plans.get(index);
            // Each startReplaceableGroup must be matched by an endReplaceableGroup before the
            // method returns.
            $composer.startReplaceableGroup(1636053825);
            ComposerKt.sourceInformation($composer, "C*183@7219L39,180@7092L184:PaywallScreen.kt#d8e7jp");
            // Plans are compared by code rather than instance, and the selected code is read
            // through the uiState delegate.
            boolean selected = Intrinsics.areEqual(plan.getPlanCode(),
                    PaywallScreenKt.paywallState(this.$uiState$delegate).getSelectedPlanCode());
            $composer.startReplaceableGroup(329876776);
            ComposerKt.sourceInformation($composer, "CC(remember):PaywallScreen.kt#9igjgp");
            boolean changedInstance = $composer.changedInstance(this.$viewModel);
            // The click lambda is rebuilt only when the view model or plan changes. Otherwise the
            // remembered instance is reused, so the card gets the same callback.
            boolean invalid$iv = (($changed1 & 0x70 ^ 0x30) > 32 && $composer.changedInstance(plan)
                    || ($changed1 & 0x30) == 32) | changedInstance;
            // rememberedValue returns the handler stored for this item on an earlier pass, or the
            // Empty marker when none has been stored.
            Object value$iv = $composer.rememberedValue();
            // On first composition nothing is remembered yet, so a handler is always created.
            if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
                value$iv = new PlanSelectClick(this.$viewModel, plan);
                $composer.updateRememberedValue(value$iv);
            }
            $composer.endReplaceableGroup();
            // The remembered handler becomes the card's click callback. selected is computed fresh
            // on every pass, so a change of the selected code reaches the card.
            PaywallScreenKt.PlanSelectionCard(plan, selected, (Function0) value$iv, $composer,
                    SubscriptionPlan.$stable | $changed1 >> 3 & 0xe);
            $composer.endReplaceableGroup();
            // Ends the trace section started above when tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
