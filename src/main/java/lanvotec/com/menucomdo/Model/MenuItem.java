/*
 * One dish of a restaurant menu, with name, description, tipo, price, quantity and whether it is
 * on the current order. RestaurantMenuAdapter shows removeIcon only while onOrder is true.
 */
package lanvotec.com.menucomdo.Model;

public class MenuItem {

    private String nombre;
    private String descripcion;
    private String tipo;
    /**
     * A float that RestaurantMenuAdapter formats with "0.00", so 12.5 shows as 12.50.
     */
    private float precio;
    private int cantidad;
    private boolean onOrder;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public float getPrecio() {
        return precio;
    }

    public void setPrecio(float precio) {
        this.precio = precio;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public boolean isOnOrder() {
        return onOrder;
    }

    public void setOnOrder(boolean onOrder) {
        this.onOrder = onOrder;
    }
}
