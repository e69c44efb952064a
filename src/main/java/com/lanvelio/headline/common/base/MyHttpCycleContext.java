/*
 * HttpCycleContext that also exposes an Android Context to request callers.
 */
package com.lanvelio.headline.common.base;

import android.content.Context;

import okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext extends HttpCycleContext {
    Context getContext();
}
