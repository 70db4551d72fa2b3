/*
 * Checks that after refreshCache, FortuneQuery and findCachedObjectByHandle answer from the cached
 * rows and not from the table. A row deleted after the refresh is still listed, and a handle that
 * is not cached gives null.
 */
package root;

import static org.junit.jupiter.api.Assertions.*;

import com.lutris.appserver.server.sql.DBConnection;

import org.junit.jupiter.api.Test;

// In a class of its own: the cache is static and cannot be emptied again.
class FortuneCacheTest {

    @Test
    void refreshCacheThenQueriesAnswerFromIt() throws Exception {
	FortuneDO kept = Stored.fortune("kept", 1);
	FortuneDO deleted = Stored.fortune("deleted", 2);
	FortuneDO.refreshCache();
	try (DBConnection conn = Stored.connection()) {
	    deleted.getDeleteStatement(conn).executeUpdate();
	}
	// There are two rows although one was deleted, because the cache was taken at the refresh
	// before the delete.
	assertEquals(2, new FortuneQuery().getDOArray().length);

	FortuneDO cached = FortuneDO.findCachedObjectByHandle(kept.getHandle());
	assertEquals("kept", cached.getFortune());
	assertTrue(cached.hasMatchingHandle(kept.getHandle()));
	// Appending a digit gives another id (for example 5 becomes 50), which is not in the cache.
	assertNull(FortuneDO.findCachedObjectByHandle(kept.getHandle() + "0"));
	assertNull(FortuneDO.findCachedObjectByHandle(null));
    }
}
