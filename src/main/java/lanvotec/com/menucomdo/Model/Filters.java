/*
 * Lazily created shared holder of the advanced search's checked rows; getList returns the live
 * list, so callers change it in place and every reader sees the change.
 */
package lanvotec.com.menucomdo.Model;

import java.util.ArrayList;

public class Filters {

    /**
     * List positions of the checked amenity rows in the advanced search.
     */
    private ArrayList<Integer> list = new ArrayList<Integer>();
    public static Filters instance;

    public static Filters getInstance()
    {
        if(instance==null)
            instance = new Filters();
        return instance;
    }

    public ArrayList<Integer> getList() {
        return list;
    }
}
