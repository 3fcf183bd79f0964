package com.bratevia.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JSONObjectTest {
    @Test
    public void xorCodedStringsSurviveTheSaveFileText() {
        String coded = "\u0001\u001f\"\\\u0007a";
        JSONObject json = new JSONObject(new JSONObject().toString());
        json.put("c", coded);
        json.put("c2", "dsazxc");
        JSONObject read = new JSONObject(json.toString());
        assertTrue(read.has("c"));
        assertEquals(coded, read.getString("c"));
        assertFalse(read.has("g"));
    }

    @Test
    public void runStatisticsAreNumbers() {
        JSONObject store = new JSONObject();
        store.put("coin", 5);
        store.put("distance", 1234.5f);
        assertEquals(5, store.getInt("coin"));
        assertEquals(1234, store.getInt("distance"));
        assertEquals(1234.5, store.getNumber("distance"), 1e-9);
    }

    @Test(expected = JSONException.class)
    public void aMissingKeyThrows() {
        new JSONObject().getInt("coin");
    }
}
