/*
 * Pairs one Answer and one Postil with an int type and no logic; type starts at 0 and both objects
 * start null until set.
 */
package cn.drasato.woxue.student.bean.homework;

public class ZuoYeBean {
	private Answer answer;
	private Postil postil;
	private int type;
	public Answer getAnswer() {
		return answer;
	}
	public void setAnswer(Answer answer) {
		this.answer = answer;
	}
	public Postil getPostil() {
		return postil;
	}
	public void setPostil(Postil postil) {
		this.postil = postil;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
