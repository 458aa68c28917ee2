/*
 * Holds the data for one navigation target: an item id, a jump type, a title, a tag, an origin,
 * string parameters, typed extras and a trace record. Callers fill it through the add and set
 * methods, and readers take values through the IJumpItemProvider getters. Those getters hand out
 * the internal maps themselves, so anything a reader changes in them alters this item.
 */
package com.vivo.game.core.spirit;

import android.text.TextUtils;

import com.vivo.game.track.dataConstant.TraceConstantsOld$TraceData;
import com.vivo.gamemodel.spirit.IJumpItemProvider;

import java.util.HashMap;
import java.util.Map;

import jump.JumpOption;

public class JumpItem implements IJumpItemProvider {
    public static final int JUMP_TO_GAME_BROKE_NEWS = 1;
    private static final long serialVersionUID = 5325102876922795326L;
    private long mItemId;
    /**
     * -1 marks a jump type that has not been set.
     */
    private int mJumpType = -1;
    private Object mTag;
    private TraceConstantsOld$TraceData mTrace;
    private String mTitle;
    /**
     * Holds string-only parameters; addParam, addParams and removeParam edit it, and getParamMap
     * exposes it directly.
     */
    private final HashMap<String, String> mParamMap = new HashMap();
    /**
     * Holds mixed values, such as the Booleans from addBoolean and the Strings from addString.
     */
    private final HashMap<String, Object> mBundle = new HashMap<>();
    private boolean changToAppointDetail = false;
    private transient Runnable mBeforeTransRun;
    private transient JumpOption mJumpOption;
    private String mOrigin;

    public void addBoolean(String str, boolean z) {
        this.mBundle.put(str, Boolean.valueOf(z));
    }

    public void addParam(String str, String str2) {
        this.mParamMap.put(str, str2);
    }

    public void addParams(Map<String, String> map) {
        // Entries from map replace existing ones that have the same key; a null map makes
        // HashMap.putAll throw NullPointerException.
        this.mParamMap.putAll(map);
    }

    public void addString(String str, String str2) {
        this.mBundle.put(str, str2);
    }

    public Runnable getBeforeTransRun() {
        return this.mBeforeTransRun;
    }

    @Override // IJumpItemProvider
    public HashMap<String, Object> getBundle() {
        return this.mBundle;
    }

    @Override // IJumpItemProvider
    public long getItemId() {
        return this.mItemId;
    }

    public JumpOption getJumpOption() {
        return null;
    }

    @Override // IJumpItemProvider
    public int getJumpType() {
        return this.mJumpType;
    }

    @Override // IJumpItemProvider
    public String getOrigin() {
        return this.mOrigin;
    }

    public String getParam(String str) {
        return this.mParamMap.get(str);
    }

    @Override // IJumpItemProvider
    public HashMap<String, String> getParamMap() {
        return this.mParamMap;
    }

    @Override // IJumpItemProvider
    public Object getTag() {
        return this.mTag;
    }

    @Override // IJumpItemProvider
    public String getTitle() {
        return this.mTitle;
    }

    public TraceConstantsOld$TraceData getTrace() {
        // Created with an empty string the first time it is needed, and setTrace rejects null, so
        // getTraceDataMap and getTraceDataId never see a null trace.
        if (this.mTrace == null) {
            this.mTrace = TraceConstantsOld$TraceData.newTrace("");
        }
        return this.mTrace;
    }

    @Override // IJumpItemProvider
    public HashMap<String, String> getTraceDataMap() {
        return getTrace().getTraceMap();
    }

    @Override // IJumpItemProvider
    public String getTraceDataId() {
        return getTrace().getTraceId();
    }

    public boolean isChangToAppointDetail() {
        return this.changToAppointDetail;
    }

    public boolean jumpToList() {
        // The default id of 0 counts as a list jump, as does any negative id; only positive ids
        // point at a single item.
        return this.mItemId <= 0;
    }

    public String removeParam(String str) {
        // A null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return this.mParamMap.remove(str);
    }

    public void setBeforeTransRun(Runnable runnable) {
        this.mBeforeTransRun = runnable;
    }

    public void setChangToAppointDetail(boolean z) {
        this.changToAppointDetail = z;
    }

    public void setItemId(long j) {
        this.mItemId = j;
    }

    public void setJumpOption(JumpOption jumpOption) {
    }

    public void setJumpType(int i) {
        this.mJumpType = i;
    }

    public void setOrigin(String str) {
        this.mOrigin = str;
    }

    public void setTag(Object obj) {
        this.mTag = obj;
    }

    public void setTitle(String str) {
        // Only the first non-empty title is kept: once mTitle has text, later calls are ignored,
        // and a null or empty argument never clears it. For example, setTitle("A") followed by
        // setTitle("B") leaves "A".
        if (TextUtils.isEmpty(str) || !TextUtils.isEmpty(this.mTitle)) {
            return;
        }
        this.mTitle = str;
    }

    public void setTrace(TraceConstantsOld$TraceData traceConstantsOld$TraceData) {
        // Null is ignored, so an existing trace is never replaced by nothing.
        if (traceConstantsOld$TraceData == null) {
            return;
        }
        this.mTrace = traceConstantsOld$TraceData;
    }

    @Override
    public String toString() {
        // Reads mTrace directly rather than through getTrace, so it prints null when no trace was
        // ever requested or set; it also leaves out changToAppointDetail and the before-transition
        // Runnable.
        return "JumpItem{mItemId=" + this.mItemId + ", mJumpType=" + this.mJumpType + ", mTag=" + this.mTag + ", mTrace=" + this.mTrace + ", mTitle='" + this.mTitle + "', mParamMap=" + this.mParamMap + ", mBundle=" + this.mBundle + ", mOrigin='" + this.mOrigin + "'}";
    }
}
