/*
 * Looks up a stock by a scanned barcode, fills a screen of optional sections with its data, and
 * lets the user change its status. onCreate registers every StockConsultationFields type and
 * restores the saved choice of sections, and onPostCreate then marks that choice as loaded in the
 * fields menu. getObjectByBarcode fetches the stock through StockRepository. show writes each
 * field, builds the list adapters and replaces the image and document fragments, which read the
 * shown stock back from the activity. changeStatus chains three asynchronous steps (load the
 * statuses, pick one, save it) and ends by fetching the same stock again by its lot number.
 */
package izit.mira_android.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.CurrentStockParameterValue;
import be.dorvalix.mira.android.model.DocumentClass;
import be.dorvalix.mira.android.model.ImageClass;
import be.dorvalix.mira.android.model.ItemObject;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockHistory;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.model.StockStatus;
import be.dorvalix.mira.android.util.DescriptionHandler;

import izit.mira_android.ActivityUtils;
import izit.mira_android.R;
import izit.mira_android.StockDetailUtils;
import izit.mira_android.Utils;
import izit.mira_android.components.FileClassFragment;
import izit.mira_android.components.InputField;
import izit.mira_android.components.Loader;
import izit.mira_android.components.SpinnerCallback;
import izit.mira_android.components.StockConsultationFields;
import izit.mira_android.components.StockConsultationFields.Type;
import izit.mira_android.repository.ComboBoxRepository;
import izit.mira_android.repository.FileClassRepository;
import izit.mira_android.repository.StockRepository;
import izit.mira_android.tools.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a scanned stock: its item, where it is, its values, maintenance conditions, history,
 * checkouts, maintenances, parent, sub-items, images and documents. Each section shows when its box
 * is checked (menu Fields). Tapping the stock status changes it.
 */
public class StockConsultation extends DrawerActivity
{
    /**
     * Holds one InputField per Type. It is built on the default shared preferences with the prefix
     * stockConsultation_, which keeps this screen's choice apart from other screens.
     */
    private StockConsultationFields fields;
    /**
     * Every repository call here goes through an AsyncResponse of this one Loader, including the
     * calls started by the two fragments.
     */
    private Loader loader;
    private DescriptionHandler descriptionHandler;
    /**
     * The stock on screen. It stays null until the first successful lookup, so changeStatus must
     * check it. The fragments read it, and show creates them only after setting it.
     */
    private Stock stock;

    public StockConsultation()
    {
        super(R.string.StockConsultation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // MiraActivity only reads layout and view ids from a non-null bundle.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        // The layout and the ids of the scroll view, progress bar and progress label must be in
        // the bundle before super.onCreate runs.
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_stock_consultation);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.svStockConsultation);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);

        loader = new Loader(this, true);
        descriptionHandler = new DescriptionHandler(this);
        fields = new StockConsultationFields(this, PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), "stockConsultation_");
        // Every Type is added before the saved choice is loaded, so show can fetch any of them.
        for (Type type : Type.values())
        {
            fields.add(type);
        }
        // The choice needs no global settings: it is restored at once.
        fields.load(null);
        chooseFields(fields);
        // The stock block stays hidden until a stock is shown or the fields menu is used.
        findViewById(R.id.llStock).setVisibility(View.GONE);

        // A tap on the status text starts changeStatus, which does nothing while no stock is
        // shown.
        fields.get(Type.StockStatus).textField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeStatus();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // The choice is marked loaded only after onCreate restored it, so the menu cannot toggle
        // or save before then. showSections then applies the restored Images and Documents boxes
        // to the fragment frames.
        fieldsMenu.loaded();
        showSections();
    }

    @Override
    protected void onFieldsChosen()
    {
        // The sections show for choosing even before a stock was scanned.
        findViewById(R.id.llStock).setVisibility(View.VISIBLE);
        // FieldsMenu only handles the InputFields, so the two fragment frames must be refreshed
        // here.
        showSections();
    }

    /**
     * The image and document lists are fragments, which InputField does not know: they follow their
     * boxes here.
     */
    private void showSections()
    {
        findViewById(R.id.flImages).setVisibility(fields.get(Type.Images).isChecked() ? View.VISIBLE : View.GONE);
        findViewById(R.id.flDocuments).setVisibility(fields.get(Type.Documents).isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void getObjectByBarcode(String barcode)
    {
        // A null result means no stock matches. Only a message is shown, and the previous stock
        // and its sections stay as they were.
        StockRepository.getStockForConsultation(this, barcode, loader.new AsyncResponse<Stock>()
        {
            @Override
            protected void successInternal(Stock result)
            {
                if (result == null)
                {
                    showMessage(getString(R.string.NoStockObject), getString(R.string.NoStockObjectMessage));
                }
                else
                {
                    show(result);
                }
            }
        });
    }

    /**
     * Every field is written, checked or not, so ticking a box later shows its value without a new
     * lookup.
     */
    private void show(Stock stock)
    {
        this.stock = stock;
        ItemObject item = stock.getItemObject();
        findViewById(R.id.llStock).setVisibility(View.VISIBLE);

        // The description and the lot number share the maintenance colour that StockDetailUtils
        // computes for this stock.
        int color = StockDetailUtils.getMaintenanceColor(this, stock);
        TextView description = (TextView) findViewById(R.id.tvItemDescription);
        description.setText(descriptionHandler.getDescription(item));
        description.setTextColor(color);
        TextView lotNumber = (TextView) findViewById(R.id.tvLotNumber);
        lotNumber.setText(stock.getLotNumber());
        lotNumber.setTextColor(color);

        // The view is cleared when there is no default image or no thumbnail, so the previous
        // stock's picture does not stay.
        if (stock.getDefaultImage() != null && stock.getDefaultImage().getThumbnail() != null)
        {
            fields.get(Type.StockImage).imageView.setImageBitmap(Utils.getThumbnail(stock.getDefaultImage()));
        }
        else
        {
            fields.get(Type.StockImage).imageView.setImageDrawable(null);
        }

        // A single pass over the location info builds several sections: one line per location, the
        // summed quantity, one label per parent, and one line per child. Example: two locations
        // holding 3 and 2 give a quantity of 5 and two location lines.
        List<String> locations = new ArrayList<>();
        List<String> parents = new ArrayList<>();
        List<String> subItems = new ArrayList<>();
        double quantity = 0;
        for (StockLocationInfo sli : stock.getStockLocationInfoList())
        {
            locations.add(Utils.getLocationString(this, sli.getLocation(), false));
            quantity += sli.getQuantity();
            if (sli.getParent() != null)
            {
                parents.add(label(sli.getParent().getStock()));
            }
            for (StockLocationInfo child : sli.getChildren())
            {
                // Each sub-item reads as its description and lot number, then " - ", then the
                // child's own quantity in its item's unit.
                subItems.add(label(child.getStock()) + " - " + Utils.unitQuantity(child.getStock().getItemObject(), child.getQuantity()));
            }
        }
        set(Type.Location, join(locations));
        set(Type.Quantity, Utils.unitQuantity(item, quantity));
        set(Type.Parent, join(parents));
        set(Type.ActualLocation, stock.getActualLocation());
        set(Type.SerialNumber, stock.getSerialNumber());
        set(Type.CostCenter, stock.getCostCenter() == null ? null : stock.getCostCenter().getName());
        set(Type.CostPerDay, stock.getCostPerDay());
        set(Type.FixedCost, stock.getFixedCost());
        set(Type.Price, stock.getPrice());
        set(Type.SellingPrice, stock.getSellingPrice());
        set(Type.DateInUse, Utils.formatDate(stock.getDateInUse()));
        set(Type.StockRemarks, stock.getRemarksString());
        set(Type.ItemRemarks, item.getRemarksString());
        set(Type.Status, stock.getStatus());
        set(Type.StockStatus, stock.getStockStatus() == null ? null : stock.getStockStatus().getName());
        set(Type.Supplier, item.getSupplier() == null ? null : item.getSupplier().getName());
        set(Type.SupplierItemNumber, item.getSupplierItemNumber());
        set(Type.ItemCategory, item.getItemCategory() == null ? null : item.getItemCategory().getName());

        // A null list of condition values becomes an empty list, so the adapter always gets a
        // list.
        fields.get(Type.MaintenanceConditions).adapterView.setAdapter(new ConditionAdapter(this,
            stock.getCurrentStockParameterValues() == null ? Collections.<CurrentStockParameterValue>emptyList() : stock.getCurrentStockParameterValues()));
        // History, checkouts and maintenances go through list, so a null list shows as an empty
        // section. Each line starts with a formatted date.
        List<String> history = new ArrayList<>();
        for (StockHistory line : list(stock.getStockHistoryList()))
        {
            // Two spaces separate the date from the action text, whose string id Resources picks
            // for this history line.
            history.add(Utils.formatDate(line.getDate()) + "  " + getString(Resources.getResourceStringIdForAction(line)));
        }
        setList(Type.StockHistory, history);
        List<String> checkouts = new ArrayList<>();
        for (Checkout checkout : list(stock.getCheckouts()))
        {
            // A check-in date that formats to null shows as nothing after the dash. A missing
            // employee adds nothing after the two spaces.
            checkouts.add(Utils.formatDate(checkout.getDateCheckedOut()) + " - " + orEmpty(Utils.formatDate(checkout.getDateCheckedIn()))
                + "  " + (checkout.getEmployee() == null ? "" : checkout.getEmployee().getName()));
        }
        setList(Type.Checkouts, checkouts);
        List<String> maintenances = new ArrayList<>();
        for (Maintenance maintenance : list(stock.getMaintenances()))
        {
            // Same layout as the checkouts: the date in, then " - " and the date back (or
            // nothing), then the remarks.
            maintenances.add(Utils.formatDate(maintenance.getDateInMaintenance()) + " - " + orEmpty(Utils.formatDate(maintenance.getDateBackFromMaintenance()))
                + "  " + orEmpty(maintenance.getRemarks()));
        }
        setList(Type.Maintenances, maintenances);
        setList(Type.SubItems, subItems);

        // New fragments replace the old ones on every show, so their lists come from the stock
        // just set. commitNow runs the transaction at once, before the frames' visibility is
        // updated.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.flImages, new ImagesFragment())
            .replace(R.id.flDocuments, new DocumentsFragment())
            .commitNow();
        // Reapplies the menu's state after filling: every field while choosing, otherwise each
        // field follows its own visibility rule.
        fieldsMenu.updateVisibility();
        showSections();
    }

    /**
     * Description and lot number joined by a space, as used in the parent and sub-item lines.
     */
    private String label(Stock stock)
    {
        return descriptionHandler.getDescription(stock.getItemObject()) + " " + stock.getLotNumber();
    }

    /**
     * Values pass through String.valueOf, so a Double 12.5 shows as "12.5". A null value stays
     * null instead of becoming the text "null".
     */
    private void set(Type type, Object value)
    {
        InputField field = fields.get(type);
        field.setText(value == null ? null : String.valueOf(value));
    }

    /**
     * Each line becomes one row of the platform's single-line list item layout.
     */
    private void setList(Type type, List<String> lines)
    {
        fields.get(type).adapterView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    /**
     * Turns a null list into an empty one. The callers here only read the result.
     */
    private static <T> List<T> list(List<T> list)
    {
        return list == null ? Collections.<T>emptyList() : list;
    }

    /**
     * Lines are joined with newlines and no trailing newline: [A, B] gives "A\nB", and an empty
     * list gives "".
     */
    private static String join(List<String> lines)
    {
        StringBuilder sb = new StringBuilder();
        for (String line : lines)
        {
            sb.append(sb.length() > 0 ? "\n" : "").append(line);
        }
        return sb.toString();
    }

    private static String orEmpty(String text)
    {
        return text == null ? "" : text;
    }

    /**
     * Offers the stock statuses; the chosen one is saved and the stock shown again.
     */
    private void changeStatus()
    {
        // Without a shown stock there is nothing to change.
        if (stock == null)
        {
            return;
        }
        // The statuses are loaded again each time the dialog is opened.
        ComboBoxRepository.getComboBoxItems(this, StockStatus.class, loader.new AsyncResponse<List<StockStatus>>()
        {
            @Override
            protected void successInternal(List<StockStatus> statuses)
            {
                ActivityUtils.showAutoCompleteDialog(StockConsultation.this, getString(R.string.SelectStockStatus), statuses, new SpinnerCallback<StockStatus>()
                {
                    @Override
                    public String label(StockStatus item)
                    {
                        return item.getName();
                    }

                    @Override
                    public void onClick(StockStatus status)
                    {
                        // The stock field is read when the choice is made, so the change goes to
                        // the stock shown at that moment.
                        StockRepository.changeStatus(StockConsultation.this, stock, status, loader.new AsyncResponse<Object>()
                        {
                            @Override
                            protected void successInternal(Object result)
                            {
                                // The lot number is used as the barcode to fetch the stock again,
                                // so the screen shows the saved status along with everything else
                                // as the repository now returns it.
                                getObjectByBarcode(stock.getLotNumber());
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * One maintenance condition: its name, value, next value and delta, coloured as
     * StockDetailUtils says.
     */
    private static class ConditionAdapter extends ArrayAdapter<CurrentStockParameterValue>
    {
        ConditionAdapter(Context context, List<CurrentStockParameterValue> values)
        {
            super(context, R.layout.template_stock_detail_condition, values);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused, and only a missing one is inflated. The final view is
            // captured by the callback below.
            final View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.template_stock_detail_condition, parent, false);
            // StockDetailUtils works out each text and colour and calls back the matching setter,
            // which writes into this row's TextView.
            StockDetailUtils.format(getItem(position), getContext(), new StockDetailUtils.Callback()
            {
                @Override
                public void setCondition(String name, int colour)
                {
                    show(R.id.tvConditionName, name, colour);
                }

                @Override
                public void setValue(String value, int colour)
                {
                    show(R.id.tvConditionValue, value, colour);
                }

                @Override
                public void setNextValue(String nextValue, int colour)
                {
                    show(R.id.tvConditionNextValue, nextValue, colour);
                }

                @Override
                public void setDelta(String delta, int colour)
                {
                    show(R.id.tvConditionDelta, delta, colour);
                }

                private void show(int id, String text, int colour)
                {
                    TextView textView = (TextView) view.findViewById(id);
                    textView.setText(text);
                    textView.setTextColor(colour);
                }
            });
            return view;
        }
    }

    /**
     * The stock's images; a tap loads the whole image and opens it.
     */
    public static class ImagesFragment extends FileClassFragment<ImageClass>
    {
        @Override
        protected List<ImageClass> getFileClasses()
        {
            // The stock is read from the hosting activity, so this fragment relies on being
            // created after show has set it.
            return list(((StockConsultation) getActivity()).stock.getImageList());
        }

        @Override
        protected void load(ImageClass image)
        {
            final StockConsultation activity = (StockConsultation) getActivity();
            // The image is fetched in full through the activity's loader before open shows it.
            FileClassRepository.getImage(activity, image, activity.loader.new AsyncResponse<ImageClass>()
            {
                @Override
                protected void successInternal(ImageClass result)
                {
                    open(result, activity, activity.loader);
                }
            });
        }
    }

    /**
     * The stock's documents; a tap loads the whole document and opens it.
     */
    public static class DocumentsFragment extends FileClassFragment<DocumentClass>
    {
        @Override
        protected List<DocumentClass> getFileClasses()
        {
            // Same rule as the images: the activity's stock must be set before this fragment asks
            // for its list.
            return list(((StockConsultation) getActivity()).stock.getDocumentList());
        }

        @Override
        protected void load(DocumentClass document)
        {
            final StockConsultation activity = (StockConsultation) getActivity();
            // The document is fetched in full before open shows it, using the activity's loader.
            FileClassRepository.getDocument(activity, document, activity.loader.new AsyncResponse<DocumentClass>()
            {
                @Override
                protected void successInternal(DocumentClass result)
                {
                    open(result, activity, activity.loader);
                }
            });
        }
    }
}
