/*
 * Gathers standalone helpers: packing two ints into a Long and back, a text style builder, a
 * composable reciter list, state saving for composition, lazily created shared executors,
 * coroutine start and interception, ellipsis padding for text layouts, accessibility collection
 * info, tooltip setup and lenient string formatting. A few pieces depend on each other: IntSize
 * and toSize_ozmzZPI share one bit layout, setCollectionItemInfo calls
 * calculateIfHorizontallyStacked to choose row or column, and toString_impl compares through
 * equals_impl0. Each executor getter keeps its instance in a static field that is created under a
 * class lock on first use and then reused.
 */
package kotlin

import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.TooltipCompatHandler
import androidx.camera.core.`SurfaceRequest$1`
import androidx.camera.core.impl.utils.executor.DirectExecutor
import androidx.camera.core.impl.utils.executor.HandlerScheduledExecutorService
import androidx.camera.core.impl.utils.executor.IoExecutor
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.saveable.AutoSaver
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.`RememberSaveableKt$rememberSaveable$1$1`
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.android.SharedTextAndroidCanvas
import androidx.compose.ui.text.android.TextAndroidCanvas
import androidx.compose.ui.text.android.style.`IndentationFixSpan_androidKt$WhenMappings`
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intersect
import androidx.compose.ui.unit.dp
import androidx.core.os.ExecutorCompat.HandlerExecutor
import androidx.core.os.HandlerCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.media3.extractor.text.ttml.TtmlStyle
import androidx.startup.StartupException
import androidx.tracing.Trace
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.Qari
import com.dorretia.app.adhan.Snd
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Load
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.reader.PlayProblem
import com.dorretia.app.reader.`PlayerBarKt$$ExternalSyntheticLambda0`
import com.dorretia.app.ui.CalMonths
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.`QuranListKt$$ExternalSyntheticLambda1`
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.Vazirmatn
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.internal.PlatformImplementations
import kotlin.internal.jdk7.JDK7PlatformImplementations
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import okio.Okio

/**
 * Cached vector image that starts out null, so every reader must handle null until something
 * assigns it.
 */
@JvmField
var _search: ImageVector? = null

/**
 * Puts width in the upper 32 bits and height in the lower 32 bits. The mask on height keeps a
 * negative height from sign-extending over the width half. For example, width 3 and height 5 give
 * 0x0000000300000005.
 */
fun IntSize(width: Int, height: Int): Long {
    return (height.toLong() and 0xffffffffL) or (width.toLong() shl 32)
}

/**
 * Composable list of reciters. It works out which arguments changed and skips itself when nothing
 * did. Otherwise it lays out a full-width list capped at 560 dp, whose item content comes from a
 * lambda cached in the composer. It then registers a restart block so the same call can run again
 * later.
 */
@Suppress("UNCHECKED_CAST")
fun ReciterPicker(
    palette: Palette?,
    list: Load<*>,
    selected: Int?,
    onRetry: Function0<Unit>,
    onPick: Function1<*, Unit>,
    composer: ComposerImpl,
    changed: Int
) {
    composer.startRestartGroup(-99330112)
    // Compose change-tracking bits for each parameter
    var dirty: Int = if ((changed and 6) == 0) {
        (if (composer.changed(palette)) 4 else 2) or changed
    } else {
        changed
    }
    // For the list argument, bit 0x40 of changed switches from equality comparison to instance
    // comparison.
    if ((changed and 0x30) == 0) {
        val listChanged = if ((changed and 0x40) == 0) composer.changed(list) else composer.changedInstance(list)
        dirty = dirty or (if (listChanged) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(selected)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(onRetry)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(onPick)) 16384 else 8192)
    }
    // The mask keeps bit 0 plus the "unchanged" marker of each of the five parameter slots (2, 16,
    // 128, 1024 and 8192, which sum to 9362). The group is skipped only when all five slots report
    // unchanged, bit 0 is clear and the composer allows skipping.
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val modifier: Modifier = Modifier.fillMaxWidth(1.0f).heightIn(max = 560.dp).testTag("rcsheet")
        composer.startReplaceGroup(1112462525)
        // True when any slot records its argument as changed. The cached lambda captures all five
        // arguments, so a change to any of them must rebuild it rather than reuse a stale one.
        val invalid = ((dirty and 0xe) == 4) or
            ((dirty and 0x70) == 32 || ((dirty and 0x40) != 0 && composer.changedInstance(list))) or
            ((dirty and 0x380) == 256) or
            ((0xe000 and dirty) == 16384) or
            ((dirty and 0x1c00) == 2048)
        var remembered = composer.rememberedValue()
        // Composer.Empty means this slot has never stored a value, so the first composition always
        // builds the lambda.
        if (invalid || remembered === Composer.Empty) {
            val lambda = `PlayerBarKt$$ExternalSyntheticLambda0`(list, palette, selected, onPick, onRetry, 0)
            composer.updateRememberedValue(lambda)
            remembered = lambda
        }
        val content = remembered as Function1<Any?, Unit>
        // Closes the replace group opened before the remembered lambda; the start and end calls
        // must stay paired.
        composer.end(false)
        Trace.LazyColumn(modifier, null, null, false, null, null, null, false, content, composer, 6, 254)
    }
    // endRestartGroup returns null when no restart is needed. Otherwise the block reruns this
    // function with the original arguments and the original changed flags.
    val scope: RecomposeScopeImpl? = composer.endRestartGroup()
    if (scope != null) {
        scope.block = `QuranListKt$$ExternalSyntheticLambda1`(palette, list, selected, onRetry, onPick, changed)
    }
}

/**
 * Builds a TextStyle from the shared font family with the given color, the weight wrapped in
 * FontWeight, and the size packed through pack with a fixed second argument. All remaining style
 * fields are passed as zeros, null and the trailing mask value.
 */
fun `_access$st_mxwnekA`(
    size: Float,
    weight: Int,
    color: Long
): TextStyle {
    val fontListFontFamily: FontListFontFamily = Vazirmatn
    val packedSize = pack(size, 4294967296L)
    val fontWeight = FontWeight(weight)
    return TextStyle(color, packedSize, fontWeight, fontListFontFamily, 0L, 0, 0, 0L, null, 16777176)
}

/**
 * Does nothing when both arguments are the same object, because Throwable.addSuppressed rejects
 * suppressing itself. Below SDK 19 it calls a reflectively looked-up method, and nothing happens
 * if that method is null. When the version is unknown or 19 and above, it calls addSuppressed
 * directly.
 */
fun addSuppressed(throwable: Throwable, exception: Throwable) {
    if (throwable !== exception) {
        val version: Int? = JDK7PlatformImplementations.ReflectSdkVersion.sdkVersion
        if (version != null && version < 19) {
            val addSuppressed: Method? = PlatformImplementations.ReflectThrowable.addSuppressed
            addSuppressed?.invoke(throwable, exception)
        } else {
            throwable.addSuppressed(exception)
        }
    }
}

/**
 * Adds up the absolute center-to-center distances between neighbouring nodes and reports
 * horizontal stacking when the total x spread is larger than the total y spread. Fewer than two
 * nodes count as horizontal. Example: centers (0,0), (10,1), (20,2) give deltas (10,1) twice, a
 * total of (20,2), and 2 < 20 returns true. Equal totals return false.
 */
fun calculateIfHorizontallyStacked(list: ArrayList<SemanticsNode>): Boolean {
    val size = list.size
    if (size < 2) {
        return true
    }
    val deltas: List<Offset>
    if (list.size != 0 && list.size != 1) {
        val distances = ArrayList<Offset>()
        deltas = distances
        var previous = list[0]
        val lastIndex = list.lastIndex
        var i = 0
        // Pairs each node with the one before it, so n nodes give n-1 deltas in list order.
        while (i < lastIndex) {
            i++
            val current = list[i]
            val distance = kotlin.Offset(
                Math.abs(previous.boundsInRoot.center.x - current.boundsInRoot.center.x),
                Math.abs(previous.boundsInRoot.center.y - current.boundsInRoot.center.y)
            )
            distances.add(distance)
            previous = current
        }
    } else {
        deltas = emptyList()
    }
    val total: Offset
    // Reduces the deltas by summing them; with a single delta, that delta is the total.
    if (deltas.size == 1) {
        total = deltas.first()
    } else {
        if (deltas.isEmpty()) {
            throw UnsupportedOperationException("Empty collection can't be reduced.")
        }
        var sum = deltas.first()
        for (i in 1..deltas.lastIndex) {
            sum = sum + deltas[i]
        }
        total = sum
    }
    return total.y < total.x
}

/**
 * Returns a Handler whose messages are marked asynchronous. API 28 and above use the platform
 * factory. Older versions reach the three-argument constructor by reflection and fall back to an
 * ordinary Handler(looper) if it cannot be found or called.
 */
fun createAsync(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= 28) {
        return HandlerCompat.Api28Impl.createAsync(looper)
    }
    try {
        return Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            .newInstance(looper, null, java.lang.Boolean.TRUE)
    } catch (e: IllegalAccessException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InstantiationException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: NoSuchMethodException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InvocationTargetException) {
        // Errors thrown inside the constructor itself are rethrown unwrapped when they are a
        // RuntimeException or an Error, and are wrapped in a RuntimeException otherwise.
        val cause = e.cause
        if (cause is RuntimeException) {
            throw cause
        }
        if (cause is Error) {
            throw cause
        }
        throw RuntimeException(cause)
    }
}

/**
 * Makes a continuation that starts the block when it is first resumed, with no interceptor
 * applied. A block that is already a BaseContinuationImpl creates a fresh instance of itself. Any
 * other block is wrapped in one of two adapters, picked by whether the completion's context is
 * EmptyCoroutineContext.
 */
fun createCoroutineUnintercepted(
    receiver: Continuation<*>,
    completion: Continuation<*>,
    block: Function2<*, *, *>
): Continuation<*> {
    val continuation: Continuation<*>
    continuation = if (block is BaseContinuationImpl) {
        block.create(receiver, completion)
    } else {
        val context = completion.context
        if (context === EmptyCoroutineContext) {
            `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`(
                completion,
                receiver,
                block
            )
        } else {
            `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`(
                completion,
                context,
                block,
                receiver
            )
        }
    }
    return continuation
}

/**
 * Returns the shared DirectExecutor. The unlocked read serves the common case after creation.
 */
fun directExecutor(): DirectExecutor {
    val direct = DirectExecutor.sDirectExecutor
    if (direct != null) {
        return direct
    }
    synchronized(DirectExecutor::class.java) {
        // The null check is repeated under the lock so that two threads racing past the first
        // check create only one instance.
        if (DirectExecutor.sDirectExecutor == null) {
            DirectExecutor.sDirectExecutor = DirectExecutor()
        }
    }
    return DirectExecutor.sDirectExecutor
}

/**
 * Plain int equality, used by toString_impl to match known values.
 */
fun equals_impl0(
    value: Int,
    other: Int
): Boolean {
    return value == other
}

/**
 * Builds the error message for a value the registry cannot store; the value's toString is placed
 * first.
 */
fun generateCannotBeSavedErrorMessage(value: Any?): String {
    return "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
}

/**
 * Applies only to ellipsized left-to-right lines (direction 1) whose left edge is negative.
 * ellWidth is the offset of the ellipsis start from lineLeft plus the width of the "…" glyph.
 * Example: width 100, lineLeft -20, ellipsis at x=50 gives an offset of 70; with a 10-wide glyph
 * ellWidth is 80. Alignment mapping 1 returns (100-80)/2+20 = 30, and any other alignment returns
 * 20+20 = 40.
 */
fun getEllipsizedLeftPadding(
    layout: Layout,
    line: Int,
    paint: Paint
): Float {
    val lineLeft: Float = layout.getLineLeft(line)
    val canvas: TextAndroidCanvas = SharedTextAndroidCanvas
    if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == 1 && lineLeft < 0.0f) {
        val lineStart: Int = layout.getLineStart(line)
        val ellipsisOffset: Float = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart) - lineLeft
        val ellWidth: Float = paint.measureText("…") + ellipsisOffset
        val paragraphAlignment: Layout.Alignment? = layout.getParagraphAlignment(line)
        val alignment: Int = if (paragraphAlignment == null) {
            -1
        } else {
            `IndentationFixSpan_androidKt$WhenMappings`.`$EnumSwitchMapping$0`[paragraphAlignment.ordinal]
        }
        if (alignment == 1) {
            return (layout.width - ellWidth) / 2.0f + Math.abs(lineLeft)
        }
        return (layout.width - ellWidth) + Math.abs(lineLeft)
    }
    return 0.0f
}

fun getEllipsizedRightPadding(
    layout: Layout,
    line: Int,
    paint: Paint
): Float {
    val canvas: TextAndroidCanvas = SharedTextAndroidCanvas
    if (layout.getEllipsisCount(line) > 0) {
        val paragraphDirection: Int = layout.getParagraphDirection(line)
        // Applies only to right-to-left lines (direction -1) whose right edge runs past the layout
        // width.
        if (paragraphDirection == -1 && layout.width < layout.getLineRight(line)) {
            val lineStart: Int = layout.getLineStart(line)
            val ell: Float = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart)
            // Measures from the ellipsis start to the line's right end. Example: lineRight 130,
            // ellipsis at x=90 and a 10-wide glyph give widthEllipsis 50. With width 100, mapping
            // 1 returns -30-25 = -55, and any other alignment returns -30-50 = -80.
            val ellRight: Float = layout.getLineRight(line) - ell
            val widthEllipsis: Float = paint.measureText("…") + ellRight
            val paragraphAlignment: Layout.Alignment? = layout.getParagraphAlignment(line)
            val alignment: Int = if (paragraphAlignment != null) {
                `IndentationFixSpan_androidKt$WhenMappings`.`$EnumSwitchMapping$0`[paragraphAlignment.ordinal]
            } else {
                -1
            }
            if (alignment == 1) {
                return (layout.width - layout.getLineRight(line)) - (layout.width - widthEllipsis) / 2.0f
            }
            return (layout.width - layout.getLineRight(line)) - (layout.width - widthEllipsis)
        }
    }
    return 0.0f
}

// Reads the platform emoji consistency set by reflection; any element that is not an int array yields an empty set.
fun getExclusions(): Set<*> {
    // Any failure, for example the class or method not existing on the running platform, is caught
    // and gives an empty set. A null result does the same.
    try {
        val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null)
            ?: return Collections.emptySet<Any>()
        val set = result as Set<*>
        for (item in set) {
            if (item !is IntArray) {
                return Collections.emptySet<Any>()
            }
        }
        return set
    } catch (ignored: Throwable) {
        return Collections.emptySet<Any>()
    }
}

/**
 * Returns true as soon as one LinkAnnotation range intersects the whole text span [0, length). It
 * returns false when there are no annotations or none of them qualify.
 */
fun hasLinks(
    string: AnnotatedString
): Boolean {
    val length: Int = string.text.length
    val annotations = string.annotations
    if (annotations != null) {
        for (i in 0 until annotations.size) {
            val range = annotations[i]
            if (range.item is LinkAnnotation && intersect(0, length, range.start, range.end)) {
                return true
            }
        }
        return false
    }
    return false
}

/**
 * Returns the shared HandlerExecutor, using the same create-once locking as directExecutor.
 */
fun highPriorityExecutor(): HandlerExecutor {
    val priority = HandlerExecutor.sExecutor
    if (priority != null) {
        return priority
    }
    synchronized(HandlerExecutor::class.java) {
        if (HandlerExecutor.sExecutor == null) {
            HandlerExecutor.sExecutor = HandlerExecutor()
        }
    }
    return HandlerExecutor.sExecutor
}

/**
 * Gives the dispatcher-wrapped form of a ContinuationImpl and caches it in impl.intercepted, so
 * the context is searched only on the first call. Without an interceptor the continuation caches
 * and returns itself. A continuation that is not a ContinuationImpl is returned unchanged.
 */
fun intercepted(
    continuation: Continuation<*>
): Continuation<*> {
    val impl = continuation as? ContinuationImpl
    if (impl != null) {
        var dispatchedContinuation = impl.intercepted
        if (dispatchedContinuation == null) {
            val interceptor: ContinuationInterceptor? = impl.context.get(ContinuationInterceptor.Key)
            val created: Continuation<Any?> = if (interceptor != null) {
                DispatchedContinuation(interceptor as CoroutineDispatcher, impl)
            } else {
                impl
            }
            impl.intercepted = created
            dispatchedContinuation = created
        }
        return dispatchedContinuation
    }
    return continuation
}

/**
 * Returns the shared IoExecutor, using the same create-once locking as the other executor getters.
 */
fun ioExecutor(): IoExecutor {
    val executor = IoExecutor.sExecutor
    if (executor != null) {
        return executor
    }
    synchronized(IoExecutor::class.java) {
        if (IoExecutor.sExecutor == null) {
            IoExecutor.sExecutor = IoExecutor()
        }
    }
    return IoExecutor.sExecutor
}

// Substitutes each "%s" in order; arguments left over are appended in square brackets.
@Suppress("UNCHECKED_CAST")
fun lenientFormat(template: String, vararg args: Any?): String {
    // Arguments are turned into strings in place, inside the caller's array. null becomes "null",
    // and an argument whose toString throws is logged and replaced with a class@hash description,
    // so formatting itself does not fail.
    val values = args as Array<Any?>
    for (index in values.indices) {
        val arg = values[index]
        if (arg == null) {
            values[index] = "null"
        } else {
            try {
                values[index] = arg.toString()
            } catch (e: Exception) {
                val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                values[index] = "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }
    // Reserves roughly 16 characters for each argument on top of the template length.
    val builder = StringBuilder(values.size * 16 + template.length)
    var templateStart = 0
    var i = 0
    while (i < values.size) {
        // Example: ("a %s b %s", 1, 2, 3) gives "a 1 b 2 [3]". Placeholders that have no argument
        // stay literal, so ("x %s %s", 1) gives "x 1 %s".
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(values[i])
        templateStart = placeholderStart + 2
        i++
    }
    builder.append(template, templateStart, template.length)
    if (i < values.size) {
        builder.append(" [")
        builder.append(values[i])
        for (j in i + 1 until values.size) {
            builder.append(", ")
            builder.append(values[j])
        }
        builder.append(']')
    }
    return builder.toString()
}

/**
 * Returns a scheduled executor posting to a Handler on the main looper. It is stored in
 * Okio.sInstance and created once under that class's lock.
 */
fun mainThreadExecutor(): HandlerScheduledExecutorService {
    val instance = Okio.sInstance
    if (instance != null) {
        return instance
    }
    synchronized(Okio::class.java) {
        if (Okio.sInstance == null) {
            Okio.sInstance = HandlerScheduledExecutorService(Handler(Looper.getMainLooper()))
        }
    }
    return Okio.sInstance
}

/**
 * Remembers a value that survives state saving through the registry. Bit 2 of defaults means no
 * saver was passed, so AutoSaver is used. The key is the composer's compound key hash in base 36,
 * which ties saved state to this call's position in the composition.
 */
@Suppress("UNCHECKED_CAST")
fun rememberSaveable(
    inputs: Array<Any?>,
    stateSaver: `SurfaceRequest$1`?,
    init: Function0<Any?>,
    composer: ComposerImpl,
    changed: Int,
    defaults: Int
): Any? {
    var saver = stateSaver
    if ((defaults and 2) != 0) {
        saver = AutoSaver
    }
    val key: String = composer.compoundKeyHash.toString(36)
    val checkedSaver = saver as `SurfaceRequest$1`
    val registry = composer.consume(LocalSaveableStateRegistry) as SaveableStateRegistry?
    var holderValue = composer.rememberedValue()
    // On first composition, a restored value is converted through the saver; init runs when
    // nothing was restored or the conversion yields null. The result is kept in a SaveableHolder
    // together with the inputs it was made from.
    if (holderValue === Composer.Empty) {
        val restored = registry?.consumeRestored(key)
        val converted = if (restored != null) {
            (checkedSaver.`val$requestCancellationFuture` as Function1<Any?, Any?>).invoke(restored)
        } else {
            null
        }
        holderValue = SaveableHolder(checkedSaver, registry, key, converted ?: init.invoke(), inputs)
        composer.updateRememberedValue(holderValue)
    }
    val holder = holderValue as SaveableHolder
    var value: Any? = null
    // When the current inputs differ from the holder's, the held value is ignored and init runs
    // again. init also runs on every composition in which the held value is null.
    if (inputs.contentEquals(holder.inputs)) {
        value = holder.value
    }
    if (value == null) {
        value = init.invoke()
    }
    // The effect is rebuilt when the holder, saver, registry, key, value or inputs change. It is
    // then run through the side-effect call, so the holder update happens only after the
    // composition is applied.
    val invalid = composer.changedInstance(holder) or composer.changedInstance(checkedSaver) or
        composer.changedInstance(registry) or composer.changed(key) or
        composer.changedInstance(value) or composer.changedInstance(inputs)
    var effect = composer.rememberedValue()
    if (invalid || effect === Composer.Empty) {
        effect = `RememberSaveableKt$rememberSaveable$1$1`(holder, checkedSaver, registry, key, value, inputs)
        composer.updateRememberedValue(effect)
    }
    AnchoredGroupPath.SideEffect(effect as Function0<Unit>, composer)
    return value
}

/**
 * Merges TTML styles by id. With no style: null ids give null, one id returns the map entry
 * itself, and several ids chain every entry into a new TtmlStyle. With a given style, each listed
 * entry is chained into it in id order. A null style with an empty id array returns null.
 */
fun resolveStyle(style: TtmlStyle?, ids: Array<String?>?, map: Map<String?, TtmlStyle?>): TtmlStyle? {
    var style = style
    if (style == null) {
        if (ids == null) {
            return null
        } else if (ids.size == 1) {
            return map[ids[0]]
        } else if (ids.size > 1) {
            style = TtmlStyle()
            for (id in ids) {
                style.chain(map[id])
            }
            return style
        }
    } else if (ids == null || ids.size != 1) {
        if (ids != null && ids.size > 1) {
            for (id in ids) {
                style.chain(map[id])
            }
        }
    } else {
        style.chain(map[ids[0]])
        return style
    }
    return style
}

/**
 * For a node carrying Selected inside a parent marked as a selectable group, reports the node's
 * position among its selectable siblings as accessibility collection item info.
 */
fun setCollectionItemInfo(
    compat: AccessibilityNodeInfoCompat,
    node: SemanticsNode
) {
    if (node.config.props.get(SemanticsProperties.CollectionItemInfo) != null) {
        throw ClassCastException()
    }
    val parent: SemanticsNode = node.parent ?: return
    if (parent.config.props.get(SemanticsProperties.SelectableGroup) != null) {
        val info = parent.config.props.get(SemanticsProperties.CollectionInfo) as CollectionInfo?
        if (info != null && (info.rowCount < 0 || info.columnCount < 0)) {
            return
        }
        if (!node.config.props.containsKey(SemanticsProperties.Selected)) {
            return
        }
        val selectableChildren = ArrayList<SemanticsNode>()
        val children: List<SemanticsNode> = SemanticsNode.`getChildren$ui_release$default`(parent, true, 4)
        var index = 0
        // index counts the selectable siblings whose place order comes before this node's.
        // Example: three selectable siblings side by side with this node placed last give index 2,
        // which becomes column 2 and row 0.
        for (i in 0 until children.size) {
            val child = children[i]
            if (child.config.props.containsKey(SemanticsProperties.Selected)) {
                selectableChildren.add(child)
                if (child.layoutNode.`getPlaceOrder$ui_release`() < node.layoutNode.`getPlaceOrder$ui_release`()) {
                    index++
                }
            }
        }
        if (!selectableChildren.isEmpty()) {
            val horizontal = calculateIfHorizontallyStacked(selectableChildren)
            val rowIndex = if (horizontal) 0 else index
            val columnIndex = if (horizontal) index else 0
            val selected = node.config.props.get(SemanticsProperties.Selected)
            // Each item spans one row and one column and is not a heading. Its selected flag is
            // false when Selected holds null.
            val itemInfo: AccessibilityNodeInfo.CollectionItemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex, 1, columnIndex, 1, false, (selected ?: false) as Boolean
            )
            compat.mInfo.setCollectionItemInfo(itemInfo)
        }
    }
}

/**
 * API 26 and above use the platform tooltip. Older versions first drop a pending handler anchored
 * to this view. Empty or null text then hides an active tooltip on this view and removes the
 * long-click and hover listeners. Otherwise a TooltipCompatHandler is built for the view and text,
 * and the result is not kept here.
 */
fun setTooltipText(
    view: View,
    text: CharSequence?
) {
    if (Build.VERSION.SDK_INT >= 26) {
        view.setTooltipText(text)
    } else {
        val pendingHandler: TooltipCompatHandler? = TooltipCompatHandler.sPendingHandler
        if (pendingHandler != null && pendingHandler.mAnchor === view) {
            TooltipCompatHandler.setPendingHandler(null)
        }
        if (TextUtils.isEmpty(text)) {
            val activeHandler: TooltipCompatHandler? = TooltipCompatHandler.sActiveHandler
            if (activeHandler != null && activeHandler.mAnchor === view) {
                activeHandler.hide()
            }
            view.setOnLongClickListener(null)
            view.setLongClickable(false)
            view.setOnHoverListener(null)
        } else {
            TooltipCompatHandler(view, text)
        }
    }
}

/**
 * Runs the block at once on the current thread instead of dispatching it. A thrown exception
 * becomes a CompletedExceptionally result. When the block suspends, or the coroutine is still
 * waiting for children, COROUTINE_SUSPENDED is returned. A failed completion throws its cause, and
 * any other completion returns the unboxed state.
 */
@Suppress("UNCHECKED_CAST")
fun startUndispatchedOrReturn(
    coroutine: ScopeCoroutine<*>,
    receiver: ScopeCoroutine<*>,
    block: Function2<*, *, *>
): Any? {
    var result: Any?
    try {
        result = (block as Function2<Any?, Any?, Any?>).invoke(receiver, coroutine)
    } catch (th: Throwable) {
        result = CompletedExceptionally(th, false)
    }
    var value: Any? = COROUTINE_SUSPENDED
    if (result !== value) {
        val state = coroutine.`makeCompletingOnce$kotlinx_coroutines_core`(result)
        if (state !== COMPLETING_WAITING_CHILDREN) {
            if (state is CompletedExceptionally) {
                throw state.cause
            }
            value = unboxState(state)
        }
    }
    return value
}

/**
 * Reads back the layout written by IntSize, with width from the high half and height from the low
 * half. Example: 0x0000000300000005 gives Size(3, 5).
 */
fun toSize_ozmzZPI(packedSize: Long): Long {
    return Size((packedSize shr 32).toInt(), (packedSize and 0xffffffffL).toInt())
}

/**
 * Names the values 1, 2 and Int.MIN_VALUE; every other value gives "Invalid".
 */
fun toString_impl(
    value: Int
): String {
    if (equals_impl0(value, 1)) {
        return "Hyphens.None"
    }
    if (equals_impl0(value, 2)) {
        return "Hyphens.Auto"
    }
    if (equals_impl0(value, Int.MIN_VALUE)) {
        return "Hyphens.Unspecified"
    }
    return "Invalid"
}
