// Stand-in for FloatWindow's com.yhao.floatwindow.IFloatWindow (com.github.yhaolpz:FloatWindow, not
// served by any Maven registry): the handle of one float window.
package com.yhao.floatwindow;

public class IFloatWindow {

    IFloatWindow() {
    }

    /**
     * Hides the window's view; an empty window has none.
     */
    public void hide() {
    }
}
