/*
 * Abstract base for the check-in and check-out flows, with the direction fixed at construction.
 * initialize must run first, since it sets the activity, settings, callback and description helper
 * the other methods use. handleForms runs the forms step for the checkouts. When that finishes,
 * handleCustomFields loads each checkout's custom field values one request at a time, and
 * showCustomFields then cycles through CustomFieldsActivity for each non-empty set. The host
 * activity has to forward its results to onActivityResult so both steps can continue. The prompt
 * helpers show the location and quantity dialogs, and cancelling any of them ends the flow through
 * checkInOutCallback.cancel(null).
 */
package izit.mira_android.strategies;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Checkout;
import be.dorvalix.mira.android.model.CustomFieldValue;
import be.dorvalix.mira.android.model.DisplayEvent;
import be.dorvalix.mira.android.model.GlobalSettings;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;
import be.dorvalix.mira.android.util.DescriptionHandler;

import izit.mira_android.ActivityCycler;
import izit.mira_android.ActivityUtils;
import izit.mira_android.Callback;
import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.RecursiveIterator;
import izit.mira_android.Utils;
import izit.mira_android.activities.CustomFieldsActivity;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.extensions.PackagingExtensions;
import izit.mira_android.handlers.FormsHandler;
import izit.mira_android.repository.CustomFieldValueRepository;
import izit.mira_android.repository.StockRepository;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckInOutStrategy<T>
{
	protected MiraActivity context;
	
	protected GlobalSettings globalSettings;
	protected Callback checkInOutCallback;

	/**
	 * Its only assignment is to true, at the start of handleForms, before the forms and
	 * custom-field steps have run.
	 */
	private boolean isCheckInOutSuccess;
	/**
	 * Decides the success title, the display event, the custom-field filter key, whether another
	 * location may be offered, and whether the quantity field is prefilled.
	 */
	private final boolean isCheckin;
	private DescriptionHandler descriptionHandler;

	private FormsHandler formsHandler;
	/**
	 * Created only in showCustomFields, so it stays null until the custom-field step starts;
	 * onActivityResult checks for that.
	 */
	private ActivityCycler<List<CustomFieldValue>> customFieldValuesCycler;

	public interface StockLocationInfoQuantityCallback
	{
		void callback(StockLocationInfo sli, double quantity);
	}
	
	public interface LocationCallback
	{
		void callback(Location location);
	}

	protected CheckInOutStrategy(boolean isCheckin)
	{
		this.isCheckin = isCheckin;
	}
	
	public boolean isCheckInOutSuccess()
	{
		return isCheckInOutSuccess;
	}

	/**
	 * Returns checkouts unchanged so a subclass can pass them on after storing the shared state.
	 */
	protected T initialize(MiraActivity context, GlobalSettings globalSettings, T checkouts,
			Callback checkInOutCallback)
	{
		this.context = context;
		this.globalSettings = globalSettings;
		this.checkInOutCallback = checkInOutCallback;

		descriptionHandler = new DescriptionHandler(context);
		
		return checkouts;
	}
	
	public void showSuccessMessage(Stock stock)
	{
		String title = isCheckin ? context.getString(R.string.CheckinSuccessful)
				: context.getString(R.string.CheckoutSuccessful);

		// Produces two lines, for example "Item: <description>" and then "Lot number: <lot>", with
		// the labels taken from string resources.
		String description = context.getString(R.string.Item) + ": "
				+ descriptionHandler.getDescription(stock.getItemObject()) + Constants.NEWLINE
				+ context.getString(R.string.LotNumber) + ": " + stock.getLotNumber();

		context.showMessage(title, description, null);
	}

	// PROTECTED

	protected void handleForms(final List<Checkout> checkouts)
	{
		isCheckInOutSuccess = true;

		// The ids sent to the forms step are the checkouts' own ids, in list order.
		List<Integer> stockIds = new ArrayList<>();
		for(Checkout checkout : checkouts)
			stockIds.add(checkout.getId());
		
		DisplayEvent.DisplayEventEnum displayEvent = isCheckin ? DisplayEvent.DisplayEventEnum.Checkin
				: DisplayEvent.DisplayEventEnum.Checkout;
		// The forms step and the custom field cycler have their own request codes.
		// onActivityResult relies on the two codes being different.
		formsHandler = new FormsHandler(context, Constants.Requests.ANSWER_SETS_REQUEST, new Callback()
		{
			@Override
			public void finish()
			{
				handleCustomFields(checkouts);
			}
			
			@Override
			public void cancel(Object value)
			{
				checkInOutCallback.cancel(value);
			}
		});
		formsHandler.handleForms(displayEvent, stockIds);
	}

	private void handleCustomFields(final List<Checkout> checkouts)
	{
		context.showProgress(true, context.getString(R.string.LoadingCustomFields));
		// Only non-empty lists are added, so this can be shorter than checkouts, and a checkout
		// with no fields gets no CustomFieldsActivity screen.
		final List<List<CustomFieldValue>> checkoutCustomFieldValues = new ArrayList<>();
		final Callback finishCallback = new Callback()
		{
			@Override
			public void finish()
			{
				context.showProgress(false);
				showCustomFields(checkoutCustomFieldValues);
			}
			
			@Override
			public void cancel(Object value)
			{
				context.showProgress(false);
				checkInOutCallback.cancel(value);
			}
		};
		// Requests run one after another: each success adds its result and calls next() to move
		// on, and a failure passes the exception to the iterator's cancel.
		new RecursiveIterator<Checkout>(checkouts, finishCallback)
		{
			@Override
			protected void next(final Checkout checkout)
			{
			    StockRepository.getCustomFieldValues(
			    		context,
			    		checkout.getStock().getId(),
			    		isCheckin ? "showwhencheckingin" : "showwhencheckingout",
			    		new AsyncResponse<List<CustomFieldValue>>()
			    		{
			    			@Override
			    			public void success(List<CustomFieldValue> customFieldValues)
			    			{
			    				if (customFieldValues != null && !customFieldValues.isEmpty())
			    					checkoutCustomFieldValues.add(customFieldValues);
			    				next();
			    			}
			    			
			    			@Override
			    			public void exception(Exception exception)
			    			{
			    				cancel(exception);
			    			}
			    		});
			}
		}
		.next();
	}

	private void showCustomFields(final List<List<CustomFieldValue>> checkoutCustomFieldValues)
	{
		// The cycler gets checkInOutCallback, so the end of the flow, or its cancellation, is
		// reported there.
		customFieldValuesCycler = new ActivityCycler<List<CustomFieldValue>>(
			context,
			checkoutCustomFieldValues,
			Constants.Requests.CUSTOM_FIELDS_REQUEST,
			checkInOutCallback)
		{
			@Override
			protected Intent createIntent(List<CustomFieldValue> customFieldValues)
			{
				// Every index is listed, so a set of 3 values sends {0, 1, 2} as the required
				// array.
				int[] required = new int[customFieldValues.size()];
				for (int i = 0; i < required.length; ++i)
					required[i] = i;
				return CustomFieldsActivity.intent(
					context.getApplicationContext(),
					customFieldValues,
					required);
			}

			@Override
			protected void handleResult(Intent intent, AsyncResponse<List<CustomFieldValue>> asyncResponse)
			{
				// Each element is cast back to CustomFieldValue.
				Object[] customFieldValues =
					(Object[]) intent.getSerializableExtra(CustomFieldsActivity.REQUIRED_FIELDS_KEY);
				List<CustomFieldValue> list = new ArrayList<>();
				for (Object value : customFieldValues)
					list.add((CustomFieldValue) value);
				// The edited values are saved, and the cycler's asyncResponse learns whether the
				// save worked.
				CustomFieldValueRepository.updateCustomFieldValues(
					context,
					list,
					asyncResponse);
			}
		};
		customFieldValuesCycler.cycle();
	}

	/**
	 * Offers the result to the forms handler first and then to the cycler, and returns true as
	 * soon as one of them handles it; with neither created it returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (formsHandler == null || !formsHandler.onActivityResult(requestCode, resultCode, data))
		{
			if (customFieldValuesCycler == null || !customFieldValuesCycler.onActivityResult(requestCode, resultCode, data))
				return false;
		}
		return true;
	}

	/**
	 * Shows one list entry per StockLocationInfo as "<location> - <quantity>". An entry whose info
	 * has a parent gets a second line such as "Part of packaging <lot>" or "Part of composition
	 * <lot>". Picking an entry opens the quantity prompt for it.
	 */
	protected void promptStockLocationInfoQuantity(
			final Stock stock,
			final Double maxQuantity,
			final List<StockLocationInfo> stockLocationInfoList,
			final List<Location> newSliLocations,
			final StockLocationInfoQuantityCallback callback)
	{
		String[] locationStrings = new String[stockLocationInfoList.size()];
		for (int i = 0; i < locationStrings.length; ++i)
		{
			StockLocationInfo sli = stockLocationInfoList.get(i);
			StringBuilder sb = new StringBuilder();
			sb.append(Utils.getLocationString(context, sli.getLocation(), false));
			sb.append(" - ");
			sb.append(Utils.unitQuantity(stock.getItemObject(), sli.getQuantity()));
			
			StockLocationInfo parent = sli.getParent();
			if (parent != null)
			{
				Stock parentStock = parent.getStock();
				sb.append(Constants.NEWLINE);
				sb.append(context.getString(R.string.PartOf));
				sb.append(" ");
				sb.append(context.getString(parentStock.getItemObject().isPackaging()
						? R.string.packaging
						: R.string.composition));
				sb.append(" ");
				sb.append(parentStock.getLotNumber());
			}
			locationStrings[i] = sb.toString();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(context.getString(R.string.ChooseLocation))
			.setItems(locationStrings, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// which is an index into stockLocationInfoList, since the labels were built in
					// the same order.
					promptQuantity(stockLocationInfoList.get(which), maxQuantity, callback);
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					checkInOutCallback.cancel(null);
				}
			});
		// The Other location button appears only for check-in with a non-empty newSliLocations
		// list.
		if (isCheckin && (newSliLocations != null) && !newSliLocations.isEmpty())
		{
			builder.setNeutralButton(R.string.OtherLocation, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					promptLocation(
							newSliLocations,
							new LocationCallback()
							{
								@Override
								public void callback(Location location)
								{
									// The new info has no parent, so promptQuantity skips the
									// packaging cap for it.
									StockLocationInfo sli = new StockLocationInfo();
									sli.setStock(stock);
									sli.setLocation(location);
									promptQuantity(sli, maxQuantity, callback);
								}
							});
				}
			});
		}
		ActivityUtils.setDivider(builder.create(), context).show();
	}

	/**
	 * Caps the quantity before showing it. For check-in inside a packaging, the cap is the
	 * template quantity minus what the info already holds: template 10, held 4 and max 8 give 6.
	 * For check-out, the cap is the smaller of the max and the info's quantity: max 5 and held 3
	 * give 3.
	 */
	protected void promptQuantity(
			final StockLocationInfo stockLocationInfo,
			Double maxQuantity,
			final StockLocationInfoQuantityCallback callback)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.prompt_quantity, null);

		final EditText inputQuantity = (EditText) view.findViewById(R.id.txtQuantity);
		((TextView) view.findViewById(R.id.lblSli)).setText(Utils.getLocationString(
			context,
			stockLocationInfo.getLocation(),
			false));

		final TextView lblAvailable = ((TextView) view.findViewById(R.id.lblAvailble));

		if (isCheckin)
		{
			StockLocationInfo parent = stockLocationInfo.getParent();
			if (parent != null)
			{
				Stock parentStock = parent.getStock();
				if (parentStock.getItemObject().isPackaging())
				{
					maxQuantity = Utils.min(
						maxQuantity,
						PackagingExtensions.getPackagingTemplate(parentStock, stockLocationInfo.getStock()).getQuantity()
							- stockLocationInfo.getQuantity());
				}
			}
			// Check-in prefills the field with the cap, for example "6.0".
			inputQuantity.setText(String.valueOf(maxQuantity));
		}
		else
		{
			maxQuantity = Utils.min(maxQuantity, stockLocationInfo.getQuantity());
		}

		// The listener below needs an effectively final copy, because maxQuantity was reassigned.
		final double maxQuantityValue = maxQuantity;
		String quantityLabel = context.getString(isCheckin ? R.string.Quantity : R.string.QuantityAvailable);
		lblAvailable.setText(quantityLabel + ": " + Utils.unitQuantity(
			stockLocationInfo.getStock().getItemObject(),
			maxQuantityValue));

		final AlertDialog dialog = new AlertDialog.Builder(context)
			.setView(view)
			.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					checkInOutCallback.cancel(null);
				}
			})
			.setPositiveButton("OK", null)
			.show();

		inputQuantity.requestFocus();

		// The listener is attached after show() because getButton returns null before that. This
		// replaces the builder's default handler, which would close the dialog even on invalid
		// input. Non-numeric input, or a value not above zero or above the cap, leaves the dialog
		// open with no message.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					double value = Double.parseDouble(inputQuantity.getText().toString());
					// With a cap of 6, an entry of 6 is accepted, while 0 or 6.5 is ignored. The
					// dialog is dismissed before the callback runs.
					if (value > 0 && value <= maxQuantityValue)
					{
						dialog.dismiss();
						callback.callback(stockLocationInfo, value);
					}
				}
				catch (NumberFormatException exception)
				{
					// Let the user correct the value
				}
			}
		});
	}

	/**
	 * Lists the locations using the long form of the location string (true), and calls back with
	 * the one picked.
	 */
	protected void promptLocation(final List<Location> locations, final LocationCallback callback)
	{
		String[] locationStrings = new String[locations.size()];
		for (int i = 0; i < locationStrings.length; ++i)
		{
			locationStrings[i] = Utils.getLocationString(context, locations.get(i), true);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(context.getString(R.string.ChooseLocation))
			.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					checkInOutCallback.cancel(null);
				}
			})
			.setItems(locationStrings, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					callback.callback(locations.get(which));
				}
			});
		builder.show();
	}
}
