/*
 * Stateless screen effect: every instance equals every other, hashes to 0, and prints with isError
 * set to false.
 */
package spay.ui;

public final class SetErrorScreenState extends ScreenEffect {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetErrorScreenState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "SetErrorScreenState(isError=" + false + ")";
    }
}
