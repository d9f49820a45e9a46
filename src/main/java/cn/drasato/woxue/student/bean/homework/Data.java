/*
 * Groups one response's homework, its answers, its postils, a star count and a list of ZuoYeBean
 * items behind plain getters and setters, with no logic between them.
 */
package cn.drasato.woxue.student.bean.homework;

import java.util.List;

public class Data {
	private Homework homework;
	private List<Answer>  answer;
	private List<Postil> postil;
	/**
	 * Starts at 0, so getPostilStar returns 0 until setPostilStar is called.
	 */
	private int postilStar = 0;
	private List<ZuoYeBean> list;
	
	public List<ZuoYeBean> getList() {
		return list;
	}

	public void setList(List<ZuoYeBean> list) {
		this.list = list;
	}

	public void setHomework(Homework homework) {
	    this.homework = homework;
	}
	public Homework getHomework() {
	    return this.homework;
	}

	public void setAnswer(List<Answer>  answer) {
	    this.answer = answer;
	}
	public List<Answer>  getAnswer() {
	    return this.answer;
	}

	public void setPostil(List<Postil>  postil) {
	    this.postil = postil;
	}
	public List<Postil>  getPostil() {
	    return this.postil;
	}

	public int getPostilStar() {
		return postilStar;
	}

	public void setPostilStar(int postilStar) {
		this.postilStar = postilStar;
	}
	
}
