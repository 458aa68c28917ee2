/*
 * Keeps one GameHybridPerformance per package name in a static map and creates the
 * PerformanceStore record that those objects later amend. getDefault lazily creates the shared
 * manager, and its constructor allocates the map. getPerformanceByPkgName creates and registers an
 * entry on first request. The five-argument addStatistics fills the launch fields, saves the
 * toJson output and registers the object if it is absent.
 */
package com.vivo.hybrid.game.runtime.common;

import lib.hybrid.core.game.stats.PerformanceStore;

import java.util.HashMap;
import java.util.Map;

public class GameHybridPerformanceManager {

    /**
     * Allocated by the constructor. All manager instances share this one field, so constructing
     * another manager replaces the map.
     */
    public static Map<String, GameHybridPerformance> mPerformanceMap;

    public static GameHybridPerformanceManager mhybridPerformanceMgr;

    public GameHybridPerformanceManager() {
        mPerformanceMap = new HashMap<String, GameHybridPerformance>();
    }


    public static GameHybridPerformanceManager getDefault() {
        if (mhybridPerformanceMgr != null) {
            return mhybridPerformanceMgr;
        }
        mhybridPerformanceMgr = new GameHybridPerformanceManager();


        return mhybridPerformanceMgr;
    }


    public void addStatistics(String packageName, GameHybridPerformance performance) {
        mPerformanceMap.put(packageName, performance);
    }



    /**
     * Never returns null: a missing package gets a fresh object with game_pkg set, and it is
     * registered before being returned.
     */
    public GameHybridPerformance getPerformanceByPkgName(String packageName) {


        if (mPerformanceMap.get(packageName)==null){
            GameHybridPerformance getPerformance = new GameHybridPerformance();
            getPerformance.game_pkg = packageName;
            addStatistics(packageName,getPerformance);
            return getPerformance;
        }

        return mPerformanceMap.get(packageName);
    }


    /**
     * Does nothing when the package has no entry.
     */
    public void removePerformanceByPkgName(String packageName){

        if (mPerformanceMap.get(packageName) == null) {
         return ;
        }
        mPerformanceMap.remove(packageName);

}


    //记录启动统计信息并保存
    public void addStatistics(String packageName, long start_time, String source_type, String source_pkg, boolean is_first){

        // Reuses the tracked object so that stage times already recorded on it are kept. A new
        // object is created only when none exists.
        GameHybridPerformance taskKillTemp = mPerformanceMap.get(packageName);
        if (taskKillTemp==null){
            taskKillTemp = new GameHybridPerformance();
        }

        taskKillTemp.fsLauncherTimeStart = start_time;          //启动开始时间
        taskKillTemp.game_pkg = packageName;
        taskKillTemp.source_type = source_type;
        taskKillTemp.source_pkg = source_pkg;
        taskKillTemp.isFirstLaunch = is_first;
        // The record is saved before the object is registered, and registration happens only for a
        // newly created object.
        if (taskKillTemp.toJson() != null) {
            PerformanceStore.getInstance().savePerformanceJson(packageName, taskKillTemp.toJson());
        }
        if (mPerformanceMap.get(packageName) == null) {
            addStatistics(packageName, taskKillTemp);
        }

    }

}
