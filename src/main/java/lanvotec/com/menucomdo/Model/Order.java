/*
 * Lazily created shared order. Its public instance field can be reset to null, after which
 * getInstance starts a new, empty order.
 */
package lanvotec.com.menucomdo.Model;

import java.util.ArrayList;

public class Order {

    /**
     * The live list: items added through getItems are seen by every reader.
     */
    private ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    public static Order instance;

    /**
     * One shared order; the menu screen and OrderManager read the same items.
     */
    public static Order getInstance()
    {
        if(instance==null)
            instance = new Order();
        return instance;
    }

    public ArrayList<MenuItem> getItems() {
        return items;
    }
}
