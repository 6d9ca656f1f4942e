package com.quarelor.soundeffectplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class StartTest extends AppCase {

    @Test
    public void showsButtonsAndLocalSoundsWithTheirDescriptions() throws Exception {
        put("door.ogg", "x");
        put("door.desc", "A door");
        put("alarm.ogg", "x");
        put("alarm.desc", "An alarm");

        MainActivity activity = start();

        assertTrue(activity.findViewById(R.id.loopbutton).isEnabled());
        assertFalse(activity.findViewById(R.id.stopbutton).isEnabled());
        assertEquals("alarm", title(activity, 0).getText().toString());
        assertEquals("An alarm\n", desc(activity, 0));
        assertEquals("door", title(activity, 1).getText().toString());
        assertEquals(Color.argb(255, 0, 128, 0), title(activity, 1).getCurrentTextColor());
    }
}
