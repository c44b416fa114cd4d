/*
 * Pins down what EmptyUtils counts as empty: null and zero-length char sequences, collections,
 * maps and arrays. Any other object, and any container holding even a null element or a blank
 * character, is not empty.
 */
package com.calletro.card.lingqi.android.lib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class EmptyUtilsTest {

    @Test
    public void nullAndEmptyContainersAreEmpty() {
        assertTrue(EmptyUtils.isEmpty(null));
        assertTrue(EmptyUtils.isEmpty(new StringBuilder()));
        assertTrue(EmptyUtils.isEmpty(Collections.emptyList()));
        assertTrue(EmptyUtils.isEmpty(Collections.emptyMap()));
        assertTrue(EmptyUtils.isEmpty(new int[0]));
    }

    @Test
    public void anythingWithContentIsNotEmpty() {
        // Only length counts, so a single space is content.
        assertTrue(EmptyUtils.isNotEmpty(" "));
        // A list or array holding only null still has size 1.
        assertTrue(EmptyUtils.isNotEmpty(Collections.singletonList(null)));
        assertTrue(EmptyUtils.isNotEmpty(new String[1]));
        assertTrue(EmptyUtils.isNotEmpty(new Object()));
        assertFalse(EmptyUtils.isNotEmpty(""));
    }
}
