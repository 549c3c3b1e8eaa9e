/*
 * Holds one item as Jackson binds it from JSON: its identity and row version, supplier and
 * category links, images and documents, checklists, descriptions, custom field values, child
 * sub-items, price and stock figures, and several flags. No value is derived here; each getter
 * returns its field and each setter stores what it is given, so list getters hand out the stored
 * list and changes a caller makes to it change this item. The Double figures can be null to mark a
 * missing value, while the int, double and boolean fields fall back to 0 or false when their key
 * is absent.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys are skipped so that extra server fields do not break binding.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ItemObject extends Base {

    private int id;
    /**
     * Held as raw bytes; Jackson fills a byte array from a Base64 string.
     */
    private byte[] rowVersion;
    private String supplierItemNumber;
    private Supplier supplier;
    private List<MaintenanceCondition> maintenanceConditions;
    private boolean isBulkStock;
    private List<ImageClass> imageList;
    /**
     * Kept apart from imageList, and nothing here checks that it is one of that list's entries.
     */
    private ImageClass defaultImage;
    private String remarksString;
    private ItemCategory itemCategory;
    private List<DocumentClass> documentList;
    private boolean notUsedInStock;
    /**
     * A primitive int, so a missing key reads as 0.
     */
    private int standardCheckoutPeriod;
    /**
     * This and the Double fields below stay null when the key is absent or null. Unboxing one in
     * arithmetic then throws a NullPointerException; for example, getPrice() * 2 fails for an item
     * sent without a price.
     */
    private Double availableInPeriod;
    private Double sellingPrice;
    private Double fixedCost;
    private Double minimumRestPercentage;
    private Double devaluationPercentage;
    private Double dailyCost;
    private Double minimumStock;
    private Double orderHorizon;
    private Double price;
    private CostCenter costCenter;
    private boolean isSubArticle;
    private boolean isParentArticle;
    private boolean isPackaging;
    /**
     * As a primitive this reads 0.0 both when the key is missing and when it is sent as 0, so it
     * cannot tell those cases apart by itself; hasDefaultCheckoutQuantity is kept as a separate
     * flag.
     */
    private double defaultCheckoutQuantity;
    private boolean hasDefaultCheckoutQuantity;
    private String unit;
    /**
     * Each ItemChecklist holds an ItemObject reference, so an item and its checklist entries can
     * refer to each other.
     */
    private List<ItemChecklist> checklists;
    private List<ItemDescription> itemDescriptions;
    /**
     * Children are SubItemObject entries, a different type from this class.
     */
    private List<SubItemObject> children;
    private List<CustomFieldValue> customFieldValues;
    private boolean mustReturn;

    public List<MaintenanceCondition> getMaintenanceConditions() {
        return maintenanceConditions;
    }

    public void setMaintenanceConditions(List<MaintenanceCondition> maintenanceConditions) {
        this.maintenanceConditions = maintenanceConditions;
    }

    public List<ItemChecklist> getChecklists() {
        return checklists;
    }

    public void setChecklists(List<ItemChecklist> checklists) {
        this.checklists = checklists;
    }

    public List<SubItemObject> getChildren() {
        return children;
    }

    public void setChildren(List<SubItemObject> children) {
        this.children = children;
    }

    /**
     * Returns the stored array itself, without a copy.
     */
    public byte[] getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(byte[] rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Jackson derives the key mustReturn from this getter and from setMustReturn.
     */
    public boolean isMustReturn() {
        return mustReturn;
    }

    public List<ItemDescription> getItemDescriptions() {
        return itemDescriptions;
    }

    public void setItemDescriptions(List<ItemDescription> itemDescriptions) {
        this.itemDescriptions = itemDescriptions;
    }

    public void setMustReturn(boolean mustReturn) {
        this.mustReturn = mustReturn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * From isBulkStock() alone Jackson would name the property bulkStock; this annotation renames
     * that property, with setBulkStock as well, so the JSON key is isBulkStock.
     */
    @JsonProperty(value = "isBulkStock")
    public boolean isBulkStock() {
        return isBulkStock;
    }

    public void setBulkStock(boolean bulkStock) {
        isBulkStock = bulkStock;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public String getSupplierItemNumber() {
        return supplierItemNumber;
    }

    public void setSupplierItemNumber(String supplierItemNumber) {
        this.supplierItemNumber = supplierItemNumber;
    }

    public List<CustomFieldValue> getCustomFieldValues() {
        return customFieldValues;
    }

    public void setCustomFieldValues(List<CustomFieldValue> customFieldValues) {
        this.customFieldValues = customFieldValues;
    }

    public ItemCategory getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(ItemCategory itemCategory) {
        this.itemCategory = itemCategory;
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

    public boolean isNotUsedInStock() {
        return notUsedInStock;
    }

    public void setNotUsedInStock(boolean notUsedInStock) {
        this.notUsedInStock = notUsedInStock;
    }

    public int getStandardCheckoutPeriod() {
        return standardCheckoutPeriod;
    }

    public void setStandardCheckoutPeriod(int standardCheckoutPeriod) {
        this.standardCheckoutPeriod = standardCheckoutPeriod;
    }

    public Double getAvailableInPeriod() {
        return availableInPeriod;
    }

    public void setAvailableInPeriod(Double availableInPeriod) {
        this.availableInPeriod = availableInPeriod;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public Double getFixedCost() {
        return fixedCost;
    }

    public void setFixedCost(Double fixedCost) {
        this.fixedCost = fixedCost;
    }

    public Double getMinimumRestPercentage() {
        return minimumRestPercentage;
    }

    public void setMinimumRestPercentage(Double minimumRestPercentage) {
        this.minimumRestPercentage = minimumRestPercentage;
    }

    public Double getDevaluationPercentage() {
        return devaluationPercentage;
    }

    public void setDevaluationPercentage(Double devaluationPercentage) {
        this.devaluationPercentage = devaluationPercentage;
    }

    public Double getDailyCost() {
        return dailyCost;
    }

    public void setDailyCost(Double dailyCost) {
        this.dailyCost = dailyCost;
    }

    public Double getMinimumStock() {
        return minimumStock;
    }

    public void setMinimumStock(Double minimumStock) {
        this.minimumStock = minimumStock;
    }

    public Double getOrderHorizon() {
        return orderHorizon;
    }

    public void setOrderHorizon(Double orderHorizon) {
        this.orderHorizon = orderHorizon;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(CostCenter costCenter) {
        this.costCenter = costCenter;
    }

    /**
     * Without an annotation, Jackson derives subArticle from this getter and from setSubArticle,
     * unlike the isBulkStock key above; isParentArticle and isPackaging likewise bind as
     * parentArticle and packaging.
     */
    public boolean isSubArticle() {
        return isSubArticle;
    }

    public void setSubArticle(boolean subArticle) {
        isSubArticle = subArticle;
    }

    public boolean isParentArticle() {
        return isParentArticle;
    }

    public void setParentArticle(boolean parentArticle) {
        isParentArticle = parentArticle;
    }

    public boolean isPackaging() {
        return isPackaging;
    }

    public void setPackaging(boolean packaging) {
        isPackaging = packaging;
    }

    public double getDefaultCheckoutQuantity() {
        return defaultCheckoutQuantity;
    }

    public void setDefaultCheckoutQuantity(double defaultCheckoutQuantity) {
        this.defaultCheckoutQuantity = defaultCheckoutQuantity;
    }

    /**
     * Jackson does not treat has as a getter prefix, so the key hasDefaultCheckoutQuantity is tied
     * to the setter below and not to this method.
     */
    public boolean hasDefaultCheckoutQuantity() {
        return hasDefaultCheckoutQuantity;
    }

    public void setHasDefaultCheckoutQuantity(boolean hasDefaultCheckoutQuantity) {
        this.hasDefaultCheckoutQuantity = hasDefaultCheckoutQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
