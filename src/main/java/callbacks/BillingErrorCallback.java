/*
 * Rejects a plugin call with an error's message and code, through the parent's onError.
 */
package callbacks;

import com.getcapacitor.PluginCall;

public class BillingErrorCallback extends InitErrorCallback {

    public BillingErrorCallback(PluginCall call, int kind) {
        super(call, kind);
    }
}
