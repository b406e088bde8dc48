// Stand-in for FloatWindow (com.github.yhaolpz:FloatWindow, not served by any Maven registry): only
// the look-up of a float window (default or by tag) that MainActivity calls.
package com.yhao.floatwindow;

public class FloatWindow {
    /**
     * The app never builds a float window, so the default and every tag name an empty window.
     */
    private static final IFloatWindow EMPTY = new IFloatWindow();

    public static IFloatWindow get() {
        return EMPTY;
    }

    public static IFloatWindow get(String tag) {
        return EMPTY;
    }
}
