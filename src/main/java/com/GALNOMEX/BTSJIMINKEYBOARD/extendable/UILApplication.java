/*
 * Keeps one AdConfig on the Application object, so every component that reaches it shares the same
 * instance; it is null until setConfig runs.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD.extendable;

import android.app.Application;

public class UILApplication extends Application {

    private AdConfig config;

    public AdConfig getConfig() {
        return config;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }
}
