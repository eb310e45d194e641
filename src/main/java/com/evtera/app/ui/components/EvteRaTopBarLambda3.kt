package com.evtera.app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Holds every argument of evteRaTopBarContent so the call can be repeated with the same values.
 * Only the composer and changed2 are supplied per call.
 */
class EvteRaTopBarLambda3(
    val title: String,
    val subtitle: String,
    val selected: Boolean,
    val items: List<*>,
    val content: Function2<*, *, *>,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed2: Int,
    ) {
        // Argument order must match evteRaTopBarContent's parameter list exactly, since several
        // parameters share types.
        evteRaTopBarContent(
            title,
            subtitle,
            selected,
            items,
            content,
            onClick,
            modifier,
            changed,
            changed1,
            composer,
            changed2,
        )
    }
}
