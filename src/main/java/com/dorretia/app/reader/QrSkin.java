/*
 * Immutable named skin with three long values; without equals, instances compare by identity.
 */
package com.dorretia.app.reader;

public final class QrSkin {
    public final String name;
    public final long top, bottom, ink;

    public QrSkin(String name, long top, long bottom, long ink) {
        this.name = name;
        this.top = top;
        this.bottom = bottom;
        this.ink = ink;
    }
}
