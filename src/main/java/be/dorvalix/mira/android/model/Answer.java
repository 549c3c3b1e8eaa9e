/*
 * Holds one answer in several typed slots plus links to its question, answer set, user and earlier
 * answers. JsonSerializer reads and writes fields directly by name, so fields without accessors,
 * such as history or answerSet, still travel through JSON.
 */
package be.dorvalix.mira.android.model;

import java.util.Date;
import java.util.List;

public class Answer extends Base
{
  private String    stringAnswer;
  private Boolean   booleanAnswer;
  private Double     decimalAnswer;
  private Date      dateTimeAnswer;
  private int       id;
  private Question  question;
  private int       objectAnswerId;
  private List<Answer> history;
  private User user;
  private Date dateAnswered;
  private AnswerSet answerSet;

  public String getStringAnswer()
  {
    return stringAnswer;
  }

  public void setStringAnswer(String stringAnswer)
  {
    this.stringAnswer = stringAnswer;
  }

  public Boolean getBooleanAnswer()
  {
    return booleanAnswer;
  }

  public void setBooleanAnswer(Boolean booleanAnswer)
  {
    this.booleanAnswer = booleanAnswer;
  }

  public Date getDateTimeAnswer()
  {
    return dateTimeAnswer;
  }

  public void setDateTimeAnswer(Date dateTimeAnswer)
  {
    this.dateTimeAnswer = dateTimeAnswer;
  }

  public Double getDecimalAnswer()
  {
    return decimalAnswer;
  }

  public void setDecimalAnswer(Double decimalAnswer)
  {
    this.decimalAnswer = decimalAnswer;
  }

  public int getObjectAnswerId()
  {
    return objectAnswerId;
  }

  public Question getQuestion()
  {
    return question;
  }

  /**
   * Keeps only the id the given object reports, or 0 for null; the object itself is not stored.
   */
  public void setObjectAnswer(DatabaseObject val)
  {
    objectAnswerId = (val == null) ? 0 : val.getId();
  }
}
