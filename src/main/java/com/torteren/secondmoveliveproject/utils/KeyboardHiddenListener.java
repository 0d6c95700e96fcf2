/*
 * Callback that KeyboardWatcher calls when the visible window height grows by more than 200
 * pixels.
 */
package com.torteren.secondmoveliveproject.utils;

public interface KeyboardHiddenListener {
     void onKeyboardHidden();
}
