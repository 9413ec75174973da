/*
 * Plain holder for one offer activity: its name, date, restaurant and image URL, all kept as
 * strings.
 */
package lanvotec.com.menucomdo.Model;

public class OfferActivity {

    private String name;
    /**
     * Stored as given; nothing here parses or checks it.
     */
    private String date;
    /**
     * The restaurant as a string, not as a Restaurant object.
     */
    private String restaurant;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
