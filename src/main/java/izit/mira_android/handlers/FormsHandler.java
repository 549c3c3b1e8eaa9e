/*
 * Drives the form flow for a display event. It fetches the prepared answer sets, then loads the
 * options for every custom-list question: one fetch per distinct type class, then one per distinct
 * custom list id, each run one after another. Afterwards it opens one AnswerSetActivity per answer
 * set and saves each result. Any failure along this chain stops it and reaches the caller's
 * callback.cancel. The host activity must forward its results to onActivityResult.
 */
package izit.mira_android.handlers;

import android.content.Intent;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.model.Answer;
import be.dorvalix.mira.android.model.AnswerSet;
import be.dorvalix.mira.android.model.CustomList;
import be.dorvalix.mira.android.model.CustomListOption;
import be.dorvalix.mira.android.model.DatabaseObject;
import be.dorvalix.mira.android.model.Description;
import be.dorvalix.mira.android.model.DisplayEvent;
import be.dorvalix.mira.android.model.PropertyType;
import be.dorvalix.mira.android.model.Question;

import izit.mira_android.ActivityCycler;
import izit.mira_android.Callback;
import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.RecursiveIterator;
import izit.mira_android.activities.AnswerSetActivity;
import izit.mira_android.activities.MiraActivity;
import izit.mira_android.repository.AnswerSetRepository;
import izit.mira_android.repository.ComboBoxRepository;
import izit.mira_android.repository.CustomListsRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormsHandler {
    /**
     * Used by the activity cycler to recognise its own activity results.
     */
    private int requestCode;
    /**
     * Stays null until all options have loaded, so earlier results are not claimed.
     */
    private ActivityCycler<AnswerSet> answerSetCycler;
    private MiraActivity context;
    /**
     * Receives cancel on any fetch failure and is handed to the cycler, which reports completion
     * through it.
     */
    private Callback callback;

    public FormsHandler(MiraActivity context, int requestCode, Callback callback) {
        this.context = context;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    /**
     * Shows progress, then asks the repository to prepare the answer sets for the given products;
     * each later step is started from the previous step's success.
     */
    public void handleForms(DisplayEvent.DisplayEventEnum displayEvent, List<Integer> productIds) {
        context.showProgress(true, context.getString(R.string.Processing));

        AnswerSetRepository.prepareAnswerSets(context, displayEvent, productIds, new AsyncResponse<List<AnswerSet>>() {
            @Override
            public void success(List<AnswerSet> data) {
                context.showProgress(false);

                initializeCustomLists(data);
            }

            @Override
            public void exception(Exception e) {
                context.showProgress(false);
                callback.cancel(e);
            }
        });
    }

    /**
     * Runs without network calls: it only registers which option lists must be fetched and seeds
     * each one with a blank entry.
     */
    private void initializeCustomLists(final List<AnswerSet> answerSets) {
        context.showProgress(true, context.getString(R.string.LoadingForms));

        // Type-class lists are keyed by class and later passed to AnswerSetActivity, not set on
        // the questions.
        final Map<Class, List<DatabaseObject>> classCustomListOptions = new HashMap<>();
        // Lists keyed by custom list id are attached to the questions by reference, so options
        // added later by addAll show up in every question using that list.
        final Map<Integer, List<CustomListOption>> idsCustomListOptions = new HashMap<>();

        for (AnswerSet answerSet : answerSets)
            for (Answer answer : answerSet.getAnswers()) {
                Question question = answer.getQuestion();
                // Only custom-list questions need options; all other question types are skipped.
                if (question.getQuestionType() != PropertyType.CustomList)
                    continue;

                CustomList customList = question.getCustomList();
                Class typeClass = customList.getTypeClass();
                if (typeClass == CustomListOption.class) {
                    int customListId = customList.getId();
                    List<CustomListOption> customListOptions = idsCustomListOptions.get(customListId);
                    // A list is created only for the first question using this id. Example: two
                    // questions on list 7 share one list that starts with a blank option of id 0.
                    if (customListOptions == null) {
                        //Adds a 0/blank reference option
                        Description description = new Description();
                        // The blank option has id 0 and a single space as its description, so a
                        // question can be left unanswered.
                        description.setLanguage("English");
                        description.setDescriptionString(" ");
                        CustomListOption customListOption = new CustomListOption();
                        customListOption.setId(0);
                        customListOption.setDescriptions(Collections.singletonList(description));
                        customListOptions = new ArrayList<>();
                        customListOptions.add(customListOption);
                        idsCustomListOptions.put(customListId, customListOptions);
                    }
                    customList.setCustomListOptions(customListOptions);
                } else if (classCustomListOptions.get(typeClass) == null) {
                    List<DatabaseObject> databaseObjects = new ArrayList<>();
                    databaseObjects.add(new DefaultDatabaseObject());
                    classCustomListOptions.put(typeClass, databaseObjects);
                }
            }

        context.showProgress(false);

        initializeClassCustomListOptions(answerSets, classCustomListOptions, idsCustomListOptions);
    }

    private void initializeClassCustomListOptions(final List<AnswerSet> answerSets, final Map<Class, List<DatabaseObject>> classCustomListOptions, final Map<Integer, List<CustomListOption>> idsCustomListOptions) {
        context.showProgress(true);

        Callback finishCallback = new Callback() {
            @Override
            public void finish() {
                context.showProgress(false);
                initializeIdsCustomListOptions(answerSets, classCustomListOptions, idsCustomListOptions);
            }

            @Override
            public void cancel(Object returnObject) {
                context.showProgress(false);
                callback.cancel(returnObject);
            }
        };

        // The class keys are copied to a list and fetched one at a time. next() on the anonymous
        // iterator starts the first fetch; an empty key set goes straight to finish.
        new RecursiveIterator<Class>(new ArrayList<>(classCustomListOptions.keySet()), finishCallback) {
            @Override
            protected void next(final Class customListClass) {
                ComboBoxRepository.getComboBoxItems(context, customListClass, new AsyncResponse<List<DatabaseObject>>() {
                    @Override
                    public void success(List<DatabaseObject> data) {
                        // Fetched items are appended after the placeholder, which stays at index
                        // 0.
                        classCustomListOptions.get(customListClass).addAll(data);
                        next();
                    }

                    @Override
                    public void exception(Exception e) {
                        // cancel stops the iteration, and finishCallback then forwards the error
                        // to the caller.
                        cancel(e);
                    }
                });
            }
        }.next();
    }

    private void initializeIdsCustomListOptions(final List<AnswerSet> answerSets, final Map<Class, List<DatabaseObject>> classCustomListOptions, final Map<Integer, List<CustomListOption>> idsCustomListOptions) {
        context.showProgress(true);

        Callback finishCallback = new Callback() {
            @Override
            public void finish() {
                context.showProgress(false);
                showAnswerSets(answerSets, classCustomListOptions);
            }

            @Override
            public void cancel(Object returnObject) {
                context.showProgress(false);
                callback.cancel(returnObject);
            }
        };

        new RecursiveIterator<Integer>(new ArrayList<>(idsCustomListOptions.keySet()), finishCallback) {
            @Override
            protected void next(final Integer customListId) {
                // Each list id is fetched with options that include reference and descriptions,
                // after all class fetches have completed.
                CustomListsRepository.getCustomListOptions(context, customListId, Constants.ExplicitProperties.Epcustomlistoptionwithreferenceanddescriptions, new AsyncResponse<List<CustomListOption>>() {
                    @Override
                    public void success(List<CustomListOption> data) {
                        // Appends to the same list object already set on the questions, after the
                        // blank option.
                        idsCustomListOptions.get(customListId).addAll(data);
                        next();
                    }

                    @Override
                    public void exception(Exception e) {
                        cancel(e);
                    }
                });
            }
        }.next();
    }

    private void showAnswerSets(List<AnswerSet> answerSets, final Map<Class, List<DatabaseObject>> classCustomListOptions) {
        // The cycler opens one activity per answer set with the stored request code and reports
        // the outcome through the caller's callback.
        answerSetCycler = new ActivityCycler<AnswerSet>(context, answerSets, requestCode, callback) {
            @Override
            protected Intent createIntent(AnswerSet answerSet) {
                // Data is passed to the activity through static fields, not through intent extras.
                // Each intent overwrites them, so only one answer set can be shown at a time.
                AnswerSetActivity.answerSet = answerSet;
                AnswerSetActivity.classCustomListOptions = classCustomListOptions;
                return new Intent(FormsHandler.this.context, AnswerSetActivity.class);
            }

            @Override
            protected void handleResult(Intent data, AsyncResponse<AnswerSet> callback) {
                // Saves the answer set held in the static field, which the activity edited in
                // place; the intent data is not read.
                AnswerSetRepository.updateAnswerSet(FormsHandler.this.context, AnswerSetActivity.answerSet, callback);
            }
        };
        answerSetCycler.cycle();
    }

    /**
     * Returns false before the forms have been shown, letting the host handle the result itself.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return answerSetCycler != null && answerSetCycler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Blank placeholder for type-class lists; its id 0 matches the blank CustomListOption. It is
     * serializable so that it can be passed along with the other objects.
     */
    public static class DefaultDatabaseObject implements DatabaseObject, Serializable {
        @Override
        public int getId() {
            return 0;
        }
    }
}
