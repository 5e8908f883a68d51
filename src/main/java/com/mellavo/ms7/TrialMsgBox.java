package com.mellavo.ms7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public class TrialMsgBox extends AsyncTask {
    
	public static Context ctx = null;
	AlertDialog.Builder builder_ = null;
	AlertDialog alert_ = null;

	public static String decodeChars(char[] encoded)
	{
		char[] decoded = new char[encoded.length/2];
		int key = android.support.v4.soft.D.lij();
		for(int i = 0 ; i < encoded.length ; i+=2)
		{
			decoded[i/2] = (char) ((((encoded[i] ^ (key>>((i/2) % 4)*8&0xFF)) | ((encoded[i+1] ^ android.support.v4.soft.VV.iIi[(i/2) % 4])<<8)) ^ android.support.v4.soft.VV.ilI) & 0xFFFF);
		}
		return new String(decoded);
	}
	public static String decodeSequence(String encoded)
	{
		char[] decoded = new char[encoded.length()];
		int key = android.support.v4.soft.D.IIj();
		for(int i = 0 ; i < encoded.length() ; i++)
		{
			decoded[i] = (char) ((((encoded.charAt(i) & 0xFF) ^ (android.support.v4.soft.VV.jIl>>((i*8)%32)&0xFF)) & 0xFF) |((encoded.charAt(i) ^ key)&0xFF00));
		}
		return new String(decoded);
	}
	public static String decodeLookup(String encoded)
	{
		char[] decoded = new char[encoded.length()];
		int key = android.support.v4.soft.D.lij();
		for(int i = 0 ; i < encoded.length() ; i++)
		{
			decoded[i] = (char) ((((encoded.charAt(i) & 0xFF) ^ (android.support.v4.soft.VV.Ill>>((i*8)%32)&0xFF)) & 0xFF) |((encoded.charAt(i) ^ key)&0xFF00));
		}
		return new String(decoded);
	}
	public static String decodeAlternate(String encoded)
	{
		char[] decoded = new char[encoded.length()];
		int key = android.support.v4.soft.D.jj1();
		for(int i = 0 ; i < encoded.length() ; i++)
		{
			decoded[i] = (char) ((((encoded.charAt(i) & 0xFF) ^ (android.support.v4.soft.VV.ll1>>((i*8)%32)&0xFF)) & 0xFF) |((encoded.charAt(i) ^ key)&0xFF00));
		}
		return new String(decoded);
	}
	protected Void runInBackground(Object... objects) {
		
		return (Void)dispatch(368865, new Object[]{objects});
	}
	private Object dispatch(int selector, Object... params)
	{
		// The selector is mixed with runtime keys before picking the branch
		switch(android.support.v4.soft.D.IIj() ^ android.support.v4.soft.VV.iil ^ selector)
		{
		case 1047666496:
		{
			Void result = (Void)params[0];
			alert_ = builder_.create();
			android.support.v4.soft.D.ilii(android.support.v4.soft.D.lii(65), new Object[]{alert_, false});
			android.support.v4.soft.D.ilii(decodeAlternate(""), new Object[]{alert_, false});
			android.support.v4.soft.D.ilii(decodeSequence(""), new Object[]{alert_});
			break;
		}
		case 1047666544: return runInBackground((Object[])params[0]);
		case 1047666512:
		{
			android.support.v4.soft.D.ilii(decodeLookup(""), new Object[]{this, (Void)(params[0])});
			break;
		}
		case 1047666528:
		{
			
			Object[] init = (Object[]) params[0];
			builder_ = new AlertDialog.Builder((Context)init[1]);
			ctx = (Context)init[1];
	
			
			if(init.length == 2)
				builder_.setTitle(android.support.v4.soft.D.jiI(64)).setMessage((String)init[0]).setPositiveButton(decodeChars(new char[]{}), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						((Activity)ctx).finish();
							
					}
				});
			
			break;
		}
		}
		return null;
	}
	@Override
	protected Object doInBackground(Object[] objects) {
		return dispatch(368881, new Object[]{objects});
	}
	@Override
	protected void onPostExecute(Object result) {
		dispatch(368849, result);
	}
	protected void onPostExecute(Void result) {
		dispatch(368833, result);
	}

}
