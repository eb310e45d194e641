package com.evtera.app.ui.screens.paywall;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default item content type: always null.
public final class PaywallScreenKt$PaywallScreen$3$invoke$lambda$4$lambda$3$$inlined$items$default$1 extends Lambda
        implements Function1 {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final PaywallScreenKt$PaywallScreen$3$invoke$lambda$4$lambda$3$$inlined$items$default$1 INSTANCE = new PaywallScreenKt$PaywallScreen$3$invoke$lambda$4$lambda$3$$inlined$items$default$1();

    public PaywallScreenKt$PaywallScreen$3$invoke$lambda$4$lambda$3$$inlined$items$default$1() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        // Every plan card gets the same null content type.
        return null;
    }
}
