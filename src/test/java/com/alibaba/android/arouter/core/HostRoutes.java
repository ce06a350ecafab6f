package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

/**
 * Does on this machine what ARouter's register plug-in does in an APK build: hands the route classes that the
 * annotation processor made to ARouter's warehouse (ARouter itself would look for them in the APK's dex files).
 */
public final class HostRoutes {

    private HostRoutes() {
    }

    public static void load() throws ReflectiveOperationException {
        String prefix = "com.alibaba.android.arouter.routes.ARouter$$";
        ((IRouteRoot) create(prefix + "Root$$app")).loadInto(Warehouse.groupsIndex);
        Object providers = create(prefix + "Providers$$app");
        if (providers != null) {
            ((IProviderGroup) providers).loadInto(Warehouse.providersIndex);
        }
        Object interceptors = create(prefix + "Interceptors$$app");
        if (interceptors != null) {
            ((IInterceptorGroup) interceptors).loadInto(Warehouse.interceptorsIndex);
        }
    }

    private static Object create(String name) throws ReflectiveOperationException {
        try {
            return Class.forName(name).getConstructor().newInstance();
        } catch (ClassNotFoundException absent) {
            return null;
        }
    }
}
