/*
 * Creates objects by class name through reflection and stores them in sMap under the class name
 * followed by a numeric id, so getObject and removeObj can find them later. createObject loads the
 * class with the activity's class loader, calls its String constructor and stores the result as a
 * HybridFeature. The returned CreateInfo carries the id, which comes from sIndex and starts at 1.
 */
package com.cocos.game.utils;

import android.text.TextUtils;

import com.cocos.game.CreateInfo;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.HybridFeature;

import util.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class JavaObjectUtil {
    public static String TAG = "JavaObjectUtil";
    public static Map sMap = new HashMap();

    public static AtomicInteger sIndex = new AtomicInteger(0);

    public static Object getObject(String className, int id) {
        if (id <= 0) {
            return null;
        }

        if (TextUtils.isEmpty(className)) {
            return null;
        }

        // Example: className "a/b/C" with id 3 gives the key "a/b/C3", the same key createObject
        // stored.
        final String key = String.format(Locale.US, "%s%d", className, id);
        if (!sMap.containsKey(key)) {
            return null;
        }
        return sMap.get(key);
    }

    public static boolean removeObj(String className, int id) {
        if (id <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(className)) {
            return false;
        }

        final String key = String.format(Locale.US, "%s%d", className, id);
        if (!sMap.containsKey(key)) {
            return false;
        }

        sMap.remove(key);
        return true;
    }

    public static CreateInfo createObject(String className, String param) {
        CreateInfo ret = new CreateInfo();

        // The id is taken before any check, so a failed call still uses one up.
        int id = sIndex.incrementAndGet();
        if (id <= 0) {
            return ret;
        }

        if (TextUtils.isEmpty(className)) {
            return ret;
        }

        // loadClass takes the dotted form. The key uses className unchanged.
        final String fullClassName = className.replace("/", ".");
        final String clsName = getClassName(fullClassName);
        final String packageName = getPackageName(fullClassName);

        // "a/b/C" becomes "a.b.C", giving "C" and "a.b". A name with no dot, with a leading dot
        // only, or with a trailing dot ends here.
        if (TextUtils.isEmpty(clsName)) {
            return ret;
        }

        if (TextUtils.isEmpty(packageName)) {
            return ret;
        }

        final String key = String.format(Locale.US, "%s%d", className, id);
        if (sMap.containsKey(key)) {
            return ret;
        }

        // A failure to load, to find a public String constructor, to construct or to cast is
        // logged, and ret returns without success set; a null activity also ends here.
        try {
            Class<?> pClass = GameRuntime.getInstance().getActivity().getClassLoader().loadClass(fullClassName);
            Constructor<?> constructor = pClass.getConstructor(String.class);
            HybridFeature feature = (HybridFeature) constructor.newInstance(param);

            ret.success = true;
            ret.funcList = "";
            ret.className = className;
            ret.id = id;
            sMap.put(key, feature);
        } catch (Exception e) {
            Logger.error(TAG, "create object error: ", e);
        }

        return ret;
    }

    public static String getClassName(String clsName) {
        if (TextUtils.isEmpty(clsName)) {
            return null;
        }

        final int pos = clsName.lastIndexOf(".");
        if (pos > 0) {
            return clsName.substring(pos + 1);
        }
        return null;
    }

    public static String getPackageName(String clsName) {
        if (TextUtils.isEmpty(clsName)) {
            return null;
        }

        final int pos = clsName.lastIndexOf(".");
        if (pos > 0) {
            return clsName.substring(0, pos);
        }
        return null;
    }
}
