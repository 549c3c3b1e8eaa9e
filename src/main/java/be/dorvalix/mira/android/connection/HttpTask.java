/*
 * Executes one REST or token call on an AsyncTask background thread and hands the body or an
 * exception to the callback on the main thread. doInBackground builds an OkHttp request, attaches
 * the stored bearer token, and on a 401 refreshes the token pair through authenticate and retries.
 * A static semaphore lets many requests run together but gives a refresh exclusive use, and a
 * shared timestamp keeps tasks from refreshing within 3 seconds of each other. Non-success
 * statuses become typed exceptions via createException, and getHttpClient decides TLS trust, in
 * non-secure mode also accepting certificates added through addCertificate.
 */
package be.dorvalix.mira.android.connection;

import android.os.AsyncTask;

import be.dorvalix.mira.android.ISettings;
import be.dorvalix.mira.android.custom.BackendConnectionException;
import be.dorvalix.mira.android.custom.CustomException;
import be.dorvalix.mira.android.custom.EndpointNotFoundException;
import be.dorvalix.mira.android.custom.InternalServerErrorException;
import be.dorvalix.mira.android.custom.UnauthorizedAccessException;
import be.dorvalix.mira.android.model.ErrorObject;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs one HTTP call off the main thread and reports the outcome to the AsyncResponse. params[0]
 * is "GET", "POST", "PUT" or "DELETE", or "TOKEN"/"USER" for authentication; params[1] is the path
 * or username; params[2] is the JSON body or password.
 */
public class HttpTask<E extends ISettings> extends AsyncTask<String, Integer, Object> {
    /**
     * Each request holds one permit; a refresh takes all of them, so it waits for in-flight
     * requests and blocks new ones until done.
     */
    private static final int MAX_CONNECTIONS = 1000;
    private static final Semaphore SEMAPHORE = new Semaphore(MAX_CONNECTIONS);
    /**
     * Minimum gap in milliseconds between refreshes across all tasks; a 401 inside it retries with
     * whatever tokens are stored.
     */
    private static final long RE_AUTHENTICATION_DELAY = 3000;
    /**
     * Time of the last refresh attempt, shared by every task; it starts at 0, so the first 401
     * always refreshes.
     */
    private static volatile long RE_AUTHENTICATION_TIME;

    private final boolean isSecure;
    protected E settings;
    private AsyncResponse<String> delegate = null;
    /**
     * Per-task store of certificates from addCertificate, consulted only in non-secure mode by the
     * fallback trust manager and hostname check.
     */
    private KeyStore ks;
    /**
     * Set by doInBackground on any failure; its presence, not the return value, decides which
     * callback onPostExecute calls.
     */
    protected Exception exception;

    /**
     * @deprecated Use the alternative constructor.
     */
    @Deprecated
    public HttpTask(E settings, AsyncResponse<String> asyncResponse) throws Exception {
        // Defaults to non-secure mode, so added certificates are honoured.
        this(settings, asyncResponse, false);
    }

    /**
     * @param isSecure true: only secure connections are accepted
     *                 false: connections to servers using the certificates added with addCertificate are allowed as well
     */
    public HttpTask(E settings, AsyncResponse<String> asyncResponse, boolean isSecure) throws Exception {
        this.settings = settings;
        this.delegate = asyncResponse;
        this.isSecure = isSecure;
        ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initialises an empty keystore, which must happen before entries can be
        // set.
        ks.load(null, null);
    }

    /**
     * Call before execute: the store is read when the client is built in the background. A
     * repeated name replaces the earlier certificate, and the stream is closed even when parsing
     * fails.
     */
    public HttpTask addCertificate(String name, InputStream stream) throws Exception {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ks.setCertificateEntry(name, cf.generateCertificate(stream));
        }
        finally {
            stream.close();
        }
        return this;
    }


    @Override
    protected Object doInBackground(String... params) {
        try {
            // Authentication
            if (params[0].equals("TOKEN")) {
                // The Boolean from authenticate reaches success as "true" or "false", because
                // onPostExecute uses String.valueOf.
                return authenticate(new Authentication.UsernameTokenAuthentication(this.settings));
            } else {
                // Create the request type
                Request.Builder builder = null;
                if (params[0].equals("GET")) {
                    builder = createGet(params[0], params[1]);
                } else if (params[0].equals("POST")) {
                    // POST and PUT need params[2] as the JSON body; a missing element throws
                    // ArrayIndexOutOfBoundsException, which the catch turns into a callback
                    // exception.
                    builder = createPost(params[0], params[1], params[2]);
                } else if (params[0].equals("PUT")) {
                    builder = createPut(params[0], params[1], params[2]);
                } else if (params[0].equals("DELETE")) {
                    builder = createDelete(params[0], params[1]);
                } else if (params[0].equals("USER")) {
                    return authenticate(new Authentication.UsernamePasswordAuthentication(params[1], params[2]));
                }
                if (builder == null) {
                    // An unrecognised verb is not reported as an exception: success receives the
                    // string "500".
                    return "500";
                }

                // Execute the request
                OkHttpClient client = getHttpClient();
                Response response = null;
                // Limits this task to one refresh: after it, a further 401 falls to the else
                // branch and becomes UnauthorizedAccessException.
                boolean refreshed = false;
                do {
                    // Only a 401 triggers a refresh and a retry. Any other non-success status, or a
                    // 401 after this task's own refresh, ends the task with the mapped exception.
                    if (response != null && response.code() == 401 && !refreshed) {
                        // take all permits so no other request runs while the tokens are refreshed
                        SEMAPHORE.acquire(MAX_CONNECTIONS);
                        try {
                            // Only the first task past the 3-second window refreshes; tasks queued
                            // behind it find the timestamp fresh and retry with the newly stored
                            // tokens, with refreshed still false.
                            if (System.currentTimeMillis() > RE_AUTHENTICATION_TIME + RE_AUTHENTICATION_DELAY) {
                                boolean authenticated = reAuthenticate();
                                refreshed = true;
                                // Set even when the refresh fails, so other tasks do not repeat a
                                // failing refresh within the window.
                                RE_AUTHENTICATION_TIME = System.currentTimeMillis();
                                if (!authenticated) {
                                    // A failed refresh reports the original 401, i.e.
                                    // UnauthorizedAccessException; the finally still returns all
                                    // permits.
                                    throw createException(response);
                                }
                            }
                        } finally {
                            SEMAPHORE.release(MAX_CONNECTIONS);
                        }
                        response.close();
                    } else if (response != null) {
                        // Any other non-success status (400, 404, 500, ...) ends the task through
                        // the catch.
                        throw createException(response);
                    }

                    SEMAPHORE.acquire(1);
                    try {
                        // Read on every attempt so a retry after a refresh carries the new access
                        // token; header() replaces rather than adds, so retries never stack
                        // Authorization headers.
                        String access = this.settings.getToken();
                        if (access != null) {
                            builder.header("Authorization", "bearer " + access);
                        }
                        response = client.newCall(builder.build()).execute();
                        // Only these four statuses count as success; the body is returned as-is,
                        // and a 204 yields an empty string.
                        if (response.code() == 200 || response.code() == 202 || response.code() == 201 || response.code() == 204) {
                            return response.body().string();
                        }
                    } finally {
                        // Released before the loop can try to take all permits; holding it then
                        // would make this task wait on itself.
                        SEMAPHORE.release(1);
                    }
                } while (true);
            }
        } catch (Exception e) {
            // Failures from request building, the network, a refresh, a mapped HTTP status or an
            // interrupted semaphore wait all land here.
            this.exception = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Runs on the main thread after doInBackground; final, so subclasses cannot bypass this
        // dispatch.
        if (exception == null)
            delegate.success(String.valueOf(o));
        else
            delegate.exception(exception);
    }

    private Request.Builder createPost(String method, String path, final String params) {
        RequestBody body = RequestBody.create(Constants.JSON, params);
        // The verb passed in (POST or PUT) goes to method(); the JSON media type also sets the
        // body's content type.
        return new Request.Builder().url(new UrlBuilder(this.settings.getBaseUrl()).addPath(path).build()).header("Content-Type", "application/json")
                .method(method, body);
    }

    private Request.Builder createPut(String method, String path, final String params) {
        RequestBody body = RequestBody.create(Constants.JSON, params);
        return new Request.Builder().url(new UrlBuilder(this.settings.getBaseUrl()).addPath(path).build()).header("Content-Type", "application/json")
                .method(method, body);
    }

    private Request.Builder createDelete(String method, String path) {
        return new Request.Builder().url(new UrlBuilder(this.settings.getBaseUrl()).addPath(path).build()).header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, null);
    }

    private Request.Builder createGet(String method, String path) {
        // No method() call is needed: OkHttp's Request.Builder defaults to GET.
        return new Request.Builder().url(new UrlBuilder(this.settings.getBaseUrl()).addPath(path).build())
                .header("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * Overridable refresh step used on a 401; this version reuses the stored user and refresh
     * token.
     */
    protected boolean reAuthenticate() throws Exception {
        return authenticate(new Authentication.UsernameTokenAuthentication(this.settings));
    }

    protected final boolean authenticate(Authentication auth) throws Exception {
        // Every token request starts with these three fields and the strategy appends its own,
        // e.g. "database=d&clientname=m&organisation=o&username=u&password=p" with
        // grant_type=password in the query.
        BodyBuilder body = new BodyBuilder().addEncodedParameter("database", this.settings.getDatabase())
                .addEncodedParameter("clientname", this.settings.getClientName()).addEncodedParameter("organisation",this.settings.getOrganization());

        OkHttpClient client = getHttpClient();

        Request.Builder authbuilder = new Request.Builder().header("Content-Type", "application/x-www-form-urlencoded");

        // The "token" path goes on before setup because UrlBuilder rejects paths once the strategy
        // has added a query parameter.
        UrlBuilder b = new UrlBuilder(this.settings.getBaseUrl()).addPath("token");
        auth.setup(b, body);
        authbuilder.url(b.build());
        authbuilder.method("POST", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), body.build()));

        Response response = client.newCall(authbuilder.build()).execute();
        if (response.code() == 200) {
            String token = response.body().string();
            if (token != null) {
                // RefreshToken and AccessToken are read from a JSON object; a missing key stores
                // null, which drops the Authorization header from later requests.
                Map<String, Object> result = new ObjectMapper().readValue(token, new TypeReference<Map<String, Object>>() {
                });
                this.settings.setTokens((String) result.get("RefreshToken"), (String) result.get("AccessToken"));
                return true;
            }
        }

        // Any non-200 answer is closed and reported as false, leaving the stored tokens unchanged.
        response.close();
        return false;
    }

    protected OkHttpClient getHttpClient() throws Exception {
        // A new client is built for every request and token call, so timeout changes take effect
        // on the next call.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Null means the platform's default trust store; otherwise the factory trusts only the
        // added certificates.
        tmf.init(this.isSecure ? null : ks);
        TrustManager[] trustManagers = null;
        if (!this.isSecure) {
            // create a trust manager that accepts chains trusted by the platform or by the added certificates
            TrustManagerFactory platformTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            platformTmf.init((KeyStore) null);
            final X509TrustManager platformTrustManager = findX509TrustManager(platformTmf.getTrustManagers());
            final X509TrustManager customTrustManager = findX509TrustManager(tmf.getTrustManagers());
            trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(
                        X509Certificate[] chain,
                        String authType) throws CertificateException {
                    platformTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(
                        X509Certificate[] chain,
                        String authType) throws CertificateException {
                    try {
                        // Platform trust is tried first; the added-certificate store is consulted
                        // only on rejection, and if it also fails the platform's exception is
                        // rethrown.
                        platformTrustManager.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        try {
                            customTrustManager.checkServerTrusted(chain, authType);
                        } catch (Exception customFailure) {
                            throw e;
                        }
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    X509Certificate[] platformIssuers = platformTrustManager.getAcceptedIssuers();
                    X509Certificate[] customIssuers = customTrustManager.getAcceptedIssuers();
                    // Platform issuers first, then added ones: 150 platform and 2 added give an
                    // array of 152.
                    X509Certificate[] issuers = new X509Certificate[platformIssuers.length + customIssuers.length];
                    System.arraycopy(platformIssuers, 0, issuers, 0, platformIssuers.length);
                    System.arraycopy(customIssuers, 0, issuers, platformIssuers.length, customIssuers.length);
                    return issuers;
                }
            }};
        } else {
            trustManagers = tmf.getTrustManagers();
        }

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, new SecureRandom());

        // Connect and read both time out after the configured milliseconds, and OkHttp's automatic
        // retry on connection failure is off, so a failed call is reported rather than resent.
        OkHttpClient.Builder builder =
                (new OkHttpClient.Builder()).
                        hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession sslSession) {
                                // A hostname match under the platform verifier always passes; in
                                // non-secure mode a mismatch still passes when the leaf
                                // certificate is one added with addCertificate.
                                if (HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession)) {
                                    return true;
                                }
                                return !HttpTask.this.isSecure && isAddedCertificate(sslSession);
                            }
                        }).
                        connectTimeout(this.settings.getTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(this.settings.getTimeout(), TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(false);
        if (!this.isSecure) {
            // Only non-secure mode installs the custom socket factory, and trustManagers[0] is the
            // composite manager built above; secure mode keeps OkHttp's default TLS setup.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        }

        return builder.build();
    }

    /**
     * Returns the first X509 manager; a factory offering none is treated as a configuration error.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] managers) {
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available.");
    }

    private boolean isAddedCertificate(SSLSession session) {
        try {
            Certificate[] peer = session.getPeerCertificates();
            // Matches only the leaf certificate against the added entries; getCertificateAlias
            // returns null when none equals it, and any failure counts as no match.
            return peer != null && peer.length > 0 && ks.getCertificateAlias(peer[0]) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns rather than throws, leaving the throw to callers; reading the body consumes it.
     */
    protected Exception createException(Response response) throws Exception {
        String ret  = response.body().string();
        // A 400 body is parsed as a JSON array of ErrorObject, each key and message copied into
        // the data of a "BadRequest" exception.
        if (response.code() == 400) {
            Type type = new TypeToken<ArrayList<ErrorObject>>() {}.getType();
            List<ErrorObject> errors = new Gson().fromJson(ret, type);
            CustomException exception = new CustomException("BadRequest");
            for (ErrorObject error : errors) {
                exception.getData().put(error.getKey(), error.getMessage());
            }
            return exception;
        } else if (response.code() == 404) {
            // An empty 404 body means an unknown endpoint; a non-empty one is parsed like a 400
            // and also labelled "BadRequest".
            if (ret == null || ret.isEmpty()) {
                return new EndpointNotFoundException();
            } else {
                Type type = new TypeToken<ArrayList<ErrorObject>>() {}.getType();
                List<ErrorObject> errors = new Gson().fromJson(ret, type);
                CustomException exception = new CustomException("BadRequest");
                for (ErrorObject error : errors) {
                    exception.getData().put(error.getKey(), error.getMessage());
                }
                return exception;
            }
        } else if (response.code() == 500) {
            return new InternalServerErrorException();
        } else if (response.code() == 502) {
            return new BackendConnectionException();
        } else if (response.code() == 401) {
            return new UnauthorizedAccessException();
        }
        // Other statuses give a plain Exception whose message is the code, e.g. 403 gives "403".
        return new Exception(String.valueOf(response.code()));
    }
}
