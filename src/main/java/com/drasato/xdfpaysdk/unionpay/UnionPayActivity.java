/*
 * Uses a single empty TextView with a white background as its whole screen.
 */
package com.drasato.xdfpaysdk.unionpay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class UnionPayActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		
		tv.setBackgroundColor(Color.WHITE);
		
		setContentView(tv);
	      
	}

}
