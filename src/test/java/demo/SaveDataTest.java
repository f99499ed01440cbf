package demo;

import static org.junit.Assert.assertEquals;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Test
    public void aSaveUploadedThenDownloadedAnswersTheSavedText() throws Exception {
        App.start();
        App.js("initSDK", "");
        App.js("saveData", "{\"loginTime\":200,\"gold\":7}");
        App.settle();
        assertEquals(1, Backend.records().size());
        java.nio.file.Files.write(new java.io.File(App.controller.get().getExternalFilesDir(null), "savedata/game_data.json").toPath(), "{\"loginTime\":100}".getBytes());
        App.js("getSaveData", "");
        App.settle();
        assertEquals("{\"loginTime\":200,\"gold\":7}", App.answer("getSaveData"));
    }
}
