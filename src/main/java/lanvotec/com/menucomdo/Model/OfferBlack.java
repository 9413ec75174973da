/*
 * Lazily created singleton with a single JSONObject result slot, null until setResult fills it;
 * getInstance returns the same shared instance every time.
 */
package lanvotec.com.menucomdo.Model;

import org.json.JSONObject;

public class OfferBlack {

    private JSONObject result;
    public static OfferBlack instance;

    public static OfferBlack getInstance()
    {
        if(instance==null)instance = new OfferBlack();
        return instance;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
