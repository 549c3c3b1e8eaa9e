/*
 * Holds the state shared by a maintenance screen's flows: the screen's input fields, the lists for
 * pickers and images, and values chosen before any maintenance exists. Each presettable value is
 * kept in a Preset that ties its field and display label to one getter and setter pair on
 * Maintenance. A flow first calls the two-argument setters with a null maintenance while the user
 * fills the screen. Later, for each maintenance, it calls the one-argument setters and gathers
 * their results to know what to ask. The maintenance type and conditions are public fields
 * instead, and nothing here copies them onto a maintenance.
 */
package izit.mira_android.strategies.maintenance;

import android.content.Context;

import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.ImageClass;
import be.dorvalix.mira.android.model.Maintenance;
import be.dorvalix.mira.android.model.MaintenanceConditionDescription;
import be.dorvalix.mira.android.model.StockStatus;
import be.dorvalix.mira.android.model.Supplier;
import be.dorvalix.mira.android.util.DescriptionHandler;

import izit.mira_android.R;
import izit.mira_android.Utils;
import izit.mira_android.components.InputField;
import izit.mira_android.components.MaintenanceFields;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What a maintenance screen holds for its flows: its fields (null where the screen has none), the
 * combo lists, the picked images, and the values preset on the screen. For each value,
 * set(maintenance, value) presets it (maintenance null, shown in the field) or puts it on that
 * maintenance, and set(maintenance) puts the preset on the maintenance and says whether the field
 * is checked but still has no value, so that the popup asks for it.
 */
public class MaintenanceFlowData
{
    /**
     * show and Preset check each field for null before using it. addImage, however, reads
     * ifImages.textField directly, so it relies on ifImages being present.
     */
    public final InputField ifMaintenanceType;
    public final InputField ifMaintenanceConditions;
    public final InputField ifMaintenanceDate;
    public final InputField ifExpectedReturnDate;
    public final InputField ifRemarksOut;
    public final InputField ifSupplier;
    public final InputField ifEmployee;
    public final InputField ifStatusOut;
    public final InputField ifCost;
    public final InputField ifInvoice;
    public final InputField ifReturnDate;
    public final InputField ifStatusIn;
    public final InputField ifRemarksIn;
    public final InputField ifImages;

    /**
     * The lists are created empty and keep their identity for the object's lifetime. Callers fill
     * them, and addImage appends to images.
     */
    public final List<Supplier> suppliers = new ArrayList<>();
    public final List<Employee> employees = new ArrayList<>();
    public final List<StockStatus> stockStatuses = new ArrayList<>();
    public final List<ImageClass> images = new ArrayList<>();

    /**
     * The preset type (true for a repair) and conditions; null when none is preset.
     */
    public Boolean maintenanceType;
    /**
     * Only setMaintenanceConditions assigns it, and no code in this class copies it onto a
     * maintenance.
     */
    public List<MaintenanceConditionDescription> maintenanceConditions;

    private final Context context;
    private final DescriptionHandler descriptionHandler;

    /**
     * Each Preset below is an anonymous or small subclass that binds its field to one Maintenance
     * property.
     */
    private final Preset<Date> maintenanceDate;
    private final Preset<Date> expectedReturnDate;
    private final Preset<String> remarksOut;
    private final Preset<Supplier> supplier;
    private final Preset<Employee> employee;
    private final Preset<StockStatus> statusOut;
    private final Preset<Double> cost;
    private final Preset<String> invoice;
    private final Preset<Date> returnDate;
    private final Preset<StockStatus> statusIn;
    private final Preset<String> remarksIn;

    public MaintenanceFlowData(Context context, MaintenanceFields fields)
    {
        this.context = context;
        this.descriptionHandler = new DescriptionHandler(context);
        ifMaintenanceType = fields.get(MaintenanceFields.Type.MaintenanceType);
        ifMaintenanceConditions = fields.get(MaintenanceFields.Type.MaintenanceConditions);
        ifMaintenanceDate = fields.get(MaintenanceFields.Type.MaintenanceDate);
        ifExpectedReturnDate = fields.get(MaintenanceFields.Type.ExpectedReturnDate);
        ifRemarksOut = fields.get(MaintenanceFields.Type.RemarksOut);
        ifSupplier = fields.get(MaintenanceFields.Type.Supplier);
        ifEmployee = fields.get(MaintenanceFields.Type.Employee);
        ifStatusOut = fields.get(MaintenanceFields.Type.StatusOut);
        ifCost = fields.get(MaintenanceFields.Type.Cost);
        ifInvoice = fields.get(MaintenanceFields.Type.Invoice);
        ifReturnDate = fields.get(MaintenanceFields.Type.ReturnDate);
        ifStatusIn = fields.get(MaintenanceFields.Type.StatusIn);
        ifRemarksIn = fields.get(MaintenanceFields.Type.RemarksIn);
        ifImages = fields.get(MaintenanceFields.Type.Images);

        // Dates are shown through Utils.formatDate, which DatePreset supplies.
        maintenanceDate = new DatePreset(ifMaintenanceDate)
        {
            @Override
            Date get(Maintenance m)
            {
                return m.getDateInMaintenance();
            }

            @Override
            void put(Maintenance m, Date value)
            {
                m.setDateInMaintenance(value);
            }
        };
        expectedReturnDate = new DatePreset(ifExpectedReturnDate)
        {
            @Override
            Date get(Maintenance m)
            {
                return m.getDateExpectedBackFromMaintenance();
            }

            @Override
            void put(Maintenance m, Date value)
            {
                m.setDateExpectedBackFromMaintenance(value);
            }
        };
        returnDate = new DatePreset(ifReturnDate)
        {
            @Override
            Date get(Maintenance m)
            {
                return m.getDateBackFromMaintenance();
            }

            @Override
            void put(Maintenance m, Date value)
            {
                m.setDateBackFromMaintenance(value);
            }
        };
        // Both remark presets have their own field and stored value but write the same Maintenance
        // property, so the one applied last decides the remarks.
        remarksOut = new RemarksPreset(ifRemarksOut);
        remarksIn = new RemarksPreset(ifRemarksIn);
        // Suppliers and employees show their names. cost and invoice keep the default
        // String.valueOf label, so a cost of 12.5 shows as "12.5".
        supplier = new Preset<Supplier>(ifSupplier)
        {
            @Override
            Supplier get(Maintenance m)
            {
                return m.getSupplier();
            }

            @Override
            void put(Maintenance m, Supplier value)
            {
                m.setSupplier(value);
            }

            @Override
            String label(Supplier value)
            {
                return value.getName();
            }
        };
        employee = new Preset<Employee>(ifEmployee)
        {
            @Override
            Employee get(Maintenance m)
            {
                return m.getEmployee();
            }

            @Override
            void put(Maintenance m, Employee value)
            {
                m.setEmployee(value);
            }

            @Override
            String label(Employee value)
            {
                return value.getName();
            }
        };
        // Status out and status in both show the status name and differ only in the Maintenance
        // property they use.
        statusOut = new StatusPreset(ifStatusOut)
        {
            @Override
            StockStatus get(Maintenance m)
            {
                return m.getStatusOut();
            }

            @Override
            void put(Maintenance m, StockStatus value)
            {
                m.setStatusOut(value);
            }
        };
        statusIn = new StatusPreset(ifStatusIn)
        {
            @Override
            StockStatus get(Maintenance m)
            {
                return m.getStatusIn();
            }

            @Override
            void put(Maintenance m, StockStatus value)
            {
                m.setStatusIn(value);
            }
        };
        cost = new Preset<Double>(ifCost)
        {
            @Override
            Double get(Maintenance m)
            {
                return m.getCost();
            }

            @Override
            void put(Maintenance m, Double value)
            {
                m.setCost(value);
            }
        };
        invoice = new Preset<String>(ifInvoice)
        {
            @Override
            String get(Maintenance m)
            {
                return m.getInvoiceNbr();
            }

            @Override
            void put(Maintenance m, String value)
            {
                m.setInvoiceNbr(value);
            }
        };
    }

    /**
     * The field shows a count, not names: after a second image it reads "2".
     */
    public void addImage(ImageClass image)
    {
        images.add(image);
        if (ifImages.textField != null)
        {
            ifImages.setText(String.valueOf(images.size()));
        }
    }

    /**
     * With no maintenance it stores and shows the preset: true shows Repair, false shows
     * Maintenance, and null clears the field. With a maintenance it only sets isRepair there and
     * leaves the preset as it was.
     */
    public void setMaintenanceType(Maintenance maintenance, Boolean isRepair)
    {
        if (maintenance == null)
        {
            maintenanceType = isRepair;
            show(ifMaintenanceType, isRepair == null ? null
                : context.getString(isRepair ? R.string.Repair : R.string.Maintenance));
        }
        else
        {
            maintenance.setIsRepair(isRepair);
        }
    }

    /**
     * The conditions are always stored as the preset. The field shows their descriptions joined by
     * ", " (for example "A, B"); an empty list shows "" and null clears the field.
     */
    public void setMaintenanceConditions(List<MaintenanceConditionDescription> conditions)
    {
        maintenanceConditions = conditions;
        StringBuilder names = new StringBuilder();
        for (MaintenanceConditionDescription condition : conditions == null
            ? new ArrayList<MaintenanceConditionDescription>() : conditions)
        {
            names.append(names.length() > 0 ? ", " : "").append(descriptionHandler.getDescription(condition));
        }
        show(ifMaintenanceConditions, conditions == null ? null : names.toString());
    }

    /**
     * The setter pairs from here on only delegate to their Preset. Adding a value means adding a
     * Preset field, building it in the constructor and writing such a pair.
     */
    public void setMaintenanceDate(Maintenance maintenance, Date value)
    {
        maintenanceDate.set(maintenance, value);
    }

    public boolean setMaintenanceDate(Maintenance maintenance)
    {
        return maintenanceDate.set(maintenance);
    }

    public void setExpectedReturnDate(Maintenance maintenance, Date value)
    {
        expectedReturnDate.set(maintenance, value);
    }

    public boolean setExpectedReturnDate(Maintenance maintenance)
    {
        return expectedReturnDate.set(maintenance);
    }

    public void setRemarksOut(Maintenance maintenance, String value)
    {
        remarksOut.set(maintenance, value);
    }

    public boolean setRemarksOut(Maintenance maintenance)
    {
        return remarksOut.set(maintenance);
    }

    public void setSupplier(Maintenance maintenance, Supplier value)
    {
        supplier.set(maintenance, value);
    }

    public boolean setSupplier(Maintenance maintenance)
    {
        return supplier.set(maintenance);
    }

    public void setEmployee(Maintenance maintenance, Employee value)
    {
        employee.set(maintenance, value);
    }

    public boolean setEmployee(Maintenance maintenance)
    {
        return employee.set(maintenance);
    }

    public void setStatusOut(Maintenance maintenance, StockStatus value)
    {
        statusOut.set(maintenance, value);
    }

    public boolean setStatusOut(Maintenance maintenance)
    {
        return statusOut.set(maintenance);
    }

    public void setCost(Maintenance maintenance, Double value)
    {
        cost.set(maintenance, value);
    }

    public boolean setCost(Maintenance maintenance)
    {
        return cost.set(maintenance);
    }

    public void setInvoice(Maintenance maintenance, String value)
    {
        invoice.set(maintenance, value);
    }

    public boolean setInvoice(Maintenance maintenance)
    {
        return invoice.set(maintenance);
    }

    public void setReturnDate(Maintenance maintenance, Date value)
    {
        returnDate.set(maintenance, value);
    }

    public boolean setReturnDate(Maintenance maintenance)
    {
        return returnDate.set(maintenance);
    }

    public void setStatusIn(Maintenance maintenance, StockStatus value)
    {
        statusIn.set(maintenance, value);
    }

    public boolean setStatusIn(Maintenance maintenance)
    {
        return statusIn.set(maintenance);
    }

    public void setRemarksIn(Maintenance maintenance, String value)
    {
        remarksIn.set(maintenance, value);
    }

    public boolean setRemarksIn(Maintenance maintenance)
    {
        return remarksIn.set(maintenance);
    }

    /**
     * Absent fields are skipped, so presets still work on screens that lack them.
     */
    private static void show(InputField field, String text)
    {
        if (field != null)
        {
            field.setText(text);
        }
    }

    /**
     * One value a screen can preset, and where it goes on a maintenance.
     */
    private abstract static class Preset<T>
    {
        private final InputField field;
        /**
         * The preset. Only set with a null maintenance changes it.
         */
        private T value;

        Preset(InputField field)
        {
            this.field = field;
        }

        abstract T get(Maintenance m);

        abstract void put(Maintenance m, T value);

        /**
         * The default label is String.valueOf. Subclasses override it for dates, statuses,
         * suppliers and employees.
         */
        String label(T value)
        {
            return String.valueOf(value);
        }

        /**
         * A null maintenance means presetting: the value is kept and shown, and null clears the
         * field. Otherwise the value goes straight onto that maintenance and the preset stays
         * unchanged.
         */
        void set(Maintenance maintenance, T value)
        {
            if (maintenance == null)
            {
                this.value = value;
                show(field, value == null ? null : label(value));
            }
            else
            {
                put(maintenance, value);
            }
        }

        /**
         * An unchecked field neither hands on its preset nor asks.
         */
        boolean set(Maintenance maintenance)
        {
            // Example: for a checked field with a preset date, the date is put and false is
            // returned. For a checked field with no preset, the result is true unless the
            // maintenance already has a value. get runs only when the field is checked, so only
            // then must the maintenance be non-null.
            boolean checked = field != null && field.isChecked();
            if (checked && value != null)
            {
                put(maintenance, value);
            }
            return checked && get(maintenance) == null;
        }
    }

    private abstract static class DatePreset extends Preset<Date>
    {
        DatePreset(InputField field)
        {
            super(field);
        }

        @Override
        String label(Date value)
        {
            // Dates use Utils.formatDate instead of Date.toString.
            return Utils.formatDate(value);
        }
    }

    private abstract static class StatusPreset extends Preset<StockStatus>
    {
        StatusPreset(InputField field)
        {
            super(field);
        }

        @Override
        String label(StockStatus value)
        {
            // Statuses show their name.
            return value.getName();
        }
    }

    /**
     * Remarks out and remarks in both go to the maintenance's remarks.
     */
    private static class RemarksPreset extends Preset<String>
    {
        RemarksPreset(InputField field)
        {
            super(field);
        }

        @Override
        String get(Maintenance m)
        {
            // Both remark fields read back the shared remarks, so one field's value can satisfy
            // the other's check.
            return m.getRemarks();
        }

        @Override
        void put(Maintenance m, String value)
        {
            m.setRemarks(value);
        }
    }
}
