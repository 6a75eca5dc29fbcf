/*
 * Feeds three items timed 3000000000, 1000 and 2000 through each merge helper into an empty list
 * and checks they come out by time, newest first: ids 1, 3, 2.
 */
package com.fentavo.find.function.dapei.info;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.LongSparseArray;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The merges keep outfits, comments and likers newest first, whatever order the pages come in.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSortTest {

	@Test
	public void mergesOrderNewestFirstByTheirTime() {
		LinkedList<DapeiInfo> groups = new LinkedList<DapeiInfo>();
		LinkedList<DapeiInfo> newGroups = new LinkedList<DapeiInfo>();
		// 3000000000 is above Integer.MAX_VALUE, so its gap to 1000 does not fit an int:
		// 3000000000 − 1000 cast to int gives −1294968296, which a comparator subtracting into an
		// int would read as older.
		long[] times = { 3000000000L, 1000L, 2000L };
		for (int i = 0; i < times.length; i++) {
			DapeiInfo info = new DapeiInfo();
			info.groupId = i + 1;
			info.updateTime = times[i];
			newGroups.add(info);
		}
		// Both the target list and the LongSparseArray start empty, so each of the three is new.
		DapeiInfo.updateDapeiInfo(newGroups, groups, new LongSparseArray<DapeiInfo>());
		assertEquals(1, groups.get(0).groupId);
		assertEquals(3, groups.get(1).groupId);
		assertEquals(2, groups.get(2).groupId);

		LinkedList<CommentInfo> comments = new LinkedList<CommentInfo>();
		LinkedList<CommentInfo> newComments = new LinkedList<CommentInfo>();
		for (int i = 0; i < times.length; i++) {
			CommentInfo info = new CommentInfo();
			info.commentId = i + 1;
			info.commentTime = times[i];
			newComments.add(info);
		}
		// Same times, so the same order: commentId 1, 3, 2.
		CommentInfo.updateCommentInfo(newComments, comments, new LongSparseArray<CommentInfo>());
		assertEquals(3, comments.get(1).commentId);
		assertEquals(2, comments.get(2).commentId);

		LinkedList<LikeUserInfo> likers = new LinkedList<LikeUserInfo>();
		LinkedList<LikeUserInfo> newLikers = new LinkedList<LikeUserInfo>();
		for (int i = 0; i < times.length; i++) {
			LikeUserInfo info = new LikeUserInfo();
			info.userId = i + 1;
			info.updateTime = times[i];
			newLikers.add(info);
		}
		LikeUserInfo.updateLikeUserInfo(newLikers, likers, new LongSparseArray<LikeUserInfo>());
		assertEquals(3, likers.get(1).userId);
		assertEquals(2, likers.get(2).userId);
	}
}
