package com.dorretia.app.ui;

/**
 * values() and ordinal() follow this order, so only append new kinds.
 */
public enum CalMonths$Kind {
    Shamsi,
    Hijri,
    Greg
}
