package com.dorretia.app.ui;

/**
 * Marker with no members; each implementation compares by its own fields.
 */
public interface Target {
}
