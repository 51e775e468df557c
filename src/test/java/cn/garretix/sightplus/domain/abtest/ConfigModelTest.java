package cn.garretix.sightplus.domain.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStreamReader;
import java.net.URL;

import org.junit.Test;

import backend.StubBackend;
import com.google.gson.Gson;

public class ConfigModelTest {

    /** The strategy is stored as toString() and read back with fromJson at the next start. */
    @Test
    public void strategyFromBackendSurvivesStoreAndReload() throws Exception {
        StubBackend backend = StubBackend.start();
        try {
            URL url = new URL(backend.baseUrl() + "/basic/get-app-test-strategy");
            ConfigModel fetched = new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), ConfigModel.class);
            assertEquals("0", fetched.getErrorCode());

            ConfigModel stored = ConfigModel.fromJson(fetched.toString());
            assertEquals("A", stored.getResult().getItemByName("record_entry").getValue());
            assertNull(stored.getResult().getItemByName("no_such_setting"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the backend running.
            backend.stop();
        }
    }
}
