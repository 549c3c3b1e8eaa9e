/*
 * Versioned question set whose only accessor is getForm(). Every other field, including the
 * question list, has no getter or setter.
 */
package be.dorvalix.mira.android.model;

import java.util.Date;
import java.util.List;

public class QuestionSet extends Base {
    private int id;
    private String language;
    private int revisionNumber;
    private Date versionDate;
    private boolean editable;
    private Form form;
    private List<Question> questions;
    private List<AnswerSet> answerSets;

    public Form getForm() {
        return form;
    }
}
