package com.cyvotia.app428557;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.phonegap.PhoneGapActivity;
import com.cyvotia.app428557.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app428557.phonegap.PhoneGapTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebSectionTest {
	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void aboutSectionOpensBundledPage() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		Intent next = AppTestSupport.openSection(main, "About");
		assertEquals(PhoneGapActivity.class.getName(), next.getComponent().getClassName());
		PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, next).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void tabScreenHostsPageAndReturnsTappedSection() throws Exception {
		AppTestSupport.startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneGapTabActivity.class).putExtra("section", "About");
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup().get();
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
		// the group's embedding (LocalActivityManager.startActivity) is beyond Robolectric on SDK 35
		assertEquals("About", tab.getStringExtra("section"));
		ListView sections = (ListView) tabs.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		sections.performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(tabs).getResultCode());
		assertTrue(tabs.isFinishing());
	}
}
