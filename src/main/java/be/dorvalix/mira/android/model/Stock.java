/*
 * Models a stock record exchanged as JSON: its item, serial and lot numbers, costs and prices, and
 * location info. It also holds two kinds of status and lists of history, maintenance, checkout,
 * image, document and custom-field records. Next to those lists it keeps single last-checkout,
 * last-maintenance and last-history references, plus quantities, checkout names and maintenance
 * flags whose names tie them to the backend. Every accessor reads or writes one field, so nothing
 * derives one value from another or keeps lists and single references in step. A caller that
 * changes one must update the related field itself.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Stock extends Base{
	private ItemObject itemObject;
	private List<StockLocationInfo> stockLocationInfoList;
	/**
	 * State is held twice: here as a StockStatus object and below as the Status enum. Their
	 * setters are independent, so the two can disagree.
	 */
	private StockStatus stockStatus;
	/**
	 * These last references are independent of the checkouts, maintenances and stockHistoryList
	 * lists; setting a list does not update them, nor the reverse.
	 */
	private Checkout lastCheckout;
	private Maintenance lastMaintenance;
	private StockHistory lastStockHistory;
	
	
	/**
	 * Primitive int; an id missing from the JSON deserializes as 0.
	 */
	private int id;
	private String serialNumber;
	private Status status;
	private String lotNumber;
	/**
	 * The money values are boxed Double, so null stays distinct from 0.0. Unboxing a null one into
	 * a double throws NullPointerException.
	 */
	private Double fixedCost;
	private String remarksString;
	private Double costPerDay;
	private Double sellingPrice;
	
	private Double price;
	/**
	 * java.util.Date is mutable and the getter returns the stored instance, so calling setTime on
	 * the result changes this stock.
	 */
	private Date dateInUse;
	
	private CostCenter costCenter;
	private List<CustomFieldValue> customFieldValues;
    private List<StockHistory> stockHistoryList;
    private List<CurrentStockParameterValue> currentStockParameterValues;
    private List<Maintenance> maintenances;
    private List<Checkout> checkouts;
	/**
	 * imageList and defaultImage are set separately, and nothing checks that the default image
	 * appears in the list.
	 */
	private List<ImageClass> imageList;
	private List<DocumentClass> documentList;
    private ImageClass defaultImage;
    /**
     * getRowVersion returns the array itself and setRowVersion stores the given array without
     * copying, so writes through either reference show up in the other.
     */
    private byte[] rowVersion;
	/**
	 * A string of its own, not derived from stockLocationInfoList.
	 */
	private String actualLocation;
	
	private String currentCheckoutProject;
	/**
	 * Both quantities are boxed and may be null when the payload omits them. Neither is computed
	 * here from the location list.
	 */
	private Double quantityFromBackend;
    private Double totalQuantityFromBackend;
    private String currentCheckedOutBy;
    private String currentCheckoutCustomer;
	/**
	 * Plain booleans that default to false when absent; no code here computes them from the
	 * maintenance fields or dates.
	 */
	private boolean maintenanceDueBackend;
	private boolean maintenanceWarningExceeded;
    /**
     * Held as a single string that this class never parses.
     */
    private String packagingContent;

    public byte[] getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(byte[] rowVersion) {
        this.rowVersion = rowVersion;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Date getDateInUse() {
        return dateInUse;
    }

    public void setDateInUse(Date dateInUse) {
        this.dateInUse = dateInUse;
    }

    public StockStatus getStockStatus() {
		return stockStatus;
	}

	public void setStockStatus(StockStatus stockStatus) {
		this.stockStatus = stockStatus;
	}

	public List<StockLocationInfo> getStockLocationInfoList() {
		return stockLocationInfoList;
	}

	public void setStockLocationInfoList(List<StockLocationInfo> stockLocationInfoList) {
		this.stockLocationInfoList = stockLocationInfoList;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public ItemObject getItemObject() {
        return itemObject;
    }

    public void setItemObject(ItemObject itemObject) {
        this.itemObject = itemObject;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<Maintenance> getMaintenances() {
        return maintenances;
    }

    public void setMaintenances(List<Maintenance> maintenances) {
        this.maintenances = maintenances;
    }

    public List<Checkout> getCheckouts() {
        return checkouts;
    }

    public void setCheckouts(List<Checkout> checkouts) {
        this.checkouts = checkouts;
    }

    public Double getFixedCost() {
        return fixedCost;
    }

    public void setFixedCost(Double fixedCost) {
        this.fixedCost = fixedCost;
    }

    public Double getCostPerDay() {
        return costPerDay;
    }

    public void setCostPerDay(Double costPerDay) {
        this.costPerDay = costPerDay;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(CostCenter costCenter) {
        this.costCenter = costCenter;
    }

    public List<CustomFieldValue> getCustomFieldValues() {
        return customFieldValues;
    }

    public void setCustomFieldValues(List<CustomFieldValue> customFieldValues) {
        this.customFieldValues = customFieldValues;
    }

    public List<StockHistory> getStockHistoryList() {
        return stockHistoryList;
    }

    public void setStockHistoryList(List<StockHistory> stockHistoryList) {
        this.stockHistoryList = stockHistoryList;
    }

    public List<CurrentStockParameterValue> getCurrentStockParameterValues() {
        return currentStockParameterValues;
    }

    public void setCurrentStockParameterValues(List<CurrentStockParameterValue> currentStockParameterValues) {
        this.currentStockParameterValues = currentStockParameterValues;
    }

	public Checkout getLastCheckout() {
		return lastCheckout;
	}

	public void setLastCheckout(Checkout lastCheckout) {
		this.lastCheckout = lastCheckout;
	}

	public Maintenance getLastMaintenance() {
		return lastMaintenance;
	}

	public void setLastMaintenance(Maintenance lastMaintenance) {
		this.lastMaintenance = lastMaintenance;
	}

	public StockHistory getLastStockHistory() {
		return lastStockHistory;
	}

	public void setLastStockHistory(StockHistory lastStockHistory) {
		this.lastStockHistory = lastStockHistory;
	}

	public String getRemarksString() {
		return remarksString;
	}

	public void setRemarksString(String remarksString) {
		this.remarksString = remarksString;
	}

	public List<ImageClass> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageClass> imageList) {
		this.imageList = imageList;
	}

	public ImageClass getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(ImageClass defaultImage) {
		this.defaultImage = defaultImage;
	}

	public List<DocumentClass> getDocumentList() {
		return documentList;
	}

	public void setDocumentList(List<DocumentClass> documentList) {
		this.documentList = documentList;
	}

	public String getActualLocation() {
		return actualLocation;
	}

	public void setActualLocation(String actualLocation) {
		this.actualLocation = actualLocation;
	}

	public String getCurrentCheckoutProject() {
		return currentCheckoutProject;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged in
	 * currentCheckoutProject and returned as is by getCurrentCheckoutProject.
	 */
	public void setCurrentCheckoutProject(String currentCheckoutProjectName) {
		this.currentCheckoutProject = currentCheckoutProjectName;
	}

	public Double getQuantityFromBackend() {
		return quantityFromBackend;
	}

	public void setQuantityFromBackend(Double quantityFromBackend) {
		this.quantityFromBackend = quantityFromBackend;
	}

    public Double getTotalQuantityFromBackend() {
        return totalQuantityFromBackend;
    }

    public void setTotalQuantityFromBackend(Double totalQuantityFromBackend) {
        this.totalQuantityFromBackend = totalQuantityFromBackend;
    }

    public String getCurrentCheckedOutBy() {
		return currentCheckedOutBy;
	}

	public void setCurrentCheckedOutBy(String currentCheckedOutBy) {
		this.currentCheckedOutBy = currentCheckedOutBy;
	}

	public boolean isMaintenanceDueBackend() {
		return maintenanceDueBackend;
	}

	public void setMaintenanceDueBackend(boolean maintenanceDueBackend) {
		this.maintenanceDueBackend = maintenanceDueBackend;
	}

	public boolean isMaintenanceWarningExceeded() {
		return maintenanceWarningExceeded;
	}

	public void setMaintenanceWarningExceeded(boolean maintenanceWarningExceeded) {
		this.maintenanceWarningExceeded = maintenanceWarningExceeded;
	}

	public String getCurrentCheckoutCustomer() {
		return currentCheckoutCustomer;
	}

	public void setCurrentCheckoutCustomer(String currentCheckoutCustomer) {
		this.currentCheckoutCustomer = currentCheckoutCustomer;
	}

    public String getPackagingContent() {
        return packagingContent;
    }

    public void setPackagingContent(String packagingContent) {
        this.packagingContent = packagingContent;
    }
}
