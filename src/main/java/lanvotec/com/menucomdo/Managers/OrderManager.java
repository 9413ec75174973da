/*
 * Computes money totals for the shared Order: a subtotal, an 18% tax and a 10% tip, each summed
 * per item as price times quantity, with flags that turn tax or tips off. Only getOrderTotal loads
 * the order field. getSubTotal, getTax and getTips therefore need getOrderTotal to run first, and
 * to run again after resetOrder clears the field.
 */
package lanvotec.com.menucomdo.Managers;

import lanvotec.com.menucomdo.Model.MenuItem;
import lanvotec.com.menucomdo.Model.Order;

public class OrderManager {

    private Order                   order;
    public static OrderManager      instance;
    private boolean                 no_tips;
    private boolean                 no_tax;
    private boolean                 no_prices;

    /**
     * Only the first call creates the instance, so flags passed on later calls are ignored.
     */
    public static OrderManager getInstance(boolean notips, boolean notax)
    {
        if(instance==null)
        {
            instance = new OrderManager(notips, notax);
        }
        return instance;
    }

    public OrderManager(boolean notips, boolean notax)
    {
        no_tips = notips;
        no_tax = notax;
    }

    public double getSubTotal()
    {
        double subtotal = 0;

        for(int i = 0; i < order.getItems().size(); i++)
        {
            MenuItem item;
            item = order.getItems().get(i);
            subtotal += item.getPrecio() * item.getCantidad();
        }
        return subtotal;
    }

    public double getTax()
    {
        double tax = 0;

        for(int i = 0; i < order.getItems().size(); i++)
        {
            MenuItem item;
            item = order.getItems().get(i);

            // 18% tax per item
            if(no_tax == false)
            {
                tax += item.getPrecio() * .18 * item.getCantidad();
            }

        }
        return tax;
    }

    public double getTips()
    {
        double tips = 0;

        for(int i = 0; i < order.getItems().size(); i++)
        {
            MenuItem item;
            item = order.getItems().get(i);

            // 10% tip per item
            if(no_tips == false)
            {
                tips += item.getPrecio() * .10 * item.getCantidad();
            }

        }
        return tips;
    }

    /**
     * Reloads the shared Order, then adds tip, tax and base price for each item, giving the same
     * sum as getSubTotal plus getTax plus getTips. For example, an item priced 100 with quantity 2
     * gives 20 + 36 + 200 = 256 when neither flag is set.
     */
    public double getOrderTotal()
    {
        double grandTotal = 0;
        order = Order.getInstance();

        for(int i = 0; i < order.getItems().size(); i++)
        {
            MenuItem item;
            item = order.getItems().get(i);

            if(no_tips == false)
            {
                grandTotal += item.getPrecio() * .10 * item.getCantidad();
            }
            if(no_tax == false)
            {
                grandTotal += item.getPrecio() * .18 * item.getCantidad();
            }

            grandTotal += item.getPrecio() * item.getCantidad();
        }
        return grandTotal;
    }

    public void resetOrder()
    {
        order = null;
    }
}
