/*
 * Handles checkout of a packaging stock that holds another stock. It reloads the stock with
 * packaging properties and reads the checkout packaging type from the template that links the
 * packaging to its contained stock. Depending on that type it checks out with the packaging,
 * without it, or asks the user through a dialog. Every completed path gives the delegate a
 * CheckoutData whose location is the packaging's own location, with packagingIncluded set to match
 * the choice.
 */
package izit.mira_android.strategies.checkout;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.CheckoutPackagingType;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;

import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.extensions.ListExtensions;
import izit.mira_android.extensions.PackagingExtensions;
import izit.mira_android.repository.StockRepository;

public class CheckoutPackagingStrategy extends CheckoutStrategy {

    @Override
    protected void getCheckoutData(final Stock stock, final AsyncResponse<CheckoutData> delegate) {
        context.showProgress(true);
        // The reloaded stock passed to success shadows the parameter, so every lookup below uses
        // the repository's copy with its child location infos.
        StockRepository.getStockById(context, stock.getId(), Constants.ExplicitProperties.Epstockforpackaginghandling, new AsyncResponse<Stock>() {
                    @Override
                    public void success(Stock stock) {
                        context.showProgress(false);
                        final CheckoutPackagingType type = getCheckoutPackagingType(stock);
                        final StockLocationInfo packagingSli = ListExtensions.single(stock.getStockLocationInfoList());
                        if (type == CheckoutPackagingType.ALWAYS) {
                            checkoutIncludingPackaging(packagingSli, delegate);
                        } else if (type == CheckoutPackagingType.NEVER) {
                            checkoutExcludingPackaging(packagingSli, delegate);
                        } else if (type == CheckoutPackagingType.PROMPT) {
                            new AlertDialog.Builder(context)
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // Dismissing the dialog without choosing cancels the
                                            // whole checkout through the shared callback, so the
                                            // delegate is never called.
                                            checkInOutCallback.cancel(null);
                                        }
                                    })
                                    .setPositiveButton(context.getString(R.string.CheckOutIncludingPackaging), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            checkoutIncludingPackaging(packagingSli, delegate);
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.CheckOutExcludingPackaging), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            checkoutExcludingPackaging(packagingSli, delegate);
                                        }
                                    })
                                    .show();
                        } else {
                            // Any other type, including null, ends here.
                            throw new RuntimeException("Unhandled type " + type);
                        }
                    }

                    @Override
                    public void exception(Exception ex) {
                        context.showProgress(false);
                        delegate.exception(ex);
                    }
                }
        );
    }

    /**
     * With the packaging included, the checkout is always one unit: the packaging itself.
     */
    private void checkoutIncludingPackaging(final StockLocationInfo packagingSli, final AsyncResponse<CheckoutData> delegate) {
        delegate.success(new CheckoutData(packagingSli, 1, true));
    }

    private void checkoutExcludingPackaging(final StockLocationInfo packagingSli, final AsyncResponse<CheckoutData> delegate) {
        // The contained stock sits in the single child of the packaging location, and its item
        // decides whether a quantity has to be asked for.
        final StockLocationInfo sli = ListExtensions.single(packagingSli.getChildren());
        if (sli.getStock().getItemObject().isBulkStock()) {
            // For bulk contents the user enters a quantity against the child location. The
            // delegate still receives the packaging location, together with that quantity and
            // packaging excluded.
            promptQuantity(sli, null, new StockLocationInfoQuantityCallback() {
                @Override
                public void callback(StockLocationInfo stockLocationInfo, double quantity) {
                    delegate.success(new CheckoutData(packagingSli, quantity, false));
                }
            });
        } else {
            // Non-bulk contents are checked out as one unit.
            delegate.success(new CheckoutData(packagingSli, 1, false));
        }
    }

    /**
     * The template is found from the packaging stock and the stock in its one child location. Its
     * settings hold the ALWAYS, NEVER or PROMPT choice.
     */
    private CheckoutPackagingType getCheckoutPackagingType(Stock packagingStock) {
        final StockLocationInfo sli = ListExtensions.single(packagingStock.getStockLocationInfoList());
        final Stock targetStock = ListExtensions.single(sli.getChildren()).getStock();
        return PackagingExtensions.getPackagingTemplate(packagingStock, targetStock)
                .getPackagingSettings().getCheckoutPackagingType();
    }

}
