/*
 * Immutable holder for the khatm home data, with equals, hashCode and toString built from
 * canCreate, groups and khatms, so two instances match only when the flag and both lists match.
 */
package com.dorretia.app.khatm;

import java.util.List;

/**
 * The khatm home: whether a khatm may be created, plus the groups and khatms.
 */
@SuppressWarnings({"all", "this-escape"})
public final class Home {
    public final boolean canCreate;
    // equals and hashCode follow List equality, which depends on order.
    @org.jetbrains.annotations.NotNull
    public final List<GroupRow> groups;
    @org.jetbrains.annotations.NotNull
    public final List<KhatmRow> khatms;

    public Home(boolean canCreate, @org.jetbrains.annotations.NotNull List<GroupRow> groups,
            @org.jetbrains.annotations.NotNull List<KhatmRow> khatms) {
        // The lists are stored by reference, so later changes to them through the caller alter
        // this object's equals and hashCode.
        this.canCreate = canCreate;
        this.groups = groups;
        this.khatms = khatms;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Home)) {
            return false;
        }
        Home home = (Home) other;
        if (canCreate != home.canCreate) {
            return false;
        }
        if (!groups.equals(home.groups)) {
            return false;
        }
        if (!khatms.equals(home.khatms)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from 1231 or 1237 for the flag, then folds in groups and khatms with multiplier
        // 31; for example, true with two empty lists (hash 1 each) gives (38161 + 1) * 31 + 1 =
        // 1183023.
        int result = (canCreate ? 1231 : 1237) * 31;
        result = (groups.hashCode() + result) * 31;
        return khatms.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Home(canCreate=" + canCreate + ", groups=" + groups + ", khatms=" + khatms + ")";
    }
}
