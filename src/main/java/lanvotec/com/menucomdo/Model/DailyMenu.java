/*
 * Lazily created singleton holding a single JSONObject result that is null until set; every
 * getInstance call after the first returns the same object.
 */
package lanvotec.com.menucomdo.Model;

import org.json.JSONObject;

public class DailyMenu {

    private JSONObject result;
    public static DailyMenu instance;

    public static DailyMenu getInstance()
    {
        if(instance==null)instance = new DailyMenu();
        return instance;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
