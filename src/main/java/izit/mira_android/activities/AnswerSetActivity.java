/*
 * Shows one answer set as an editable list of questions and returns RESULT_OK only once every
 * required question holds a value. The caller must fill the static answerSet before starting the
 * activity; onCreate reads it without a null check. Custom lists whose type class is not
 * CustomListOption take their choices from classCustomListOptions, which setAnswer reads while
 * binding. Each row, bound by AnswerSetAdapter, shows the one input widget that matches its
 * question type and writes edits into the Answer objects from getAnswers(). The OK handler reads
 * the answers back through validate. Back is ignored for unpostponable forms.
 */
package izit.mira_android.activities;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.dorvalix.mira.android.model.Answer;
import be.dorvalix.mira.android.model.AnswerSet;
import be.dorvalix.mira.android.model.Company;
import be.dorvalix.mira.android.model.CostCenter;
import be.dorvalix.mira.android.model.CustomList;
import be.dorvalix.mira.android.model.CustomListOption;
import be.dorvalix.mira.android.model.Customer;
import be.dorvalix.mira.android.model.DatabaseObject;
import be.dorvalix.mira.android.model.Department;
import be.dorvalix.mira.android.model.Employee;
import be.dorvalix.mira.android.model.Form;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.Project;
import be.dorvalix.mira.android.model.PropertyType;
import be.dorvalix.mira.android.model.Question;
import be.dorvalix.mira.android.model.StockStatus;
import be.dorvalix.mira.android.model.Supplier;
import be.dorvalix.mira.android.util.DescriptionHandler;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import izit.mira_android.ActivityUtils;
import izit.mira_android.CheckBox3;
import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.components.SpinnerCallback;
import izit.mira_android.handlers.FormsHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Activity class for the answer set rendering
 */
public class AnswerSetActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by getLabel for CustomListOption entries, so rows must not be
     * bound before onCreate has run.
     */
    private DescriptionHandler descriptionHandler;

    /**
     * Shared through a static field between the caller and this activity; rows write into the
     * Answer objects reached through it, and validate reads them back the same way.
     */
    public static AnswerSet answerSet;
    /**
     * Keyed by a custom list's type class. It must hold a list for every non-CustomListOption
     * class a question uses, because setAnswer passes that list to getSelectedValue, which
     * iterates it without a null check.
     */
    public static Map<Class, List<DatabaseObject>> classCustomListOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_set);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        descriptionHandler = new DescriptionHandler(this);

        TextView itemText = (TextView) findViewById(R.id.itemText);

        // The item description always shows; the lot number below is optional.
        itemText.setText(descriptionHandler.getDescription(answerSet.getItemObject()));

        // A null lot number hides the whole lot row, label included, instead of showing an empty
        // value.
        if (answerSet.getLotNumber() != null) {
            TextView lotNumberText = (TextView) findViewById(R.id.lotNumberText);
            lotNumberText.setText(answerSet.getLotNumber());
        } else {

            LinearLayout lotNumberLayout = (LinearLayout) findViewById(R.id.lotNumberLayout);
            lotNumberLayout.setVisibility(View.GONE);
        }

        TextView formText = (TextView) findViewById(R.id.formText);
        formText.setText(descriptionHandler.getDescription(answerSet.getQuestionSet().getForm()));

        RecyclerView answersRecyclerView = (RecyclerView) findViewById(R.id.answersRecyclerView);
        // The row count only changes with the answer count, so content changes never resize the
        // RecyclerView itself.
        answersRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Rows stack vertically in answer order; adapter position N is answer N.
        answersRecyclerView.setLayoutManager(mLayoutManager);



        // Set adapter on answersRecyclerView
        answersRecyclerView.setAdapter(new AnswerSetAdapter());

        // Handle Click: finish when all required questions are answered, otherwise list the missing ones
        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds the question text of each failing answer, in answer order; an empty list
                // means the set may be closed.
                List<String> invalidAnswers = validate(answerSet);
                if (invalidAnswers.isEmpty()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // With two missing answers the text reads: the required-questions header, a
                    // newline, "- Q1" and a newline, then "- Q2" and a newline.
                    StringBuilder message = new StringBuilder();
                    message.append(getString(R.string.ErrorRequiredQuestions));
                    message.append(Constants.NEWLINE);

                    for (String question : invalidAnswers) {
                        message.append("- ").append(question).append(Constants.NEWLINE);
                    }

                    // The neutral button has no listener, so it only closes the dialog and the
                    // user stays on the form to fix the answers.
                    new AlertDialog.Builder(AnswerSetActivity.this)
                            .setTitle(getString(R.string.Warning))
                            .setMessage(message)
                            .setNeutralButton(getString(R.string.OK), null)
                            .show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For Unpostponable forms the back press is swallowed, so the only way out is the OK
        // button after validation passes.
        if (answerSet.getQuestionSet().getForm().getDisplayOption() == Form.DisplayOption.Unpostponable) {
            // disable the back functionality
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs isValid on each answer and collects the question strings of those that fail, keeping
     * the list order.
     */
    private List<String> validate(AnswerSet answerSet) {
        List<String> invalidAnswers = new ArrayList<>();
        for (Answer answer : answerSet.getAnswers()) {
            if (!isValid(answer)) {
                invalidAnswers.add(answer.getQuestion().getQuestionString());
            }
        }
        return invalidAnswers;
    }

    /**
     * Optional questions always pass. A required question passes only if the field for its type is
     * set. For example, a required String answer of "" fails, but " " passes, because
     * TextUtils.isEmpty checks only for null or zero length.
     */
    private boolean isValid(Answer answer) {
        Question question = answer.getQuestion();
        if (question.isBlankAllowed()) {
            return true;
        } else {
            final PropertyType questionType = question.getQuestionType();
            // Booleans come from a tri-state check box, so null means the question was never
            // answered.
            if (questionType == PropertyType.Boolean) {
                return answer.getBooleanAnswer() != null;
            } else if (questionType == PropertyType.String) {
                return !TextUtils.isEmpty(answer.getStringAnswer());
            } else if (questionType == PropertyType.DateTime) {
                return answer.getDateTimeAnswer() != null;
            } else if (questionType == PropertyType.Decimal) {
                return answer.getDecimalAnswer() != null;
            } else if (questionType == PropertyType.CustomList) {
                // An object id of 0 counts as no choice made.
                return answer.getObjectAnswerId() != 0;
            } else {
                // Types other than these five throw here, which would stop validation on the OK
                // click.
                throw new RuntimeException("Unhandled type " + questionType);
            }
        }
    }

    /**
     * Reads straight from the static answerSet on every call instead of keeping its own list, so
     * the item count and rows follow whatever answerSet holds at bind time.
     */
    private class AnswerSetAdapter extends RecyclerView.Adapter<AnswerSetViewHolder> {


        // Create new views (invoked by the layout manager)
        @Override
        public AnswerSetViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View v = layoutInflater.inflate(R.layout.answer_holder, parent, false);

            return new AnswerSetViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(AnswerSetViewHolder holder, int position) {
            holder.setAnswer(answerSet.getAnswers().get(position));
        }



        @Override
        public int getItemCount() {
            return answerSet.getAnswers().size();
        }
    }

    /**
     * One holder per visible row. It holds a widget for each supported type, and setAnswer shows
     * only the one matching the question. The change listeners are installed once in the
     * constructor and write to the current answer field, so a recycled row edits whichever answer
     * it is bound to now.
     */
    private class AnswerSetViewHolder extends RecyclerView.ViewHolder {

        private TextView questionText;

        private EditText stringEditText;
        private CheckBox3 booleanCheckBox;
        private EditText decimalEditText;
        private EditText dateEditText;
        private EditText customListEditText;

        private View[] views;

        /**
         * Null until the first setAnswer; the listeners set up in the constructor dereference it.
         */
        private Answer answer;

        public AnswerSetViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.questionText);
            stringEditText = (EditText) itemView.findViewById(R.id.answerStringValue);
            // String and decimal edits go to the answer through callbacks set once here; the date
            // and custom-list callbacks capture a specific answer, so setAnswer installs those on
            // every bind.
            ActivityUtils.configureStringField(stringEditText, new ActivityUtils.ValueCallback<String>() {
                @Override
                public void callback(String value) {
                    answer.setStringAnswer(value);
                }
            });
            // The check box's null state maps to a null boolean answer, which fails validation
            // when the question is required.
            booleanCheckBox = (CheckBox3) itemView.findViewById(R.id.answerBooleanValue);
            booleanCheckBox.setOnStateChangedListener(new IndeterminateCheckBox.OnStateChangedListener() {
                @Override
                public void onStateChanged(IndeterminateCheckBox checkBox, Boolean state) {
                    answer.setBooleanAnswer(state);
                }
            });
            decimalEditText = (EditText) itemView.findViewById(R.id.answerDecimalValue);
            ActivityUtils.configureDecimalField(decimalEditText, new ActivityUtils.ValueCallback<Double>() {
                @Override
                public void callback(Double value) {
                    answer.setDecimalAnswer(value);
                }
            });
            dateEditText = (EditText) itemView.findViewById(R.id.answerDateText);


            customListEditText = (EditText) itemView.findViewById(R.id.answerCustomList);




            // Lists every input widget so setAnswer can hide them all before showing the one for
            // the bound question.
            views = new View[] {
                    stringEditText,
                    booleanCheckBox,
                    decimalEditText,
                    dateEditText,
                    customListEditText
            };

        }

        /**
         * Null shows as an empty field; otherwise String.valueOf is used, so a Double 2.5 shows as
         * "2.5".
         */
        private void setValue(EditText editText, Object object) {
            String value = object == null ? "" : String.valueOf(object);
            editText.setText(value);
        }

        public void setAnswer(final Answer answer) {
            // Assigned before any widget is filled, so a change callback fired while filling
            // writes to this answer rather than the one the row showed before.
            this.answer = answer;
            Question question = answer.getQuestion();
            String questionText = question.getQuestionString();
            // Required questions get a trailing marker, so "Temperature" is shown as "Temperature
            // *".
            if (!question.isBlankAllowed()) {
                questionText = questionText + " *";
            }
            this.questionText.setText(questionText);

            // A recycled row may still show the widget of its previous question type, so all are
            // hidden first.
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
            PropertyType type = question.getQuestionType();
            if (type == PropertyType.String) {
                stringEditText.setText(answer.getStringAnswer());
                stringEditText.setVisibility(View.VISIBLE);
            } else if (type == PropertyType.Boolean) {
                booleanCheckBox.setTriState(answer.getBooleanAnswer());
                booleanCheckBox.setVisibility(View.VISIBLE);
            } else if (type == PropertyType.Decimal) {
                setValue(decimalEditText, answer.getDecimalAnswer());
                decimalEditText.setVisibility(View.VISIBLE);
            } else if (type == PropertyType.DateTime) {
                setValue(dateEditText, answer.getDateTimeAnswer());
                // Set up again on each bind because the callback captures this answer; it stores
                // the picked date and also refreshes the field text.
                ActivityUtils.configureDateField(itemView.getContext(), dateEditText, answer.getQuestion().getQuestionString(), new ActivityUtils.ValueCallback<Date>() {
                    @Override
                    public void callback(Date value) {
                        answer.setDateTimeAnswer(value);
                        setValue(dateEditText, value);
                    }
                });
                dateEditText.setVisibility(View.VISIBLE);
            } else if (type == PropertyType.CustomList) {
                // A CustomListOption list uses a new ArrayList built from the list's own options;
                // any other type class uses the shared list from classCustomListOptions.
                final CustomList customList = question.getCustomList();
                List<DatabaseObject> properties;
                Class typeClass = customList.getTypeClass();
                if (typeClass == CustomListOption.class) {
                    properties = new ArrayList<>(customList.getCustomListOptions());
                } else {
                    properties = classCustomListOptions.get(typeClass);
                }
                // getSelectedValue throws if no element has the answer's object id. An unanswered
                // question has id 0, so the choices must then contain an element with id 0.
                customListEditText.setText(getLabel(getSelectedValue(properties, answer.getObjectAnswerId())));
                ActivityUtils.configureAutoComplete(AnswerSetActivity.this, customListEditText, question.getQuestionString(), properties, new SpinnerCallback<DatabaseObject>(){

                    @Override
                    public String label(DatabaseObject object) {
                        return getLabel(object);
                    }

                    @Override
                    public void onClick(DatabaseObject object) {
                        // Stores the chosen object on the answer and shows its label at once,
                        // without rebinding the row.
                        answer.setObjectAnswer(object);
                        customListEditText.setText(getLabel(object));
                    }
                });
                customListEditText.setVisibility(View.VISIBLE);
            } else {
                // Other question types throw while binding, just as isValid throws for them.
                throw new RuntimeException("Unhandled type " + type);
            }
        }

        /**
         * Linear search by id that returns the first match and throws when none matches.
         */
        private DatabaseObject getSelectedValue(List<? extends DatabaseObject> elements, int id) {
            for (DatabaseObject databaseObject : elements) {
                if (databaseObject.getId() == id) {
                    return databaseObject;
                }
            }
            throw new RuntimeException("Value with id " + id + " not found.");
        }

        /**
         * Chooses the label by runtime type. FormsHandler.DefaultDatabaseObject gives an empty
         * label. The named entity types give getName, and CustomListOption goes through the
         * description handler. Any other class throws.
         */
        private String getLabel(DatabaseObject object) {
            if (object instanceof FormsHandler.DefaultDatabaseObject) {
                return "";
            } else if (object instanceof Employee) {
                return ((Employee) object).getName();
            } else if (object instanceof Supplier) {
                return ((Supplier) object).getName();
            } else if (object instanceof Project) {
                return ((Project) object).getName();
            } else if (object instanceof Customer) {
                return ((Customer) object).getName();
            } else if (object instanceof Company) {
                return ((Company) object).getName();
            } else if (object instanceof CostCenter) {
                return ((CostCenter) object).getName();
            } else if (object instanceof Location) {
                return ((Location) object).getName();
            } else if (object instanceof Department) {
                return ((Department) object).getName();
            } else if (object instanceof StockStatus) {
                return ((StockStatus) object).getName();
            } else if (object instanceof CustomListOption) {
                return descriptionHandler.getDescription((CustomListOption) object);
            } else {
                throw new RuntimeException("Unhandled type " + object.getClass());
            }

        }

    }


}
