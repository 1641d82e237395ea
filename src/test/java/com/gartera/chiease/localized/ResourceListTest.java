package com.gartera.chiease.localized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gartera.chiease.course.model.Section;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceListTest {

    @Test
    public void unpackedRecordingsPointIntoTheLessonFolder() {
        // The data.json of a downloaded oral test record, as ResourceLoader reads it.
        ResourceList<Section> list = new Gson().fromJson("[{\"paragraphId\":\"p1\",\"bestAudio\":\"/voice/p1.mp3\",\"voicePath\":\"/o.mp3\"},"
                + "{\"paragraphId\":\"p2\",\"bestAudio\":\"HTTPS://cdn/p2.mp3\"},{\"paragraphId\":\"p3\"}]",
                new TypeToken<ResourceList<Section>>() {}.getType());
        list.updateResource("file:///data/lesson/r1");

        assertEquals(3, list.size());
        assertEquals("file:///data/lesson/r1/voice/p1.mp3", list.get(0).getUserSound());
        // Only the user's recording is prefixed; full URLs and missing paths stay as they are.
        assertEquals("/o.mp3", list.get(0).getOriginalSound());
        assertEquals("HTTPS://cdn/p2.mp3", list.get(1).getUserSound());
        assertNull(list.get(2).getUserSound());
    }
}
