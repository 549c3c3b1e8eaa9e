/*
 * Links a stock location info and a quantity to a Checkout, with a new-record flag and an
 * isCheckout flag. The boolean and the object that share the checkout name are kept apart only by
 * their explicit JSON names and by the two overloaded setCheckout methods.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SLICheckout extends Base {
    private int id;
    /**
     * Read by both isnew() and isIsnew() and written by setIsnew, so the two getters always return
     * the same value.
     */
    private boolean isnew;
    private StockLocationInfo stockLocationInfo;
    private double quantity;
    private boolean isCheckout;
    private Checkout checkout;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public StockLocationInfo getStockLocationInfo() {
        return stockLocationInfo;
    }

    public void setStockLocationInfo(StockLocationInfo stockLocationInfo) {
        this.stockLocationInfo = stockLocationInfo;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * Without this name, Jackson would strip the "is" prefix and map this getter to "checkout",
     * clashing with getCheckout().
     */
    @JsonProperty("isCheckout")
    public boolean isCheckout() {
        return isCheckout;
    }

    /**
     * This overloads setCheckout(Checkout) below, and the argument type decides which field is
     * set. Jackson reads it as "isCheckout", like isCheckout(), and the Checkout object as
     * "checkout".
     */
    @JsonProperty("isCheckout")
    public void setCheckout(boolean isCheckout) {
        this.isCheckout = isCheckout;
    }

    public boolean isIsnew() {
        return isnew;
    }

    @JsonProperty("checkout")
    public Checkout getCheckout() {
        return checkout;
    }

    @JsonProperty("checkout")
    public void setCheckout(Checkout checkout) {
        this.checkout = checkout;
    }
}
