/*
 * Holds a link, a picture and content as strings that can be serialized; each starts empty, so a
 * getter returns "" rather than null until a setter stores something else.
 */
package cn.drasato.woxue.student.bean.homework;

import java.io.Serializable;

public class TpsEntity implements Serializable{

		private String link="";
	    private String pic="";
	    private String content="";
	    
	    public String getLink() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		    
}
