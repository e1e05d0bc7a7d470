/*
 * Stores the arguments of a KGroup, Group or AdminForm call and replays the chosen one when
 * invoked with a composer. The fields are shared, so their meaning shifts with classId. For KGroup
 * and Group, subject and extra are the subtitle and note, number is the changed mask and
 * secondNumber the defaults. For AdminForm, subject is the KhatmApi, extra the Member, number a
 * plain argument and secondNumber the changed mask.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.dorretia.app.settings.Group
import com.dorretia.app.ui.theme.Palette
import kotlin.AdminForm
import kotlin.io.KGroup

// Recomposition lambda shared by KGroup (0), Group (1) and AdminForm (any other id).
class KhatmScreenKtExternalSyntheticLambda40 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val palette: Palette
    val subject: Any?
    val title: String
    val extra: Any?
    val number: Int
    val action: Function<*>
    val secondNumber: Int

    /**
     * Fixes classId at 2, which always falls to the AdminForm branch.
     */
    constructor(
        palette: Palette,
        api: KhatmApi,
        title: String,
        member: Member,
        number: Int,
        onDone: Function0<Unit>,
        changed: Int
    ) {
        this.classId = 2
        this.palette = palette
        this.subject = api
        this.title = title
        this.extra = member
        this.number = number
        this.action = onDone
        this.secondNumber = changed
    }

    /**
     * classId should be 0 or 1 here. Any other value falls to the AdminForm branch, whose casts to
     * KhatmApi and Member then throw on the String fields.
     */
    constructor(
        palette: Palette,
        title: String,
        subtitle: String,
        note: String,
        content: ComposableLambdaImpl,
        changed: Int,
        defaults: Int,
        classId: Int
    ) {
        this.classId = classId
        this.palette = palette
        this.title = title
        this.subject = subtitle
        this.extra = note
        this.action = content
        this.number = changed
        this.secondNumber = defaults
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as ComposerImpl
                // For KGroup the mask comes from number, and secondNumber passes through untouched
                // as the defaults argument.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                val content = action as ComposableLambdaImpl
                KGroup(palette, title, subject as String, extra as String, content, composer, updateChangedFlags, secondNumber)
                return Unit
            }
            1 -> {
                val composer = composerArg as ComposerImpl
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
                val content = action as ComposableLambdaImpl
                Group(palette, title, subject as String, extra as String, content, composer, updateChangedFlags, secondNumber)
                return Unit
            }
            else -> {
                val composer = composerArg as ComposerImpl
                // Uses secondNumber rather than number as the mask, because the first constructor
                // stores changed there.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(secondNumber or 1)
                AdminForm(
                    palette, subject as KhatmApi, title, extra as Member, number, action as Function0<Unit>, composer,
                    updateChangedFlags
                )
                return Unit
            }
        }
    }
}
