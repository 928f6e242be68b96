/*
 * Exposes the DfgaApi entry points through one shared instance that forwards every call to a
 * lazily created DfgaSdkImpl. Each public method wraps the implementation in a
 * java.lang.reflect.Proxy over its class's interfaces, with this object as the handler, and calls
 * the same method on that proxy. invoke then relays the call by reflection to the stored target.
 * The target and impl fields are shared by all callers. getDeviceInfo prints the stack trace and
 * returns null on failure, while the other methods absorb exceptions without output.
 */
package com.tortatix.dfga.sdk;

import android.content.Context;

import com.tortatix.dfga.sdk.dfga.DfgaApi;
import com.tortatix.dfga.sdk.dfga.DfgaSdkImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * Dfga 平台: 单例 + 动态代理
 */
public final class DfgaPlatform implements DfgaApi, InvocationHandler {

    private static final String TAG = "DfgaPlatform";

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final DfgaPlatform INSTANCE = new DfgaPlatform();

    /**
     * Set by initProxy just before each proxied call, so invoke always reaches the implementation
     * passed in last.
     */
    private Object target;

    private DfgaApi impl;

    private DfgaPlatform() {
    }

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * Built on the first call and reused afterwards, so all proxies forward to the same
     * DfgaSdkImpl.
     */
    private DfgaApi getImpl() {
        if (impl == null) {
            impl = new DfgaSdkImpl();
        }
        return impl;
    }

    private Object initProxy(Object target) {
        this.target = target;
        // The proxy implements every interface of the target's class, which lets callers cast it
        // to DfgaApi when DfgaSdkImpl implements that interface.
        return Proxy.newProxyInstance(this.target.getClass().getClassLoader(),
                this.target.getClass().getInterfaces(), this);
    }

    @Override
    public final HashMap<String, String> getDeviceInfo(Context context) {
        try {
            DfgaApi proxy = (DfgaApi) initProxy(getImpl());
            return proxy.getDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller that no device map could be produced.
            return null;
        }
    }

    @Override
    public final void initAppInfo(Context context, int appId, int taskId, int channelId, String taskVersion) {
        try {
            DfgaApi proxy = (DfgaApi) initProxy(getImpl());
            proxy.initAppInfo(context, appId, taskId, channelId, taskVersion);
        } catch (Exception e) {
        }
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // An exception thrown inside the implementation leaves the proxy call as an exception that
        // the public methods' catch blocks handle.
        return method.invoke(target, args);
    }

    @Override
    public final void setDebugMode(boolean debugMode) {
        try {
            DfgaApi proxy = (DfgaApi) initProxy(getImpl());
            proxy.setDebugMode(debugMode);
        } catch (Exception e) {
        }
    }

    @Override
    public final void uploadEvent(Context context, int appId, String eventId,
                                  HashMap params) {
        try {
            DfgaApi proxy = (DfgaApi) initProxy(getImpl());
            proxy.uploadEvent(context, appId, eventId, params);
        } catch (Exception e) {
        }
    }
}
