/*
 * Keeps the loaded translation table and an English fallback table in one lazily created instance,
 * and resolves text keys against them, preferring an entry specific to the current game id.
 */
package com.fenlevo.minisdk.base;

import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.util.HashMap;
import java.util.Map;

public class NeoLanguageData {
    private Map<String, String> lanMap;
    private Map<String,String> enMap;
    private NeoLanguageData(){
        lanMap = new HashMap<>();
        enMap = new HashMap<>();
    }

    private static NeoLanguageData mData;

    public static final NeoLanguageData getInstance() {
        if (mData == null) {
            mData = new NeoLanguageData();
        }

        return mData;
    }

    private Map getMap(){
        return lanMap;
    }


    /**
     * Checks only the main table, so getString picks the game-specific key only when the main
     * table has it.
     */
    public boolean containsKey(String type) {
        return getMap().containsKey(type);
    }

    public Map<String, String> getEnMap() {
        return enMap;
    }

    /**
     * Clears only the main table; the English fallback is kept.
     */
    public void removeAll(){
        lanMap.clear();
    }

    public void setEnMap(Map enMap) {
        this.enMap = enMap;
    }

    public void setMap(Map lanMap) {
        this.lanMap = lanMap;
    }


    public String getString(String text){
        // A game-specific key is the text followed by the game id, e.g. "title" with id "101"
        // becomes "title101".
        boolean flag = containsKey(text + NeoData.getInstance().getGameId());

        String res = "";

        if(flag){
            try {
                res = (String) getInstance().getMap().get(text + NeoData.getInstance().getGameId());
                if(TextUtils.isEmpty(res) || "null".equals(res))
                    res = getInstance().getEnMap().get(text + NeoData.getInstance().getGameId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                res = (String) getInstance().getMap().get(text);
                // An absent, empty or literal "null" entry falls back to the English table; if
                // that also lacks the key, null is returned rather than "".
                if(TextUtils.isEmpty(res) || "null".equals(res))
                    res = getInstance().getEnMap().get(text);
            } catch (Exception e) {
                NeoLog.i("NeoLanguageData getString error:" + text);
            }
        }
        return res;
    }
}
