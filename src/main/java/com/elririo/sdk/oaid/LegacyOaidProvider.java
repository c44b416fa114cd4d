/*
 * Requests the device OAID through the older com.bun.supplier listener interface, reached only
 * through reflection. getOaid stores the callback and calls MdidSdkHelper.InitSdk with a dynamic
 * proxy as the listener. When the library calls the proxy, the handler reads the OAID and passes
 * it, with the supported flag, to the stored callback once.
 */
package com.elririo.sdk.oaid;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LegacyOaidProvider
{
    private OaidHelper.OaidCallback callback;

    /**
     * Returns the int that InitSdk returns, or 0 if a class or method is missing or the call
     * throws.
     */
    private int requestOaid(Context context)
    {
        try {
            Class cls = Class.forName("com.bun.supplier.IIdentifierListener");
            Object proxy = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new LegacyCallbackHandler());
            Method method = Class.forName("com.bun.miitmdid.core.MdidSdkHelper").getDeclaredMethod("InitSdk", Context.class, boolean.class, cls);
            return (int)method.invoke(null, context, false, proxy);
        }
        catch (Exception e) {}
        return 0;
    }

    public int getOaid(Context context, OaidHelper.OaidCallback callback)
    {
        this.callback = callback;

        return requestOaid(context);
    }

    private class LegacyCallbackHandler implements InvocationHandler
    {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            // Every interface method call arrives here. Calls with no arguments are ignored, and
            // arguments of the wrong shape are swallowed by the outer catch.
            if (args == null)
                return null;

            try {
                boolean supported = (boolean)args[0];
                Object idSupplier = args[1];
                Class legacyIdSupplierClass = Class.forName("com.bun.supplier.IdSupplier");
                Method getOAID = legacyIdSupplierClass.getDeclaredMethod("getOAID");
                if (idSupplier != null)
                {
                    String oaid = null;
                    try {
                        oaid = (String)getOAID.invoke(idSupplier);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The callback is cleared after one use, so a repeat call reports nothing. A
                    // null supplier also reports nothing.
                    if (callback != null) {
                        callback.onResult(supported, oaid);
                        callback = null;
                    }
                }
            }catch (Exception e){ }
            return null;
        }
    }
}
