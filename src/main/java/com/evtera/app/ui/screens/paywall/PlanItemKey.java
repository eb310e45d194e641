/*
 * Adapts an item-to-key selector into an index-to-key function. The boxed index is unboxed, the
 * item at that position in the stored list is fetched, and the selector's result is returned as
 * the key.
 */
package com.evtera.app.ui.screens.paywall;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps an item index to the key of the item at that position.
public final class PlanItemKey extends Lambda
        implements Function1 {
    /**
     * Item-to-key selector, kept with the list it indexes.
     */
    final /* synthetic */ Function1 $key;
    /**
     * Stored as given, so each call reads the list's current contents at that index.
     */
    final /* synthetic */ List $items;

    public PlanItemKey(Function1 function1,
            List list) {
        // Declares an arity of one to Lambda, matching invoke's single index argument.
        super(1);
        this.$key = function1;
        this.$items = list;
    }

    @Override
    public Object invoke(Object p1) {
        // The index arrives boxed and is passed on to the int overload.
        return invoke(((Number) p1).intValue());
    }

    public final Object invoke(int index) {
        // The index must be within $items; the selector alone decides each item's key.
        return this.$key.invoke(this.$items.get(index));
    }
}
