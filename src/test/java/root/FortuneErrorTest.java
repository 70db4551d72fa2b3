/*
 * Checks how FortuneQuery and FortuneDO report database failures. Each test points the
 * fortune.db.url system property at another database, and defaultDatabase clears the property
 * afterwards so later tests use the default database again.
 */
package root;

import static org.junit.jupiter.api.Assertions.*;

import dods.builder.sourceGenerators.Query.DataObjectException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FortuneErrorTest {

    @AfterEach
    void defaultDatabase() {
	System.clearProperty("fortune.db.url");
    }

    @Test
    void unreachableDatabase() throws Exception {
	// The DO is created before the URL is switched, because a new DO takes its id from the
	// database.
	FortuneDO fortune = FortuneDO.createVirgin();
	// With ifexists=true, HSQLDB will not create the missing database, so every connection attempt
	// fails.
	System.setProperty("fortune.db.url", "jdbc:hsqldb:mem:missing;ifexists=true");

	DataObjectException e = assertThrows(DataObjectException.class, () -> new FortuneQuery().getDOArray());
	assertEquals("Database connection Error", e.getMessage());

	e = assertThrows(DataObjectException.class, fortune::getFortune);
	// getFortune loads the row on first read, and a load error adds the DO's handle to the
	// connection error message.
	assertEquals("Unable to load data for FortuneDO id=" + fortune.getHandle()
		+ ", error = Database connection Error", e.getMessage());
    }

    @Test
    void sqlErrorIsADataObjectError() throws Exception {
	String url = "jdbc:hsqldb:mem:broken";
	try (Connection conn = DriverManager.getConnection(url, "SA", "")) {
	    // The table exists but has no fortune columns, so reading the row raises an SQLException,
	    // which is passed on as the cause.
	    conn.createStatement().execute("create table Fortune (oId decimal, version integer)");
	    conn.createStatement().execute("insert into Fortune values (1, 1)");
	}
	System.setProperty("fortune.db.url", url);

	DataObjectException e = assertThrows(DataObjectException.class, () -> new FortuneQuery().getDOArray());
	assertEquals("Data Object Error", e.getMessage());
	assertInstanceOf(SQLException.class, e.getCause());
    }
}
