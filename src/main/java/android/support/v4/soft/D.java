package android.support.v4.soft;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runtime of the protected code: its keys, its hidden strings and its reflective calls.
 */
public final class D {

	public static int j1I() { return 0x6D2B79F5; }
	public static int IIj() { return 0x1B873593; }
	public static int lij() { return 0x5BD1E995; }
	public static int jj1() { return 0x27D4EB2F; }

	public static String lii(int index) { return hidden(index); }
	public static String jiI(int index) { return hidden(index); }
	public static String li1(int index) { return hidden(index); }
	public static String ilj(int index) { return hidden(index); }
	public static String Iji(int index) { return hidden(index); }

	private static String hidden(int index)
	{
		return "";
	}

	/**
	 * Invokes the method that the name gives and returns its result. "pkg.Class.method" is a
	 * static method called with all args; a bare "method" is called on args[0] with the rest.
	 * Among overloads that take the args, the one with the fewest Object parameters wins. A name
	 * that matches no method does nothing and gives null.
	 */
	public static Object ii1i(String name, Object[] args)
	{
		int dot = name.lastIndexOf('.');
		Object target = null;
		Object[] params = args;
		Class<?> cls;
		try {
			if (dot > 0) {
				cls = Class.forName(name.substring(0, dot));
				name = name.substring(dot + 1);
			} else {
				if (args.length == 0 || args[0] == null) return null;
				target = args[0];
				cls = target.getClass();
				params = Arrays.copyOfRange(args, 1, args.length);
			}
		} catch (ClassNotFoundException e) {
			return null;
		}
		List<Method> candidates = new ArrayList<Method>();
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == params.length) candidates.add(m);
			}
		}
		Collections.sort(candidates, new Comparator<Method>() {
			public int compare(Method a, Method b) { return objectParams(a) - objectParams(b); }
		});
		for (Method m : candidates) {
			try {
				m.setAccessible(true);
				return m.invoke(target, params);
			} catch (IllegalArgumentException e) {
				// the args do not fit this overload: try the next
			} catch (IllegalAccessException e) {
				// not reachable from here: try the next
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				throw new RuntimeException(cause);
			}
		}
		return null;
	}

	public static void ilii(String name, Object[] args)
	{
		ii1i(name, args);
	}

	private static int objectParams(Method m)
	{
		int count = 0;
		for (Class<?> type : m.getParameterTypes()) {
			if (type == Object.class) count++;
		}
		return count;
	}
}
