/*
 * Builds the answer-set request URLs and passes them to the shared JSON helpers. Each call gets a
 * fresh HttpTaskFactory bound to the caller's Context. Results and failures come back through the
 * AsyncResponse delegate, not as return values.
 */
package izit.mira_android.repository;

import android.content.Context;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.connection.UrlBuilder;
import be.dorvalix.mira.android.model.AnswerSet;
import be.dorvalix.mira.android.model.DisplayEvent;

import java.util.List;

import static be.dorvalix.mira.android.repository.GenericRepository.jsonGetList;
import static be.dorvalix.mira.android.repository.GenericRepository.jsonPut;

public class AnswerSetRepository {
    public static void prepareAnswerSets(Context context, DisplayEvent.DisplayEventEnum event, List<Integer> itemObjectIds, AsyncResponse<List<AnswerSet>> delegate){
        final UrlBuilder builder = new UrlBuilder()
            .addPath("answerset")
            .addPath("prepare")
            .addParameter("event", event);
        // addParameter is called once per id with the same "ids" key, in list order. An empty list
        // adds no ids, so only the event parameter is sent.
        for (int id : itemObjectIds)
            builder.addParameter("ids", id);
        jsonGetList(new HttpTaskFactory(context), delegate, builder.build());
    }

    public static void updateAnswerSet(Context context, AnswerSet answerSet, AsyncResponse<AnswerSet> delegate)
    {
        final UrlBuilder builder = new UrlBuilder()
            .addPath("answerset");
        jsonPut(new HttpTaskFactory(context), delegate, builder.build(), answerSet);
    }
}
