/*
 * Drives the outfit pages against StubServer's store: the waterfall reached by a findapp link,
 * with paging and pull-down refresh, the tag and publisher lists, and the detail of outfit 201
 * with likes and comments. Each step either taps a view or hands the page a params map through
 * onReceivePageParams, then polls with AppRun.runUntil until ConfigManager's cached lists or
 * detail, or the store's rows, show the change. openDetail logs in as 1002 and the teardown puts
 * the user id back to -1.
 */
package com.fentavo.find.function.dapei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavo.find.AppRun;
import com.fentavo.find.function.dapei.comment.CommentInfoView;
import com.fentavo.find.function.dapei.comment.CommentInputView;
import com.fentavo.find.function.dapei.info.CommentInfo;
import com.fentavo.find.function.dapei.info.DapeiGroupDetailInfo;
import com.fentavo.find.function.dapei.info.DapeiInfo;
import com.fentavo.find.function.dapei.waterfall.DapeiWaterfallCellView;
import com.fentavo.find.function.dapei.waterfall.DapeiWaterfallPageView;
import com.fentavo.find.function.test.MainActivity;
import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.config.ConfigManager;
import com.fentavo.find.widget.navigation.NavigationButton;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/**
 * The outfit pages against the backend stand-in's outfits (stubs/server/seed-dapei.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DapeiPagesTest {

	@Before
	public void start() {
		StubServer.start();
	}

	@After
	public void stop() {
		// openDetail sets user 1002; resetting here keeps the next test from starting logged in.
		ConfigManager.getInstance().setUserId("-1");
		StubServer.stop();
	}

	private static LinkedList<DapeiInfo> waitForList(final String key, final int size) {
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// At least, not exactly: a wait for 1 returns as soon as any outfit is cached, so
				// callers assert the full count afterwards.
				return ConfigManager.getInstance().getGroupInfoSize(key) >= size;
			}
		});
		return ConfigManager.getInstance().getGroupInfoList(key);
	}

	private static void assertNewestFirst(List<DapeiInfo> list) {
		for (int i = 1; i < list.size(); i++) {
			// Strictly greater, so two outfits with the same updateTime fail the check.
			assertTrue(list.get(i - 1).updateTime > list.get(i).updateTime);
		}
	}

	@Test
	public void waterfallOpensByLinkAndPagesByTime() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("findapp://open?fromweb=dapei"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Page page = PageManager.getInstance().getPage("DapeiFirstPage");
		String key = ConfigManager.getInstance().getGroupInfoKey("DapeiFirstPage", page.getPageId(), 1);
		LinkedList<DapeiInfo> list = waitForList(key, 20);
		assertEquals(20, list.size());
		assertEquals(201, list.getFirst().groupId);
		// Kept to check that the older page starts below the first page's last time.
		long oldest = list.getLast().updateTime;

		// the older page asks from the last outfit's time
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("getNextPage", true);
		page.onReceivePageParams(params);
		list = waitForList(key, 23);
		assertEquals(23, list.size());
		// Index 20 is the first of the three outfits the older page appended.
		assertTrue(list.get(20).updateTime < oldest);
		assertNewestFirst(list);

		// a newer outfit comes with the pull from the top
		JsonObject dapei = StubServer.store().first("dapeis", "groupId", 241).deepCopy();
		// A copy of outfit 241 under a new id, timed 1000 above the current head so the merge puts
		// it first.
		dapei.addProperty("groupId", 250);
		dapei.addProperty("dapeiType", 1);
		dapei.addProperty("updateTime", list.getFirst().updateTime + 1000);
		StubServer.store().add("dapeis", dapei);
		((DapeiWaterfallPageView) AppRun.find(page.getView(), DapeiWaterfallPageView.class, null)).onHeaderRefresh(null);
		// The refresh answer is merged into the cached list, so the wait ends when outfit 250
		// heads it.
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return ConfigManager.getInstance().getGroupInfoList(key).getFirst().groupId == 250;
			}
		});
		assertEquals(250, ConfigManager.getInstance().getGroupInfoList(key).getFirst().groupId);

		// back out of the waterfall
		PageManager.getInstance().back();
		AppRun.settle();
		// Only FirstPage is left on the stack under the waterfall the link opened.
		assertEquals(Arrays.asList("FirstPage"), AppRun.pageStack(activity));
	}
	@Test
	public void tappingACellsAuthorNameOpensTheAuthorsPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("findapp://open?fromweb=dapei"));
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		Page page = PageManager.getInstance().getPage("DapeiFirstPage");
		DapeiInfo first = waitForList(ConfigManager.getInstance().getGroupInfoKey("DapeiFirstPage", page.getPageId(), 1), 20).getFirst();
		AppRun.settle();
		View cell = AppRun.find(page.getView(), DapeiWaterfallCellView.class, null);
		// Taps the cell's TextView whose text is the author's focusName.
		AppRun.tap(AppRun.find(cell, TextView.class, first.focusName));
		AppRun.settle();
		Page source = PageManager.getInstance().getPage("DapeiSourcePage");
		assertTrue(source != null);
		// The publisher page's list is keyed by the focusId, narrowed to int.
		LinkedList<DapeiInfo> list = waitForList(ConfigManager.getInstance().getGroupInfoKey("DapeiSourcePage", source.getPageId(), (int) first.focusId), 1);
		assertEquals(first.focusId, list.getFirst().focusId);
	}

	@Test
	public void tagListAndPublisherPageShowOnlyTheirOutfits() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("createPage", true);
		params.put("tagId", "11");
		params.put("title", "通勤");
		Page page = AppRun.open("DapeiListPage", params);
		String key = ConfigManager.getInstance().getGroupInfoKey("DapeiListPage", page.getPageId(), "11");
		LinkedList<DapeiInfo> list = waitForList(key, 1);
		// Three outfits carry tag 11.
		assertEquals(3, list.size());
		for (DapeiInfo info : list) {
			assertTrue(Store.text(StubServer.store().first("dapeis", "groupId", info.groupId), "tagIds").contains("11"));
		}

		params = new HashMap<String, Object>();
		params.put("focusId", 1003L);
		params.put("focusName", "找物达人");
		page = AppRun.open("DapeiSourcePage", params);
		list = waitForList(ConfigManager.getInstance().getGroupInfoKey("DapeiSourcePage", page.getPageId(), 1003), 1);
		// Thirteen outfits of publisher 1003, and none of any other publisher.
		assertEquals(13, list.size());
		for (DapeiInfo info : list) {
			assertEquals(1003, info.focusId);
		}
	}

	/** Opens outfit 201's detail for user 1002, as a waterfall cell does, and waits for it. */
	private static Page openDetail() {
		ConfigManager.getInstance().setUserId("1002");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("createPage", true);
		// currentId and pageKey here are the id and key that detail() reads the cached detail
		// under.
		params.put("currentId", 201L);
		params.put("pageTag", "main");
		params.put("pageId", 0);
		params.put("pageKey", "");
		params.put("dapeiId", -1);
		params.put("scrollPage", false);
		Page page = AppRun.open("DapeiDetailPage", params);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// Polls until the detail answer for outfit 201 is cached.
				return detail() != null;
			}
		});
		return page;
	}

	private static DapeiGroupDetailInfo detail() {
		return ConfigManager.getInstance().getGroupDetailInfo("", 201);
	}

	private static void send(Page page, String key, Object value) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(key, true);
		if (value != null) {
			// deleteComment carries its comment as info, the other actions as commentInfo; a null
			// value sends the flag alone.
			params.put(key.equals("deleteComment") ? "info" : "commentInfo", value);
		}
		page.onReceivePageParams(params);
		AppRun.settle();
	}

	@Test
	public void likeTogglesAndCounts() {
		Page page = openDetail();
		assertEquals(2, detail().collectStatus);
		// Before the toggle, status 2 and two likes; the first toggle gives status 1 and three,
		// the second restores both.
		assertEquals(2, detail().collectCount);

		send(page, "changeLikeStatus", null);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// The store's collect rows show the server saw the like; the settle after lets the
				// page apply its answer.
				return StubServer.store().where("collects", "groupId", 201).size() == 3;
			}
		});
		AppRun.settle();
		assertEquals(1, detail().collectStatus);
		assertEquals(3, detail().collectCount);
		// The new liker heads collectList.
		assertEquals(1002, detail().collectList.getFirst().userId);

		send(page, "changeLikeStatus", null);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return StubServer.store().where("collects", "groupId", 201).size() == 2;
			}
		});
		AppRun.settle();
		assertEquals(2, detail().collectStatus);
		assertEquals(2, detail().collectCount);
	}

	/** Types the text into the open comment box and taps its confirm button. */
	private static void comment(Page page, String text) {
		CommentInputView input = (CommentInputView) AppRun.find(page.getView(), CommentInputView.class, null);
		((EditText) AppRun.find(input, EditText.class, null)).setText(text);
		List<View> buttons = new ArrayList<View>();
		collect(input, buttons);
		// The second NavigationButton in depth-first order is the confirm button; a change to the
		// button order of CommentInputView must move this index.
		AppRun.tap(buttons.get(1));
		AppRun.settle();
	}

	/**
	 * Depth-first; a NavigationButton is collected without looking into its children.
	 */
	private static void collect(View root, List<View> buttons) {
		if (root instanceof NavigationButton) {
			buttons.add(root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), buttons);
			}
		}
	}

	/** The texts of the comment rows the detail's list shows. */
	private static List<String> shownComments(Page page) {
		ListView list = (ListView) AppRun.find(page.getView(), ListView.class, null);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built with a null convertView so every position is read, on screen or not.
			View row = list.getAdapter().getView(i, null, list);
			if (row instanceof CommentInfoView) {
				texts.addAll(AppRun.texts(row));
			}
		}
		return texts;
	}

	private static CommentInfo waitForComment(final String content) {
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				return find(content) != null;
			}
		});
		return find(content);
	}

	private static CommentInfo find(String content) {
		// Reads the cached detail again on each call; detail() must already be non-null. Returns
		// the first comment with equal content, or null.
		for (CommentInfo info : detail().commentList) {
			if (content.equals(info.content)) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void afterACommentTheOutfitStillShowsEachOfItsTagsOnce() {
		Page page = openDetail();
		// A null value opens the box for a comment on the outfit itself, not a reply.
		send(page, "writeComment", null);
		comment(page, "这套搭配真好看呀");
		// the comment's reply refreshes the detail of the same outfit, tags included
		waitForComment("这套搭配真好看呀");
		ListView list = (ListView) AppRun.find(page.getView(), ListView.class, null);
		View tags = null;
		// Stops at the first row that holds a DapeiTextTagView.
		for (int i = 0; tags == null && i < list.getAdapter().getCount(); i++) {
			tags = AppRun.find(list.getAdapter().getView(i, null, list), DapeiTextTagView.class, null);
		}
		// Exactly the two tags, in order, with no repeat after the refresh.
		assertEquals(Arrays.asList("#通勤", "#约会"), AppRun.texts(tags));
	}

	@Test
	public void commentReplyDeleteAndTooShort() {
		Page page = openDetail();
		// Store's comment count before the too-short try, to show that try sent nothing.
		int comments = StubServer.store().rows("comments").size();

		send(page, "writeComment", null);
		comment(page, "好看好看");
		// The text is four characters, short of the six the toast names; the box stays open and
		// the store gains no row.
		assertEquals("您输入的评论内容不足6个字~", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.find(page.getView(), CommentInputView.class, null) != null);
		assertEquals(comments, StubServer.store().rows("comments").size());

		comment(page, "这套搭配真好看呀");
		CommentInfo mine = waitForComment("这套搭配真好看呀");
		assertEquals(1002, mine.commentUserId);
		// A comment on the outfit itself has no replied-to user: beCommentUserId is 0.
		assertEquals(0, mine.beCommentUserId);
		assertTrue(shownComments(page).contains("这套搭配真好看呀"));

		// Passing the existing comment makes the next one a reply to its author, 1003.
		send(page, "writeComment", find("小白鞋是哪家的呀"));
		comment(page, "同问同问同问");
		CommentInfo reply = waitForComment("同问同问同问");
		assertEquals(1003, reply.beCommentUserId);
		assertEquals("找物达人", reply.beCommentUserName);
		// The shown row prefixes a reply with 回复, the replied-to name and a full-width colon.
		assertTrue(shownComments(page).contains("回复找物达人：同问同问同问"));

		// Taken before the delete to check that it drops by exactly one.
		int count = detail().commentCount;
		// the delete menu opens for one's own comment; out of touch mode (as here) its first row,
		// delete, is selected at once and that confirms it
		send(page, "deleteComment", mine);
		AppRun.runUntil(new AppRun.Check() {
			public boolean done() {
				// Gone from the store first; the settle then lets the cached detail drop it too.
				return StubServer.store().first("comments", "content", "这套搭配真好看呀") == null;
			}
		});
		AppRun.settle();
		assertEquals(null, find("这套搭配真好看呀"));
		assertEquals(count - 1, detail().commentCount);
	}
}
