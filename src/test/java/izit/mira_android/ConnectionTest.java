/*
 * Calls the client's HTTP task and repositories directly against the server fixture, with no
 * screen, and checks the tokens in preferences, the exceptions raised and the decoded objects.
 * Results come back through Result, either with await() for a value or by waiting for done and
 * then reading exception. The token tests use the fixture's switches to expire or refuse access
 * tokens and to report which refresh tokens are still valid. The remaining tests check how stock
 * graphs, dates and location trees are read and written.
 */
package izit.mira_android;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.List;

import be.dorvalix.mira.android.custom.CustomException;
import be.dorvalix.mira.android.custom.JsonSerializer;
import be.dorvalix.mira.android.custom.UnauthorizedAccessException;
import be.dorvalix.mira.android.model.GlobalSettings;
import be.dorvalix.mira.android.model.Location;
import be.dorvalix.mira.android.model.MaintenanceCondition;
import be.dorvalix.mira.android.model.Stock;
import be.dorvalix.mira.android.model.StockLocationInfo;
import izit.mira_android.connection.HttpTask;
import izit.mira_android.repository.ComboBoxRepository;
import izit.mira_android.repository.GeneralRepository;
import izit.mira_android.repository.SettingsRepository;
import izit.mira_android.repository.StockRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The client's HTTP stack and JSON dialect against the backend stub: sign-in, token refresh and
 * error mapping.
 */
public class ConnectionTest extends ServerTest {

    @Test
    public void signInStoresBothTokens() throws Exception {
        // Signing in stores an access token and a refresh token that the server still accepts.
        signIn();
        MiraSettings settings = new MiraSettings(preferences);
        assertNotNull(settings.getToken());
        assertTrue(server.isRefreshTokenValid(settings.getRefreshToken()));
    }

    @Test
    public void wrongPasswordGivesFalseAndStoresNothing() throws Exception {
        Result<String> result = new Result<>();
        // The USER command with a wrong password yields the string "false" rather than an
        // exception, and no token is kept.
        new HttpTask(context, result).execute("USER", "jan", "wrong");
        assertEquals("false", result.await());
        assertNull(new MiraSettings(preferences).getToken());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() throws Exception {
        signIn();
        String refreshToken = new MiraSettings(preferences).getRefreshToken();
        // With access tokens expired, the settings call must refresh and retry; afterwards the old
        // refresh token is rejected and the newly stored one is valid.
        server.expireAccessTokens();
        Result<GlobalSettings> result = new Result<>();
        SettingsRepository.getSettings(context, result);
        assertTrue(result.await().isMaintenance_ScanLotNumbersAfterSelection());
        assertTrue(!server.isRefreshTokenValid(refreshToken));
        assertTrue(server.isRefreshTokenValid(new MiraSettings(preferences).getRefreshToken()));
    }

    @Test
    public void failedRefreshBecomesUnauthorizedAccess() throws Exception {
        // Unknown tokens are written straight into preferences under token and refreshtoken, so
        // the refresh itself fails.
        preferences.edit().putString("token", "unknown").putString("refreshtoken", "revoked").commit();
        Result<GlobalSettings> result = new Result<>();
        SettingsRepository.getSettings(context, result);
        await(() -> result.done);
        assertTrue(result.exception instanceof UnauthorizedAccessException);
    }

    @Test
    public void callRefusedAgainAfterARefreshBecomesUnauthorizedAccess() throws Exception {
        // The server keeps refusing access tokens even after a successful refresh, so the retried
        // call fails again and is reported as unauthorized.
        server.refuseNewAccessTokens();
        signIn();
        Result<GlobalSettings> result = new Result<>();
        SettingsRepository.getSettings(context, result);
        await(() -> result.done);
        assertTrue(result.exception instanceof UnauthorizedAccessException);
    }

    @Test
    public void badRequestBecomesCustomExceptionWithTheKeys() throws Exception {
        signIn();
        Result<Object> result = new Result<>();
        // An unknown profile name makes the server answer with a bad request, and its keys, here
        // Invalid, become the exception's data.
        GeneralRepository.getByCode(context, "D-001", result, "unknownprofile");
        await(() -> result.done);
        assertTrue(result.exception instanceof CustomException);
        assertTrue(((CustomException) result.exception).getData().containsKey("Invalid"));
    }

    @Test
    public void stockGraphReadsWithSharedInstancesAndWritesBack() throws Exception {
        signIn();
        Result<Stock> result = new Result<>();
        GeneralRepository.getByCode(context, "C-001", result, Constants.ExplicitProperties.Epstockforcheckout);
        Stock stock = result.await();
        List<StockLocationInfo> slis = stock.getStockLocationInfoList();
        // Both location records of C-001 point back to the same Stock instance and share one
        // parent Location instance, so repeated objects are read as shared instances.
        assertEquals(2, slis.size());
        assertSame(stock, slis.get(0).getStock());
        assertSame(slis.get(0).getLocation().getParent(), slis.get(1).getLocation().getParent());
        assertEquals(50.0, slis.get(1).getQuantity(), 0);

        // Written back, a repeated object is a reference to the "$id" it was first written with.
        JsonNode json = new ObjectMapper().readTree(new JsonSerializer().serialize(stock));
        JsonNode first = json.get("stockLocationInfoList").get(0).get("location").get("parent");
        JsonNode second = json.get("stockLocationInfoList").get(1);
        // The shared parent is written in full where it first appears, and the stock's own $id
        // comes back as the $ref in the second entry's stock field.
        assertEquals("Warehouse", first.get("name").asText());
        assertEquals(json.get("$id"), second.get("stock").get("$ref"));
    }

    @Test
    public void datesWithSevenFractionDigitsAreReadToTheMillisecond() throws Exception {
        signIn();
        Result<Stock> result = new Result<>();
        StockRepository.getStockForConsultation(context, "D-002", result);
        // The second condition's date must equal the fixture's value, which is sent with seven
        // fraction digits and read to millisecond precision.
        MaintenanceCondition calibration = result.await().getCurrentStockParameterValues().get(1).getMaintenanceCondition();
        assertEquals(server.find("MaintenanceCondition", 3).get("maintenanceDate"), calibration.getMaintenanceDate());
    }

    @Test
    public void locationsComeAsTreesAndAreFlattened() throws Exception {
        signIn();
        Result<List<Location>> result = new Result<>();
        ComboBoxRepository.getComboBoxItems(context, Location.class, result);
        List<Location> locations = result.await();
        // Flattening yields four locations with a parent before its child: Shelf A at index 1
        // refers to the same instance as index 0.
        assertEquals(4, locations.size());
        assertEquals("Shelf A", locations.get(1).getName());
        assertSame(locations.get(0), locations.get(1).getParent());
    }
}
