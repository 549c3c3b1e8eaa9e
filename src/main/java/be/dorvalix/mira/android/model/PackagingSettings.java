/*
 * Holds packaging settings: a checkout packaging type and a flag about removing content at zero
 * quantity, each with a plain accessor.
 */
package be.dorvalix.mira.android.model;

/**
 * Carries no ignoreUnknown annotation, so whether extra JSON properties fail depends on the
 * mapper's configuration.
 */
public class PackagingSettings extends Base {
    private int id;
    private CheckoutPackagingType checkoutPackagingType;
    private boolean alwaysRemoveContentWhenQuantityZero;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAlwaysRemoveContentWhenQuantityZero() {
        return alwaysRemoveContentWhenQuantityZero;
    }

    public void setAlwaysRemoveContentWhenQuantityZero(boolean alwaysRemoveContentWhenQuantityZero) {
        this.alwaysRemoveContentWhenQuantityZero = alwaysRemoveContentWhenQuantityZero;
    }

    public CheckoutPackagingType getCheckoutPackagingType() {
        return checkoutPackagingType;
    }

    public void setCheckoutPackagingType(CheckoutPackagingType checkoutPackagingType) {
        this.checkoutPackagingType = checkoutPackagingType;
    }
}
