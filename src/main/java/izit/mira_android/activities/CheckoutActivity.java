/*
 * onCreate builds the checkout and checkin field sets, wraps each field in a ComboField or
 * DateField that starts its own list load, and loads the global settings the strategies need. A
 * scan arrives in getObjectByBarcode and handleStock routes it to checkout, checkin or fill. Each
 * of these resolves a check-in or check-out strategy and keeps it in the shared strategy field,
 * which StrategyCallback reads when a run ends and onActivityResult forwards results to. fill
 * chains check-ins one after the other, fetching the packaging again before each.
 */
package izit.mira_android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.CheckinDetail;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.CheckoutDetail;
import be.dorvalix.mira.android.model.Customer;
import be.dorvalix.mira.android.model.DatabaseObject;
import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.GlobalSettings;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.Project;
import be.dorvalix.mira.android.model.Status;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockStatus;

import izit.mira_android.ActivityUtils;
import izit.mira_android.Callback;
import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.RecursiveIterator;
import izit.mira_android.Utils;
import izit.mira_android.components.CheckinFields;
import izit.mira_android.components.CheckoutFields;
import izit.mira_android.components.InputField;
import izit.mira_android.components.SpinnerCallback;
import izit.mira_android.repository.CheckoutRepository;
import izit.mira_android.repository.ComboBoxRepository;
import izit.mira_android.repository.GeneralRepository;
import izit.mira_android.repository.SettingsRepository;
import izit.mira_android.repository.StockRepository;
import izit.mira_android.strategies.CheckInOutStrategy;
import izit.mira_android.strategies.checkin.CheckinStrategy;
import izit.mira_android.strategies.checkin.CheckinStrategyResolver;
import izit.mira_android.strategies.checkout.CheckoutStrategy;
import izit.mira_android.strategies.checkout.CheckoutStrategyResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main screen: a scanned stock is checked out, or checked in when it is out, with the values of
 * the checked fields; a packaging in stock can instead be filled from the open checkouts of its
 * content. A scanned employee fills the employee field. The menu switches to choosing which fields
 * the screen uses.
 */
public class CheckoutActivity extends DrawerActivity
{
    /**
     * Set when the settings load succeeds and null before that or after a failure; fill reads a
     * flag from it and every strategy receives it in initialize.
     */
    private GlobalSettings globalSettings;
    private CheckoutFields checkoutFields;
    private CheckinFields checkinFields;
    /**
     * The strategy most recently resolved; StrategyCallback asks it whether to show a success
     * message and onActivityResult hands results to it first.
     */
    private CheckInOutStrategy<?> strategy;

    /**
     * Wrappers over the input fields of both sets; each gives null while its field is unchecked
     * and keeps the last picked value meanwhile.
     */
    private ComboField<Employee> employee;
    private ComboField<Customer> customer;
    private ComboField<Project> project;
    private ComboField<Location> checkoutLocation;
    private ComboField<Location> useLocation;
    private ComboField<StockStatus> statusOut;
    private DateField checkoutDate;
    private DateField expectedReturnDate;
    private ComboField<Location> checkinLocation;
    private ComboField<StockStatus> statusIn;
    private DateField checkinDate;

    public CheckoutActivity()
    {
        super(R.string.Checkout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // MiraActivity only reads layout and view ids from a non-null bundle.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        // The ids have to be in the bundle before super.onCreate runs, as that is where it reads
        // the layout and views.
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_checkout);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.svCheckout);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);

        // Both field sets read the same default preferences, told apart by their key prefixes.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        checkoutFields = new CheckoutFields(this, preferences, "checkout_");
        // Every type is added before the wrappers below look fields up with get.
        for (CheckoutFields.Type type : CheckoutFields.Type.values())
        {
            checkoutFields.add(type);
        }
        checkinFields = new CheckinFields(this, preferences, "checkin_");
        for (CheckinFields.Type type : CheckinFields.Type.values())
        {
            checkinFields.add(type);
        }
        chooseFields(checkoutFields, checkinFields);

        // Each ComboField starts its own list load in its constructor, so these loads run
        // alongside the settings load below; the lists handed to the pickers are filled in as each
        // load answers.
        employee = new ComboField<Employee>(checkoutFields.get(CheckoutFields.Type.Employee), Employee.class, R.string.Employee)
        {
            @Override
            public String label(Employee item)
            {
                return item.getName();
            }
        };
        customer = new ComboField<Customer>(checkoutFields.get(CheckoutFields.Type.Customer), Customer.class, R.string.Customer)
        {
            @Override
            public String label(Customer item)
            {
                return item.getName();
            }
        };
        project = new ComboField<Project>(checkoutFields.get(CheckoutFields.Type.Project), Project.class, R.string.Project)
        {
            @Override
            public String label(Project item)
            {
                return item.getName();
            }
        };
        // The three location fields each load the location list separately and label entries with
        // the full location string.
        checkoutLocation = new LocationField(checkoutFields.get(CheckoutFields.Type.CheckoutLocation), R.string.CheckoutLocation);
        useLocation = new LocationField(checkoutFields.get(CheckoutFields.Type.UseLocation), R.string.UseLocation);
        statusOut = new StatusField(checkoutFields.get(CheckoutFields.Type.CheckoutStatus), R.string.CheckoutStatus);
        checkoutDate = new DateField(checkoutFields.get(CheckoutFields.Type.CheckoutDate), R.string.CheckoutDate);
        expectedReturnDate = new DateField(checkoutFields.get(CheckoutFields.Type.ExpectedReturnDate), R.string.ExpectedReturnDate);
        checkinLocation = new LocationField(checkinFields.get(CheckinFields.Type.CheckinLocation), R.string.CheckinLocation);
        statusIn = new StatusField(checkinFields.get(CheckinFields.Type.CheckinStatus), R.string.CheckinStatus);
        checkinDate = new DateField(checkinFields.get(CheckinFields.Type.CheckinDate), R.string.CheckinDate);

        // On success the settings are kept for the strategies and both field sets are loaded from
        // them before the fields menu is told; on failure they stay null and the error is shown.
        showProgress(true, getString(R.string.Processing));
        SettingsRepository.getSettings(this, new AsyncResponse<GlobalSettings>()
        {
            @Override
            public void success(GlobalSettings settings)
            {
                showProgress(false);
                globalSettings = settings;
                checkoutFields.load(settings);
                checkinFields.load(settings);
                fieldsMenu.loaded();
            }

            @Override
            public void exception(Exception ex)
            {
                showProgress(false);
                showError(ex);
            }
        });
    }

    @Override
    protected void getObjectByBarcode(String barcode)
    {
        showProgress(true, getString(R.string.Searching));
        // The lookup passes Constants.ExplicitProperties.Epstockforcheckout, and the class of the
        // object found decides what happens next.
        GeneralRepository.getByCode(this, barcode, new AsyncResponse<Object>()
        {
            @Override
            public void success(Object found)
            {
                showProgress(false);
                if (found instanceof Employee)
                {
                    // Same path as a pick from the list: the employee becomes the field's value
                    // and its name the field text.
                    employee.onClick((Employee) found);
                }
                else if (found instanceof Stock)
                {
                    handleStock((Stock) found);
                }
                else
                {
                    // Anything else, a null result included, gives the no-stock message.
                    showMessage(getString(R.string.NoStockObject), getString(R.string.NoStockObjectMessage));
                }
            }

            @Override
            public void exception(Exception ex)
            {
                showProgress(false);
                showError(ex);
            }
        }, Constants.ExplicitProperties.Epstockforcheckout);
    }

    /**
     * A stock that is out is checked in; a packaging in stock is checked out or filled, as the
     * user chooses; any other stock is checked out.
     */
    private void handleStock(final Stock stock)
    {
        // Either checked-out state counts as out, so a stock checked out and also in maintenance
        // is still checked in.
        if (stock.getStatus() == Status.CheckedOut || stock.getStatus() == Status.CheckedOutAndInMaintenance)
        {
            checkin(stock);
        }
        else if (stock.getItemObject().isPackaging())
        {
            // Titled with the lot number; the positive button checks out, the negative fills. The
            // dialog has no separate cancel, so dismissing it starts neither.
            new AlertDialog.Builder(this)
                .setTitle(stock.getLotNumber())
                .setPositiveButton(R.string.Checkout, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        checkout(stock);
                    }
                })
                .setNegativeButton(R.string.FillPackaging, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        fill(stock);
                    }
                })
                .show();
        }
        else
        {
            checkout(stock);
        }
    }

    private void checkout(final Stock stock)
    {
        // The detail takes ids, each null while its field is unchecked or nothing was picked; the
        // dates are null when their fields are unchecked.
        CheckoutDetail detail = new CheckoutDetail();
        detail.employeeId = employee.id();
        detail.customerId = customer.id();
        detail.projectId = project.id();
        detail.checkoutLocationId = checkoutLocation.id();
        detail.useLocationId = useLocation.id();
        detail.statusOutId = statusOut.id();
        detail.dateCheckedOut = checkoutDate.value();
        detail.expectedReturnDate = expectedReturnDate.value();
        try
        {
            final CheckoutStrategy checkoutStrategy = CheckoutStrategyResolver.resolve(stock);
            // Kept in strategy before initialize and checkout run, so a finish or activity result
            // arriving during them reaches this strategy.
            strategy = checkoutStrategy;
            checkoutStrategy.initialize(this, globalSettings, new StrategyCallback(stock))
                .checkout(stock, detail, checkoutFields);
        }
        catch (Exception e)
        {
            // A stock in transit or without a location is refused before anything is sent; a
            // message that names a string resource shows its text.
            showProgress(false);
            // getIdentifier returns 0 when no string of that name exists: a message with a space,
            // which no resource name can hold, shows the exception itself, and a null message
            // becomes the text null and that name is looked up.
            int text = getResources().getIdentifier(String.valueOf(e.getMessage()), "string", getPackageName());
            showError(text == 0 ? e : getString(text));
        }
    }

    /**
     * Checks in the stock's open checkout.
     */
    private void checkin(final Stock stock)
    {
        showProgress(true);
        // handleStock calls this only for a stock in a checked-out state; the id of the stock's
        // last checkout is used to fetch the full Checkout.
        CheckoutRepository.getById(this, stock.getLastCheckout().getId(), new AsyncResponse<Checkout>()
        {
            @Override
            public void success(Checkout checkout)
            {
                showProgress(false);
                // The stock that was checked out is also the check-in target here.
                checkin(stock, checkout, new StrategyCallback(stock));
            }

            @Override
            public void exception(Exception ex)
            {
                showProgress(false);
                showError(ex);
            }
        });
    }

    /**
     * Checks the checkout in into the target: the checked-out stock itself, or a packaging to fill.
     * A target that cannot take it (a full packaging) cancels with the reason.
     */
    private void checkin(Stock target, Checkout checkout, Callback callback)
    {
        // Unlike checkout, the detail takes the picked objects, not their ids; each is null while
        // its field is unchecked.
        CheckinDetail detail = new CheckinDetail();
        detail.checkinEmployee = employee.value();
        detail.checkinLocation = checkinLocation.value();
        detail.statusIn = statusIn.value();
        detail.dateCheckedIn = checkinDate.value();
        try
        {
            CheckinStrategy checkinStrategy = CheckinStrategyResolver.resolve(target, checkout, this);
            // Stored before initialize, as in checkout, so the callbacks and results reach the
            // strategy doing this check-in.
            strategy = checkinStrategy;
            checkinStrategy.initialize(this, globalSettings, callback).checkin(target, checkout, detail, checkinFields);
        }
        catch (Exception e)
        {
            // Failures go to the given callback: from handleStock that shows the error, from fill
            // it ends the whole run through stop.
            callback.cancel(e);
        }
    }

    /**
     * Fills the packaging with the open checkouts of its content (of the check-in employee when the
     * settings say so), checking them in one after the other.
     */
    private void fill(final Stock packaging)
    {
        showProgress(true);
        // With the setting on, the employee field's value limits the collection (null while that
        // field is unchecked); with it off, null is passed.
        Employee checkinEmployee = globalSettings.isCheckInOut_TakeCheckoutOfCheckinEmployee() ? employee.value() : null;
        CheckoutRepository.collectCheckouts(this, packaging, checkinEmployee, new AsyncResponse<List<Checkout>>()
        {
            @Override
            public void success(List<Checkout> checkouts)
            {
                showProgress(false);
                // Cleared so the end-of-run success check only sees a strategy resolved during
                // this run; each check-in sets it again.
                strategy = null;
                // The iterator is handed the packaging's StrategyCallback; next(checkout) handles
                // one checkout, and the following one is started only from that check-in's finish.
                new RecursiveIterator<Checkout>(checkouts, new StrategyCallback(packaging))
                {
                    @Override
                    protected void next(final Checkout checkout)
                    {
                        // The packaging is fetched again for each, as the previous check-in filled it.
                        StockRepository.getStockById(CheckoutActivity.this, packaging.getId(),
                            Constants.ExplicitProperties.Epstockforcollectcheckoutslis, new AsyncResponse<Stock>()
                            {
                                @Override
                                public void success(Stock current)
                                {
                                    checkin(current, checkout, new Callback()
                                    {
                                        @Override
                                        public void finish()
                                        {
                                            next();
                                        }

                                        @Override
                                        public void cancel(Object reason)
                                        {
                                            // stop is needed here: inside this Callback a bare
                                            // cancel would call this same method, not the
                                            // iterator's.
                                            stop(reason);
                                        }
                                    });
                                }

                                @Override
                                public void exception(Exception ex)
                                {
                                    // A failed fetch ends the run with the exception as reason.
                                    cancel(ex);
                                }
                            });
                    }

                    private void stop(Object reason)
                    {
                        cancel(reason);
                    }
                }.next();
            }

            @Override
            public void exception(Exception ex)
            {
                showProgress(false);
                showError(ex);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Forms (code 1) and custom fields (code 2) belong to the running strategy; the rest is the
        // scanner's.
        if (strategy == null || !strategy.onActivityResult(requestCode, resultCode, intent))
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Ends a check-out or check-in: the success message once it was registered, the reason of a
     * cancel otherwise (none when the user cancelled).
     */
    private class StrategyCallback implements Callback
    {
        /**
         * The stock named in the success message: the scanned stock, or the packaging for a fill.
         */
        private final Stock stock;

        StrategyCallback(Stock stock)
        {
            this.stock = stock;
        }

        @Override
        public void finish()
        {
            showProgress(false);
            // strategy is null if a fill ends before any check-in resolved one; then no message
            // shows.
            if (strategy != null && strategy.isCheckInOutSuccess())
            {
                strategy.showSuccessMessage(stock);
            }
        }

        @Override
        public void cancel(Object reason)
        {
            showProgress(false);
            if (reason != null)
            {
                // showError accepts any object, here the exception or text a step cancelled with.
                showError(reason);
            }
        }
    }

    /**
     * A field whose value is picked from a combo box list; unchecked, it gives no value.
     */
    private abstract class ComboField<T extends DatabaseObject> extends SpinnerCallback<T>
    {
        private final InputField field;
        /**
         * The last pick, kept while the field is unchecked, so checking the field again brings it
         * back.
         */
        private T value;

        ComboField(InputField field, Class<T> type, int titleId)
        {
            this.field = field;
            // This list goes to configureAutoComplete at once, before the load answers; the load
            // adds to this same list rather than replacing it, and a failed load leaves it empty.
            final List<T> items = new ArrayList<>();
            ComboBoxRepository.getComboBoxItems(CheckoutActivity.this, type, new AsyncResponse<List<T>>()
            {
                @Override
                public void success(List<T> result)
                {
                    items.addAll(result);
                }

                @Override
                public void exception(Exception ex)
                {
                    showError(ex);
                }
            });
            // The field itself is the picker's callback, so a pick comes back to onClick and the
            // label method sets the text.
            ActivityUtils.configureAutoComplete(CheckoutActivity.this, field.textField, getString(titleId), items, this);
        }

        @Override
        public void onClick(T item)
        {
            value = item;
            field.setText(label(item));
        }

        T value()
        {
            // An unchecked field gives null even after a pick.
            return field.isChecked() ? value : null;
        }

        Integer id()
        {
            T item = value();
            // Null when unchecked or nothing was picked; otherwise the item's getId boxed, e.g. an
            // employee with id 12 gives 12.
            return item == null ? null : item.getId();
        }
    }

    private class LocationField extends ComboField<Location>
    {
        LocationField(InputField field, int titleId)
        {
            super(field, Location.class, titleId);
        }

        @Override
        public String label(Location item)
        {
            // Labels use Utils.getLocationString rather than the bare name used by the other combo
            // fields.
            return Utils.getLocationString(CheckoutActivity.this, item, true);
        }
    }

    private class StatusField extends ComboField<StockStatus>
    {
        StatusField(InputField field, int titleId)
        {
            super(field, StockStatus.class, titleId);
        }

        @Override
        public String label(StockStatus item)
        {
            return item.getName();
        }
    }

    /**
     * A date picked with the date and time popup; unchecked, it gives no value.
     */
    private class DateField
    {
        private final InputField field;
        private Date value;

        DateField(final InputField field, int titleId)
        {
            this.field = field;
            // A picked date is stored and shown formatted; value() hides it while the field is
            // unchecked.
            ActivityUtils.configureDateField(CheckoutActivity.this, field.textField, getString(titleId), new ActivityUtils.ValueCallback<Date>()
            {
                @Override
                public void callback(Date date)
                {
                    value = date;
                    field.setText(Utils.formatDate(date));
                }
            });
        }

        Date value()
        {
            return field.isChecked() ? value : null;
        }
    }
}
