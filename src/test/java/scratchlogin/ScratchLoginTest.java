package scratchlogin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavo.find.management.page.Module;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.support.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchLoginTest {
	static EditText edit(View v) {
		if (v instanceof EditText && v.isEnabled()) return (EditText) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { EditText e = edit(((ViewGroup) v).getChildAt(i)); if (e != null) return e; }
		return null;
	}
	static TextView button(View v, String t) {
		if (v instanceof TextView && t.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return (TextView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { TextView e = button(((ViewGroup) v).getChildAt(i), t); if (e != null) return e; }
		return null;
	}
	@Test
	public void pages() throws Exception {
		StubServer.start();
		Intent intent = new Intent();
		intent.putExtra("moduleTag", "Main");
		intent.putExtra("homePage", "UserSitePage");
		Module module = Robolectric.buildActivity(Module.class, intent).setup().get();
		NetworkManager.getInstance().destroy();
		module.displayHomePage(null);
		shadowOf(Looper.getMainLooper()).idle();
		// find password
		Page p = PageManager.getInstance().createPage("FindPasswordPage", null);
		PageManager.getInstance().displayPage(p);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		edit(p.getView()).setText("jie@mail.example");
		button(p.getView(), "找回密码").performClick();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
		System.out.println("SCR pwd " + ShadowToast.getTextOfLatestToast() + " " + StubServer.store().rows("resetMails") + " pwdpage=" + PageManager.getInstance().getPage("FindPasswordPage"));
		// user edit + taobao
		ConfigManager.getInstance().setUserId("1001");
		p = PageManager.getInstance().createPage("UserEditPage", null);
		PageManager.getInstance().displayPage(p);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("SCR edit " + p.getView());
		p = PageManager.getInstance().createPage("TaobaoLogin", null);
		PageManager.getInstance().displayPage(p);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("SCR taobao " + p.getView());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("noRefresh", true);
		p = PageManager.getInstance().createPage("LoginPage", params);
		PageManager.getInstance().displayPage(p);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PageManager.getInstance().back();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("SCR login back " + PageManager.getInstance().getPage("LoginPage"));
		StubServer.stop();
	}
}
