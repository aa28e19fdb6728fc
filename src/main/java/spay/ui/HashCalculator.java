/*
 * Combines a string hash and an index, then multiplies by second with int wrap-around; for example
 * "a", 1, 31 gives (97 + 1) * 31 = 3038.
 */
package spay.ui;

public abstract class HashCalculator {
    public static int combineHash(String first, int index, int second) {
        return (first.hashCode() + index) * second;
    }
}
