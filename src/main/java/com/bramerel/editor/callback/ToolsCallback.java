/*
 * Reports a chosen tool to the listener as a type string.
 */
package com.bramerel.editor.callback;

public interface ToolsCallback {
    void onSetType(String type);
}
