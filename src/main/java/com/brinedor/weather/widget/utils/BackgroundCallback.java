package com.brinedor.weather.widget.utils;

/**
 * Implemented by the background editor; its fragments call it when the user is done.
 */
public interface BackgroundCallback {

    /**
     * Called once the user applies or cancels; the implementer closes the editor.
     */
    void onEditFinished();
}
