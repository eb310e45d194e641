/*
 * Renders the subscription offer as one scrolling list: a header with a close button, one card per
 * plan, an optional status message, and a footer with subscribe, restore and terms. State comes
 * from PaywallViewModel. The screen reads plans and message directly and leaves the selection
 * highlight to the per-item content, which reads the selected code through the same State object.
 * Subscribing hands the current activity to the view model, and onBack is passed as onPurchased,
 * so leaving the screen after a purchase is up to the view model.
 */
package com.evtera.app.ui.screens.paywall

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.R
import com.evtera.app.data.model.SubscriptionPlan
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.components.GoldButton
import com.evtera.app.ui.theme.MedBlackBase
import com.evtera.app.ui.theme.MedBlueLight
import com.evtera.app.ui.theme.MedBluePrimary
import com.evtera.app.ui.theme.MedBlueSurface
import com.evtera.app.ui.theme.MedBorder
import com.evtera.app.ui.theme.MedCard
import com.evtera.app.ui.theme.MedEmerald
import com.evtera.app.ui.theme.MedTextMuted
import com.evtera.app.ui.theme.MedTextSecondary
import com.evtera.app.ui.theme.MedWhite
import java.util.Locale

/**
 * Plan picker and checkout. The plan cards come from the list pieces beside this file:
 * the key and content-type selectors and the item content that draws [PlanSelectionCard].
 */
@Composable
fun PaywallScreen(
    viewModel: PaywallViewModel,
    onBack: () -> Unit
) {
    // Held as State, not with `by`: the plan item content reads it through paywallState.
    val uiState = viewModel.uiState.collectAsState()
    // The cast requires the screen to be hosted directly in an Activity; any other Context here
    // makes it throw.
    val activity = LocalContext.current as Activity
    // Reading uiState.value here subscribes the whole screen, so every state change recomposes it
    // and builds new item objects below.
    val plans = uiState.value.plans
    val message = uiState.value.message
    // Plan codes become the list keys, so each must be unique; LazyColumn rejects duplicate keys.
    val planKey: (SubscriptionPlan) -> Any = { it.planCode }

    // Header, plans and footer all scroll together in this one list, so the subscribe button is
    // not pinned to the screen.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MedBlackBase)
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 8.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Column {
                IconButton(onClick = onBack) {
                    Icon(Icons.Default.Close, contentDescription = "Back", tint = MedTextMuted)
                }
                Text(
                    text = stringResource(R.string.paywall_headline),
                    color = MedWhite,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.paywall_subheadline),
                    color = MedTextSecondary,
                    fontSize = 14.sp
                )
            }
        }

        // items takes plain function types, so the three objects are cast to them, and the
        // suppression silences the unchecked-cast warning. count bounds the index each function
        // receives: three plans give indices 0, 1 and 2. The item content gets the State itself
        // rather than its value, so each card reads the selection when it is composed.
        @Suppress("UNCHECKED_CAST")
        items(
            count = plans.size,
            key = PlanItemKey(
                planKey, plans
            ) as (Int) -> Any,
            contentType = PlanItemContentType(
                PlanDefaultContentType.INSTANCE, plans
            ) as (Int) -> Any?,
            itemContent = PlanItemContent(
                plans, viewModel, uiState
            ) as @Composable LazyItemScope.(Int) -> Unit
        )

        // The message row exists only when message is non-null, and it always uses the success
        // colour, whatever the text says.
        if (message != null) {
            item {
                Text(text = message, color = MedEmerald, fontSize = 13.sp, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
            }
        }

        item {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The click passes no plan; which plan is bought is decided inside
                // initiateSubscription.
                GoldButton(
                    text = stringResource(R.string.subscribe_cta),
                    onClick = { viewModel.initiateSubscription(activity, onPurchased = onBack) }
                )
                // The empty callback discards the restore result, so this button gives no feedback
                // of its own.
                TextButton(onClick = { viewModel.restorePurchases {} }) {
                    Text(text = stringResource(R.string.restore_purchases), color = MedBlueLight)
                }
                Text(
                    text = stringResource(R.string.terms_privacy),
                    color = MedTextMuted,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * The current paywall state, read by the plan item content.
 */
internal fun paywallState(state: State<PaywallUiState>): PaywallUiState = state.value

/**
 * One plan: name, badge, tagline, price (with the struck-through original) and features. The whole
 * card selects the plan.
 */
@Composable
fun PlanSelectionCard(
    plan: SubscriptionPlan,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Selection changes the background, border colour and border width together. The border grows
    // from 1 to 2 dp, which moves no content because a border modifier draws without changing the
    // layout size.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) MedBlueSurface else MedCard)
            .border(if (selected) 2.dp else 1.dp, if (selected) MedBluePrimary else MedBorder, RoundedCornerShape(16.dp))
            .selectable(selected = selected, onClick = onClick)
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = plan.name,
                color = MedWhite,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // When badge is null the badge is left out, and the name keeps weight(1f) either way,
            // so a badge always sits at the right edge.
            if (plan.badge != null) {
                ExamBadge(text = plan.badge, icon = null, color = MedBlueLight, containerColor = MedBlueSurface)
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = plan.tagline, color = MedTextSecondary, fontSize = 12.sp)
        Spacer(modifier = Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            // Locale.US fixes the decimal point, and the format rounds to cents: 9.5 shows as
            // $9.50 and 19.999 as $20.00 on every device.
            Text(
                text = String.format(Locale.US, "$%.2f", plan.priceUsd),
                color = MedWhite,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black
            )
            // The struck-through original price appears only when it is set, between the price and
            // the duration.
            if (plan.originalPriceUsd != null) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = String.format(Locale.US, "$%.2f", plan.originalPriceUsd),
                    color = MedTextMuted,
                    fontSize = 14.sp,
                    textDecoration = TextDecoration.LineThrough
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // durationDays is printed as given, so 30 shows as "30 days"; this word is written
            // here in code, unlike the string resources above.
            Text(text = "${plan.durationDays} days", color = MedTextMuted, fontSize = 12.sp)
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Each feature gets its own row with a check icon; an empty list adds nothing after the
        // spacer.
        plan.features.forEach { feature ->
            Row(modifier = Modifier.padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Check, contentDescription = null, tint = MedEmerald, modifier = Modifier.size(14.dp))
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = feature, color = MedTextSecondary, fontSize = 12.sp)
            }
        }
    }
}
