package androidx.fragment.app;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

public class m_2 implements Runnable {

    private final PluginCall call;

    public m_2(int kind, PluginCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        call.resolve(new JSObject());
    }
}
