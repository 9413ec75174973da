/*
 * Lazily created singleton that stores one JSONObject result, null until setResult is called;
 * getInstance hands out that one shared holder.
 */
package lanvotec.com.menucomdo.Model;

import org.json.JSONObject;

public class Offer {

    private JSONObject result;
    public static Offer instance;

    public static Offer getInstance()
    {
        if(instance==null)instance = new Offer();
        return instance;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
