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
        // the app's routes, and ARouter's own (its interceptor and auto-wired services)
        for (String module : new String[] {"app", "arouterapi"}) {
            String prefix = "com.alibaba.android.arouter.routes.ARouter$$";
            Object root = create(prefix + "Root$$" + module);
            if (root != null) {
                ((IRouteRoot) root).loadInto(Warehouse.groupsIndex);
            }
            Object providers = create(prefix + "Providers$$" + module);
            if (providers != null) {
                ((IProviderGroup) providers).loadInto(Warehouse.providersIndex);
            }
            Object interceptors = create(prefix + "Interceptors$$" + module);
            if (interceptors != null) {
                ((IInterceptorGroup) interceptors).loadInto(Warehouse.interceptorsIndex);
            }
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
