/*
 * Drives a check-in as a chain of asynchronous steps. The chain validates the entered details,
 * loads the available locations, and lets the subclass decide which checkouts are selected. It
 * then asks for a location for each selected target that has none, fetches and shows server
 * warnings, registers the check-in, and finally hands the selected checkouts to handleForms. Each
 * step starts the next one only from its success callback. Every failure or user cancel along the
 * chain goes to checkInOutCallback.cancel. Subclasses supply only the abstract
 * completeCheckoutObjectForCheckin and can reuse the protected helper that appends a check-in
 * line.
 */
package izit.mira_android.strategies.checkin;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.CheckinDetail;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.GlobalSettings;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.SLICheckout;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.model.dto.CheckinWarningsDTO;

import izit.mira_android.Callback;
import izit.mira_android.R;
import izit.mira_android.RecursiveIterator;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.components.CheckinFields;
import izit.mira_android.handlers.TranslationHandler;
import izit.mira_android.handlers.WarningHandler;
import izit.mira_android.repository.CheckinRepository;
import izit.mira_android.repository.ComboBoxRepository;
import izit.mira_android.repository.Repository;
import izit.mira_android.strategies.CheckInOutStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class CheckinStrategy extends CheckInOutStrategy<CheckinStrategy> {
    protected CheckinStrategy() {
        super(true);
    }

    public CheckinStrategy initialize(MiraActivity context, GlobalSettings globalSettings, Callback callback) {
        return initialize(context, globalSettings, this, callback);
    }

    /**
     * Public entry point. The detail values are copied onto the checkout only after validation
     * passes, and an invalid detail cancels with a user-facing message.
     */
    public void checkin(final Stock stock, final Checkout checkout, CheckinDetail detail, CheckinFields checkinFields) {
        String message = checkParameters(detail, checkout, checkinFields);

        if (message != null) {
            checkInOutCallback.cancel(message);
        } else {
            checkout.setCheckInEmployee(detail.checkinEmployee);
            checkout.setCheckinLocation(detail.checkinLocation);
            checkout.setDateCheckedIn(detail.dateCheckedIn);
            checkout.setStatusIn(detail.statusIn);

            ComboBoxRepository.getComboBoxItems(context, Location.class, new AsyncResponse<List<Location>>() {
                @Override
                public void success(List<Location> locations) {
                    completeCheckoutObjectForCheckin(stock, checkout, locations);
                }

                @Override
                public void exception(Exception exception) {
                    checkInOutCallback.cancel(exception);
                }
            });
        }
    }

    /**
     * Returns the first failing rule's message, checked in the order employee, location, date,
     * status, or null when all pass. The date is compared only when it is required. A date equal
     * to the checkout date passes, and only a strictly earlier date is rejected.
     */
    private String checkParameters(CheckinDetail detail, Checkout checkout, CheckinFields checkinFields) {
        if (checkinFields.get(CheckinFields.Type.Employee).isRequired() && detail.checkinEmployee == null) {
            return context.getString(R.string.EmployeeRequired);
        }
        if (checkinFields.get(CheckinFields.Type.CheckinLocation).isRequired() && detail.checkinLocation == null) {
            return context.getString(R.string.CheckinLocationRequired);
        }
        if (checkinFields.get(CheckinFields.Type.CheckinDate).isRequired()) {
            if (detail.dateCheckedIn == null) {
                return context.getString(R.string.CheckinDateRequired);
            } else if (detail.dateCheckedIn.compareTo(checkout.getDateCheckedOut()) < 0) {
                return context.getString(R.string.CheckinDateBeforeCheckoutDate);
            }
        }
        if (checkinFields.get(CheckinFields.Type.CheckinStatus).isRequired() && detail.statusIn == null) {
            return context.getString(R.string.StatusInRequired);
        }
        return null;
    }

    /**
     * Wraps the location-prompt step in a delegate and hands control to the subclass, which calls
     * it once its selection is known.
     */
    private void completeCheckoutObjectForCheckin(final Stock stock, final Checkout checkout, final List<Location> locations) {
        AsyncResponse<Pair<List<Checkout>, List<Checkout>>> delegate =
                new AsyncResponse<Pair<List<Checkout>, List<Checkout>>>() {
                    @Override
                    public void success(Pair<List<Checkout>, List<Checkout>> result) {
                        List<Checkout> selected = result.first;
                        List<Checkout> deselected = result.second;

                        // A subclass can stop the chain here without triggering a cancel by
                        // returning a Pair that holds a null list.
                        if (selected == null || deselected == null) {
                            // Result already handled
                            return;
                        }

                        setMissingLocations(stock, checkout, locations, selected, deselected);
                    }

                    @Override
                    public void exception(Exception exception) {
                        checkInOutCallback.cancel(exception);
                    }
                };

        completeCheckoutObjectForCheckin(checkout, locations, delegate);
    }

    protected abstract void completeCheckoutObjectForCheckin(Checkout checkout, List<Location> locations, AsyncResponse<Pair<List<Checkout>, List<Checkout>>> delegate);

    /**
     * Appends a new SLICheckout for the given quantity and target info to the checkout's own list,
     * marked as new. It returns the checkout alone as selected and an immutable empty list as
     * deselected, so callers must copy the second list rather than add to it. If the date is
     * missing, it is filled with the current time.
     */
    protected Pair<List<Checkout>, List<Checkout>> completeCheckoutObjectForCheckin(Checkout checkout, StockLocationInfo sliToCheckin, double quantity) {
        if (checkout.getDateCheckedIn() == null) {
            // if not filled already, we assume now as check-in date
            checkout.setDateCheckedIn(new Date());
        }

        SLICheckout checkoutSLI = new SLICheckout();
        checkoutSLI.setQuantity(quantity);
        checkoutSLI.setStockLocationInfo(sliToCheckin);
        // These are two different overloads: a boolean flag set to false, then the owning
        // Checkout.
        checkoutSLI.setCheckout(false);
        checkoutSLI.setCheckout(checkout);
        checkoutSLI.setIsnew(true);

        List<SLICheckout> checkouts = checkout.getSliCheckouts();
        checkouts.add(checkoutSLI);

        List<Checkout> selected = new ArrayList<>();
        selected.add(checkout);

        return new Pair<>(selected, Collections.<Checkout>emptyList());
    }

    private void setMissingLocations(final Stock stock, final Checkout checkout, final List<Location> locations, final List<Checkout> selected, final List<Checkout> deselected) {
        // Reads index 1, which is the line appended by the helper when the checkout held exactly
        // one SLICheckout beforehand. Its target info is the one checked for a missing location.
        List<StockLocationInfo> missingLocationStocks = new ArrayList<>();
        for (Checkout item : selected) {
            StockLocationInfo sli = item.getSliCheckouts().get(1).getStockLocationInfo();
            if (sli.getLocation() == null) {
                missingLocationStocks.add(sli);
            }
        }

        Callback callback = new Callback() {
            @Override
            public void finish() {
                showWarnings(stock, checkout, selected, deselected);
            }

            @Override
            public void cancel(Object message) {
                checkInOutCallback.cancel(message);
            }
        };

        // The names keep the same order as locations, so the dialog's "which" index maps straight
        // back to a Location.
        String[] listItems = new String[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);

            listItems[i] = location.getName();
        }
        // The first next() starts the iteration. Inside it, next() advances only after the server
        // update succeeds, and any failure or dialog cancel aborts, so location dialogs appear one
        // at a time. When the iteration completes, the callback's finish moves on to showWarnings.
        new RecursiveIterator<StockLocationInfo>(missingLocationStocks, callback) {
            @Override
            protected void next(final StockLocationInfo stockLocationInfo) {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.ChooseLocation))
                        .setItems(listItems, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Location selectedLocation = locations.get(which);
                                // The location is set on the object before the update is sent, so
                                // it stays set even if the update fails.
                                stockLocationInfo.setLocation(selectedLocation);

                                Repository.Update(context, stockLocationInfo, new AsyncResponse<Object>() {
                                    @Override
                                    public void success(Object result) {
                                        next();
                                    }

                                    @Override
                                    public void exception(Exception exception) {
                                        cancel(exception);
                                    }
                                });
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancel(null);
                    }
                }).show();
            }
        }.next();
    }

    private void showWarnings(final Stock stock, final Checkout checkout, final List<Checkout> selected, final List<Checkout> deselected){
        // The progress indicator is turned off in both the success and failure branches.
        context.showProgress(true);

        CheckinRepository.getCheckinWarnings(context, checkout, selected, deselected, new AsyncResponse<CheckinWarningsDTO>() {
            @Override
            public void success(CheckinWarningsDTO warningsDTO) {
                context.showProgress(false);

                showWarningsRemarks(stock, checkout, selected, warningsDTO);
            }

            @Override
            public void exception(Exception exception) {
                context.showProgress(false);

                checkInOutCallback.cancel(exception);
            }
        });
    }

    private void addWarnings(List<String> result, List<String> warnings) {
        for (String warning : warnings) {
            result.add(TranslationHandler.translate(context, warning));
        }
    }

    /**
     * Flattens the nested warning lists, translating each entry, with selected-checkout warnings
     * first and deselected ones after. If the user accepts the warnings, the check-in is
     * registered. If not, the flow cancels.
     */
    private void showWarningsRemarks(final Stock stock, final Checkout checkout, final List<Checkout> selected, CheckinWarningsDTO warningsDTO){
        ArrayList<String> messages = new ArrayList<>();

        for (List<String> selectedWarnings : warningsDTO.selectedCheckoutWarnings) {
            addWarnings(messages, selectedWarnings);
        }
        for (List<String> deselectedWarnings : warningsDTO.deselectedCheckoutWarnings) {
            addWarnings(messages, deselectedWarnings);
        }

        WarningHandler.showWarnings(context, messages, new Callback() {
            @Override
            public void finish() {
                checkin(stock, checkout, selected);
            }

            @Override
            public void cancel(Object message) {
                checkInOutCallback.cancel(message);
            }
        });
    }

    /**
     * Registers the top checkout together with the stock. Only after that succeeds are the
     * selected checkouts passed on to handleForms.
     */
    private void checkin(final Stock stock, final Checkout checkout, final List<Checkout> selected){
        context.showProgress(true);
        CheckinRepository.registerCheckin(context, checkout, stock, new AsyncResponse<Checkout>() {
            @Override
            public void success(Checkout result) {
                context.showProgress(false);

                handleForms(selected);
            }

            @Override
            public void exception(Exception exception) {
                context.showProgress(false);

                checkInOutCallback.cancel(exception);
            }
        });
    }
}
