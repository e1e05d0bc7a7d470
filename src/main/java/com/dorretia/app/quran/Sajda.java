/*
 * Holds two fixed sets of verse references, each a kotlin Pair of surah number then ayah number,
 * plus a Kind enum with one constant for each set.
 */
package com.dorretia.app.quran;

import java.util.Set;

import kotlin.Pair;
import kotlin.collections.SetsKt;

/**
 * The verses of prostration, as (surah, ayah) pairs: the obligatory ones and
 * the recommended ones.
 */
@SuppressWarnings({"all", "this-escape"})
public abstract class Sajda {
    public static final Set OBLIGATORY;
    public static final Set RECOMMENDED;

    static {
        // Lookups must use a Pair of Integers in (surah, ayah) order, such as Pair(32, 15), to
        // match.
        OBLIGATORY = SetsKt.setOf(new Pair[]{new Pair(32, 15), new Pair(41, 37), new Pair(53, 62),
                new Pair(96, 19)});
        // Eleven entries; surah 22 appears twice, so a match needs the ayah as well.
        RECOMMENDED = SetsKt.setOf(new Pair[]{new Pair(7, 206), new Pair(13, 15), new Pair(16, 50),
                new Pair(17, 109), new Pair(19, 58), new Pair(22, 18), new Pair(22, 77), new Pair(25, 60),
                new Pair(27, 26), new Pair(38, 24), new Pair(84, 21)});
    }

    public enum Kind {
        Obligatory(),
        Recommended();

        Kind() {
        }
    }
}
