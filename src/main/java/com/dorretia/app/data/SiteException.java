/*
 * Lets callers catch a plain IOException yet branch on the failure category, since the message is
 * always the name of the Problem constant.
 */
package com.dorretia.app.data;

import java.io.IOException;

/**
 * An IOException that carries the category of failure as [problem].
 */
@SuppressWarnings({"all", "this-escape"})
public final class SiteException extends IOException {
    @org.jetbrains.annotations.NotNull
    public final Problem problem;

    public SiteException(@org.jetbrains.annotations.NotNull Problem problem) {
        // For example, Problem.Timeout gives the message "Timeout" and no cause.
        super(problem.name(), null);
        this.problem = problem;
    }

    public SiteException(@org.jetbrains.annotations.NotNull Problem problem,
            @org.jetbrains.annotations.Nullable Throwable cause) {
        // The cause is kept for chaining while the message stays the category name.
        super(problem.name(), cause);
        this.problem = problem;
    }
}
