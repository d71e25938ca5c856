package app.state

import androidx.compose.runtime.State

/** A holder of one flag state; ContextReducer kind 1 saves it as the flag's current value. */
class FlagState(@JvmField val flag: State<Any?>)
