package com.mellavo.ms7;

public class MsgBoxKeyProvider {

	public String msgBoxKey()
	{
		int key = android.support.v4.soft.D.lij()^android.support.v4.soft.VV.ilI;
		char[] chars = {};
		return new String(chars);
	}
}
