package be.dorvalix.mira.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An image: Base64 content (loaded on demand), thumbnail bytes, and a local path before upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageClass extends FileClass {

	private String image;
	private byte[] thumbnail;
	private String path;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
