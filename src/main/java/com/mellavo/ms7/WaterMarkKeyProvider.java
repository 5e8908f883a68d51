package com.mellavo.ms7;

public class WaterMarkKeyProvider {

	public String waterMarkKey()
	{
		int key = android.support.v4.soft.D.lij()^android.support.v4.soft.VV.jIl;
		char[] chars = {};
		return new String(chars);
	}
}
