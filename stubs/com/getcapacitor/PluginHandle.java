// Stand-in for Capacitor's PluginHandle.
package com.getcapacitor;

public class PluginHandle {

    public final Plugin instance;

    public PluginHandle(Plugin instance) {
        this.instance = instance;
    }
}
