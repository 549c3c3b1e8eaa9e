/*
 * Base for screens that list stocks, each with a three-state selection: unset, confirmed or not
 * confirmed. onCreate sets up the RecyclerView and wires the manual and scan buttons, after which
 * a subclass calls setStockSelector with a StockSelector adapter. That adapter's list of
 * StockSelectionState entries drives binding, colors, isConfirmed and getSelection. The home
 * button finishes with RESULT_CANCELED through finish(int), which subclasses override to attach a
 * result.
 */
package izit.mira_android.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.util.DescriptionHandler;

import izit.mira_android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class StockSelectorActivity extends GenericActivity
{
    private RecyclerView stockRecycler;
    protected StockSelector stockSelector;
    /**
     * Built with this activity as its context; view holders use it to describe each stock's item.
     */
    protected final DescriptionHandler descriptionHandler = new DescriptionHandler(this);

    /**
     * Selection state for one stock: selectionMode is null until set, true for confirmed and false
     * for not confirmed. It is Serializable so lists of it can travel in intent extras.
     */
    public static class StockSelectionState implements Serializable
    {
        public Stock stock;
        public Boolean selectionMode;

        public StockSelectionState(Stock stock)
        {
            this.stock = stock;
        }
    }

    public StockSelectorActivity(int title)
    {
        super(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every subclass layout must contain stockRecyclerView, btnManual and btnScan, since these
        // views are used without null checks.
        stockRecycler = (RecyclerView) findViewById(R.id.stockRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        stockRecycler.setLayoutManager(mLayoutManager);
        stockRecycler.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
            stockRecycler.getContext(),
            mLayoutManager.getOrientation());
        stockRecycler.addItemDecoration(dividerItemDecoration);

        ImageButton manualButton = (ImageButton) findViewById(R.id.btnManual);
        manualButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                promptManual();
            }
        });

        ImageButton scanButton = (ImageButton) findViewById(R.id.btnScan);
        scanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scanBarcode();
            }
        });
    }

    /**
     * Must be called after onCreate, because stockRecycler is found there. Setting the adapter
     * also attaches it, which gives the adapter its recyclerView.
     */
    public void setStockSelector(StockSelector stockSelector)
    {
        this.stockSelector = stockSelector;
        stockRecycler.setAdapter(stockSelector);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Goes through finish(int) so that subclass overrides can add result data on cancel as
            // well.
            finish(RESULT_CANCELED);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void finish(int resultCode)
    {
        setResult(resultCode);
        finish();
    }

    public class StockViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView lblLotNumber;
        private final TextView lblItemDescription;
        private StockSelectionState selectionState;

        public StockViewHolder(View itemView)
        {
            super(itemView);
            lblLotNumber = (TextView) itemView.findViewById(R.id.lblLotNumber);
            lblItemDescription = (TextView) itemView.findViewById(R.id.lblItemDescription);
        }

        public void bind(StockSelectionState selectionState)
        {
            this.selectionState = selectionState;
            Stock stock = selectionState.stock;
            lblLotNumber.setText(stock.getLotNumber());
            lblItemDescription.setText(descriptionHandler.getDescription(stock.getItemObject()));
            updateColor();
        }

        /**
         * null gives white, true the green color resource, and false gray.
         */
        public void updateColor()
        {
            int color;
            Boolean selectionMode = selectionState.selectionMode;
            if (selectionMode == null)
            {
                color = Color.WHITE;
            }
            else if (selectionMode)
            {
                color = getResources().getColor(R.color.green);
            }
            else
            {
                color = Color.GRAY;
            }
            itemView.setBackgroundColor(color);
        }
    }

    public class StockSelector extends RecyclerView.Adapter<StockViewHolder>
    {
        private RecyclerView recyclerView;
        /**
         * Entries in display order; adapter positions index directly into this list.
         */
        protected final List<StockSelectionState> stockSelectionList = new ArrayList<>();

        /**
         * Every stock starts with an unset mode, so it shows white until it is marked.
         */
        public StockSelector(List<Stock> stockList)
        {
            for (Stock s : stockList)
            {
                stockSelectionList.add(new StockSelectionState(s));
            }
        }

        /**
         * Every entry must be true; any unset or false entry gives false. An empty list gives
         * true.
         */
        public boolean isConfirmed()
        {
            for (StockSelectionState s : stockSelectionList)
            {
                if (s.selectionMode == null || !s.selectionMode)
                {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns the state objects themselves in a new list, skipping unset entries; both
         * confirmed and not-confirmed entries are included.
         */
        public List<StockSelectionState> getSelection()
        {
            List<StockSelectionState> result = new ArrayList<>();
            for (StockSelectionState s : stockSelectionList)
            {
                if (s.selectionMode != null)
                {
                    result.add(s);
                }
            }
            return result;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new StockViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position)
        {
            holder.bind(stockSelectionList.get(position));
        }

        @Override
        public int getItemCount()
        {
            return stockSelectionList.size();
        }

        /**
         * Finds the first entry whose stock id compares equal with == and delegates to the
         * position overload, which subclasses may override. Returns false without changes when no
         * entry matches.
         */
        public boolean setSelectionMode(Stock stock, Boolean mode)
        {
            int position = -1;
            for (int i = 0; i < stockSelectionList.size(); i++)
            {
                Stock s = stockSelectionList.get(i).stock;
                if (s.getId() == stock.getId())
                {
                    position = i;
                    break;
                }
            }
            if (position == -1)
            {
                return false;
            }
            return setSelectionMode(position, mode);
        }

        /**
         * Changes the state in place and recolors only a holder currently bound at that position;
         * holders bound later read the new state in bind. Relies on recyclerView having been set
         * by onAttachedToRecyclerView.
         */
        protected boolean setSelectionMode(int position, Boolean mode)
        {
            stockSelectionList.get(position).selectionMode = mode;
            //Update color
            StockViewHolder holder = (StockViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null)
            {
                holder.updateColor();
            }
            return true;
        }
    }
}
