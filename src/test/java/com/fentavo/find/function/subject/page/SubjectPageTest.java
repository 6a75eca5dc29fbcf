/*
 * Tests the topic page opened through AppRun.open with a topicId and title, polling until its list
 * has more than one row. The rows helper builds a fresh view for every adapter position, and shown
 * maps those views to module titles, product-grid sizes and a "comment" marker, which the tests
 * compare in order and count. The comment helper types into the comment input and taps its second
 * NavigationButton, found depth-first. Other tests click the module's more button, read the
 * product list kept in ConfigManager, and fire the next-topic link's ClickableSpan.
 */
package com.fentavo.find.function.subject.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.aiguang.info.AiGuangInfo;
import com.fentavo.find.function.dapei.comment.CommentInputView;
import com.fentavo.find.function.subject.products.ProductGridView;
import com.fentavo.find.function.subject.view.ModuleTitleView;
import com.fentavo.find.function.subject.view.MoreProductButtonView;
import com.fentavo.find.function.subject.view.NextSubjectView;
import com.fentavo.find.function.subject.view.SubjectCommentInfoView;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.widget.navigation.NavigationButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * A topic from the backend stand-in: its modules, its comments paged in, a comment sent, the
 * "more" button and the next-topic link.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectPageTest {

	@Before
	public void start() {
		StubServer.start();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	private static Page open(long topicId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("subjectTitle", "专题");
		final Page page = AppRun.open("SubjectPage", params);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// Waits for more than one row so shown sees the loaded modules rather than an
				// empty list.
				return rows(page).size() > 1;
			}
		});
		return page;
	}

	/** The list rows as the adapter gives them. */
	private static List<View> rows(Page page) {
		ListView list = (ListView) AppRun.find(page.getView(), ListView.class, null);
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convert view makes the adapter build a new row for each position, so no row
			// is a reused view of another.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** Module titles and product counts, and comment texts, in row order. */
	private static List<String> shown(Page page) {
		List<String> shown = new ArrayList<String>();
		for (View row : rows(page)) {
			if (row instanceof ModuleTitleView) {
				shown.add(((TextView) row).getText().toString());
			} else if (row instanceof ProductGridView) {
				// The grid is the product row's first child; its adapter count becomes the entry,
				// e.g. "products 2" for two products.
				ViewGroup grid = (ViewGroup) ((ViewGroup) row).getChildAt(0);
				shown.add("products " + ((android.widget.GridView) grid).getAdapter().getCount());
			} else if (row instanceof SubjectCommentInfoView) {
				shown.add("comment");
			}
		}
		return shown;
	}

	private static int count(List<String> shown, String what) {
		int count = 0;
		for (String s : shown) {
			// Example: for [comment, 百褶裙, comment] and "comment" the count is 2.
			count += s.equals(what) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void topicShowsModulesInOrderAndPagesComments() {
		final Page page = open(501);
		List<String> shown = shown(page);
		assertEquals("百褶裙", shown.get(0));
		assertEquals("products 2", shown.get(1));
		assertEquals("牛仔裙", shown.get(2));
		assertEquals("products 1", shown.get(3));
		// Ten comments show at first; the footer refresh pages in two more, 12 in all.
		assertEquals(10, count(shown, "comment"));
		assertTrue(AppRun.texts(page.getView()).contains("春日半身裙"));

		((SubjectViewListView) AppRun.find(page.getView(), SubjectViewListView.class, null)).onFooterRefresh(null);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return count(shown(page), "comment") == 12;
			}
		});
		assertEquals(12, count(shown(page), "comment"));
	}

	/** Types the text into the open comment box and taps its confirm button. */
	private static void comment(Page page, String text) {
		CommentInputView input = (CommentInputView) AppRun.find(page.getView(), CommentInputView.class, null);
		((EditText) AppRun.find(input, EditText.class, null)).setText(text);
		List<View> buttons = new ArrayList<View>();
		// Buttons are gathered depth-first in child order and index 1 is tapped as confirm, so
		// reordering the input's buttons changes which one is tapped.
		collect(input, buttons);
		AppRun.tap(buttons.get(1));
		AppRun.settle();
	}

	private static void collect(View root, List<View> buttons) {
		// A NavigationButton is added and not searched further; other groups are walked child by
		// child, and leaves that are neither are ignored.
		if (root instanceof NavigationButton) {
			buttons.add(root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), buttons);
			}
		}
	}

	@Test
	public void commentIsSentAndShownAndAShortOneRefused() {
		ConfigManager.getInstance().setUserId("1002");
		final Page page = open(501);
		// Row count before any comment, so the short comment can be shown to add nothing.
		int comments = StubServer.store().rows("comments").size();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("writeComment", true);
		// Passing writeComment as true opens the comment input the helper then fills.
		page.onReceivePageParams(params);
		AppRun.settle();

		comment(page, "好看好看");
		// The four-character comment is refused: the comments table keeps its size.
		assertEquals(comments, StubServer.store().rows("comments").size());

		comment(page, "这条裙子真好看呀");
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// The longer comment is accepted and shows as an 11th comment row.
				return count(shown(page), "comment") == 11;
			}
		});
		assertEquals("topic", server.Store.text(StubServer.store().first("comments", "content", "这条裙子真好看呀"), "type"));
		// the newest comment comes first; the comment rows are reused by tens, so read the first
		ListView list = (ListView) AppRun.find(page.getView(), ListView.class, null);
		View first = null;
		// Loops until the first SubjectCommentInfoView row; the module rows before it are skipped.
		for (int i = 0; first == null; i++) {
			View row = list.getAdapter().getView(i, null, list);
			first = row instanceof SubjectCommentInfoView ? row : null;
		}
		// a comment that replies to nobody shows as written, with no 回复
		assertTrue(AppRun.texts(first).contains("这条裙子真好看呀"));
	}

	@Test
	public void moreOpensTheModulesCategoryAndNextLinkOpensTheNextTopic() {
		final Page page = open(501);
		for (View row : rows(page)) {
			// Clicks every more button among the rows; the list page that opens is the one checked
			// below.
			if (row instanceof MoreProductButtonView) {
				row.performClick();
			}
		}
		final Page list = PageManager.getInstance().getPage("NavigationProductListPage");
		// Key under which ConfigManager holds the list page's products; the wait is on its size
		// turning nonzero.
		final String key = ConfigManager.getInstance().getProductInfoKey("NavigationProductListPage", list.getPageId(), 100000);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return ConfigManager.getInstance().getProductInfoSize(key) > 0;
			}
		});
		LinkedList<AiGuangInfo> products = ConfigManager.getInstance().getProductInfoList(key);
		assertFalse(products.isEmpty());
		for (AiGuangInfo product : products) {
			// Every listed product must be in category 102, the module's category.
			assertEquals("102", product.cid);
		}

		NextSubjectView next = null;
		for (View row : rows(page)) {
			// Keeps the last NextSubjectView among the rows.
			next = row instanceof NextSubjectView ? (NextSubjectView) row : next;
		}
		TextView link = (TextView) AppRun.find(next, TextView.class, null);
		Spanned text = (Spanned) link.getText();
		// Invokes the first clickable span of the link text directly, as a tap on the link would.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return shown(page).contains("帆布鞋");
			}
		});
		// The same page now shows the next topic, whose first module title is 帆布鞋.
		assertEquals("帆布鞋", shown(page).get(0));
		assertTrue(AppRun.texts(page.getView()).contains("小白鞋"));
	}
}
