package be.dorvalix.mira.android.model;

/**
 * One entry of the JSON array in a 400 or 404 body: key names the error, message describes it.
 */
public class ErrorObject {

	private String key;
	private String message;

	public String getKey() {
		return key;
	}

	public String getMessage() {
		return message;
	}
}
