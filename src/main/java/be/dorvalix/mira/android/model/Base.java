package be.dorvalix.mira.android.model;

import java.io.Serializable;

/**
 * Base of every model class. Serializable, so models travel in Intents; the reference id is the
 * "$id" that JsonSerializer gave this object in the JSON it last wrote.
 */
public class Base implements Serializable {

	private String refId;

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}
}
