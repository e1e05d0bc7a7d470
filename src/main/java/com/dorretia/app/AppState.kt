/*
 * Collects unrelated top-level helpers: an abstract metadata decoder that also answers text
 * segment boundaries, Compose pieces (an input field, a bug report page, a cached three-dot icon,
 * text width constraints), and adhan permission tracking. It also holds font and emoji-font file
 * helpers, index checks and comparators, texture matrix adjustments, and width-combination
 * counting. In the permission flow, check calls lost, which compares the permissions granted now
 * with the set that the previous call saved in shared preferences and then overwrites that set.
 * The font helpers work together: getTempFile makes a unique cache file, the copyToFile overloads
 * fill it, and closeQuietly releases the streams.
 */
package com.dorretia.app

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.net.Uri
import android.opengl.Matrix
import android.os.Build
import android.os.StrictMode
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.ceilToIntPx
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.android.selection.SegmentFinder
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.provider.FontRequest
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.media3.common.Metadata
import androidx.media3.common.util.Assertions
import androidx.media3.extractor.metadata.MetadataInputBuffer
import androidx.startup.StartupException
import com.dorretia.app.account.AccountModel
import com.dorretia.app.adhan.AdhanService
import com.dorretia.app.home.Calendars
import com.dorretia.app.reader.Marks
import com.dorretia.app.settings.ReportContent
import com.dorretia.app.settings.Scroll
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

/**
 * Cache for the MoreVert getter; null until the first read builds the vector.
 */
var _moreVert: ImageVector? = null

/**
 * Maps the four SegmentFinder queries onto one pair of boundary walks, next and previous, which
 * return -1 when no boundary exists in that direction.
 */
abstract class AppState : SegmentFinder {
    abstract fun decode(buffer: MetadataInputBuffer, data: ByteBuffer): Metadata?

    abstract fun next(offset: Int): Int

    abstract fun previous(offset: Int): Int

    /**
     * Single-argument entry point; a null buffer.data fails the !! with an exception.
     */
    fun decode(buffer: MetadataInputBuffer): Metadata? {
        val data = buffer.data!!
        // Requires the data to start at position 0 and to be backed by an array at offset 0, so
        // position n in the buffer is index n in its array when the two-argument decode runs.
        Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        return decode(buffer, data)
    }

    /**
     * Every boundary after offset can end a segment, so no extra check is needed, unlike
     * nextStartBoundary.
     */
    override fun nextEndBoundary(offset: Int): Int = next(offset)

    // A start boundary needs a further boundary after it.
    override fun nextStartBoundary(offset: Int): Int {
        val next = next(offset)
        if (next == -1) return -1
        // Example: with boundaries at 5 and 9, next(2) = 5 and next(5) = 9, so 5 is returned; from
        // offset 6, next gives 9 and next(9) = -1, so -1 is returned.
        return if (next(next) == -1) -1 else next
    }

    // An end boundary needs a further boundary before it.
    override fun previousEndBoundary(offset: Int): Int {
        val previous = previous(offset)
        if (previous == -1) return -1
        return if (previous(previous) == -1) -1 else previous
    }

    /**
     * Every boundary before offset can start a segment, so it is returned as it stands.
     */
    override fun previousStartBoundary(offset: Int): Int = previous(offset)
}

/**
 * Packs x into the upper 32 bits and y into the lower 32; masking y keeps a negative y from
 * sign-extending over x, e.g. x = 1, y = -1 gives 0x00000001FFFFFFFF.
 */
fun IntOffset(x: Int, y: Int): Long {
    return (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
}

/**
 * transform wins over every type check; a null element matches CharSequence? and is appended
 * through StringBuilder's null handling.
 */
fun StringBuilder.appendElement(element: Any?, transform: ((Any?) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Right-multiplies m by translate, flip and translate back, so a coordinate is mirrored about y =
 * 0.5 before m applies: y maps to 1 - y, e.g. 0.2 becomes 0.8.
 */
fun preVerticalFlip(m: FloatArray) {
    Matrix.translateM(m, 0, 0f, 0.5f, 0f)
    Matrix.scaleM(m, 0, 1f, -1f, 1f)
    Matrix.translateM(m, 0, -0f, -0.5f, 0f)
}

/**
 * Rotates about the centre (0.5, 0.5) of unit texture space around the z axis, before m applies,
 * so the corners stay inside the unit square for multiples of 90 degrees.
 */
fun preRotate(m: FloatArray, degrees: Float) {
    Matrix.translateM(m, 0, 0.5f, 0.5f, 0f)
    Matrix.rotateM(m, 0, degrees, 0f, 0f, 1f)
    Matrix.translateM(m, 0, -0.5f, -0.5f, 0f)
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun equal(a: Any?, b: Any?): Boolean = a === b || a != null && a == b

/**
 * Overwrites file from the stream in 1024-byte chunks and returns false after logging an
 * IOException; the caller keeps ownership of inputStream, which is not closed here.
 */
fun copyToFile(file: File, inputStream: InputStream): Boolean {
    var outputStream: FileOutputStream? = null
    // Disk writes are allowed on the calling thread for the copy only; the finally block restores
    // the previous policy even when the copy fails.
    val policy = StrictMode.allowThreadDiskWrites()
    try {
        outputStream = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        var bytesRead: Int
        while (((inputStream.read(buffer)).also { bytesRead = it }) != -1) {
            outputStream.write(buffer, 0, bytesRead)
        }
        return true
    } catch (e: IOException) {
        Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
        return false
    } finally {
        closeQuietly(outputStream)
        StrictMode.setThreadPolicy(policy)
    }
}

internal fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (_: IOException) {}
}

/**
 * Checks a half-open range [fromIndex, toIndex); fromIndex == toIndex is a valid empty range.
 * Bounds are tested first, so (5, 3, 2) throws IndexOutOfBoundsException rather than
 * IllegalArgumentException.
 */
internal fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/**
 * Accepts an existing element only: for size 3, indexes 0 to 2.
 */
internal fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/**
 * Accepts an insertion position, so index == size is allowed: for size 3, 0 to 3.
 */
internal fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

fun Offset.round(): Long {
    // Math.round on floats rounds halves upward, so 1.5 becomes 2 and -1.5 becomes -1.
    return IntOffset(Math.round(x), Math.round(y))
}

fun finalConstraints(
    c: Constraints,
    softWrap: Boolean,
    overflow: TextOverflow,
    maxIntrinsicWidth: Float,
): Constraints {
    // The container's max width applies only when text may wrap or be ellipsized and that width is
    // bounded; otherwise the text may be as wide as its content.
    val widthMax = if ((softWrap || overflow == TextOverflow.Ellipsis) && c.hasBoundedWidth) {
        c.maxWidth
    } else {
        Int.MAX_VALUE
    }
    // When min equals max the width is fixed; otherwise the intrinsic width is rounded up and
    // clamped, e.g. min 0, max 100 and 37.2 give 38.
    val width = if (c.minWidth != widthMax) {
        maxIntrinsicWidth.ceilToIntPx().coerceIn(c.minWidth, widthMax)
    } else {
        widthMax
    }
    // Compose's fitPrioritizingWidth keeps the width and reduces the height range if the pair
    // cannot be encoded together.
    return Constraints.fitPrioritizingWidth(
        minWidth = 0,
        maxWidth = width,
        minHeight = 0,
        maxHeight = c.maxHeight,
    )
}

/**
 * Builds the icon on first access and returns the cached instance afterwards.
 */
val MoreVert: ImageVector
    get() {
        _moreVert?.let { return it }
        val builder =
            ImageVector.Builder(
                name = "Filled.MoreVert",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
                autoMirror = false,
            )
        // Three closed circles of radius 2 centred at x = 12 and y = 6, 12 and 18: each subpath
        // starts at the circle's lower or upper edge and closes with reflected curves.
        val path =
            PathBuilder().apply {
                moveTo(12f, 8f)
                curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
                reflectiveCurveToRelative(-0.9f, -2f, -2f, -2f)
                reflectiveCurveToRelative(-2f, 0.9f, -2f, 2f)
                reflectiveCurveToRelative(0.9f, 2f, 2f, 2f)
                close()
                moveTo(12f, 10f)
                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                reflectiveCurveToRelative(0.9f, 2f, 2f, 2f)
                reflectiveCurveToRelative(2f, -0.9f, 2f, -2f)
                reflectiveCurveToRelative(-0.9f, -2f, -2f, -2f)
                close()
                moveTo(12f, 16f)
                curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
                reflectiveCurveToRelative(0.9f, 2f, 2f, 2f)
                reflectiveCurveToRelative(2f, -0.9f, 2f, -2f)
                reflectiveCurveToRelative(-0.9f, -2f, -2f, -2f)
                close()
            }
        builder.addPath(
            pathData = path.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = SolidColor(Color.Black),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        )
        return builder.build().also { _moreVert = it }
    }

@Suppress("NOTHING_TO_INLINE")
internal inline fun getSelectedText(value: TextFieldValue): AnnotatedString {
    // TextFieldValue's selection is a TextRange, so a reversed selection still yields its text in
    // order.
    return value.annotatedString.subSequence(value.selection)
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun getTextAfterSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
    // Takes up to maxChars after the selection end, clipped to the text length: length 10,
    // selection 3..5 and maxChars 4 give 5..9.
    return value.annotatedString.subSequence(
        value.selection.max,
        kotlin.math.min(value.selection.max + maxChars, value.annotatedString.length)
    )
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun getTextBeforeSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
    // Takes up to maxChars before the selection start, clipped at 0: selection 3..5 and maxChars 4
    // give 0..3.
    return value.annotatedString.subSequence(
        kotlin.math.max(0, value.selection.min - maxChars),
        value.selection.min
    )
}

fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int {
    // Identity gives 0, and null sorts before any non-null value; otherwise a and b must be
    // comparable with each other.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

fun <T> compareBy(vararg functions: (T) -> Comparable<*>?): Comparator<T> {
    // Throws IllegalArgumentException when no selector is given.
    require(functions.size > 0)
    // Selectors run in order on both items at every comparison, and the first non-zero result
    // decides.
    return Comparator { a, b ->
        for (f in functions) {
            val v1 = f.invoke(a)
            val v2 = f.invoke(b)
            val result = compareValues(v1, v2)
            if (result != 0) return@Comparator result
        }
        0
    }
}

internal inline fun getTempFile(context: Context): File? {
    val cacheDir = context.cacheDir
    if (cacheDir == null) return null

    // Process and thread ids in the prefix keep names apart across callers; createNewFile fails if
    // the name exists, so up to 100 suffixes are tried before null is returned.
    val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) return file
        } catch (_: IOException) {
            continue
        }
    }
    return null
}

/**
 * The raw resource stream is closed in finally even if the copy throws; a missing id makes
 * openRawResource throw before any file is written.
 */
internal inline fun copyToFile(file: File, resources: Resources, id: Int): Boolean {
    var `is`: InputStream? = null
    try {
        `is` = resources.openRawResource(id)
        return copyToFile(file, `is`)
    } finally {
        closeQuietly(`is`)
    }
}

fun create(context: Context): FontRequestEmojiCompatConfig? {
    val query =
        if (Build.VERSION.SDK_INT >= 28) {
            // Each helper reads the provider package's signing signatures in a manner that depends
            // on the API level.
            DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28()
        } else {
            DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper()
        }

    val packageManager = context.packageManager
        ?: throw NullPointerException("Package manager required to locate emoji font provider")

    val resolveInfos =
        packageManager.queryIntentContentProviders(
            Intent("androidx.content.action.LOAD_EMOJI_FONT"),
            0, /* No additional flags */
        )
    // Only a provider shipped with the system image is trusted.
    var providerInfo: ProviderInfo? = null
    // The first matching provider wins.
    for (resolveInfo in resolveInfos) {
        val info = resolveInfo.providerInfo ?: continue
        val appInfo = info.applicationInfo
        if (appInfo != null && (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 1) {
            providerInfo = info
            break
        }
    }
    if (providerInfo != null) {
        try {
            val fontProviderPackage = providerInfo.packageName
            val signatures = query.getSigningSignatures(packageManager, fontProviderPackage)
            val certificates = ArrayList<ByteArray>()
            for (signature in signatures) {
                certificates.add(signature.toByteArray())
            }
            // All signatures go into one inner list, so they form a single certificate set for the
            // font request.
            val request =
                FontRequest(
                    providerInfo.authority,
                    fontProviderPackage,
                    "emojicompat-emoji-font",
                    listOf(certificates),
                )
            return FontRequestEmojiCompatConfig(context, request)
        } catch (e: PackageManager.NameNotFoundException) {
            // A provider that vanished between the query and the signature lookup is logged, and
            // null is returned.
            Log.wtf("emoji2.text.DefaultEmojiConfig", e)
        }
    }
    return null
}

internal fun getVisualMimeType(type: ActivityResultContracts.PickVisualMedia.VisualMediaType): String? {
    return when (type) {
        is ActivityResultContracts.PickVisualMedia.ImageOnly -> "image/*"
        is ActivityResultContracts.PickVisualMedia.VideoOnly -> "video/*"
        is ActivityResultContracts.PickVisualMedia.SingleMimeType -> type.mimeType
        is ActivityResultContracts.PickVisualMedia.ImageAndVideo -> null
        else -> throw StartupException()
    }
}

fun getRSSvalue(widths: IntArray, maxWidth: Int, noNarrow: Boolean): Int {
  var noLeft = 0
  // noLeft starts as the total of all widths and shrinks by each element's width as later elements
  // are counted.
  for (i in widths) {
    noLeft += i
  }
  val elements = widths.size
  var value = 0
  var narrowMask = 0
  var group = 0
  while (group < elements - 1) {
    val vector = 1 shl group
    narrowMask = narrowMask or vector
    var widthVar = 1
    while (widthVar < widths[group]) {
      // For each smaller width the current element could take, counts how the remaining modules
      // could be split among the remaining elements.
      var val1 = combins(noLeft - widthVar - 1, elements - group - 2)
      if (noNarrow && narrowMask == 0 && noLeft - widthVar - (elements - group - 1) >= elements - group - 1
      ) {
        val1 -= combins(noLeft - widthVar - (elements - group), elements - group - 2)
      }
      if (elements - group - 1 > 1) {
        var subVal = 0
        for (lessVal in noLeft - widthVar - (elements - group - 2) downTo maxWidth + 1) {
          subVal += combins(noLeft - widthVar - lessVal - 1, elements - group - 3)
        }
        val1 -= subVal * (elements - 1 - group)
      } else if (noLeft - widthVar > maxWidth) {
        val1--
      }
      value += val1
      widthVar++
      narrowMask = narrowMask and vector.inv()
    }
    // On exit from the inner loop widthVar equals this element's width when that width is at least
    // 1, so noLeft keeps only what later elements share.
    noLeft -= widthVar
    group++
  }
  return value
}

/**
 * Calculates the combin (combination) for the specified n & r values, which is the same
 * as combins(n, n - r).
 */
fun combins(n: Int, r: Int): Int {
  var maxDenom: Int
  val minDenom: Int
  // Divides by the smaller factorial term step by step while multiplying from n down; e.g.
  // combins(5, 2) gives 5, then 20 / 2 = 10.
  if (n - r > r) {
    minDenom = r
    maxDenom = n - r
  } else {
    minDenom = n - r
    maxDenom = r
  }
  var `val` = 1
  var j = 1
  for (i in n downTo maxDenom + 1) {
    `val` *= i
    if (j <= minDenom) {
      `val` /= j
      j++
    }
  }
  while (j <= minDenom) { // Any remaining denom terms still need to be cancelled.
    `val` /= j
    j++
  }
  return `val`
}

fun throwIllegalArgumentException(message: String) {
    throw IllegalArgumentException(message)
}

fun throwIllegalStateException(message: String) {
    throw IllegalStateException(message)
}

/**
 * Throws the same exception type as throwIllegalStateException.
 */
fun throwIllegalStateExceptionForNullCheck(message: String) {
    throw IllegalStateException(message)
}

/**
 * Maps the whole file read-only; returns null when no descriptor is returned or an IOException
 * occurs.
 */
fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
  try {
    context.contentResolver.openFileDescriptor(uri, "r", null)?.use { descriptor ->
      FileInputStream(descriptor.fileDescriptor).use { stream ->
        val channel = stream.channel
        val size = channel.size()
        // A Java mapping stays valid after its channel closes, so the use blocks can close the
        // stream and descriptor once the buffer is returned.
        return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
      }
    }
  } catch (_: IOException) {}
  return null
}
