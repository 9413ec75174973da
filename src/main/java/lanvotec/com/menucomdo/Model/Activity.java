/*
 * Lazily created singleton holding one JSONObject result, which stays null until setResult stores
 * one; getInstance returns the same holder each time.
 */
package lanvotec.com.menucomdo.Model;

import org.json.JSONObject;

public class Activity {

    private JSONObject result;
    public static Activity instance;

    public static Activity getInstance()
    {
        if(instance==null)instance = new Activity();
        return instance;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
