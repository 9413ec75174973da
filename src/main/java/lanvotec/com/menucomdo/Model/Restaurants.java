/*
 * Shared holder of two restaurant lists, both created empty when the instance is built;
 * getInstance lazily makes one instance and returns it on every later call.
 */
package lanvotec.com.menucomdo.Model;

import java.util.ArrayList;

public class Restaurants {

    private ArrayList<Restaurant> list;
    private ArrayList<Restaurant> listaNear;
    public static Restaurants instance;

    public static Restaurants getInstance()
    {
        if(instance==null)
            instance = new Restaurants();
        return instance;
    }

    public Restaurants()
    {
        list = new ArrayList<Restaurant>();
        listaNear = new ArrayList<Restaurant>();
    }

    public ArrayList<Restaurant> getList() {
        return list;
    }

    /**
     * The given list itself is stored, so later changes made through either reference are seen by
     * both.
     */
    public void setList(ArrayList<Restaurant> list) {
        this.list = list;
    }

    public ArrayList<Restaurant> getListaNear() {
        return listaNear;
    }

    public void setListaNear(ArrayList<Restaurant> listaNear) {
        this.listaNear = listaNear;
    }
}
