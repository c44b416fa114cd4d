/*
 * Requests the device OAID through the com.bun.miitmdid listener interface, reached only through
 * reflection. getOaid saves the callback and passes a dynamic proxy to MdidSdkHelper.InitSdk. The
 * proxy's handler reads the OAID from the supplied IdSupplier, shuts the supplier down, and then
 * reports the supported flag and the OAID to the saved callback once.
 */
package com.elririo.sdk.oaid;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MdidOaidProvider
{
    private OaidHelper.OaidCallback callback;

    /**
     * Returns InitSdk's int result, or 0 when reflection fails or the call throws.
     */
    private int requestOaid(Context context)
    {
        try {
            Class cls = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Object proxy = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new MdidCallbackHandler());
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

    private class MdidCallbackHandler implements InvocationHandler
    {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            // Calls with no arguments are ignored, and wrongly shaped arguments end in the outer
            // catch without a report.
            if (args == null)
                return null;

            try {
                boolean supported = (boolean) args[0];
                Object idSupplier = args[1];
                Class idSupplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                Method getOAID = idSupplierClass.getDeclaredMethod("getOAID");
                // Because shutDown is looked up before anything else, a supplier class without it
                // sends control to the outer catch, and no callback is made.
                Method shutDown = idSupplierClass.getDeclaredMethod("shutDown");
                if (idSupplier != null) {
                    String oaid = null;
                    try {
                        oaid = (String) getOAID.invoke(idSupplier);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // shutDown runs even if getOAID failed, and a failure in shutDown does not
                    // stop the report.
                    try {
                        shutDown.invoke(idSupplier);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The callback is cleared after use, so only the first notification reaches
                    // the caller.
                    if (callback != null) {
                        callback.onResult(supported, oaid);
                        callback = null;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }
    }
}
