package com.evtera.app.ui.screens.bookmarks

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkRemove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtera.app.ui.theme.ErrorRose

/**
 * Icon-only content at 18dp, tinted ErrorRose; the content description lets screen readers still
 * announce the remove action.
 */
val removeBookmarkIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.BookmarkRemove,
            contentDescription = "Remove Bookmark",
            modifier = Modifier.size(18.dp),
            tint = ErrorRose
        )
    }
