/*
 * Stock consultation field set with no required fields: it keeps the base load, so each field is
 * checked only from saved preferences, or every field when nothing is saved yet.
 */
package izit.mira_android.components;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

public class StockConsultationFields extends ActivityFields<StockConsultationFields.Type>
{
  public StockConsultationFields(AppCompatActivity activity, SharedPreferences settings, String settingsKey)
  {
    super(activity, settings, settingsKey);
  }

  /**
   * Each constant names the id suffix of its views and the key stored in preferences, so renaming
   * one changes both.
   */
  public enum Type
  {
    StockImage,
    Location,
    ActualLocation,
    SerialNumber,
    MaintenanceConditions,
    StockHistory,
    Maintenances,
    Checkouts,
    Parent,
    SubItems,
    Quantity,
    CostCenter,
    CostPerDay,
    FixedCost,
    Price,
    SellingPrice,
    DateInUse,
    StockRemarks,
    ItemRemarks,
    Status,
    StockStatus,
    Supplier,
    SupplierItemNumber,
    ItemCategory,
    Images,
    Documents
  }
}
