/*
 * Gives PaywallScreen's plan list the content-type function that is passed into
 * PlanItemContentType. Since every card gets the same null, all plan items share one content type.
 */
package com.evtera.app.ui.screens.paywall;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default item content type: always null.
public final class PlanDefaultContentType extends Lambda
        implements Function1 {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final PlanDefaultContentType INSTANCE = new PlanDefaultContentType();

    /**
     * super(1) records an arity of one, matching Function1.
     */
    public PlanDefaultContentType() {
        super(1);
    }

    @Override
    public final Void invoke(Object it) {
        // Every plan card gets the same null content type.
        return null;
    }
}
