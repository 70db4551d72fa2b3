/*
 * Test helpers. connection opens a connection that the caller must close, fortune inserts a new
 * unused fortune and asserts that exactly one row was written, and id gives the decimal object id
 * that createExisting takes.
 */
package root;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lutris.appserver.server.Enhydra;
import com.lutris.appserver.server.sql.DBConnection;

import java.math.BigDecimal;

// Test helper: stores a fortune the way the README example does.
final class Stored {

    static DBConnection connection() throws Exception {
	return Enhydra.getDatabaseManager().openConnection();
    }

    static FortuneDO fortune(String text, int number) throws Exception {
	FortuneDO fortune = FortuneDO.createVirgin();
	fortune.setFortune(text);
	fortune.setFortuneNumber(BigDecimal.valueOf(number));
	fortune.setHasBeenUsed(false);
	try (DBConnection conn = connection()) {
	    // The DO keeps version 0 after the insert, although the row it wrote holds version 1.
	    assertEquals(1, fortune.getInsertStatement(conn).executeUpdate());
	}
	return fortune;
    }

    static BigDecimal id(FortuneDO fortune) {
	return fortune.getOId().toBigDecimal();
    }
}
