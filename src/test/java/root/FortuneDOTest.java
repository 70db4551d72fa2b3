/*
 * Checks FortuneDO and FortuneQuery against the default in-memory database: insert and load by id,
 * listing, unique-instance queries, versioned update, delete, copies, handles, reload and the
 * business-object wrapper. emptyTable runs before each test, so each test starts with no Fortune
 * rows.
 */
package root;

import static org.junit.jupiter.api.Assertions.*;

import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DatabaseManagerException;

import dods.builder.sourceGenerators.Query.NonUniqueQueryException;

import java.math.BigDecimal;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FortuneDOTest {

    @BeforeEach
    void emptyTable() throws Exception {
	try (DBConnection conn = Stored.connection()) {
	    // Without this, rows from earlier tests would count in the array lengths asserted below.
	    conn.prepareStatement("delete from Fortune").executeUpdate();
	}
    }

    @Test
    void insertThenLoadById() throws Exception {
	FortuneDO stored = Stored.fortune("Smile", 7);
	FortuneDO loaded = FortuneDO.createExisting(Stored.id(stored));
	assertEquals("Smile", loaded.getFortune());
	assertEquals(BigDecimal.valueOf(7), loaded.getFortuneNumber());
	assertFalse(loaded.getHasBeenUsed());
	// The dump lists each field as name=value after the prefix, for example FortuneNumber=7.
	assertEquals("FortuneDO dump:  Fortune=Smile FortuneNumber=7 HasBeenUsed=false.", loaded.toString());
    }

    @Test
    void listAllAndRequireUniqueInstance() throws Exception {
	FortuneDO one = Stored.fortune("one", 1);
	FortuneDO two = Stored.fortune("two", 2);
	// Sessions are counted before and after getDOArray. A higher count afterwards would mean the
	// query kept its connection open.
	long sessions = openSessions();
	FortuneDO[] all = new FortuneQuery().getDOArray();
	assertEquals(sessions, openSessions(), "the query gives its connection back");
	assertEquals(2, all.length);
	for (FortuneDO listed : all) {
	    // The test assumes no row order, so each listed DO is paired with the stored one by
	    // handle.
	    FortuneDO stored = listed.hasMatchingHandle(one.getHandle()) ? one : two;
	    assertEquals(stored.getHandle(), listed.getHandle());
	    assertEquals(stored.getFortune(), listed.getFortune());
	    assertEquals(stored.getFortuneNumber(), listed.getFortuneNumber());
	    // The row holds version 1 after the insert, so a DO loaded from it reports 1.
	    assertEquals(1, listed.getVersion());
	}
	assertNotEquals(all[0].getHandle(), all[1].getHandle());

	FortuneQuery unique = new FortuneQuery();
	unique.requireUniqueInstance();
	// With two rows in the table, a unique-instance query fails on the first getNextDO.
	assertThrows(NonUniqueQueryException.class, unique::getNextDO);
    }

    private static long openSessions() throws Exception {
	try (DBConnection conn = Stored.connection()) {
	    // This HSQLDB system table has one row per open session. The connection opened here is
	    // included in both counts, so it does not change the comparison.
	    ResultSet rs = conn.prepareStatement("select count(*) from information_schema.system_sessions").executeQuery();
	    rs.next();
	    return rs.getLong(1);
	}
    }

    @Test
    void updateMatchesTheStoredVersion() throws Exception {
	FortuneDO stored = Stored.fortune("before", 1);
	FortuneDO loaded = FortuneDO.createExisting(Stored.id(stored));
	loaded.setFortune("after");
	try (DBConnection conn = Stored.connection()) {
	    // The loaded DO holds the row's version, so the update matches and changes exactly one
	    // row.
	    assertEquals(1, loaded.getUpdateStatement(conn).executeUpdate());
	    assertEquals("after", FortuneDO.createExisting(Stored.id(stored)).getFortune());

	    // The inserted DO still holds version 0 while the row holds 1.
	    stored.setFortune("stale");
	    // A version mismatch changes no row and throws nothing, so the caller has to check the
	    // count.
	    assertEquals(0, stored.getUpdateStatement(conn).executeUpdate());
	}
	assertEquals("after", FortuneDO.createExisting(Stored.id(stored)).getFortune());
    }

    @Test
    void delete() throws Exception {
	FortuneDO stored = Stored.fortune("gone", 1);
	try (DBConnection conn = Stored.connection()) {
	    assertEquals(1, stored.getDeleteStatement(conn).executeUpdate());
	}
	assertEquals(0, new FortuneQuery().getDOArray().length);
	// Loading a deleted id does not fail; the fields simply read as null.
	assertNull(FortuneDO.createExisting(Stored.id(stored)).getFortune());
    }

    @Test
    void createCopyGetsNewIdAndSameValues() throws Exception {
	FortuneDO orig = Stored.fortune("copied", 3);
	FortuneDO copy = FortuneDO.createCopy(orig);
	// The copy gets a new id but the same values, and setting a value on the copy leaves the
	// original unchanged.
	assertFalse(copy.hasMatchingHandle(orig.getHandle()));
	assertEquals("copied", copy.getFortune());
	assertEquals(BigDecimal.valueOf(3), copy.getFortuneNumber());
	copy.setFortune("changed");
	assertEquals("copied", orig.getFortune());

	FortuneDataStruct struct = new FortuneDataStruct();
	struct.Fortune = "from struct";
	FortuneDO fromStruct = FortuneDO.createCopy(struct);
	// The values were taken when the DO was created, so later changes to the struct do not reach
	// it.
	struct.Fortune = "changed";
	assertEquals("from struct", fromStruct.getFortune());
	assertNotEquals(orig.getHandle(), fromStruct.getHandle());
    }

    @Test
    void handles() throws Exception {
	FortuneDO fortune = FortuneDO.createVirgin();
	String handle = fortune.getHandle();
	// The handle is the string form of the object id.
	assertEquals(fortune.getOId().toString(), handle);
	assertTrue(fortune.hasMatchingHandle(handle));
	// Appending a digit gives another id (for example 12 becomes 120), so it does not match.
	assertFalse(fortune.hasMatchingHandle(handle + "0"));
	assertFalse(fortune.hasMatchingHandle(null));

	fortune.setOId(null);
	// Without an id, getHandle throws, while hasMatchingHandle returns false.
	assertThrows(DatabaseManagerException.class, fortune::getHandle);
	assertFalse(fortune.hasMatchingHandle(handle));
    }

    @Test
    void reloadDropsUnsavedValue() throws Exception {
	FortuneDO loaded = FortuneDO.createExisting(Stored.id(Stored.fortune("saved", 1)));
	loaded.setFortune("unsaved");
	// reload reads the row again and drops the set value that was never written.
	loaded.reload();
	assertEquals("saved", loaded.getFortune());
    }

    @Test
    void businessObjectSharesTheDO() throws Exception {
	FortuneDO fortune = FortuneDO.createVirgin();
	// The business object writes to the same DO, so the changes show on fortune directly.
	FortuneBDO business = FortuneBDO.createExisting(fortune);
	business.setFortune("through the BDO");
	business.setHasBeenUsed(true);
	assertEquals("through the BDO", fortune.getFortune());
	assertTrue(fortune.getHasBeenUsed());
    }
}
