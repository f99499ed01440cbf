/*
 * Tests cloud save through JSBridge's saveData and getSaveData. A save is uploaded and recorded by
 * Backend. A later download answers the cloud copy when the local file is older. A save whose zip
 * is too large is refused before any record is made. When there is no cloud record, the local file
 * is answered without a download request.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Cloud save and load: the save goes to the fixed upload/download host, which the run maps to the backend stand-in
 * (-Djdk.net.hosts.file=src/test/resources/hosts -Dneo.backend.httpsPort=443).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Before
    public void freshBackend() {
        Backend.reset();
    }

    private static File localSave() {
        // This is the local save file the SDK keeps beside its uploads, under the app's external
        // files directory.
        return new File(App.controller.get().getExternalFilesDir(null), "savedata/game_data.json");
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("Laya").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void aSaveUploadedThenDownloadedAnswersTheNewerSave() throws Exception {
        App.start();
        App.js("saveData", "{\"loginTime\":200,\"gold\":7}");
        App.settle();
        // Exactly one record exists, so the upload reached Backend once.
        assertEquals(1, Backend.records().size());
        assertTrue(logged("上传存档成功"));

        // the local copy is now older than the uploaded one
        Files.write(localSave().toPath(), "{\"loginTime\":100}".getBytes(StandardCharsets.UTF_8));
        App.js("getSaveData", "");
        App.settle();
        // The cloud save (loginTime 200) beats the local one (loginTime 100), so it is the answer.
        assertEquals("{\"loginTime\":200,\"gold\":7}", App.answer("getSaveData"));
    }

    @Test
    public void aSaveWhoseZipIsLargerThanPlayerSaveDataSizeIsRefused() throws Exception {
        App.start();
        // random letters compress to about 3/4 of their length: about 6 MB, over neoConfig's PlayerSaveDataSize of 5 MB
        StringBuilder big = new StringBuilder("{\"loginTime\":1,\"pad\":\"");
        Random random = new Random(1);
        // nextInt(52) % 26 gives a letter offset of 0 to 25, and odd i adds 32, so the characters
        // alternate between upper and lower case. The fixed seed 1 makes the 8,000,000 characters
        // the same on every run.
        for (int i = 0; i < 8_000_000; i++) big.append((char) ('A' + random.nextInt(52) % 26 + (i % 2) * 32));
        App.js("saveData", big.append("\"}").toString());
        App.settle();
        assertTrue(logged("上传存档失败:0(File content greater than 5M, upload failed)"));
        assertEquals(0, Backend.records().size());
    }

    @Test
    public void aDownloadWithNoRecordAnswersTheLocalSave() throws Exception {
        App.start();
        localSave().getParentFile().mkdirs();
        Files.write(localSave().toPath(), "{\"loginTime\":5}".getBytes(StandardCharsets.UTF_8));
        App.js("getSaveData", "");
        App.settle();
        assertEquals("{\"loginTime\":5}", App.answer("getSaveData"));
        // The record list is fetched once and comes back empty.
        assertEquals(1, Backend.requests("/v3/mini-sdk/get-account-record-list").size());
        // With no record there is nothing to download, so the local file is answered.
        assertNull(Backend.lastRequest("/api/download-record-for-mini-sdk"));
    }
}
