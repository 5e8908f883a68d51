/*
 * Holds the application's custom permission name as a string constant.
 */
package jp.co.ixrorio.s_mahjong;

public final class Manifest {
	public static final class permission {
        public final static String C2D_MESSAGE = "jp.co.ixrorio.s_mahjong.permission.C2D_MESSAGE";
	}
}
