package com.dorretia.app.reader;

/** دلیل ناکامی شروع یک پخش، تا UI بتواند پیام دقیق نشان دهد. */
public enum PlayProblem {
    /** ساختِ شیءِ پخش شکست خورد. */
    Audio,
    /** هیچ قاری‌ای وجود ندارد. */
    NoReciter,
    /** قاری هست اما زمان‌بندی ندارد. */
    NoTiming
}
