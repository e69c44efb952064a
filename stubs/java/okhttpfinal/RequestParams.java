// Stand-in for the okhttpfinal library (unserved): request parameters bound to a cycle context.
package okhttpfinal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final HttpCycleContext cycleContext;
    final List<Part> parts = new ArrayList<>();

    /** context may be null (a detached fragment's activity); nothing needs it. */
    public RequestParams(HttpCycleContext cycleContext, Context context) {
        this.cycleContext = cycleContext;
    }

    public void addFormDataPart(String key, String value) {
        parts.add(new Part(key, value));
    }

    public void addFormDataPart(String key, int value) {
        parts.add(new Part(key, String.valueOf(value)));
    }
}
