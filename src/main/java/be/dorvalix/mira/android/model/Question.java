/*
 * Read-only question. Getters expose the type, text, blank permission and custom list, id and
 * questionSet have no accessor, and there is no setter at all.
 */
package be.dorvalix.mira.android.model;

public class Question extends Base {
    private int id;
    private PropertyType questionType;
    private String questionString;
    private boolean blankAllowed;
    private CustomList customList;
    private QuestionSet questionSet;

    public PropertyType getQuestionType() {
        return questionType;
    }

    public String getQuestionString() {
        return questionString;
    }

    public boolean isBlankAllowed() {
        return blankAllowed;
    }

    public CustomList getCustomList() {
        return customList;
    }
}
