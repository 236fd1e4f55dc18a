/*
 * Checks the int lookups of OrderStatus and BusinessEnum: known codes give their constants and
 * labels, and code 0 gives null.
 */
package com.ralveno.zkguanjia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order and business codes that the order lists and filters read. */
@RunWith(RobolectricTestRunner.class)
public class EnumConstantsTest {

    @Test
    public void orderStatusCodesMapToTheirLabelsAndUnknownIsNull() {
        assertEquals("待付款", EnumConstants.OrderStatus.valueOf(1).getName());
        assertEquals(EnumConstants.OrderStatus.DELETE, EnumConstants.OrderStatus.valueOf(11));
        // Unlike Enum.valueOf(String), these int lookups answer an unknown code with null.
        assertNull(EnumConstants.OrderStatus.valueOf(0));
        assertNull(EnumConstants.BusinessEnum.valueOf(0));
    }
}
