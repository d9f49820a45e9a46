/*
 * Holds four strings for one picture (a thumb, an origin, a full path and a hash), each with a
 * plain getter and setter; all start null until set.
 */
package cn.drasato.woxue.student.bean.homework;

public class Pictures {
	private String thumb;
	private String origin;
	private String fullpath;
	private String hash;
	
	public void setThumb(String thumb) {
	    this.thumb = thumb;
	}
	public String getThumb() {
	    return this.thumb;
	}

	public void setOrigin(String origin) {
	    this.origin = origin;
	}
	public String getOrigin() {
	    return this.origin;
	}

	public void setFullpath(String fullpath) {
	    this.fullpath = fullpath;
	}
	public String getFullpath() {
	    return this.fullpath;
	}

	public void setHash(String hash) {
	    this.hash = hash;
	}
	public String getHash() {
	    return this.hash;
	}
}
