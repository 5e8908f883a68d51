package com.mellavo.ms7;

import android.content.Context;

public class FreeTrialController {

	public static void callTrialMsgBox(String message, Context ctx)
	{
		dispatch(279832, message, ctx);
	}
	public static Object dispatch(int selector, Object... params)
	{
		// The selector is mixed with runtime keys before picking the branch
		switch(android.support.v4.soft.D.j1I() ^ android.support.v4.soft.VV.I11 ^ selector)
		{
		case 1103241614:
		{
			
			String message = (String)params[0];
			Context ctx = (Context)params[1];

			Object[] args = new Object[]{new TrialMsgBox(),new Object[]{message,ctx}};
			android.support.v4.soft.D.ii1i(
					new MsgBoxKeyProvider().msgBoxKey(),
					args);
			break;
		}
		case 1103241630:
		{
			final String message = (String)params[0];
			final Context ctx = (Context)params[1];
			Object[] args = new Object[]{new TrialWaterMark(),new Object[]{message,ctx}};
			android.support.v4.soft.D.ii1i(
					new WaterMarkKeyProvider().waterMarkKey(),
					args);
			break;
		}
	
		}
		return null;
	}
	public static void callTrialWaterMark(String message, Context ctx)
	{
		dispatch(279816, message, ctx);
	}
}
