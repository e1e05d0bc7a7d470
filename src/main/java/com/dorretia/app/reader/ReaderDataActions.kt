/*
 * Bundles ten small zero-argument actions into one function object. classId picks the branch, and
 * f0 is the single captured value, cast to the type that branch expects. A classId with no branch
 * returns f0 as a Float. A mismatched id and value therefore fails with a ClassCastException when
 * invoked, not when constructed.
 */
package com.dorretia.app.reader

import android.content.BroadcastReceiver
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewModelScope
import com.dorretia.app.ConnectionModel
import com.dorretia.app.MainActivity
import com.dorretia.app.aquid.AquidClient
import com.dorretia.app.data.NetUsage
import com.dorretia.app.home.HomeModel
import java.io.IOException
import okio.buffer
import kotlinx.coroutines.launch

class ReaderDataActions(
    private val classId: Int,
    private val f0: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (classId) {
            1 -> {
                val app = f0 as MainActivity
                        AquidClient.installKey(app.applicationContext)
            }
            // neverEqualPolicy makes every write to this state count as a change, so assigning an
            // equal list still notifies readers.
            2 -> androidx.compose.runtime.mutableStateOf(
                listOf(f0 as String),
                androidx.compose.runtime.neverEqualPolicy()
            )
            3 -> {
                val counted = f0 as NetUsage.Counted
                val inner = counted.inner
                // Reads from the inner source go through the counting wrapper, and okio's buffer
                // turns the result into a BufferedSource.
                counted.CountingSource(inner.source()).buffer()
            }
            4 -> {
                val model = f0 as HomeModel
                        model.loadVoices(true)
                        Unit
            }
            5 -> {
                val pending = f0 as BroadcastReceiver.PendingResult
                        pending.finish()
            }
            6 -> {
                val view = f0 as View
                        // Makes the dialog hosting this view fill the screen edge to edge, with
                        // transparent system bars and, on API 28 and up, drawing into short-edge
                        // cutouts. It also clears the light appearance of both bars. If the parent
                        // is not a DialogWindowProvider or has no window, nothing changes.
                        fun run() {
                            (view.parent as? DialogWindowProvider)?.window?.let { window ->
                                window.setLayout(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                WindowCompat.setDecorFitsSystemWindows(window, false)
                                window.statusBarColor = Color.TRANSPARENT
                                window.navigationBarColor = Color.TRANSPARENT
                                // On API 29 and up this keeps the system from adding a contrast
                                // scrim behind the transparent navigation bar.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    window.isNavigationBarContrastEnforced = false
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    window.attributes = window.attributes.apply {
                                        layoutInDisplayCutoutMode =
                                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                                    }
                                }
                                val controller = WindowCompat.getInsetsController(window, window.decorView)
                                controller.isAppearanceLightStatusBars = false
                                controller.isAppearanceLightNavigationBars = false
                            }
                        }
                        run()
            }
            // True for every page but index 1, so currentPage 0 or 2 gives true.
            7 -> (f0 as androidx.compose.foundation.pager.PagerState).currentPage != 1
            8 -> (f0 as List<*>).size
            9 -> {
                val model = f0 as ReaderModel
                        // Cancelling the earlier job first stops an older load before the new one
                        // starts.
                        model.job?.cancel()
                        model.job = model.viewModelScope.launch { model.load(false) }
                        Unit
            }
            10 -> {
                val connModel = f0 as ConnectionModel
                        connModel.refresh(false)
                        Unit
            }
            else -> f0 as Float
        }
    }
}
