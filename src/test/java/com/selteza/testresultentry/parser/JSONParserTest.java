/*
 * Tests of JSONParser on hand-written payloads. A refused login keeps the server's message, a
 * payload that lacks a key the parser reads gives null instead of a partial object, and the state
 * list skips its element 0 entry.
 */
package com.selteza.testresultentry.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selteza.testresultentry.bean.APIDataDetails;
import com.selteza.testresultentry.bean.UserCredentials;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    private final JSONParser parser = new JSONParser();

    @Test
    public void aFalseLoginStatusKeepsTheMessageAndAMissingKeyGivesNull() {
        UserCredentials refused = parser.parseLoginAPI("{\"success\":false,\"message\":\"Wrong password\"}");
        assertFalse(refused.isStatus());
        assertEquals("Wrong password", refused.getMessage());
        // A successful login whose result carries only a token is lacking the other fields, so the
        // whole parse gives null.
        assertNull(parser.parseLoginAPI("{\"success\":true,\"message\":\"ok\",\"result\":{\"token\":\"t\"}}"));
        // A refused submission without a sample_no key gives null, not an object with success
        // false.
        assertNull(parser.parseSubmitSampleResponse("{\"success\":false,\"message\":\"Invalid token\"}"));
    }

    @Test
    public void theStateListDropsElementZeroAndABadElementGivesNull() {
        List<APIDataDetails> states = parser.getStateList(
                "[{\"Value\":\"0\",\"Text\":\"Select\"},{\"Value\":\"19\",\"Text\":\"West Bengal\"}]");
        assertEquals(1, states.size());
        assertEquals("19", states.get(0).getID());
        assertEquals("West Bengal", states.get(0).getName());
        // One element without Value and Text makes the whole list null, not a shorter list.
        assertNull(parser.getStateList("[{},{\"Value\":\"19\"}]"));
    }
}
