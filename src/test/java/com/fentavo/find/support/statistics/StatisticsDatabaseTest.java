/*
 * Writes JSON records into StatisticsDatabase, reads them back as a LongSparseArray, and deletes
 * them by that same array. SystemClock.sleep moves the clock that the record keys follow. The
 * first test uses that to order two records, and the second shows that records written at the same
 * instant are both stored.
 */
package com.fentavo.find.support.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the record keys (System.currentTimeMillis) follow the test clock.
@Config(application = android.app.Application.class,
		instrumentedPackages = "com.fentavo.find.support.statistics")
public class StatisticsDatabaseTest {

	@Test
	public void storedRecordsAreReadBackAndDeleted() {
		StatisticsDatabase database = new StatisticsDatabase(RuntimeEnvironment.getApplication());
		assertTrue(database.insertStatisticsValue("{\"systemName\":\"a\"}"));
		// One millisecond between the inserts gives record b a larger key than record a.
		SystemClock.sleep(1);
		assertTrue(database.insertStatisticsValue("{\"systemName\":\"b\"}"));

		LongSparseArray<String> records = database.getStatisticsValue();
		assertEquals(2, records.size());
		// LongSparseArray keeps its keys in ascending order, so index 1 is the later record b.
		assertEquals("{\"systemName\":\"b\"}", records.valueAt(1));

		// Deleting with the array just read removes every record it holds, which leaves the table
		// empty.
		assertTrue(database.deleteStatiticsValues(records));
		assertEquals(0, database.getStatisticsValue().size());
		database.destroy();
	}

	@Test
	public void twoRecordsInOneMillisecondAreBothKept() {
		StatisticsDatabase database = new StatisticsDatabase(RuntimeEnvironment.getApplication());
		assertTrue(database.insertStatisticsValue("{\"systemName\":\"a\"}"));
		// No sleep between the inserts, so both come at the same clock time, yet both records are
		// stored.
		assertTrue(database.insertStatisticsValue("{\"systemName\":\"b\"}"));
		assertEquals(2, database.getStatisticsValue().size());
		database.destroy();
	}
}
