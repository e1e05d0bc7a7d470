package com.dorretia.app.reader;

/** پنل‌های صفحهٔ QR. */
public enum QrPanel { Skin, Icon, Gift; }
