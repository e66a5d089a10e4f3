/*
 * Resolves the held plugin call with an empty object when run, for a success that carries no data.
 */
package tasks;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

public class ResolveCallTask implements Runnable {

    private final PluginCall call;

    public ResolveCallTask(int kind, PluginCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        call.resolve(new JSObject());
    }
}
