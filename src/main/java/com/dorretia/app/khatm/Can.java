/*
 * Immutable set of seven permission flags for khatm actions, with value semantics: equals,
 * hashCode and toString each cover every flag in declaration order, so two Can objects with the
 * same flags are interchangeable as map keys or in comparisons.
 */
package com.dorretia.app.khatm;

@SuppressWarnings({"all", "this-escape"})
public final class Can {
    public final boolean takeShares;
    public final boolean invite;
    public final boolean createKhatm;
    public final boolean seeMembers;
    public final boolean post;
    public final boolean delete;
    public final boolean transfer;

    public Can(boolean takeShares, boolean invite, boolean createKhatm, boolean seeMembers, boolean post, boolean delete, boolean transfer) {
        this.takeShares = takeShares;
        this.invite = invite;
        this.createKhatm = createKhatm;
        this.seeMembers = seeMembers;
        this.post = post;
        this.delete = delete;
        this.transfer = transfer;
    }

    @Override
    public final int hashCode() {
        // Each flag adds 1231 when true and 1237 when false, folded with multiplier 31 in field
        // order; for example takeShares true and invite false start as 1231 * 31 + 1237 = 39398
        // before the next flag.
        return ((((((takeShares ? 1231 : 1237) * 31 + (invite ? 1231 : 1237)) * 31 + (createKhatm ? 1231 : 1237)) * 31
                + (seeMembers ? 1231 : 1237)) * 31 + (post ? 1231 : 1237)) * 31 + (delete ? 1231 : 1237)) * 31
                + (transfer ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false rather than
        // throwing.
        if (!(other instanceof Can)) {
            return false;
        }
        Can can = (Can) other;
        // Flags are checked in field order and the first mismatch returns false at once.
        if (takeShares != can.takeShares) {
            return false;
        }
        if (invite != can.invite) {
            return false;
        }
        if (createKhatm != can.createKhatm) {
            return false;
        }
        if (seeMembers != can.seeMembers) {
            return false;
        }
        if (post != can.post) {
            return false;
        }
        if (delete != can.delete) {
            return false;
        }
        return transfer == can.transfer;
    }

    @Override
    public final String toString() {
        // Every flag is printed, so the text changes if a field is added without updating this
        // method.
        return "Can(takeShares=" + takeShares + ", invite=" + invite + ", createKhatm=" + createKhatm + ", seeMembers="
                + seeMembers + ", post=" + post + ", delete=" + delete + ", transfer=" + transfer + ")";
    }
}
