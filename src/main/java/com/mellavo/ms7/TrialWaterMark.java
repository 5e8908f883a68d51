package com.mellavo.ms7;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class TrialWaterMark extends AsyncTask {
    
	public static Context ctx = null;
	public static String message = null;
	protected Void runInBackground(Object... objects) {
		return (Void)dispatch(507625, new Object[]{objects});
	}
	private Object dispatch(int selector, Object... params)
	{
		// The selector is mixed with runtime keys before picking the branch
		switch(android.support.v4.soft.D.j1I() ^ android.support.v4.soft.VV.ljj ^ selector)
		{
		case 582330891:
		{
			Void result = (Void)params[0];
			// Builds the toast reflectively, then invokes a method on it
			Toast toast = (Toast)android.support.v4.soft.D.ii1i(android.support.v4.soft.D.ilj(67), new Object[]{ctx,message,0});
			android.support.v4.soft.D.ilii(android.support.v4.soft.D.Iji(68), new Object[]{toast});
			break;
		}
		case 582330939: return runInBackground((Object[])params[0]);
		case 582330907:
		{
			android.support.v4.soft.D.ilii(android.support.v4.soft.D.li1(66), new Object[]{this, (Void)(params[0])});
			break;
		}
		case 582330923:
		{
			
			Object[] init = (Object[]) params[0];
			ctx = (Context)init[1];
			message = (String)init[0];
			break;
		}
		}
		return null;
	}
	@Override
	protected Object doInBackground(Object[] objects) {
		return dispatch(507641, new Object[]{objects});
	}
	@Override
	protected void onPostExecute(Object result) {
		dispatch(507609, result);
	}
	protected void onPostExecute(Void result) {
		dispatch(507593, result);
	}

}
