/*
 * Attaches an EditInputFilter to a new EditText and types one character at a time, checking which
 * characters the filter lets through and which toast it raises. A bound of 11 is used for
 * percentages and 100 for prices. The percentage field raises the day-limit toast when it refuses
 * a digit; the price test types past its bound and its decimals and expects no toast at all. Edits
 * at the front and over a selection are checked as well.
 */
package com.ixrelor.moneytree.fragment.earlywarning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannableString;
import android.widget.EditText;
import android.text.InputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The input rules of the price-warning fields: the bound, the 11% day limit and two decimals. */
@RunWith(RobolectricTestRunner.class)
public class EditInputFilterTest {

    /**
     * The field carries only the filter under test, so any refused character is refused by that
     * filter.
     */
    private EditText field(EditInputFilter filter) {
        Application app = RuntimeEnvironment.getApplication();
        EditText text = new EditText(app);
        text.setFilters(new InputFilter[] {filter});
        return text;
    }

    @Test
    public void percentAboveTheDayLimitIsRefusedWithAToast() {
        EditText percent = field(new EditInputFilter(11, RuntimeEnvironment.getApplication()));
        percent.append("1");
        percent.append("2");
        assertEquals("1", percent.getText().toString());
        assertEquals("涨跌幅应不超过11%", ShadowToast.getTextOfLatestToast());
        percent.append(".");
        percent.append("5");
        assertEquals("1.5", percent.getText().toString());
    }

    @Test
    public void priceKeepsTwoDecimalsAndItsBound() {
        EditText price = field(new EditInputFilter(100, RuntimeEnvironment.getApplication()));
        price.append("9");
        price.append("9");
        price.append(".");
        price.append("4");
        price.append("5");
        price.append("6");
        assertEquals("99.45", price.getText().toString());
        price.setText("");
        price.append("1");
        price.append("0");
        price.append("1");
        assertEquals("10", price.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDigitTypedBeforeThePointOrOverASelectionCountsWhereItGoes() {
        EditText percent = field(new EditInputFilter(11, RuntimeEnvironment.getApplication()));
        percent.append("9");
        percent.append(".");
        percent.append("5");
        percent.getText().insert(0, "1");
        assertEquals("9.5", percent.getText().toString());
        assertEquals("涨跌幅应不超过11%", ShadowToast.getTextOfLatestToast());
        percent.getText().replace(0, 1, "8");
        assertEquals("8.5", percent.getText().toString());
    }
}
