/*
 * Lazily created shared list of all food types; it is filled elsewhere and read by
 * FoodTypeListFragment, whose rows index it by position.
 */
package lanvotec.com.menucomdo.Model;

import java.util.ArrayList;

public class FoodTypes {

    private ArrayList<FoodType> list = new ArrayList<FoodType>();
    public static FoodTypes instance;

    public static FoodTypes getInstance()
    {
        if(instance==null)
            instance = new FoodTypes();
        return instance;
    }

    public ArrayList<FoodType> getList() {
        return list;
    }
}
