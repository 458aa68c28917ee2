/*
 * Holds prepared TurboNsrData entries grouped by a type string in an insertion-ordered map. put
 * caps the map at two types and each list at maxCachePerType entries, evicting the
 * earliest-inserted type and the oldest list entries, and calls drop on everything it evicts.
 * retainTypes drops types no longer named by a valid ServerEntry, and clearAll drops everything.
 * Only put is synchronized.
 */
package com.vivo.nsr.core;

import android.text.TextUtils;

import com.vivo.ic.multiwebview.CommonWebView;

import app.model.ServerEntry;
import util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TurboNsrCache<T extends CommonWebView> {
    /**
     * Keys keep their first insertion order, and putting an existing key again does not move it,
     * so eviction in put follows when a type was first added, not when it was last used.
     */
    public final LinkedHashMap<String, ArrayList<TurboNsrData<T>>> typeToList = new LinkedHashMap<>();

    /**
     * Calls drop on each cached entry before emptying the map; entries under an empty key are not
     * dropped, but put never stores such a key.
     */
    public void clearAll() {
        Logger.debug("TurboNsrCache", "nsr cache clear");
        // 销毁全部待机的
        for (String type : typeToList.keySet()) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            ArrayList<TurboNsrData<T>> dataList = typeToList.get(type);
            if (dataList != null) {
                for (TurboNsrData<T> data : dataList) {
                    data.drop();
                }
            }
        }
        typeToList.clear();
    }

    /**
     * Returns the live list held in the map, so changes made by the caller affect the cache; null
     * for an empty type or a type with no list.
     */
    public ArrayList<TurboNsrData<T>> getList(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        return typeToList.get(type);
    }

    public void printCache() {
        if (!TurboNsrConfiguration.getInstance().isDebugMode()) {
            return;
        }

        Iterator<Map.Entry<String, ArrayList<TurboNsrData<T>>>> iterator = typeToList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<TurboNsrData<T>>> entry = iterator.next();

            ArrayList<TurboNsrData<T>> dataList = typeToList.get(entry.getKey());
            if (dataList != null) {
                StringBuilder statusSb = new StringBuilder();
                statusSb.append("nsr cache print ");
                statusSb.append("[type = " + entry.getKey() + "] ");
                statusSb.append("[total " + dataList.size() + "] ");
                for (TurboNsrData<T> data : dataList) {
                    statusSb.append("[").append(data.hashCode()).append(" status ").append(data.getStatus()).append("] ");
                }

                Logger.info("TurboNsrCache", statusSb.toString());
            }
        }
    }

    /**
     * Returns false without changing anything for an empty type or null data, and true once the
     * data is stored. A new type is added only after evicting the oldest types until fewer than
     * two remain, so put never grows the map beyond two types.
     */
    public synchronized boolean put(String type, TurboNsrData<T> nsrData) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        if (nsrData == null) {
            return false;
        }

        ArrayList<TurboNsrData<T>> dataList = typeToList.get(type);
        if (dataList == null) {
            Iterator<Map.Entry<String, ArrayList<TurboNsrData<T>>>> iterator;
            while (typeToList.size() >= 2) {
                iterator = typeToList.entrySet().iterator();
                String typeToRemove = iterator.next().getKey(); // LinkedHashMap 按插入顺序维护节点
                ArrayList<TurboNsrData<T>> originList = typeToList.remove(typeToRemove);
                if (originList != null) {
                    for (TurboNsrData<T> data : originList) {
                        data.drop();
                    }
                    if (TurboNsrConfiguration.getInstance().isDebugMode()) {
                        Logger.debug("TurboNsrCache", "nsr type map overflow remove ：" + typeToRemove);
                    } else {
                        Logger.debug("TurboNsrCache", "nsr type map overflow ");
                    }
                }
            }
            dataList = new ArrayList<>();
        }

        // Drops the oldest entries first so the new one fits; for example, with maxCachePerType 2
        // and a list [a, b], adding c drops a and leaves [b, c].
        while (dataList.size() >= TurboNsrConfiguration.getInstance().maxCachePerType) {
            // 超过则从最早的开始移除
            TurboNsrData<T> dropData = dataList.remove(0);
            dropData.drop();
            Logger.debug("TurboNsrCache", "nsr type list overflow remove 【" + dropData.hashCode() + "]");
        }

        dataList.add(nsrData);
        typeToList.put(type, dataList);

        if (TurboNsrConfiguration.getInstance().isDebugMode()) {
            Logger.debug("TurboNsrCache", "nsr " + nsrData.hashCode() + " save in cache " + type + " size " + dataList.size());
        } else {
            Logger.debug("TurboNsrCache", "nsr " + nsrData.hashCode() + " save in cache");
        }
        return true;
    }

    /**
     * Unlike clearAll and retainTypes, this removes the list without calling drop on its entries.
     */
    public void removeType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        typeToList.remove(type);
    }

    /**
     * Keeps a type only if some non-null, valid entry in templateList has exactly that name; every
     * other type has its entries dropped and is removed.
     */
    public void retainTypes(List<ServerEntry> templateList) {
        Iterator<Map.Entry<String, ArrayList<TurboNsrData<T>>>> iterator = typeToList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<TurboNsrData<T>>> entry = iterator.next();

            boolean exist = false;

            for (ServerEntry nsrConfig : templateList) {
                if (nsrConfig != null && nsrConfig.isValid() && nsrConfig.name.equals(entry.getKey())) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                // 清掉列表，drop
                ArrayList<TurboNsrData<T>> list = entry.getValue();
                if (list != null) {
                    for (TurboNsrData data : list) {
                        data.drop();
                    }
                }

                // Removing through the iterator allows deleting while walking the map without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
}
