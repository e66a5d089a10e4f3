/*
 * Turns an error report into a rejection of the given plugin call, with its message and code and
 * no exception attached.
 */
package callbacks;

import com.getcapacitor.PluginCall;

public class InitErrorCallback implements ErrorCallback {

    private final PluginCall call;

    public InitErrorCallback(PluginCall call, int kind) {
        this.call = call;
    }

    @Override
    public void onError(String message, String code) {
        call.reject(message, code, null);
    }
}
