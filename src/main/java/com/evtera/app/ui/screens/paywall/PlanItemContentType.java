/*
 * Turns a selector over items into a selector over positions. invoke(Object) unboxes the index,
 * and invoke(int) looks the item up in the captured list and hands it to the captured selector,
 * whose result is returned unchanged.
 */
package com.evtera.app.ui.screens.paywall;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps an item index to the content type of the item at that position.
public final class PlanItemContentType extends Lambda
        implements Function1 {
    /**
     * Item-to-content-type selector, kept with the list it indexes.
     */
    final /* synthetic */ Function1 $contentType;
    /**
     * The list is held by reference, not copied, so later changes to it show up in later lookups.
     */
    final /* synthetic */ List $items;

    public PlanItemContentType(Function1 function1,
            List list) {
        // An arity of one tells Lambda that this function takes a single argument, the index.
        super(1);
        this.$contentType = function1;
        this.$items = list;
    }

    @Override
    public Object invoke(Object p1) {
        // The index arrives boxed and is passed on to the int overload.
        return invoke(((Number) p1).intValue());
    }

    public final Object invoke(int index) {
        // The index must be within $items; the selector alone decides each item's content type.
        return this.$contentType.invoke(this.$items.get(index));
    }
}
