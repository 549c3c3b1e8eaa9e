/*
 * Adds only the content string to FileClass, which supplies id, name and owner; the field is null
 * until setDocument gives it a value.
 */
package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A document: Base64 content, loaded on demand.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentClass extends FileClass {

	private String document;

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}
}
