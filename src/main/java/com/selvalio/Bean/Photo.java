package com.selvalio.Bean;

/**
 * A picture shown in a photo grid. path is a local "file://" uri or a full image url; id is
 * null for a picture picked on this device and holds the server picture id otherwise.
 */
public class Photo {
	private String path;	//图片地址
	private String id;	//服务器图片ID

	public Photo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
