/*
 * Checks the saveable state holder across an activity recreate and checks SavedListProcessor on
 * its own. In the first test, a child's list state is kept under the key "child" inside a holder
 * that is itself saved through rememberSaveable. The holder is pointed at the activity's registry
 * on each composition, so its children's values reach the saved instance state. The second test
 * calls the list processor directly with a scope that accepts only Strings.
 */
package com.lybxlpsv.framegen

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import app.savedstate.RememberSaveableHolder
import app.savedstate.SavedListProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.render.DefaultProviderLambda

/** The saveable state holder and the list saver of the first commit (runtime-saveable's copies). */
@RunWith(RobolectricTestRunner::class)
class SaveableStateTest {
    /**
     * The processor is given a function that treats its input as a List.
     */
    private val listSaver = SavedListProcessor { it as List<Any?> }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun theHolderKeepsAChildsListAcrossARecreate() {
        // Saving goes through the list processor, and restoring casts the saved value back to a
        // list of strings.
        val saver = Saver<List<String>, Any>(listSaver, { it as List<String> })
        var child: MutableState<List<String>>? = null
        fun ComponentActivity.show() = setContent {
            // As rememberSaveableStateHolder makes it: DefaultProviderLambda kind 21 is its initial value.
            val holder = rememberSaveable(saver = RememberSaveableHolder.saver) { DefaultProviderLambda(21)() as RememberSaveableHolder }
            // Setting the parent registry on each composition makes the holder save into, and
            // restore from, the activity's registry.
            holder.parentRegistry = LocalSaveableStateRegistry.current
            holder.SaveableStateProvider("child") {
                child = rememberSaveable(stateSaver = saver) { mutableStateOf(listOf("first")) }
            }
        }
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().show()
        shadowOf(Looper.getMainLooper()).idle()
        child!!.value = listOf("a", "b")

        controller.recreate()
        // Clearing the reference makes the next check read state from the new composition, not the
        // old one.
        child = null
        controller.get().show()
        shadowOf(Looper.getMainLooper()).idle()
        // After the recreate, the child gets its saved list back instead of its initial value.
        assertEquals(listOf("a", "b"), child!!.value)
    }

    @Test
    fun theListSaverCopiesSaveableItemsAndSavesAnEmptyListAsNull() {
        // This scope accepts Strings only, so any other item fails the saveability check.
        val scope = SaverScope { it is String }
        val saved = listSaver(scope, listOf("a", null))
        // A null item is kept, and the result is an ArrayList copy.
        assertEquals(arrayListOf("a", null), saved)
        assertEquals(ArrayList::class.java, saved!!.javaClass)
        // An empty list is saved as null.
        assertNull(listSaver(scope, emptyList<String>()))
        // An Int item cannot be saved in this scope, so the processor throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { listSaver(scope, listOf(1)) }
    }
}
