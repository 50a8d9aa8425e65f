/*
 * Checks two groups of helpers under Robolectric: DateUtil's conversions between date strings,
 * second or millisecond stamps and year spans, and HttpRequestUtil's building of RequestParams
 * from a request object's fields. The params test expects fields to be sent under their Expose
 * names, with null, static and non-exposable fields left out.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.zalmelia.fms.entity.req.BaseIdenRequest;
import com.zalmelia.fms.entity.req.Expose;
import com.zalmelia.fms.entity.req.Req_News;
import com.zalmelia.fms.service.HttpRequestUtil;
import com.zalmelia.fms.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * One day in milliseconds, 86,400,000; a long, so years * 365 * DAY gives a long product.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void dateStampsAndSpans() {
        // 2016-03-15 12:00 UTC, the same day in the zones around it
        assertEquals("2016-03-15", DateUtil.timesTamp("1458043200"));
        // The same instant as the line above, but in milliseconds: timesTamp is expected to accept
        // both lengths.
        assertEquals("2016-03-15", DateUtil.timesTamp("1458043200000"));
        String stamp = DateUtil.timesStringToTamp("2016-03-15");
        // 13 digits means a millisecond stamp, which holds for any date from late 2001 on.
        assertEquals(13, stamp.length());
        assertEquals("2016-03-15", DateUtil.timesTamp(stamp));
        // Stamps of two consecutive dates must differ by exactly one day.
        assertEquals(DAY, Long.parseLong(DateUtil.timesStringToTamp("2016-03-16")) - Long.parseLong(stamp));
        // before late 2001 a stamp has fewer than 13 digits, and is kept whole
        assertEquals(DAY, Long.parseLong(DateUtil.timesStringToTamp("1999-03-16"))
                - Long.parseLong(DateUtil.timesStringToTamp("1999-03-15")));
        // A one-digit day is padded, so "Mar 5" becomes "03-05".
        assertEquals("2016-03-05", DateUtil.times_MDYtoYMD("Mar 5, 2016"));
        // A time after the date is dropped from the result.
        assertEquals("2016-03-15", DateUtil.times_MDYtoYMD("Mar 15, 2016 10:20:30 AM"));
        assertEquals("2016-03-15", DateUtil.times_YMDtoYMD("20160315"));
        assertEquals("2016年3月15日", DateUtil.times_YMDtoYMD("2016年3月15日")); // no yyyyMMdd date: kept

        // Zero years gives null, so oneToFive returns a boxed value, which the loop below unboxes.
        assertNull(DateUtil.oneToFive(0));
        for (int years : new int[] {1, 3, 5}) {
            // The call is bracketed by two clock reads: for 3 years the span must lie between
            // before and after, each minus 1,095 days, so a year counts as 365 days.
            long before = System.currentTimeMillis();
            long span = DateUtil.oneToFive(years);
            long after = System.currentTimeMillis();
            assertTrue(span >= before - years * 365 * DAY && span <= after - years * 365 * DAY);
        }
    }

    /**
     * KIND is static and hidden is marked not exposable, so only plain should be sent, and every
     * inherited field is left null here.
     */
    public static class Req_Sample extends BaseIdenRequest {
        public static String KIND = "sample";
        @Expose(exposable = false)
        public String hidden = "h";
        @Expose
        public String plain = "p";
    }

    @Test
    public void requestParamsTakeExposeNamesAndLeaveOutNullStaticAndHidden() {
        Req_News news = new Req_News();
        news.Id = "7";
        news.currentPage = "1";
        news.token = "t";
        RequestParams params = HttpRequestUtil.generateRequestParams(news);
        // The field Id is expected to go out as columnId with its value 7.
        assertTrue(params.has("columnId") && params.toString().contains("columnId=7"));
        assertTrue(params.has("currentPage") && params.has("token"));
        // The Java name Id is not used, and names this test never sets are absent.
        assertFalse(params.has("Id") || params.has("showCount") || params.has("v"));
        // A null field adds no "null" text to the params.
        assertFalse(params.toString().contains("null"));

        params = HttpRequestUtil.generateRequestParams(new Req_Sample());
        // The whole params string is exactly one pair, so nothing inherited or hidden got in.
        assertEquals("plain=p", params.toString());
    }
}
