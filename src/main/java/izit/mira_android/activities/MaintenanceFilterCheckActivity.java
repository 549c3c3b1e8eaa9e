/*
 * Shows a list of stocks for confirmation before a maintenance step, taking and returning their
 * selection states through intent extras under one key. A caller builds the launch intent with
 * intent(). onCreate puts unconfirmed entries first, marks them gray and confirmed ones green, and
 * the adapter override moves each newly confirmed entry to the end of the list. A barcode lookup
 * in getObjectByBarcode can also confirm an entry. The register button returns RESULT_OK only once
 * every entry is confirmed, and finish(int) puts the selected entries into the result intent.
 */
package izit.mira_android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Stock;

import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.repository.GeneralRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceFilterCheckActivity extends StockSelectorActivity
{
    /**
     * Extra key shared by setData and getData, used for both the launch intent and the result
     * intent.
     */
    private static final String SELECTION_LIST = "izit.mira_android.activities.MaintenanceFilterCheckActivity.StockSelectionList";

    public MaintenanceFilterCheckActivity()
    {
        super(R.string.OnMaintenance);
    }

    public static void setData(Intent intent, List<StockSelectorActivity.StockSelectionState> selectionStateList)
    {
        // The list is stored as a Serializable extra, so both the List implementation and
        // StockSelectionState, which implements Serializable, must be serializable.
        intent.putExtra(SELECTION_LIST, (Serializable) selectionStateList);
    }

    @SuppressWarnings("unchecked")
    public static List<StockSelectorActivity.StockSelectionState> getData(Intent intent)
    {
        return (List<StockSelectorActivity.StockSelectionState>) intent.getSerializableExtra(SELECTION_LIST);
    }

    public static Intent intent(Context context, List<StockSelectorActivity.StockSelectionState> stockSelectionList)
    {
        Intent intent = new Intent(context, MaintenanceFilterCheckActivity.class);
        setData(intent, stockSelectionList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Layout ids reach MiraActivity.onCreate through this bundle, so a bundle is created when
        // there is no saved state. The keys must be in place before super.onCreate, which calls
        // setContentView with them.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putInt(CONTENT_VIEW_KEY, R.layout.activity_maintenance_filter_check);
        savedInstanceState.putInt(MAIN_VIEW_KEY, R.id.rlMaintenanceFilterCheck);
        savedInstanceState.putInt(PROGRESS_VIEW_KEY, R.id.progressBar);
        savedInstanceState.putInt(PROGRESS_TEXT_VIEW_KEY, R.id.lblProgress);
        super.onCreate(savedInstanceState);

        List<StockSelectionState> stockSelectionList = getData(getIntent());
        List<Stock> confirmed = new ArrayList<>();
        List<Stock> notConfirmed = new ArrayList<>();
        // Splits the entries by their mode. The Boolean is unboxed, so each entry is expected to
        // carry a set mode.
        for (StockSelectionState s : stockSelectionList)
        {
            (s.selectionMode ? confirmed : notConfirmed).add(s.stock);
        }
        // Unconfirmed stocks come first and confirmed ones after, each group in its incoming
        // order. The new StockSelector wraps them all with an unset mode.
        List<Stock> stocks = new ArrayList<>();
        stocks.addAll(notConfirmed);
        stocks.addAll(confirmed);

        setStockSelector(new StockSelector(stocks)
        {
            @Override
            protected boolean setSelectionMode(int position, Boolean mode)
            {
                // Only a confirmation moves an entry. It is removed from the adapter's list (the
                // inherited field, not the local list of the same name) and appended, then super
                // marks it at its new last position. A false or null mode leaves the entry in
                // place.
                if (mode)
                {
                    // Move the confirmed item to the end of the list
                    StockSelectionState item = stockSelectionList.remove(position);
                    notifyItemChanged(position);
                    notifyItemRangeRemoved(position, 1);

                    position = stockSelectionList.size();
                    stockSelectionList.add(item);
                    notifyItemInserted(position);
                }
                return super.setSelectionMode(position, mode);
            }
        });
        // Marks positions 0 to notConfirmed.size() - 1 as not confirmed, which shows them gray.
        int index = 0;
        for (int i = 0; i < notConfirmed.size(); i++)
        {
            stockSelector.setSelectionMode(index++, false);
        }
        // Each confirmation moves the item at this position to the end, so the position stays the same
        for (int i = 0; i < confirmed.size(); i++)
        {
            // With unconfirmed A, B and confirmed C, D the list starts as A B C D. Confirming
            // index 2 twice gives A B D C, then A B C D, so the confirmed entries end up marked
            // and in their original order.
            stockSelector.setSelectionMode(index, true);
        }

        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // isConfirmed is false while any entry is unset or false. In that case the warning
                // is shown and the activity stays open.
                if (!stockSelector.isConfirmed())
                {
                    showMessage(getString(R.string.Warning), getString(R.string.UnconfirmedStock));
                }
                else
                {
                    finish(RESULT_OK);
                }
            }
        });
    }

    @Override
    protected void finish(int resultCode)
    {
        // RESULT_OK from the register button and RESULT_CANCELED from the home button in
        // StockSelectorActivity both reach this override, so either result carries getSelection,
        // the entries with a set mode.
        Intent intent = new Intent();
        setData(intent, this.stockSelector.getSelection());
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void getObjectByBarcode(String barcode)
    {
        showProgress(true);
        // The lookup result is used only when it is a Stock. setSelectionMode(Stock, true) matches
        // it by id and changes nothing when the stock is not in the list. Progress is hidden on
        // both the success path and the exception path.
        GeneralRepository.getByCode(this, barcode, new AsyncResponse<Object>()
        {
            @Override
            public void success(Object obj)
            {
                showProgress(false);
                if (obj instanceof Stock)
                {
                    stockSelector.setSelectionMode((Stock) obj, true);
                }
            }

            @Override
            public void exception(Exception e)
            {
                showProgress(false);
                showError(e);
            }
        }, Constants.ExplicitProperties.Empty);
    }
}
