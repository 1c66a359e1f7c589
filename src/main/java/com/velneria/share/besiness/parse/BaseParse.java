/*
 * Offers a constructor that accepts a Handler, JSON text and a message code.
 */
package com.velneria.share.besiness.parse;

import android.os.Handler;

public class BaseParse {

	public BaseParse(Handler handler,String dataJson,int what) {
	}
	
}
