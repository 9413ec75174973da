/*
 * One branch of a restaurant. RestaurantMapFragment turns its coordinates into a LatLng, widening
 * the floats to double, and uses its address as the marker title.
 */
package lanvotec.com.menucomdo.Model;

public class Venue {

    private String sectorName;
    private String address;
    /**
     * Kept as a plain string; nothing here parses it.
     */
    private String hours;
    private float latitude;
    private float longitude;

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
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
}
