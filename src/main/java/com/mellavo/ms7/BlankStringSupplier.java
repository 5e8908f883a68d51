package com.mellavo.ms7;

public class BlankStringSupplier {

	public String blankString()
	{
		int key = android.support.v4.soft.D.lij()^android.support.v4.soft.VV.il1;
		char[] chars = {};
		return new String(chars);
	}
}
