/*
 * Closes the homework detail screen when the back control is tapped, wrapping the close in trace
 * enter and exit calls.
 */
package cn.drasato.woxue.student.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HomeWorkDetailBackListener implements View.OnClickListener {

	final HomeWorkDetailActivity activity;
	
	HomeWorkDetailBackListener(HomeWorkDetailActivity activity){
		this.activity=activity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
            activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
