/*
 * One restaurant with its contact details, coordinates, food types and venues. The static instance
 * is the one the detail screens read: RestaurantDetailActivity takes its title from it, and
 * RestaurantMapFragment binds its venue list to it. Lists are returned live, so their contents are
 * edited in place; only tComidas can be replaced, through settComidas.
 */
package lanvotec.com.menucomdo.Model;

import java.util.ArrayList;

public class Restaurant {

    private String nombre;
    private String idRestaurante;
    private String tipo_comida;
    private String telefono;
    private String direccion;
    private String horario;
    private String email;
    private String twitter;
    private String contacto;
    private String public_image_id;
    private String provincia;
    /**
     * A float keeps about seven significant digits, so a longitude such as -69.93881 keeps its
     * five decimals but no more.
     */
    private float latitude;
    private float longitude;
    /**
     * Set and read elsewhere; nothing here derives it from latitude and longitude.
     */
    private double kms;
    /**
     * settComidas replaces this reference, so anyone still holding the old list no longer sees
     * changes.
     */
    private ArrayList<String> tComidas = new ArrayList<String>();
    /**
     * No setter: RestaurantMapFragment's adapter wraps this same list object, so venues must be
     * cleared and added in place for the map page to see them.
     */
    private ArrayList<Venue> venues = new ArrayList<Venue>();
    public static Restaurant instance;

    /**
     * The restaurant that a list hands to the detail screen; lists copy the chosen one's fields
     * into it.
     */
    public static Restaurant getInstance()
    {
        if(instance==null)
            instance = new Restaurant();
        return instance;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getIdRestaurante() {
        return idRestaurante;
    }

    public void setIdRestaurante(String idRestaurante) {
        this.idRestaurante = idRestaurante;
    }

    public String getTipo_comida() {
        return tipo_comida;
    }

    public void setTipo_comida(String tipo_comida) {
        this.tipo_comida = tipo_comida;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getPublic_image_id() {
        return public_image_id;
    }

    public void setPublic_image_id(String public_image_id) {
        this.public_image_id = public_image_id;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public double getKms() {
        return kms;
    }

    public void setKms(double kms) {
        this.kms = kms;
    }

    public ArrayList<String> gettComidas() {
        return tComidas;
    }

    public void settComidas(ArrayList<String> tComidas) {
        this.tComidas = tComidas;
    }

    public ArrayList<Venue> getVenues() {
        return venues;
    }
}
