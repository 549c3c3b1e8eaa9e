/*
 * Works out how a stock item's maintenance state is shown. format picks a date-based Formatter
 * when the condition's unit type is DATE, comparing now with the maintenance and warning dates.
 * Otherwise it picks a numeric one, comparing the current reading with the last maintenance value
 * plus the maintenance and warning quantities. Formatter.format derives the due and warning flags,
 * then sends the condition name, current value, next-maintenance value and delta, each with a
 * colour, through the nested Callback. getMaintenanceColor turns the flags into red, orange or
 * black, and also serves a Stock's own backend flags.
 */
package izit.mira_android;

import android.content.Context;
import android.graphics.Color;

import be.dorvalix.mira.android.model.CurrentStockParameterValue;
import be.dorvalix.mira.android.model.MaintenanceCondition;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.UnitOfMeasureType;
import be.dorvalix.mira.android.util.DescriptionHandler;

import java.util.Date;

public abstract class StockDetailUtils {

    public static void format(final CurrentStockParameterValue paramValue, Context context, final Callback callback) {
        MaintenanceCondition condition = paramValue.getMaintenanceCondition();

        // Numeric example: last maintenance 1000, maintenance quantity 500, warning quantity 400
        // and reading 1450 give targets 1500 and 1400; the delta is -50, so not due, but 1450
        // exceeds 1400, so it becomes a warning with delta +50.0 shown in orange.
        Formatter<?, ?> formatter = (condition.getUnitOfMeasure().getUnitOfMeasureType() == UnitOfMeasureType.DATE)
                ? new Formatter<Date, Long>(context, new Date(), condition.getMaintenanceDate(), condition.getMaintenanceWarningDate()) {
                    @Override
                    public Long delta(Date a, Date b) {
                        // Rounded down, so negative while the maintenance date is still ahead,
                        // even by less than a day.
                        return Utils.days(a, b);
                    }

                    @Override
                    public String formatValue(Date date) {
                        return Utils.formatDate(date);
                    }

                    @Override
                    public String formatDelta(Long delta) {
                        // The sign is always printed, as in +3 or -2 days.
                        return String.format("%+d", delta);
                    }
                } : new Formatter<Double, Double>(context, paramValue.getValue(),
                        paramValue.getLastMaintenanceValue().doubleValue() + condition.getQuantityForMaintenance().doubleValue(),
                        paramValue.getLastMaintenanceValue().doubleValue() + condition.getQuantityForWarning().doubleValue()) {
                    @Override
                    public Double delta(Double currentValue, Double maintenanceValue) {
                        return currentValue - maintenanceValue;
                    }

                    @Override
                    public String formatValue(Double value) {
                        // String.format without a locale uses the default one, so the decimal
                        // separator can be a comma.
                        return String.format("%.1f", value);
                    }

                    @Override
                    public String formatDelta(Double delta) {
                        return String.format("%+.1f", delta);
                    }
                };
        formatter.format(context, callback, condition);
    }

    public static int getMaintenanceColor(Context context, Stock stock) {
        return getMaintenanceColor(context, stock.isMaintenanceDueBackend(), stock.isMaintenanceWarningExceeded());
    }

    private static int getMaintenanceColor(Context context, boolean maintenanceDueBackend, boolean maintenanceWarningExceeded) {
        // Due takes precedence, so an item that is both due and past its warning shows red.
        if (maintenanceDueBackend) return Color.RED;
        else return maintenanceWarningExceeded ? context.getResources().getColor(R.color.orange) : Color.BLACK;
    }

    /**
     * V must be comparable for the warning test; D must be numeric for the sign test on the delta.
     */
    private static abstract class Formatter<V extends Comparable<V>, D extends Number> {
        private final V currentValue;
        private final V maintenanceValue;
        private final V warningValue;

        private final DescriptionHandler descriptionHandler;

        public Formatter(Context context, V currentValue, V maintenanceValue, V warningValue) {
            this.currentValue = currentValue;
            this.maintenanceValue = maintenanceValue;
            this.warningValue = warningValue;

            // Each formatter gets its own handler, so the user language is read from preferences
            // again on each format call.
            descriptionHandler = new DescriptionHandler(context);
        }

        public void format(Context context, Callback callback, MaintenanceCondition condition) {
            boolean maintenanceDueBackend = false;
            boolean maintenanceWarningExceeded = false;

            D maintenanceDelta = delta(this.currentValue, this.maintenanceValue);
            // Zero or above means the maintenance point has been reached; for dates, any moment on
            // or after the maintenance date floors to zero or more days and counts as due.
            if (maintenanceDelta.doubleValue() >= 0) {
                maintenanceDueBackend = true;
            } else if (this.currentValue.compareTo(this.warningValue) > 0) {
                maintenanceWarningExceeded = true;
                maintenanceDelta = delta(this.currentValue, this.warningValue);
            }

            callback.setCondition(this.descriptionHandler.getDescription(condition.getMaintenanceConditionDescription()), getMaintenanceColor(context, maintenanceDueBackend, maintenanceWarningExceeded));
            // The current and next-maintenance values are always black; only the condition name
            // and delta carry the state colour.
            callback.setValue(formatValue(this.currentValue), Color.BLACK);
            callback.setNextValue(formatValue(this.maintenanceValue), Color.BLACK);
            callback.setDelta(formatDelta(maintenanceDelta), getMaintenanceColor(context, maintenanceDueBackend, maintenanceWarningExceeded));
        }

        public abstract D delta(V currentValue, V maintenanceValue);

        public abstract String formatValue(V value);

        public abstract String formatDelta(D delta);

    }

    /**
     * Receives four display strings with their colours, in the order condition, value, next value,
     * delta.
     */
    public interface Callback {
        void setCondition(String name, int colour);

        void setValue(String value, int colour);

        void setNextValue(String nextValue, int colour);

        void setDelta(String delta, int colour);
    }
}
