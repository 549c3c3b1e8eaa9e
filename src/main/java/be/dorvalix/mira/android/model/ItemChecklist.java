/*
 * Links one checklist to one item, with two independent flags that say whether it shows when
 * checking out, when checking in, both or neither. ItemObject keeps a list of these entries, and
 * each entry keeps its ItemObject, so the two can point at each other.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys in the payload with no matching property are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ItemChecklist extends Base {
    private int id;
    private boolean showWhenCheckingOut;
    private boolean showWhenCheckingIn;
    private Checklist checklist;
    private ItemObject itemObject;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShowWhenCheckingOut() {
        return showWhenCheckingOut;
    }

    public void setShowWhenCheckingOut(boolean showWhenCheckingOut) {
        this.showWhenCheckingOut = showWhenCheckingOut;
    }

    public boolean isShowWhenCheckingIn() {
        return showWhenCheckingIn;
    }

    public void setShowWhenCheckingIn(boolean showWhenCheckingIn) {
        this.showWhenCheckingIn = showWhenCheckingIn;
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public void setChecklist(Checklist checklist) {
        this.checklist = checklist;
    }

    public ItemObject getItemObject() {
        return itemObject;
    }

    public void setItemObject(ItemObject itemObject) {
        this.itemObject = itemObject;
    }
}
