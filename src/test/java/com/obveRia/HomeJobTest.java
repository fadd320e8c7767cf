package com.obveRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obveRia.activity.TabMainActivity;
import com.obveRia.model.HomeCustomContentInfo;
import com.obveRia.model.NowInfo;

import org.junit.Test;

/** J9: the home tab, filled from the server replacement at the start. */
public class HomeJobTest extends AppTest {

	@Test
	public void homeListsAreFilledAtTheStart() {
		TabMainActivity main = launch();
		ListAdapter list = ((ListView) main.findViewById(R.id.index_nowListView)).getAdapter();
		int now = 0, custom = 0;
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItem(i);
			now += item instanceof NowInfo ? 1 : 0;
			custom += item instanceof HomeCustomContentInfo ? 1 : 0;
		}
		assertTrue("now sales " + now, now > 0);
		assertTrue("custom blocks " + custom, custom > 0);
		assertTrue(((ViewPager) main.findViewById(R.id.index_viewPager)).getAdapter().getCount() > 0);
		assertEquals(android.view.View.GONE, main.findViewById(R.id.indexErr_loadLayout).getVisibility());
	}
}
