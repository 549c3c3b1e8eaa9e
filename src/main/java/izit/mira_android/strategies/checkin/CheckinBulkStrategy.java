/*
 * Check-in strategy that offers either one StockLocationInfo fixed at construction or a list
 * loaded for the stock. The loaded list holds the stock's current location infos, a placeholder
 * content entry in each empty packaging for the item, and an empty entry at the checkout's
 * check-in location when one is set. These go onto a separate Stock that carries only the checkout
 * stock's id, lot number and item object. The private overload then completes the checkout with
 * the item's default quantity when StockExtensions allows it. Otherwise it prompts for a location
 * and quantity, capped by maxQuantity.
 */
package izit.mira_android.strategies.checkin;

import android.util.Pair;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.SLICheckout;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;

import izit.mira_android.Constants;
import izit.mira_android.extensions.ListExtensions;
import izit.mira_android.extensions.StockExtensions;
import izit.mira_android.extensions.StockLocationInfoExtensions;
import izit.mira_android.repository.StockRepository;
import izit.mira_android.strategies.CheckInOutStrategy;

import java.util.ArrayList;
import java.util.List;

public class CheckinBulkStrategy extends CheckinStrategy
{
	/**
	 * When set, it is the only choice, and other locations are not offered.
	 */
	private StockLocationInfo checkinSli;
	/**
	 * The prompt cap is the smaller of this and the first SLICheckout's quantity: 7 and 5 give 5.
	 */
	private double maxQuantity;

	public CheckinBulkStrategy(StockLocationInfo checkinSli, double maxQuantity)
	{
		this.checkinSli = checkinSli;
		this.maxQuantity = maxQuantity;
	}
	
	@Override
	protected void completeCheckoutObjectForCheckin(
			final Checkout checkout,
			final List<Location> locations,
			final AsyncResponse<Pair<List<Checkout>, List<Checkout>>> delegate)
	{
		final Stock stock = checkout.getStock();

		final Stock tmpStock = new Stock();
		tmpStock.setId(stock.getId());
		tmpStock.setLotNumber(stock.getLotNumber());
		tmpStock.setItemObject(stock.getItemObject());

		// Loads the location infos and then the empty packagings, with each step starting only
		// after the one before succeeds. A failure in either goes straight to delegate.exception.
		if (checkinSli == null)
		{
			StockRepository.getStockLocationInfoByStockId(
					context,
					stock.getId(),
					Constants.ExplicitProperties.Epstocklocationinfoforquantityandlocation,
					false,
					new AsyncResponse<List<StockLocationInfo>>()
					{
						@Override
						public void success(List<StockLocationInfo> stockLocationInfoList)
						{
							tmpStock.setStockLocationInfoList(stockLocationInfoList);

							StockRepository.getEmptyPackagingsForItemObject(context, stock, new AsyncResponse<List<Stock>>()
							{
								@Override
								public void success(List<Stock> packagingStocks)
								{
									List<StockLocationInfo> stockLocationInfos = tmpStock.getStockLocationInfoList();
									for (Stock packagingStock : packagingStocks)
										stockLocationInfos.add(StockLocationInfoExtensions.createDummyContentSli(
												ListExtensions.single(packagingStock.getStockLocationInfoList()),
												checkout.getStock()));

									final Location checkinLocation = checkout.getCheckinLocation();
									if (checkinLocation != null)
									{
										StockLocationInfo checkinLocationSli = new StockLocationInfo();
										checkinLocationSli.setStock(stock);
										// Zero quantity makes the check-in location show as an
										// empty option in the list.
										checkinLocationSli.setQuantity(0.0);
										checkinLocationSli.setLocation(checkinLocation);
										stockLocationInfos.add(checkinLocationSli);
									}

									completeCheckoutObjectForCheckin(tmpStock, checkout, locations, delegate);
								}

								@Override
								public void exception(Exception exception)
								{
									delegate.exception(exception);
								}
							});
						}

						@Override
						public void exception(Exception exception)
						{
							delegate.exception(exception);
						}
					});
		}
		else
		{
			List<StockLocationInfo> stockLocationInfos = new ArrayList<>();
			stockLocationInfos.add(checkinSli);
			tmpStock.setStockLocationInfoList(stockLocationInfos);

			completeCheckoutObjectForCheckin(tmpStock, checkout, locations, delegate);
		}
	}

	private void completeCheckoutObjectForCheckin(
			Stock stock,
			final Checkout checkout,
			final List<Location> locations,
			final AsyncResponse<Pair<List<Checkout>, List<Checkout>>> delegate)
	{
		// When the default quantity is valid, the first location info is used without asking the
		// user.
		if (StockExtensions.validForCheckinWithDefaultQuantity(stock, checkout.getQuantity()))
		{
			delegate.success(completeCheckoutObjectForCheckin(
					checkout,
					stock.getStockLocationInfoList().get(0),
					stock.getItemObject().getDefaultCheckoutQuantity()));
		}
		else
		{
			// Only the checkout's first SLICheckout is used for the cap and is marked checked.
			final SLICheckout checkoutSliCheckout = checkout.getSliCheckouts().get(0);

			promptStockLocationInfoQuantity(
					stock,
					Math.min(checkoutSliCheckout.getQuantity(), maxQuantity),
					stock.getStockLocationInfoList(),
					(checkinSli != null) ? null : locations, // If a sli is predefined, don't show additional locations
					new CheckInOutStrategy.StockLocationInfoQuantityCallback()
					{

						@Override
						public void callback(StockLocationInfo stockLocationInfo, double quantity)
						{
							checkoutSliCheckout.getStockLocationInfo().setChecked(true);
							delegate.success(completeCheckoutObjectForCheckin(checkout, stockLocationInfo, quantity));
						}
					});
		}
	}
}
