/*
 * Client-side wrapper that sends Advise, UnAdvise and EnumConnections requests through one
 * StdObjRef under IID_ICONNECTION_POINT, with the caller's AuthInfo. advise and unadvise also keep
 * the listener's local ObjectProxy in step: they set its advised object on subscribe and clear it
 * on unsubscribe. In native mode the proxy is found through NativeObjRef or NativeObjectProxy, and
 * otherwise through ObjectExporter.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class ConnectionPointProxy
{
    private StdObjRef objRef;

    void release(AuthInfo auth)
    {
        objRef.release(auth);
    }

    ConnectionPointProxy(StdObjRef objRef)
      throws IOException
    {
        this.objRef = objRef;
    }

    Long advise(Object listener, Object iidListener, AuthInfo auth)
      throws IOException
    {
        Advise adviseReq = new Advise(listener);
        objRef.invoke(adviseReq, IidConstants.IID_ICONNECTION_POINT, auth);

        Log.log(3, decode("")
          + adviseReq.getCookie()
          + decode("") + adviseReq.status);

        ObjectProxy proxy;
        // The Advise request returns the listener's object reference; native mode takes the proxy
        // directly from it, and otherwise the exported object is looked up.
        if (Dispatch.isNativeMode())
        {
            proxy = ((NativeObjRef) adviseReq.getObjRef()).getObjectProxy();
        }
        else
        {
            proxy = ObjectExporter.findExportedProxy(
              adviseReq.getObjRef().getExportedObject());
        }
        // A missing proxy only logs a warning; the subscription stands and its cookie is still
        // returned.
        if (proxy == null)
        {
            Log.logWarn(ErrorMessages.translate(ErrorMessages.CANNOT_FIND_OBJECT_PROXY
              , adviseReq.getObjRef()));
        }
        else
        {
            proxy.setAdvisedObject(iidListener);
        }
        // return the connection cookie
        return new Long(adviseReq.getCookie());
    }

    void unadvise(Long cookie, Object listener, AuthInfo auth)
      throws IOException
    {
        ObjectProxy proxy;
        if (Dispatch.isNativeMode())
        {
            proxy = NativeObjectProxy.proxyFor(listener);
        }
        else
        {
            proxy = ObjectExporter.findExportedProxy(listener);
        }
        // An unknown listener returns before any UnAdvise is sent, so the remote subscription for
        // this cookie stays in place.
        if (proxy == null)
        {
            Log.logWarn(ErrorMessages.translate(
              ErrorMessages.ATTEMPT_TO_UNSUBSCRIBE_FROM_UNKNOWN_LISTENER,
              listener));
            return;
        }

        UnAdvise unadviseReq = new UnAdvise(cookie);
        objRef.invoke(unadviseReq, IidConstants.IID_ICONNECTION_POINT, auth);
        // Cleared only after invoke returns; if invoke throws, the proxy keeps its advised object.
        proxy.setAdvisedObject(null);
    }

    ConnectionEnumerator enumConnections(AuthInfo auth)
      throws IOException
    {
        EnumConnections enumConnectionsReq
          = new EnumConnections();

        objRef.invoke(enumConnectionsReq,
          IidConstants.IID_ICONNECTION_POINT, auth);

        // The enumerator is given the same AuthInfo as this request.
        return new ConnectionEnumerator(
          enumConnectionsReq.getObjRef(), auth);
    }

    private static String decode(String s)
    {
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++)
        {
            char c = a[i];
            int j = 0;
            switch (i % 5)
            {
                case 0:
                    j = 81;
                    break;
                case 1:
                    j = 83;
                    break;
                case 2:
                    j = 86;
                    break;
                case 3:
                    j = 46;
                    break;
                default:
                    j = 97;
            }
            c = (char) (c ^ j);
            a[i] = c;
        }
        return new String(a);
    }
}
