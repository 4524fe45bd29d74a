/*
 * Builds and sends the SOAP request on the caller's executor, so the network call stays off the
 * main thread. One of onSuccess or onError is then posted through the main-thread handler, where
 * DialogWebServiceCallback dismisses its progress dialog.
 */
package com.jallalor.mds.sdk.obdproject.webservice;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.SimpleArrayMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.ksoap2.SoapFault;
import java.util.concurrent.ExecutorService;

/**
 * One SOAP 1.1 call (.NET style, SOAPAction = namespace + method) run on the given pool; the reply
 * body or the failure reaches the callback on the main thread.
 */
public class WebServiceUtils {
    private static final int TIMEOUT = 20 * 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void call(final String url, final String nameSpace, final String methodName,
                            final SimpleArrayMap<String, String> params, ExecutorService threadPool,
                            final DialogWebServiceCallback callback) {
        threadPool.execute(() -> {
            try {
                SoapObject request = new SoapObject(nameSpace, methodName);
                // Properties are added in map index order, and a null map sends the method without
                // parameters.
                for (int i = 0; params != null && i < params.size(); i++) {
                    request.addProperty(params.keyAt(i), params.valueAt(i));
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // SOAPAction is the plain concatenation, e.g. namespace "ns/" and method "Get"
                // give "ns/Get"; with no trailing separator the two run together.
                new HttpTransportSE(url, TIMEOUT).call(nameSpace + methodName, envelope);
                // A fault reply is rethrown so it reaches onError rather than onSuccess.
                if (envelope.bodyIn instanceof SoapFault) {
                    throw (SoapFault) envelope.bodyIn;
                }
                // Any other body type gives onSuccess(null).
                final SoapObject result = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
                MAIN.post(() -> callback.onSuccess(result));
            } catch (final Exception e) {
                MAIN.post(() -> callback.onError(e));
            }
        });
    }
}
