/*
 * Stores one checkout of a stock item: the customer, employee, project, locations and users
 * involved, check-in data, quantities and cost figures. Checkouts form a tree through parent and
 * children, can refer to the checkout they were transferred from, and their checklists may link
 * back here, so the graph can contain cycles that JsonSerializer handles with $id and $ref. Three
 * list getters create empty lists on demand, while getBreakPeriodes does not. Every value is plain
 * stored data; nothing here computes cost, days or dates.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only relevant when Jackson maps JSON straight onto this class; JsonSerializer ignores unmatched
 * keys on its own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Checkout extends Base
{
  private int id;
  private Stock stock;
  /**
   * Date fields are parsed by JsonSerializer's MultiDateFormat, which trims long fractions and
   * tries patterns with and without an offset.
   */
  private Date dateCheckedIn;
  private Date dateCheckedOut;
  private Customer customer;
  private Employee employee;
  private Project project;
  private Location useLocation;
  private Location checkoutLocation;
  /**
   * Primitive doubles default to 0.0 and are always serialized; JSON whole numbers such as 3
   * arrive as Integer and are widened to 3.0 on the reflective path.
   */
  private double cost;
  private double fixedCost;
  private double costPerDay;
  private List<SLICheckout> sliCheckouts;
  private TransitItem reservationTransitItem;
  /**
   * Read from JSON by the exact CheckoutCalculateCostType constant name.
   */
  private CheckoutCalculateCostType calculateCostWeekType;
  /**
   * parent and children are separate fields; nothing here keeps them in step, so setParent does
   * not add this checkout to the parent's children.
   */
  private Checkout parent;
  private List<Checkout> children;
  private List<ChecklistHistory> checklists;
  private Location checkinLocation;
  private Employee checkInEmployee;
  private double quantity;
  private boolean mustReturn;
  private double sellingPricePerUnit;
  /**
   * May refer to another checkout in the same graph; serialize writes it as a $ref when that
   * checkout was already visited.
   */
  private Checkout checkoutTransferedFrom;
  /**
   * Arrives as Base64 text that JsonSerializer decodes into bytes; on the way out the array goes
   * to Jackson, which writes byte arrays as Base64.
   */
  private byte[] rowVersion;
  private List<CheckoutBreakPeriod> breakPeriodes;
  private boolean activeCheckout;
  private boolean expectedReturnDateExceeded;
  /**
   * Boxed, unlike quantity and cost: null means no value and is omitted when serialized, whereas
   * the primitive fields always appear.
   */
  private Double checkinQuantity;
  private Double costInPeriod;
  private User checkinUser;
  /**
   * Stored counts only; no method here derives them from the dates.
   */
  private int numberOfDaysUsedForCalculationInPeriod;
  private int numberOfDaysUsedForCalculation;
  private String remarks;
  private String customerReference;
  private Date expectedReturnDate;
  /**
   * The field name isTransfered is the JSON key on the reflective path, even though the setter is
   * setTransfered.
   */
  private boolean isTransfered;
  /**
   * String forms kept beside the Location objects; nothing here derives one from the other.
   */
  private String useLocationString;
  private String checkoutLocationString;
  private StockStatus statusIn;
  private StockStatus statusOut;
  private User user;

  public StockStatus getStatusOut()
  {
    return statusOut;
  }

  public void setStatusOut(StockStatus statusOut)
  {
    this.statusOut = statusOut;
  }

  public StockStatus getStatusIn()
  {
    return statusIn;
  }

  public void setStatusIn(StockStatus statusIn)
  {
    this.statusIn = statusIn;
  }

  public String getUseLocationString()
  {
    return useLocationString;
  }

  public void setUseLocationString(String useLocationString)
  {
    this.useLocationString = useLocationString;
  }

  public String getCheckoutLocationString()
  {
    return checkoutLocationString;
  }

  public void setCheckoutLocationString(String checkoutLocationString)
  {
    this.checkoutLocationString = checkoutLocationString;
  }

  public boolean isTransfered()
  {
    return isTransfered;
  }

  public void setTransfered(boolean transfered)
  {
    isTransfered = transfered;
  }

  public Date getExpectedReturnDate()
  {
    return expectedReturnDate;
  }

  public void setExpectedReturnDate(Date expectedReturnDate)
  {
    this.expectedReturnDate = expectedReturnDate;
  }

  public String getCustomerReference()
  {
    return customerReference;
  }

  public void setCustomerReference(String customerReference)
  {
    this.customerReference = customerReference;
  }

  public String getRemarks()
  {
    return remarks;
  }

  public void setRemarks(String remarks)
  {
    this.remarks = remarks;
  }

  public int getNumberOfDaysUsedForCalculation()
  {
    return numberOfDaysUsedForCalculation;
  }

  public void setNumberOfDaysUsedForCalculation(int numberOfDaysUsedForCalculation)
  {
    this.numberOfDaysUsedForCalculation = numberOfDaysUsedForCalculation;
  }

  public int getNumberOfDaysUsedForCalculationInPeriod()
  {
    return numberOfDaysUsedForCalculationInPeriod;
  }

  public void setNumberOfDaysUsedForCalculationInPeriod(int numberOfDaysUsedForCalculationInPeriod)
  {
    this.numberOfDaysUsedForCalculationInPeriod = numberOfDaysUsedForCalculationInPeriod;
  }

  public User getCheckinUser()
  {
    return checkinUser;
  }

  public void setCheckinUser(User checkinUser)
  {
    this.checkinUser = checkinUser;
  }

  public Double getCostInPeriod()
  {
    return costInPeriod;
  }

  public void setCostInPeriod(Double costInPeriod)
  {
    this.costInPeriod = costInPeriod;
  }

  public Double getCheckinQuantity()
  {
    return checkinQuantity;
  }

  public void setCheckinQuantity(Double checkinQuantity)
  {
    this.checkinQuantity = checkinQuantity;
  }

  public boolean isActiveCheckout()
  {
    return activeCheckout;
  }

  public void setActiveCheckout(boolean activeCheckout)
  {
    this.activeCheckout = activeCheckout;
  }

  public boolean isExpectedReturnDateExceeded()
  {
    return expectedReturnDateExceeded;
  }

  public void setExpectedReturnDateExceeded(boolean expectedReturnDateExceeded)
  {
    this.expectedReturnDateExceeded = expectedReturnDateExceeded;
  }

  public double getSellingPricePerUnit()
  {
    return sellingPricePerUnit;
  }

  public void setSellingPricePerUnit(double sellingPricePerUnit)
  {
    this.sellingPricePerUnit = sellingPricePerUnit;
  }

  public Checkout getCheckoutTransferedFrom()
  {
    return checkoutTransferedFrom;
  }

  public void setCheckoutTransferedFrom(Checkout checkoutTransferedFrom)
  {
    this.checkoutTransferedFrom = checkoutTransferedFrom;
  }

  public byte[] getRowVersion()
  {
    return rowVersion;
  }

  public void setRowVersion(byte[] rowVersion)
  {
    this.rowVersion = rowVersion;
  }

  /**
   * Unlike the other list getters, returns null when no list was set.
   */
  public List<CheckoutBreakPeriod> getBreakPeriodes()
  {
    return breakPeriodes;
  }

  public void setBreakPeriodes(List<CheckoutBreakPeriod> breakPeriodes)
  {
    this.breakPeriodes = breakPeriodes;
  }

  public double getCost()
  {
    return cost;
  }

  public Checkout getParent()
  {
    return parent;
  }

  public void setParent(Checkout parent)
  {
    this.parent = parent;
  }

  public void setCost(double cost)
  {
    this.cost = cost;
  }

  public double getFixedCost()
  {
    return fixedCost;
  }

  public void setFixedCost(double fixedCost)
  {
    this.fixedCost = fixedCost;
  }

  public double getCostPerDay()
  {
    return costPerDay;
  }

  public void setCostPerDay(double costPerDay)
  {
    this.costPerDay = costPerDay;
  }

  public CheckoutCalculateCostType getCalculateCostWeekType()
  {
    return calculateCostWeekType;
  }

  public void setCalculateCostWeekType(CheckoutCalculateCostType calculateCostWeekType)
  {
    this.calculateCostWeekType = calculateCostWeekType;
  }

  public Employee getCheckInEmployee()
  {
    return checkInEmployee;
  }

  public void setCheckInEmployee(Employee checkInEmployee)
  {
    this.checkInEmployee = checkInEmployee;
  }

  public Location getCheckinLocation()
  {
    return checkinLocation;
  }

  public void setCheckinLocation(Location checkinLocation)
  {
    this.checkinLocation = checkinLocation;
  }

  public double getQuantity()
  {
    return quantity;
  }

  public void setQuantity(double quantity)
  {
    this.quantity = quantity;
  }

  public boolean isMustReturn()
  {
    return mustReturn;
  }

  public void setMustReturn(boolean mustReturn)
  {
    this.mustReturn = mustReturn;
  }

  /**
   * Creates and stores an empty list on first call, so the result is never null and additions
   * persist; getChildren and getSliCheckouts work the same way.
   */
  public List<ChecklistHistory> getChecklists()
  {
    if (checklists == null)
      checklists = new ArrayList<>();
    return checklists;
  }

  public void setChecklists(List<ChecklistHistory> checklists)
  {
    this.checklists = checklists;
  }

  public List<Checkout> getChildren()
  {
    if (children == null)
      children = new ArrayList<>();
    return children;
  }

  /**
   * Replaces the list outright; passing null lets the next getChildren call create a fresh empty
   * one.
   */
  public void setChildren(List<Checkout> children)
  {
    this.children = children;
  }

  public Stock getStock()
  {
    return stock;
  }

  public void setStock(Stock stock)
  {
    this.stock = stock;
  }

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public Date getDateCheckedOut()
  {
    return dateCheckedOut;
  }

  public void setDateCheckedOut(Date dateCheckedOut)
  {
    this.dateCheckedOut = dateCheckedOut;
  }

  public Date getDateCheckedIn()
  {
    return dateCheckedIn;
  }

  public void setDateCheckedIn(Date dateCheckedIn)
  {
    this.dateCheckedIn = dateCheckedIn;
  }

  public Employee getEmployee()
  {
    return employee;
  }

  public void setEmployee(Employee employee)
  {
    this.employee = employee;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public Project getProject()
  {
    return project;
  }

  public void setProject(Project project)
  {
    this.project = project;
  }

  public Location getUseLocation() {
	  return useLocation;
  }

  public void setUseLocation(Location useLocation) {
	  this.useLocation = useLocation;
  }
  
  public Location getCheckoutLocation() {
	  return checkoutLocation;
  }

  public void setCheckoutLocation(Location checkoutLocation) {
	  this.checkoutLocation = checkoutLocation;
  }
  
  public List<SLICheckout> getSliCheckouts()
  {
    if(sliCheckouts == null)
        sliCheckouts = new ArrayList<SLICheckout>();
    return sliCheckouts;
  }

  public void setSliCheckouts(List<SLICheckout> sliCheckouts)
  {
    this.sliCheckouts = sliCheckouts;
  }

  public TransitItem getReservationTransitItem() {
	return reservationTransitItem;
  }

  public void setReservationTransitItem(TransitItem reservationTransitItem) {
	this.reservationTransitItem = reservationTransitItem;
  }

  public User getUser()
  {
    return user;
  }

  public void setUser(User user)
  {
    this.user = user;
  }
}
