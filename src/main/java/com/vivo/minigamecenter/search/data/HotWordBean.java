/*
 * Holds one search hot word and its flag; equality and hashing use both fields, and getJSONObject
 * writes them under "hot_word" and "is_mark".
 */
package com.vivo.minigamecenter.search.data;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.core.utils.NotProguard;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

@NotProguard
public class HotWordBean {
    public static final String TAG = "HotWordBean";
    public int hotFlag;
    public String hotWord;

    @Override
    public boolean equals(Object obj) {
        // Equal only when both word and flag match; a null word matches another null.
        return (obj instanceof HotWordBean) && Objects.equals(this.hotWord, ((HotWordBean) obj).hotWord) && this.hotFlag == ((HotWordBean) obj).hotFlag;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same two fields keeps it consistent with equals.
        return Objects.hash(this.hotWord, this.hotFlag);
    }

    public int getHotFlag() {
        return this.hotFlag;
    }

    public String getHotWord() {
        return this.hotWord;
    }

    /**
     * On a JSONException the error is logged and the partly built object is returned.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hot_word", this.hotWord);
            jsonObject.put("is_mark", this.hotFlag);
        } catch (JSONException e) {
            VLog.e(TAG, "JSONException: " + e.getMessage());
        }
        return jsonObject;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    @Override
    public String toString() {
        return "HotWordBean{hotWord='" + this.hotWord + "', hotFlag=" + this.hotFlag + '}';
    }
}
