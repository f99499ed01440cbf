/*
 * Wraps an org.json JSONObject to build bridge replies and read saves. Building from text either
 * throws (the constructor) or gives null (Create). The put overloads print errors and return this
 * for chaining, and the getters return 0 instead of throwing.
 */
package demo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class JsonData {

    JSONObject data = null;

    //json to HashMap
    public static HashMap<String, String> jsonToHashMap(JSONObject json) {
        // Copies each top-level key with its value's toString, so nested objects become JSON text.
        // A null input gives an empty map, which logEvent relies on when params is absent.
        HashMap<String, String> map = new HashMap<>();

        if (json == null)
            return map;

        for (Iterator<String> it = json.keys(); it.hasNext();) {
            try {
                String key = it.next();
                map.put(key, json.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static JSONObject StrToJson(String data) {
        // Null, empty and unparseable text all give null, so callers only need one null check.
        if (data==null || data.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same null rule as StrToJson but returns the wrapper. getSaveData takes null to
     * mean there is no save.
     */
    public static JsonData Create(String data) {
        if (data==null || data.isEmpty()) {
            return null;
        }
        JsonData jsonData =null;
        try {
            jsonData = new JsonData(data);
        } catch (JSONException e) {
            jsonData = null;
        }
        return jsonData;
    }

    public JsonData() {
        data = new JSONObject();
    }

    public JsonData(String dataString) throws JSONException  {
        data = new JSONObject(dataString);
    }

    public JsonData put(String key,float value){

        try {
            data.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonData put(String key,double value){

        try {
            data.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonData put(String key,String value){

        try {
            data.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonData put(String key,boolean value){

        try {
            data.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonData put(String key,JSONObject value){

        try {
            data.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns 0 both for a missing key and for a value that cannot be read as a number, so a
     * caller cannot tell 0 from absent.
     */
    public double getDouble(String key){
        try {
            if(!data.has(key)){
                return 0;
            }
            return data.getDouble(key);
        } catch (JSONException ignored) {
            return 0;

        }
    }

    /**
     * Same rule as getDouble, and getSaveData's loginTime comparison depends on it.
     */
    public long getLong(String key){
        try {
            if(!data.has(key)){
                return 0;
            }
            return data.getLong(key);
        } catch (JSONException ignored) {
            return 0;

        }
    }

    /**
     * Swaps in a fresh object instead of removing keys one by one.
     */
    public void clear(){
        data = new JSONObject();
    }

    public String toString(){
        return data.toString();
    }
}
