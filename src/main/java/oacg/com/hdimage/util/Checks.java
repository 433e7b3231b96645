/*
 * Throw helpers for preconditions; both throw without a message.
 */
package oacg.com.hdimage.util;

/**
 * Argument checks for the large-image view.
 */
public class Checks {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns its argument so the check can be used inline, for example in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
