/*
 * Holds nine strings with plain getters and setters and no logic: ids for a test, part, subject,
 * small subject and resource, indexes for the part, subject and small subject, and a subject
 * template type.
 */
package cn.drasato.woxue.student.bean.homework;

public class WebViewHomeWorkLoadEntity {
		/**
		 * Every field starts as an empty string, so a new instance returns "" from each getter,
		 * and none returns null unless a setter stores null.
		 */
		private String testId="";
		private String partId="";
		/**
		 * Indexes are kept as strings like the ids, so any numeric use needs a parse by the
		 * caller.
		 */
		private String partIndex="";
		private String subjectTplType="";
		private String subjectId="";
		private String subjectIndex="";
		private String smallSubjectId="";
		private String smallSubjectIndex="";
		private String resId="";
		
		/**
		 * Does nothing beyond the field initializers above.
		 */
		public WebViewHomeWorkLoadEntity(){
			
		}
		public String getTestId() {
			return testId;
		}
		public void setTestId(String testId) {
			this.testId = testId;
		}
		public String getPartId() {
			return partId;
		}
		public void setPartId(String partId) {
			this.partId = partId;
		}
		public String getPartIndex() {
			return partIndex;
		}
		public void setPartIndex(String partIndex) {
			this.partIndex = partIndex;
		}
		public String getSubjectTplType() {
			return subjectTplType;
		}
		public void setSubjectTplType(String subjectTplType) {
			this.subjectTplType = subjectTplType;
		}
		public String getSubjectId() {
			return subjectId;
		}
		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}
		public String getSubjectIndex() {
			return subjectIndex;
		}
		public void setSubjectIndex(String subjectIndex) {
			this.subjectIndex = subjectIndex;
		}
		public String getSmallSubjectId() {
			return smallSubjectId;
		}
		public void setSmallSubjectId(String smallSubjectId) {
			this.smallSubjectId = smallSubjectId;
		}
		public String getSmallSubjectIndex() {
			return smallSubjectIndex;
		}
		public void setSmallSubjectIndex(String smallSubjectIndex) {
			this.smallSubjectIndex = smallSubjectIndex;
		}
		public String getResId() {
			return resId;
		}
		public void setResId(String resId) {
			this.resId = resId;
		}
		
		
}
