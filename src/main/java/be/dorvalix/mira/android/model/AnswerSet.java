/*
 * Holds a list of answers, its question set, links to a transit item, checkout, maintenance, item
 * object and display event, two dates, an open-question count and a status. Most fields have no
 * accessors and are filled directly by JsonSerializer.
 */
package be.dorvalix.mira.android.model;

import java.util.Date;
import java.util.List;

public class AnswerSet extends Base
{
  private List<Answer>           answers;
  private int                    id;
  private QuestionSet            questionSet;
  private TransitItem            transitItem;
  private Checkout               checkout;
  private Maintenance            maintenance;
  private Date                   creationDate;
  private Date                   completionDate;
  private int                    numberOfOpenQuestions;
  private ItemObject	     itemObject;
  private AnswerSetStatus        answerSetStatus;
  private String 				 lotNumber;
  private DisplayEvent displayEvent;

  public List<Answer> getAnswers()
  {
    return answers;
  }

  public QuestionSet getQuestionSet()
  {
    return questionSet;
  }

  /**
   * JSON must carry the exact constant name, because Enum.valueOf rejects anything else.
   */
  public enum AnswerSetStatus
  {
    Created,
    AutoPostponed,
    Complete,
    Incomplete,
    Postponed
  }
  public ItemObject getItemObject() {
	  return itemObject;
  }

  public String getLotNumber() {
    return lotNumber;
  }
}
