package android.support.v4.soft;

/**
 * Runtime keys of the protected code. Each is mixed with a key of D.
 */
public final class VV {
	public static final int I11 = 753737059;
	public static final int ljj = 1335455031;
	public static final int iil = 636520978;
	public static final int il1 = 0x3C6EF372;
	public static final int ll1 = 0x5851F42D;
	public static final int ilI = 0x2545F491;
	public static final int jIl = 0x14057B7E;
	public static final int Ill = 0x7F4A7C15;
	public static final int[] iIi = {0x9E, 0x37, 0x79, 0xB9};
}
