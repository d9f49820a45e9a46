/*
 * Holds a voice clip's name, path, length and URL as strings; each starts empty, so getters return
 * "" rather than null until set.
 */
package cn.drasato.woxue.student.bean.homework;

public class Voice {
	private String name = "";
	private String path = "";
	private String length = "";
	private String url = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
