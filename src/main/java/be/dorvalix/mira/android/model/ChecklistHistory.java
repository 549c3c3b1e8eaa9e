/*
 * Stores a checklist run's dates, flags, description, open-question count, its questions,
 * employee, transit item and checkout; getQuestions never returns null. JsonSerializer matches
 * JSON keys to field names, not accessor names, so the keys must be isnew and isComplete.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Matters only when Jackson binds JSON straight onto this class; JsonSerializer's reflective path
 * skips unknown keys by itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChecklistHistory extends Base
{
  private int id;
  private Date dateChecklistStart;
  private Date dateChecklistCompleted;
  private boolean showWhenCheckingIn;
  private boolean showWhenCheckingOut;
  private String description;
  /**
   * Read through isnew() and written through setIsnew.
   */
  private boolean isnew;
  private boolean isComplete;
  private int unAnsweredQuestions;
  private List<ChecklistQuestionHistory> questions;
  private Employee employee;
  /**
   * transitItem and checkout may point back to objects that also list this checklist, as
   * Checkout.checklists does; JsonSerializer's $id and $ref markers keep such cycles finite.
   */
  private TransitItem transitItem;
  private Checkout checkout;

  public Employee getEmployee()
  {
    return employee;
  }

  public void setEmployee(Employee employee)
  {
    this.employee = employee;
  }

  public void setIsnew(boolean isnew)
  {
    this.isnew = isnew;
  }

  public int getId()
  {
    return id;
  }
  
  public boolean isShowWhenCheckingIn()
  {
    return showWhenCheckingIn;
  }

  public void setShowWhenCheckingIn(boolean showWhenCheckingIn)
  {
    this.showWhenCheckingIn = showWhenCheckingIn;
  }

  public boolean isShowWhenCheckingOut()
  {
    return showWhenCheckingOut;
  }

  public void setShowWhenCheckingOut(boolean showWhenCheckingOut)
  {
    this.showWhenCheckingOut = showWhenCheckingOut;
  }

  public Date getDateChecklistStart()
  {
    return dateChecklistStart;
  }

  public void setDateChecklistStart(Date dateChecklistStart)
  {
    this.dateChecklistStart = dateChecklistStart;
  }

  public Date getDateChecklistCompleted()
  {
    return dateChecklistCompleted;
  }

  public void setDateChecklistCompleted(Date dateChecklistCompleted)
  {
    this.dateChecklistCompleted = dateChecklistCompleted;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public List<ChecklistQuestionHistory> getQuestions()
  {
    // Creates and keeps an empty list on first access, so callers can add to the result and the
    // additions stay on this object.
    if(questions == null)
      questions = new ArrayList<>();
    return questions;
  }

  public void setQuestions(List<ChecklistQuestionHistory> questions)
  {
    this.questions = questions;
  }

  public boolean isnew()
  {
    return isnew;
  }

  public boolean isComplete()
  {
    return isComplete;
  }

  public void setComplete(boolean isComplete)
  {
    this.isComplete = isComplete;
  }

  public int getUnAnsweredQuestions()
  {
    return unAnsweredQuestions;
  }

  public void setUnAnsweredQuestions(int unAnsweredQuestions)
  {
    this.unAnsweredQuestions = unAnsweredQuestions;
  }

  public TransitItem getTransitItem()
  {
    return transitItem;
  }

  public void setTransitItem(TransitItem transitItem)
  {
    this.transitItem = transitItem;
  }

  public Checkout getCheckout() {
	return checkout;
}

public void setCheckout(Checkout checkout) {
	this.checkout = checkout;
}
}
