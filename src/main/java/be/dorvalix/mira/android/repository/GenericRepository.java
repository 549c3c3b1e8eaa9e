/*
 * Starts HTTP requests through a caller-supplied task factory and routes each outcome to an
 * AsyncResponse. Each public method builds a response adapter and asks the factory for a task
 * bound to it. It then executes that task with the method name, the endpoint and, for POST and
 * PUT, a serialized body. The adapter turns the response text into the type the caller expects.
 * Errors in creating or starting the task reach the caller through the delegate's exception
 * method, not as a thrown exception.
 */
package be.dorvalix.mira.android.repository;

import android.os.AsyncTask;
import android.util.Pair;

import be.dorvalix.mira.android.connection.AsyncResponse;
import be.dorvalix.mira.android.custom.JsonSerializer;

import java.util.List;

import org.json.JSONObject;

public class GenericRepository {
	/**
	 * An AsyncTask can execute only once, so a fresh task is created per request; the raw
	 * AsyncResponse parameter lets one factory serve delegates of any type.
	 */
	public static interface HttpTaskFactory {
		AsyncTask<String, Integer, Object> create(AsyncResponse delegate) throws Exception;
	}

	public static <T> void jsonGet(final HttpTaskFactory fac, AsyncResponse<T> delegate, String endpoint) {
		jsonGetInternal(fac, delegate, endpoint, false);
	}

	public static <T> void jsonGetList(final HttpTaskFactory fac, AsyncResponse<T> delegate, String endpoint) {
		jsonGetInternal(fac, delegate, endpoint, true);
	}

	/**
	 * The list flag picks deserializeList over deserialize once the text arrives; GET passes only
	 * the method and endpoint, with no body.
	 */
	private static <T> void jsonGetInternal(final HttpTaskFactory fac, AsyncResponse<T> delegate, String endpoint, boolean list) {
		try {
			fac.create(deserialize(new JsonSerializer(), delegate, list)).execute("GET", endpoint);
		} catch (Exception e) {
			delegate.exception(e);
		}
	}

	/**
	 * The response is decoded into the same type parameter as the object sent.
	 */
	public static <T> void jsonPost(final HttpTaskFactory fac, AsyncResponse<T> delegate, String endpoint, T obj) {
		jsonDataInternal("POST", fac, delegate, endpoint, obj, false);
	}

	/**
	 * The list variants change only how the reply is read back; the request body is the whole list
	 * serialized in one piece.
	 */
	public static <T> void jsonPostList(final HttpTaskFactory fac, AsyncResponse<List<T>> delegate, String endpoint, List<T> obj) {
		jsonDataInternal("POST", fac, delegate, endpoint, obj, true);
	}

	public static <T> void jsonPut(final HttpTaskFactory fac, AsyncResponse<T> delegate, String endpoint, T obj) {
		jsonDataInternal("PUT", fac, delegate, endpoint, obj, false);
	}

	public static <T> void jsonPutList(final HttpTaskFactory fac, AsyncResponse<List<T>> delegate, String endpoint, List<T> obj) {
		jsonDataInternal("PUT", fac, delegate, endpoint, obj, true);
	}

	private static <T> void jsonDataInternal(String method, final HttpTaskFactory fac, AsyncResponse<T> delegate, String endpoint, T obj, boolean list) {
		try {
			// One serializer instance encodes the request body and decodes the response.
			JsonSerializer serializer = new JsonSerializer();
			// The task is created before the body is serialized, but execute runs only after that;
			// a serialization failure lands in the catch, and no request is sent.
			fac.create(deserialize(serializer, delegate, list)).execute(method, endpoint, serializer.serialize(obj));
		} catch (Exception e) {
			delegate.exception(e);
		}
	}

	private static <T> AsyncResponse<String> deserialize(final JsonSerializer serializer, final AsyncResponse<T> delegate, final boolean list) {
		return new AsyncResponse<String>() {
			@Override
			public void success(String json) {
				// A null or empty reply counts as success with a null value rather than as an
				// error.
				if (json != null && !json.isEmpty()) {
					try {
						// An exception from deserializing, or one thrown by the delegate's own
						// success handler, is routed to delegate.exception.
						delegate.success(list ? (T) serializer.deserializeList(json) : (T) serializer.deserialize(json));
					} catch (Exception e) {
						delegate.exception(e);
					}
				} else {
					delegate.success(null);
				}
			}

			@Override
			public void exception(Exception ex) {
				delegate.exception(ex);
			}
		};
	}

	/**
	 * Hands the caller's delegate straight to the task, so the response text arrives unparsed;
	 * getBoolean and getInteger wrap the delegate and call this.
	 */
	public static void getString(final HttpTaskFactory fac, AsyncResponse<String> delegate, String endpoint) {
		try {
			fac.create(delegate).execute("GET", endpoint);
		} catch (Exception ex) {
			delegate.exception(ex);
		}
	}

	public static void getBoolean(HttpTaskFactory fac, AsyncResponse<Boolean> delegate, String endpoint) {
		getString(fac, DelegateUtils.wrapBoolean(delegate), endpoint);
	}

	public static void getInteger(HttpTaskFactory fac, AsyncResponse<Integer> delegate, String endpoint) {
		getString(fac, DelegateUtils.wrapInteger(delegate), endpoint);
	}

	/**
	 * Reads "key" as a string and "value" as text, then decodes that text with JsonSerializer into
	 * the second half of the pair.
	 */
	public static <T> void getStringValuePair(final HttpTaskFactory fac, final AsyncResponse<Pair<String, T>> delegate, String endpoint) {
		try {
			fac.create(new AsyncResponse<String>() {
				@Override
				public void success(String obj) {
					try {
						// Unlike the JSON getters, empty or malformed text, or a missing key,
						// throws here, so the caller gets exception rather than success with null.
						JSONObject json = new JSONObject(obj);
						String key = json.getString("key");
						Object o = new JsonSerializer().deserialize(json.getString("value"));
						delegate.success(new Pair<>(key, (T) o));
					} catch (Exception ex) {
						delegate.exception(ex);
					}
				}

				@Override
				public void exception(Exception ex) {
					delegate.exception(ex);
				}
			}).execute("GET", endpoint);
		} catch (Exception e) {
			delegate.exception(e);
		}
	}
}
