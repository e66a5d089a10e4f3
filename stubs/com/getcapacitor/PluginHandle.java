// Stand-in for Capacitor's PluginHandle.
package com.getcapacitor;

public class PluginHandle {

    public final Plugin e;

    public PluginHandle(Plugin instance) {
        this.e = instance;
    }
}
