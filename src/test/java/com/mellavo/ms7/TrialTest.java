/*
 * Calls FreeTrialController's two entry points with a real activity, then runs the steps of
 * TrialMsgBox and TrialWaterMark by hand and checks the static and instance fields each step sets.
 * It also checks that the dialog appears only when onPostExecute is called with a Void argument.
 */
package com.mellavo.ms7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.soft.D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The trial code as far as it works without its hidden strings: each dispatch lands on the case
 * that its call site names.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

	@Test
	public void msgBoxDispatchReachesEachStep() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This only shows that the dispatch completes without throwing; the steps are then driven
		// directly below.
		FreeTrialController.callTrialMsgBox("Trial ended", activity);

		TrialMsgBox box = new TrialMsgBox();
		// doInBackground takes the message and then the activity. It stores the activity in the
		// static ctx and prepares builder_.
		box.doInBackground(new Object[] { "Trial ended", activity });
		assertSame(activity, TrialMsgBox.ctx);
		assertNotNull(box.builder_);
		// onPostExecute(Object) leaves alert_ null, and only the Void overload creates it.
		box.onPostExecute((Object) null);
		assertNull(box.alert_);
		box.onPostExecute((Void) null);
		assertNotNull(box.alert_);
	}

	@Test
	public void waterMarkDispatchReachesInit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FreeTrialController.callTrialWaterMark("Trial", activity);

		TrialWaterMark mark = new TrialWaterMark();
		mark.doInBackground(new Object[] { "Trial", activity });
		assertSame(activity, TrialWaterMark.ctx);
		assertEquals("Trial", TrialWaterMark.message);
		// Both overloads are only run here, and nothing is asserted after them.
		mark.onPostExecute((Object) null);
		mark.onPostExecute((Void) null);
	}

	@Test
	public void reflectiveCallsFollowTheirName() {
		assertEquals("ab", D.ii1i("append", new Object[] { new StringBuilder("a"), "b" }).toString());
		assertEquals(42, D.ii1i("java.lang.Integer.parseInt", new Object[] { "42" }));
		assertNull(D.ii1i("", new Object[] { new StringBuilder() }));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TrialMsgBox box = new TrialMsgBox();
		// Prepares builder_ first so that the onPostExecute call made by name below has a dialog
		// to build.
		box.doInBackground(new Object[] { "Trial ended", activity });
		// Of onPostExecute(Object) and onPostExecute(Void), the Void one is called.
		D.ilii("onPostExecute", new Object[] { box, null });
		assertNotNull(box.alert_);
	}
}
