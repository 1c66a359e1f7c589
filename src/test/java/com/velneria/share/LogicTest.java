/*
 * Checks the app's pure helpers under Robolectric: the link-code transform and its inverse, the
 * phone validator's message for each kind of bad input, and the formatting of times relative to
 * now.
 */
package com.velneria.share;

import static org.junit.Assert.assertEquals;

import com.velneria.share.logic.TimeFormatUtil;
import com.velneria.share.logic.VelneriaKeyUtils;
import com.velneria.share.logic.VerifyPhoneNum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class LogicTest {
	@Test
	public void linkCodesAreInverse() {
		// An 11-digit number comes back unchanged after getTargetString and then getSourceString,
		// and its code keeps a length of 11.
		assertEquals("13900010201", VelneriaKeyUtils.getSourceString(VelneriaKeyUtils.getTargetString("13900010201")));
		assertEquals(11, VelneriaKeyUtils.getTargetString("13900010201").length());
		assertEquals("624044", VelneriaKeyUtils.getTargetString6("123456"));
		// A 10-digit input gives an empty code rather than throwing.
		assertEquals("", VelneriaKeyUtils.getTargetString("1390001020"));
	}

	@Test
	public void badPhonesGetTheirMessage() {
		String empty = RuntimeEnvironment.getApplication().getString(R.string.string_phonenum_not_null);
		String wrong = RuntimeEnvironment.getApplication().getString(R.string.string_phonenum_not_matcher);
		// Null and empty give the "must not be empty" message. A wrong length, a letter, or a
		// disallowed start such as 129 or 154 gives the mismatch message. Valid numbers give null.
		String[][] cases = { { null, empty }, { "", empty }, { "1390001020", wrong }, { "12900010201", wrong },
				{ "15400010201", wrong }, { "1390001020a", wrong }, { "13900010201", null }, { "18900010201", null } };
		for (String[] c : cases) {
			assertEquals(c[1], new VerifyPhoneNum(RuntimeEnvironment.getApplication(), c[0]).getVerifyResult());
		}
	}

	@Test
	public void timesAreShownRelativeToNow() {
		long now = System.currentTimeMillis(), hour = 3600000;
		assertEquals("刚刚", TimeFormatUtil.getFormatTime(now - 30000));
		assertEquals("5分钟前", TimeFormatUtil.getFormatTime(now - 5 * 60000));
		// Ninety minutes shows as one hour ago, so hours are rounded down.
		assertEquals("1小时前", TimeFormatUtil.getFormatTime(now - 90 * 60000));
		assertEquals("今天 " + new SimpleDateFormat("HH:mm").format(now - 3 * hour), TimeFormatUtil.getFormatTime(now - 3 * hour));
		assertEquals("昨天 " + new SimpleDateFormat("HH:mm").format(now - 30 * hour), TimeFormatUtil.getFormatTime(now - 30 * hour));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now - 60 * hour), TimeFormatUtil.getFormatTime(now - 60 * hour));
		// A time in the future formats as an empty string.
		assertEquals("", TimeFormatUtil.getFormatTime(now + hour));
		// Formatting to minutes and parsing back gives the time cut to the whole minute, that is
		// now minus now % 60000, as a millisecond string.
		assertEquals(String.valueOf(now - now % 60000), TimeFormatUtil.getTime(TimeFormatUtil.getStrTime(now, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"));
	}
}
