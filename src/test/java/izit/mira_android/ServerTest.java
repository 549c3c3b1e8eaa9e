/*
 * Base of the screen tests. Before each test it starts the backend stub from a JSON data file and
 * writes the stub's address, organisation, database and user into the default shared preferences,
 * leaving the app signed out. signIn uses the app's own token request. await pumps the main looper
 * until a condition holds. Result turns an AsyncResponse callback into a blocking wait.
 */
package izit.mira_android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import be.dorvalix.mira.android.connection.AsyncResponse;
import stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stub for each test and points the app's preferences at it, signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    protected Context context;
    protected SharedPreferences preferences;

    @Before
    public void startServer() throws Exception {
        // The data file comes from the stub.data system property, or stubs/data.json by default.
        // start() returns the running server.
        server = new StubServer(new File(System.getProperty("stub.data", "stubs/data.json"))).start();
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the screens that a test builds afterwards read these
        // values.
        preferences.edit().putString("server", server.url()).putString("organisation", "izit")
                .putString("database", "mira").putString("user", "jan").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in through the app's own token request, as Login does. */
    protected void signIn() throws Exception {
        Result<String> result = new Result<>();
        // Result is the task's callback. The sign-in counts only when the response is the string
        // true.
        new izit.mira_android.connection.HttpTask(context, result).execute("USER", "jan", "secret");
        if (!"true".equals(result.await()))
            fail("sign-in refused");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds of wall-clock time. Each pass runs the main looper's queued
        // tasks, then sleeps 10 ms so background work can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps what an AsyncResponse was given. */
    public static class Result<T> implements AsyncResponse<T> {
        /**
         * done is volatile because the callback may set it on another thread. value and exception
         * are written before done, so the waiting thread sees them once it reads done as true.
         */
        public volatile boolean done;
        public T value;
        public Exception exception;

        @Override
        public void success(T response) {
            value = response;
            done = true;
        }

        @Override
        public void exception(Exception ex) {
            exception = ex;
            done = true;
        }

        /**
         * Returns the value or rethrows the exception. If neither callback arrives within ten
         * seconds, it fails the test.
         */
        public T await() throws Exception {
            ServerTest.await(() -> done);
            if (exception != null)
                throw exception;
            return value;
        }
    }
}
