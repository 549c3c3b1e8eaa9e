/*
 * Runs the shared checkout flow that each concrete strategy plugs into. checkout validates the
 * required fields and lets the subclass supply the location, quantity and packaging choice. It
 * then fetches and shows warnings, optionally asks for costs, registers the checkout, and passes
 * every resulting checkout, nested children included, to handleForms. Each step starts from the
 * asynchronous success of the one before, and a failure, a validation error or a user cancel ends
 * the chain through checkInOutCallback.cancel. The same checkoutDetail is filled in step by step
 * and is what registerCheckout finally submits.
 */
package izit.mira_android.strategies.checkout;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.CheckoutDetail;
import be.dorvalix.mira.android.model.GlobalSettings;
import be.dorvalix.mira.android.model.ItemObject;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.model.dto.CheckoutWarningsDTO;

import izit.mira_android.Callback;
import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.components.CheckoutFields;
import izit.mira_android.handlers.TranslationHandler;
import izit.mira_android.handlers.WarningHandler;
import izit.mira_android.repository.CheckoutRepository;
import izit.mira_android.strategies.CheckInOutStrategy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class CheckoutStrategy extends CheckInOutStrategy<CheckoutStrategy> {

    protected CheckoutStrategy() {
        super(false);
    }

    public CheckoutStrategy initialize(MiraActivity context, GlobalSettings globalSettings, Callback callback) {
        // Passes this object as the strategy to the generic initialize, so the value returned is
        // typed as CheckoutStrategy.
        return initialize(context, globalSettings, this, callback);
    }

    public void checkout(final Stock stock, final CheckoutDetail checkoutDetail, CheckoutFields checkoutField) {
        // The date is filled in before validation, so the detail gets it even when validation
        // fails.
        if (checkoutDetail.dateCheckedOut == null) {
            checkoutDetail.dateCheckedOut = new Date();
        }
        // checkParameters returns null when every required field is set, and otherwise the message
        // for the first missing field.
        String errors = checkParameters(checkoutDetail, checkoutField);
        if (errors == null) {
            // getCheckoutData may finish later. Only on success are the location, quantity and
            // packaging flag copied into the detail, and then warnings are requested.
            getCheckoutData(stock, new AsyncResponse<CheckoutData>() {
                @Override
                public void success(CheckoutData checkoutData) {
                    checkoutDetail.stockLocationInfoId = checkoutData.sli.getId();
                    checkoutDetail.checkoutQuantity = checkoutData.quantity;
                    checkoutDetail.packagingIncluded = checkoutData.packagingIncluded;
                    getWarnings(checkoutDetail, stock);
                }
                @Override
                public void exception(Exception ex) {
                    checkInOutCallback.cancel(ex);
                }
            });
        } else {
            checkInOutCallback.cancel(errors);
        }
    }

    protected abstract void getCheckoutData(Stock stock, AsyncResponse<CheckoutData> delegate);

    /**
     * Fields are checked in a fixed order: employee, customer, project, checkout location, use
     * location, status. Only the first one that fails is reported. For example, if both employee
     * and project are required and missing, only EmployeeRequired is returned.
     */
    private String checkParameters(CheckoutDetail checkoutDetail, CheckoutFields checkoutFields) {
        String validationMsg = null;
        if (checkoutFields.get(CheckoutFields.Type.Employee).isRequired() && checkoutDetail.employeeId == null) {
            validationMsg = context.getString(R.string.EmployeeRequired);
        } else if (checkoutFields.get(CheckoutFields.Type.Customer).isRequired() && checkoutDetail.customerId == null) {
            validationMsg = context.getString(R.string.CustomerRequired);
        } else if (checkoutFields.get(CheckoutFields.Type.Project).isRequired() && checkoutDetail.projectId == null) {
            validationMsg = context.getString(R.string.ProjectRequired);
        } else if (checkoutFields.get(CheckoutFields.Type.CheckoutLocation).isRequired() && checkoutDetail.checkoutLocationId == null) {
            validationMsg = context.getString(R.string.CheckoutLocationRequired);
        } else if (checkoutFields.get(CheckoutFields.Type.UseLocation).isRequired() && checkoutDetail.useLocationId == null) {
            validationMsg = context.getString(R.string.UseLocationRequired);
        } else if (checkoutFields.get(CheckoutFields.Type.CheckoutStatus).isRequired() && checkoutDetail.statusOutId == null) {
            validationMsg = context.getString(R.string.StatusOutRequired);
        }
        return validationMsg;
    }

    /**
     * Warnings are gathered in this order: each maintenance warning, then one merged reservation
     * entry, then each specific warning, with every string translated. The progress indicator
     * stays on until the list is built.
     */
    private void getWarnings(final CheckoutDetail checkoutDetail, final Stock stock) {
        context.showProgress(true);
        CheckoutRepository.getCheckoutWarnings(context, checkoutDetail, new AsyncResponse<CheckoutWarningsDTO>() {
            @Override
            public void success(CheckoutWarningsDTO result) {
                List<String> warnings = new ArrayList<>();
                for (String warning : result.maintenanceWarnings) {
                    warnings.add(TranslationHandler.translate(context, warning));
                }
                // All reservation conflicts are merged into a single entry under a heading and a
                // blank line, one conflict per line.
                if (!result.reservationWarnings.isEmpty()) {
                    StringBuilder builderWarnings = new StringBuilder();
                    builderWarnings.append(context.getString(R.string.ConflictingReservations));
                    builderWarnings.append(Constants.NEWLINE);
                    builderWarnings.append(Constants.NEWLINE);
                    for (String reservation : result.reservationWarnings) {
                        builderWarnings.append(TranslationHandler.translate(context, reservation));
                        builderWarnings.append(Constants.NEWLINE);
                    }
                    warnings.add(builderWarnings.toString());
                }
                for (String warning : result.specificWarnings) {
                    warnings.add(TranslationHandler.translate(context, warning));
                }
                context.showProgress(false);
                showWarnings(warnings, checkoutDetail, stock);
            }

            @Override
            public void exception(Exception ex) {
                context.showProgress(false);
                checkInOutCallback.cancel(ex);
            }
        });
    }

    /**
     * WarningHandler decides how the warnings are shown. Its finish moves on to cost handling, and
     * its cancel aborts the checkout with whatever result it passes.
     */
    private void showWarnings(List<String> warnings, final CheckoutDetail checkoutDetail, final Stock stock) {
        WarningHandler.showWarnings(context, warnings, new Callback() {
            @Override
            public void cancel(Object result) {
                checkInOutCallback.cancel(result);
            }

            @Override
            public void finish() {
                setCosts(checkoutDetail, stock);
            }
        });
    }

    /**
     * Costs are seeded from the item and the stock. The fixed cost is always set; then the daily
     * cost is set for items that must be returned, or the selling price for all others, and the
     * unused one stays 0.0. Each value whose global setting asks for it gets a visible, prefilled
     * row in one dialog, and that row's layout id is recorded in requiredLayouts. If no row is
     * recorded, the checkout is registered at once with the seeded values.
     */
    private void setCosts(final CheckoutDetail checkoutDetail, final Stock stock) {
        final List<Integer> requiredLayouts = new ArrayList<>();
        LayoutInflater factory = LayoutInflater.from(context);
        // The view is inflated without a parent because the dialog takes it through setView.
        View promptView = factory.inflate(R.layout.prompt_price, null);

        checkoutDetail.fixedCost = stock.getItemObject().getFixedCost();
        if (globalSettings.isCheckInOut_AskForCostOnCheckout()) {
            initCostLayout(promptView, requiredLayouts, R.id.prompt_price_fixedcost_rl, R.id.etFixedCost, checkoutDetail.fixedCost);
        }
        // Both are zeroed first, so only the branch taken below sets one of them from the item or
        // the stock.
        checkoutDetail.costPerDay = 0.0;
        checkoutDetail.sellingPrice = 0.0;

        final ItemObject item = stock.getItemObject();
        if (item.isMustReturn()) {
            checkoutDetail.costPerDay = item.getDailyCost();
            if (globalSettings.isCheckInOut_AskForCostPerDayOnCheckout()) {
                initCostLayout(promptView, requiredLayouts, R.id.prompt_price_costperday_rl, R.id.etCostPerDay, checkoutDetail.costPerDay);
            }
        } else {
            checkoutDetail.sellingPrice = stock.getSellingPrice();
            if (globalSettings.isCheckInOut_AskForUnitCostOnCheckout()) {
                initCostLayout(promptView, requiredLayouts, R.id.prompt_price_sellingprice_rl, R.id.etSellingPrice, checkoutDetail.sellingPrice);
            }
        }

        if (!requiredLayouts.isEmpty()) {
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(promptView)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            checkInOutCallback.cancel(null);
                        }
                    })
                    .create();
            // dialog.cancel() fires the cancel listener above, so this button aborts the checkout
            // the same way dismissing the dialog does.
            promptView.findViewById(R.id.prompt_price_cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            promptView.findViewById(R.id.prompt_price_ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button's parent is the view that is searched for the edit and error
                    // fields, so those fields must sit under the same parent as the button.
                    View parent = (View) v.getParent();
                    // The dialog only closes once every shown cost field holds a valid number
                    int nbValid = 0;
                    // Each field that parses is written into the detail right away, even if
                    // another field fails. For example, a fixed cost of "5" and a daily cost of
                    // "abc" set fixedCost to 5.0, count 1 of 2 and leave the dialog open.
                    for (int layoutId : requiredLayouts) {
                        Double parsedDouble = null;
                        switch (layoutId) {
                            case R.id.prompt_price_fixedcost_rl:
                                parsedDouble = checkCost(parent, R.id.etFixedCost, R.id.txtFixedCostError);
                                if (parsedDouble != null) {
                                    checkoutDetail.fixedCost = parsedDouble;
                                }
                                break;
                            case R.id.prompt_price_costperday_rl:
                                parsedDouble = checkCost(parent, R.id.etCostPerDay, R.id.txtCostPerDayError);
                                if (parsedDouble != null) {
                                    checkoutDetail.costPerDay = parsedDouble;
                                }
                                break;
                            case R.id.prompt_price_sellingprice_rl:
                                parsedDouble = checkCost(parent, R.id.etSellingPrice, R.id.txtSellingPriceError);
                                if (parsedDouble != null) {
                                    checkoutDetail.sellingPrice = parsedDouble;
                                }
                                break;
                            default:
                                // Only the layouts recorded by initCostLayout can reach this
                                // switch.
                                throw new IllegalArgumentException("Unsupported layout " + layoutId);
                        }
                        if (parsedDouble != null) {
                            nbValid += 1;
                        }
                    }
                    if (nbValid == requiredLayouts.size()) {
                        dialog.dismiss();
                        registerCheckout(checkoutDetail);
                    }
                }
            });
            dialog.show();
        } else {
            registerCheckout(checkoutDetail);
        }
    }

    /**
     * Makes one cost row visible and prefills its edit field using Double.toString, so 12.5
     * becomes "12.5". It also records the row so that the OK handler validates it.
     */
    private void initCostLayout(View parentView, List<Integer> requiredLayouts, int layoutId, int editTextId, double cost) {
        View rl = parentView.findViewById(layoutId);
        rl.setVisibility(View.VISIBLE);
        EditText et = (EditText) rl.findViewById(editTextId);
        et.setText(Double.toString(cost));
        requiredLayouts.add(layoutId);
    }

    /**
     * Returns the parsed value, or null after writing the Invalid message into the error view.
     * Double.parseDouble accepts forms such as "1e3" and ignores surrounding whitespace, while an
     * empty field fails.
     */
    private Double checkCost(View parent, int editTextId, int errorMessageId) {
        Double cost = null;
        final EditText et = (EditText) parent.findViewById(editTextId);
        try {
            cost = Double.parseDouble(et.getText().toString());
        } catch (NumberFormatException ex) {
            EditText txtError = (EditText) parent.findViewById(errorMessageId);
            txtError.setText(context.getResources().getText(R.string.Invalid));
        }
        return cost;
    }

    /**
     * Submits the completed detail. On success the returned checkout tree is flattened and passed
     * to handleForms; on failure the checkout is cancelled with the exception.
     */
    private void registerCheckout(CheckoutDetail checkoutDetail) {
        context.showProgress(true);
        CheckoutRepository.registerCheckout(context, checkoutDetail, new AsyncResponse<Checkout>() {
            @Override
            public void success(Checkout checkout) {
                context.showProgress(false);
                handleForms(getCheckouts(checkout, new ArrayList<Checkout>()));
            }

            @Override
            public void exception(Exception ex) {
                context.showProgress(false);
                checkInOutCallback.cancel(ex);
            }
        });
    }

    /**
     * Walks depth first, parent before children. A root with children A and B, where A has a child
     * C, gives [root, A, C, B]. The list passed in is appended to and then returned.
     */
    private List<Checkout> getCheckouts(Checkout checkout, List<Checkout> checkouts) {
        checkouts.add(checkout);
        for (Checkout child : checkout.getChildren()) {
            getCheckouts(child, checkouts);
        }
        return checkouts;
    }

    /**
     * Holds the result a subclass reports through the delegate: the location to check out from,
     * the quantity, and the packaging flag. The flag stays null when the two-argument constructor
     * is used.
     */
    protected class CheckoutData {

        StockLocationInfo sli;
        double quantity;
        Boolean packagingIncluded;

        public CheckoutData(StockLocationInfo sli, double quantity) {
            this.sli = sli;
            this.quantity = quantity;
        }

        public CheckoutData(StockLocationInfo stockLocationInfo, double quantity, boolean packagingIncluded) {
            this(stockLocationInfo, quantity);
            this.packagingIncluded = packagingIncluded;
        }

    }

}
