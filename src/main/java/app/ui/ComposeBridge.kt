package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs composable [content] in this composer, for decompiled code that holds the composer itself. */
@Suppress("UNCHECKED_CAST")
fun Composer.compose(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(this, 0)

/** Like [compose], for a composable call that gives back a value. */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.composeValue(content: @Composable () -> T): T = (content as (Composer, Int) -> T)(this, 0)
