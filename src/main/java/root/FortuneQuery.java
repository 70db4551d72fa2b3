/*
 * Runs a Fortune lookup once and hands the resulting FortuneDO objects out one at a time or as an
 * array. reset copies the current FortuneDO cache into cacheHits; when that copy is non-empty,
 * executeQuery skips SQL and runQuery takes the cached objects as its results, otherwise it builds
 * one FortuneDO per result row. Set filters such as setQueryOId and requireUniqueInstance before
 * the first getNextDO or getDOArray, since the query runs only once until reset is called.
 */
package root;

import com.lutris.appserver.server.Enhydra;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.appserver.server.sql.Query;

import dods.builder.sourceGenerators.Query.DataObjectException;
import dods.builder.sourceGenerators.Query.NonUniqueQueryException;
import dods.builder.sourceGenerators.Query.QueryBuilder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

// The Query class defines the connection between
// the database (where the data is persisted)
// and this runtime representation of the data.
public final class FortuneQuery implements Query {

    private QueryBuilder builder;
    private ResultSet resultSet;

    public FortuneQuery() {
	builder = new QueryBuilder("Fortune", "Fortune.*");
	builder.setDatabaseVendor("Standard JDBC");
	// Called after the builder exists, since reset also clears the builder; it also takes the
	// cache snapshot, so cache changes after construction are not seen.
	reset();
    }


    private boolean uniqueInstance = false;
    private FortuneDO [] DOs;
    private int arrayIndex = -1;
    private boolean needToRun = true;
    private Vector cacheHits;

    private void runQuery() 
	    throws DataObjectException, NonUniqueQueryException {
	// set up to run the regular query against the database
	DBQuery dbQuery = null;  
	// Cleared first, so a failed run is not retried by later calls; after a failure DOs stays null
	// and getNextDO returns null.
	needToRun = false;
	arrayIndex = -1;
	try {
	    dbQuery = Enhydra.getDatabaseManager().createQuery();
	    dbQuery.query(this);
	    Vector results;
	    // resultSet is set by executeQuery; null means the cache snapshot was chosen, so the
	    // builder's where clauses, an OId filter included, are not applied to these results.
	    if(this.resultSet != null) {
		results = new Vector();
		while (resultSet.next()) {
		    results.addElement(new FortuneDO(resultSet));
		}
	    } else {
		results = this.cacheHits;
	    }
	    // Example: with requireUniqueInstance set, two rows or two cached objects throw here; zero
	    // or one passes and yields an empty or one-element array.
	    if (results.size() > 1 && uniqueInstance) {
		throw new NonUniqueQueryException("Too many rows returned from database");
	    }
	    DOs = new FortuneDO [results.size()];
	    for (int i = 0; i < results.size(); i++) {
		DOs[i] = (FortuneDO)results.elementAt(i);
	    }
	    arrayIndex = 0;
	}
	catch(SQLException se) {
	    String sqlState = se.getSQLState();
	    // Two specific SQLState and error-code pairs get their own messages; any other SQL error
	    // becomes a generic Data Object Error, and each keeps the original exception as its cause.
	    if(sqlState != null && sqlState.startsWith("02")
		    && se.getErrorCode() == 100) {
		throw new DataObjectException("Update or delete DO is out of synch", se);
	    }
	    else if("S1000".equals(sqlState)
		    && se.getErrorCode() == -268) {
		throw new DataObjectException("Integrity constraint violation", se);
	    }
	    else {
		throw new DataObjectException("Data Object Error", se);
	    }
	}
	catch(ObjectIdException oe) {
	    throw new DataObjectException("Object ID Error", oe);
	}
	catch(DatabaseManagerException de) {
	    throw new DataObjectException("Database connection Error", de);
	}
	finally {
	    if (dbQuery != null) {
		dbQuery.release();
	    }
	}
    }



    // Return all the query hits if more than one is possible.
    public FortuneDO [] getDOArray() 
	    throws DataObjectException, NonUniqueQueryException {
	if (needToRun) {
	    runQuery();
	}
	// Returns the whole array no matter how far getNextDO has advanced.
	return this.DOs;

    }

    // Return the next hit, or null when none are left.
    public FortuneDO getNextDO() 
	    throws DataObjectException, NonUniqueQueryException {
	if (needToRun) {
	    runQuery();
	}
	if ( DOs == null) {
	    return null;
	} else if (arrayIndex < DOs.length) { 
	    return DOs[arrayIndex++];
	} else {
	    return null;
	}
    }

    // convenience to use object ID
    public void setQueryOId(ObjectId oid) {
	// Filters go into the builder and are cleared again by reset.
	builder.addWhereClause("oId", oid.toBigDecimal(), false);

    }

    // set a flag for the query to return only one DO
    public void requireUniqueInstance() {
	uniqueInstance = true;

    }

    // Reset all the flags and query to initial settings
    public void reset() {
	this.cacheHits = new Vector();
	Enumeration cacheDOs = FortuneDO.getCacheContents();
	if (cacheDOs != null) {
	    while(cacheDOs.hasMoreElements()) {
		this.cacheHits.addElement(cacheDOs.nextElement());
	    }
	}
	this.DOs = null;
	uniqueInstance = false;
	needToRun = true;
	builder.reset();
    }

    private boolean exactFlag(boolean exact) {
	return exact;

    }

    // run the actual SQL query
    public ResultSet executeQuery(DBConnection conn) 
	    throws SQLException {
	// The cache check takes precedence over any filters: with one or more cached objects no SQL is
	// run at all.
	if(this.cacheHits.size() > 0) {
	    this.resultSet = null;
	} else {
	    this.resultSet = builder.executeQuery(conn);
	}
	return resultSet;
    }

    public Object next(ResultSet rs)
	    throws SQLException, ObjectIdException {
	// The Query interface requires this method, but results are only read through runQuery and
	// getNextDO.
	throw new ObjectIdException("next() should not be used.  Use getNextDO() instead.");

    }

}
