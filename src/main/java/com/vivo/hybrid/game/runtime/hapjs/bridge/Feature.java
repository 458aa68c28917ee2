/*
 * Describes one feature by its name and the module class that implements it, plus a table of
 * method descriptors keyed by action name. Lookups by action return null for unknown actions.
 * toJSON writes the name and each method's enum settings for the script side.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import com.vivo.hybrid.game.bridge.Extension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A feature's metadata: its name, the class that implements it, and its methods. */
public class Feature {
    public static class Method {
        public final String name;
        public final Extension.Mode mode;
        public final Extension.Type type;
        public final Extension.Access access;
        public final Extension.Normalize normalize;
        public final String alias;
        public final String[] permissions;

        Method(String name, Extension.Mode mode, Extension.Type type, Extension.Access access,
                Extension.Normalize normalize, String alias, String[] permissions) {
            this.name = name;
            this.mode = mode;
            this.type = type;
            this.access = access;
            this.normalize = normalize;
            this.alias = alias;
            this.permissions = permissions;
        }
    }

    protected final String mName;
    protected final String mModule;
    /**
     * LinkedHashMap keeps methods in the order they were first added, which is also the order
     * toJSON writes them. Adding the same name again replaces the earlier method but keeps its
     * original position.
     */
    protected final Map<String, Method> mMethods = new LinkedHashMap<>();

    public Feature(String name, String module) {
        mName = name;
        mModule = module;
    }

    public String getName() {
        return mName;
    }

    public String getModule() {
        return mModule;
    }

    public void addMethod(String name, Extension.Mode mode, Extension.Type type, Extension.Access access,
            Extension.Normalize normalize, String alias, String[] permissions) {
        mMethods.put(name, new Method(name, mode, type, access, normalize, alias, permissions));
    }

    public Method getMethod(String action) {
        return mMethods.get(action);
    }

    public Extension.Mode getInvocationMode(String action) {
        Method method = mMethods.get(action);
        return method == null ? null : method.mode;
    }

    /**
     * The result is null both for an unknown action and for a method added with null permissions,
     * so callers cannot tell these two cases apart from the result alone.
     */
    public String[] getPermissions(String action) {
        Method method = mMethods.get(action);
        return method == null ? null : method.permissions;
    }

    /**
     * Each enum is written as its ordinal, so reordering the constants of Extension's enums
     * changes the numbers the reader receives. The module, alias and permissions are not written.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", mName);
        JSONArray methods = new JSONArray();
        for (Method method : mMethods.values()) {
            JSONObject m = new JSONObject();
            m.put("name", method.name);
            m.put("mode", method.mode.ordinal());
            m.put("type", method.type.ordinal());
            m.put("access", method.access.ordinal());
            m.put("normalize", method.normalize.ordinal());
            methods.put(m);
        }
        json.put("methods", methods);
        return json;
    }
}
