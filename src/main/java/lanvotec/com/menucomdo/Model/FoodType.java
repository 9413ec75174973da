/*
 * One food type, with its name and its restaurants. The static instance holds the selected type:
 * FoodTypeListFragment assigns it directly, and getInstance creates an empty one only if none was
 * set.
 */
package lanvotec.com.menucomdo.Model;

import java.util.ArrayList;

public class FoodType {

    private String tipo;
    private String nombre;
    private ArrayList<Restaurant> restaurant = new ArrayList<Restaurant>();
    public static FoodType instance;

    /**
     * The food type that RestaurantsListActivity lists when it is started without a section.
     */
    public static FoodType getInstance()
    {
        if(instance==null)
            instance = new FoodType();
        return instance;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Returns the live list, so restaurants are added to it in place.
     */
    public ArrayList<Restaurant> getRestaurant() {
        return restaurant;
    }
}
