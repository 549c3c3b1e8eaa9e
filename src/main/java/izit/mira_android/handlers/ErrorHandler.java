/*
 * Turns an error object into a user-facing message. The checks run in order from the most specific
 * backend exception types down to any Throwable, and finally to String.valueOf for any other
 * object. An unauthorized error also logs the user out as a side effect.
 */
package izit.mira_android.handlers;

import android.content.Context;

import be.dorvalix.mira.android.custom.BackendConnectionException;
import be.dorvalix.mira.android.custom.CustomException;
import be.dorvalix.mira.android.custom.EndpointNotFoundException;
import be.dorvalix.mira.android.custom.InternalServerErrorException;
import be.dorvalix.mira.android.custom.UnauthorizedAccessException;

import izit.mira_android.Constants;
import izit.mira_android.R;
import izit.mira_android.controllers.ApplicationController;

import java.util.Map;

public class ErrorHandler {
    public static String interpret(Context context, Object error) {
        if (error instanceof CustomException) {
            String errorMessage = context.getString(R.string.ErrorsOccurred);
            // The keys of the exception's data map are used as messages and the values are
            // ignored; an empty map yields only the heading text.
            Map<String, ?> messages = ((CustomException) error).getData();
            for (String key : messages.keySet()) {
                // getIdentifier returns 0 when no string resource has this name, and the raw key
                // is then shown instead. Example: keys "NameRequired" and "Foo" give the heading,
                // a newline and the translated NameRequired text, then a newline and "Foo".
                int resourceId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                errorMessage += Constants.NEWLINE + (resourceId == 0 ? key : context.getString(resourceId));
            }

            return errorMessage;
        } else if (error instanceof UnauthorizedAccessException) {
            // Logging out here opens the Login screen before the message is returned, so the
            // caller may display it over a screen that is being replaced.
            ApplicationController.LogOut(context);
            return context.getString(R.string.UnauthorizedMessage);
        } else if (error instanceof BackendConnectionException) {
            // A connection failure and a missing endpoint both map to the same unreachable-server
            // text.
            return context.getString(R.string.ServerUnreachable);
        } else if (error instanceof EndpointNotFoundException) {
            return context.getString(R.string.ServerUnreachable);
        } else if (error instanceof InternalServerErrorException) {
            return context.getString(R.string.InternalServerError);
        } else if (error instanceof Throwable) {
            // getMessage can be null, in which case null is returned.
            return ((Throwable) error).getMessage();
        }
        // A null error gives the string "null".
        return String.valueOf(error);
    }
}
