// Stand-in for the Play-services precondition checks: only the null check.
package x4;

import java.util.Objects;

public final class n_2 {
    private n_2() {
    }

    /** Returns the argument; throws NullPointerException when it is null. */
    public static <T> T k(T value) {
        return Objects.requireNonNull(value);
    }
}
