package com.mellavo.ms7;

public class EmptyStringSupplier {

	public String emptyString()
	{
		int key = android.support.v4.soft.D.lij()^android.support.v4.soft.VV.ll1;
		char[] chars = {};
		return new String(chars);
	}
	
}
