/*
 * Holds one Fortune row (text, number and used flag) in a data struct that is loaded lazily: each
 * getter and setter calls loadData when the struct is null, and loadData runs a FortuneQuery by
 * object ID. A static table caches whole objects keyed by their OId string; refreshCache fills it
 * and FortuneQuery reads it when it is built or reset. Objects come from factory methods rather
 * than public constructors. The insert, update and delete builders turn the current fields, the
 * OId and the version into SQL parameters.
 */
package root;

import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;

import dods.builder.sourceGenerators.DO.GenericDO;
import dods.builder.sourceGenerators.Query.DataObjectException;
import dods.builder.sourceGenerators.Query.NonUniqueQueryException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

public class FortuneDO extends GenericDO {

    // The core data struct.
    private FortuneDataStruct data;

    // Constructor:
    // Just passes right through to the underlying constructor.
    protected FortuneDO()
	    throws ObjectIdException, DatabaseManagerException {
	super();
    }

    // Get an up-to-date reference to the data struct,
    // loading it from the database by object ID.
    public void loadData()
	    throws SQLException, ObjectIdException, DataObjectException {

	// create the data struct object if none exists
	if (data == null) {
	    // Created before the ID check, so a DO without an object ID still ends up with an empty
	    // struct rather than null.
	    data = new FortuneDataStruct();
	}

	// get the current object ID
	ObjectId id = this.getOId();
	if (id == null) {
	    return;
	}

	// try to load new data
	FortuneQuery query = new FortuneQuery();
	// The query is restricted to this object's ID and allows at most one hit; more than one makes
	// runQuery throw NonUniqueQueryException, which becomes the Duplicate ObjectId error below.
	query.setQueryOId(id);
	query.requireUniqueInstance();
	try {
	    FortuneDO obj;
	    while ((obj = query.getNextDO()) != null) {
		// The struct is taken by reference, not copied, so this DO and the loaded (and possibly
		// cached) object share one struct. With no matching row the loop body never runs and the
		// empty struct from above stays.
		data  = obj.data;
		// the row's version too, which the update statement matches on
		setVersion(obj.getVersion());
		if (cache != null) {
		    // Only done once refreshCache has created the table; the key is the OId string, the
		    // same form getHandle returns.
		    cache.put(obj.getOId().toString(), obj);
		}
	    }
	} catch (NonUniqueQueryException e) {
	    throw new ObjectIdException("Duplicate ObjectId");
	}
    }

    // cache is a hash table of entire FortuneDO
    // objects accessed by their object id.
    private static Hashtable cache = null;

    // next parameter index used when filling prepared statements
    private int [] param;

    // accessor method to refresh the cache of all objects of this Class.
    public static void refreshCache()
	    throws SQLException, DatabaseManagerException, ObjectIdException, DataObjectException {
	// create a new hashtable
	cache = new Hashtable();

	// A NULL query selects all objects.
	FortuneQuery query = new FortuneQuery();
	// The table is replaced before the query is built, so the query's reset sees the new empty
	// table and goes to the database instead of the old cache contents. If the query fails, the
	// cache keeps only the objects put in before the failure.
	try {
	    FortuneDO obj;
	    while ((obj = query.getNextDO()) != null) {
		// make sure the data is read-only since it came
		// from the cache.
		obj.data.readOnly = true;

		// put it in the cache, keyed by the object's OId
		cache.put(obj.getOId().toString(), obj);
	    }

	} catch (NonUniqueQueryException e) {
	    throw new ObjectIdException("Duplicate ObjectId");
	}

    }

    // accessor method to get an enumeration to the entire set
    // of objects in the cache.
    public static Enumeration getCacheContents() {
	Enumeration ret = null;
	// Returns null, not an empty enumeration, until refreshCache has run once; FortuneQuery.reset
	// checks for this.
	if (cache != null) {
	    ret = cache.elements();
	}
	return ret;
    }

    // constructor for a new virgin object.
    public static FortuneDO createVirgin()
	    throws DatabaseManagerException, ObjectIdException {
	// No struct is created here; the first field access calls loadData to build it.
	return new FortuneDO();
    }

    // constructor for an existing object populated from the database
    public static FortuneDO createExisting(BigDecimal bd)
	    throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
	return createExisting(new ObjectId(bd));
    }

    // constructor for an existing object populated from the database
    protected static FortuneDO createExisting(ObjectId id)
	    throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
	FortuneDO ret = new FortuneDO();
	// The ID must be set before loadData, which returns with an empty struct when getOId is null.
	ret.setOId(id);
	ret.loadData();
	return ret;
    }

    // constructor for an existing object populated from the database
    protected static FortuneDO createExisting(ResultSet rs)
	    throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {
	return new FortuneDO(rs);
    }

    // constructor for a copy of an object.
    // pull the values from a data struct provided to populate the
    // fields of the new object.
    public static FortuneDO createCopy(FortuneDataStruct data)
	    throws DatabaseManagerException, ObjectIdException {
	FortuneDO ret = new FortuneDO();
	// The new object gets data.duplicate() rather than the passed struct itself.
	ret.data = data.duplicate();
	return ret;
    }

    // constructor for a copy of an object.
    public static FortuneDO createCopy(FortuneDO orig)
	    throws DatabaseManagerException, ObjectIdException {

	FortuneDO ret = new FortuneDO();
	// When the original's struct has not been loaded yet, the copy's stays null and is built by
	// loadData on its first field access.
	if (orig.data != null) {
	    ret.data = orig.data.duplicate();
	}
	return ret;

    }

    // drops the data struct so that the next field access loads it again.
    public void reload() {
	// Values written by the setters live only in the struct, so any not yet stored are dropped
	// too.
	this.data = null;
    }

    // retrieves a handle for the given DO.
    // If an object ID exists for this DO it is returned.
    public String getHandle()  throws  DatabaseManagerException{
	String ret = null;
	// Throws instead of returning null, unlike hasMatchingHandle, which answers false when there
	// is no ID.
	if (this.getOId() == null) {
	    throw new  DatabaseManagerException( "ID not set");
	} else {
	    ret = this.getOId().toString();

	}
	return ret;
    }

    // returns true if the handle was generated by the given
    // DO.  If it was, then return true.
    public boolean hasMatchingHandle(String handle) {
	boolean ret = false;
	if (this.getOId() == null) {
	    ret = false;
	} else {
	    // A null handle gives false, since String.equals(null) is false.
	    ret = this.getOId().toString().equals(handle);
	}
	return ret;
    }

    // retrieve a cached Object by its handle
    public static FortuneDO findCachedObjectByHandle(String handle) {
	if (handle == null) {
	    return null;
	}
	if (cache == null) {
	    return null;
	}
	// The key must be the OId string as returned by getHandle; a miss returns null and does not
	// load from the database.
	return (FortuneDO)cache.get(handle);
    }



    // methods to access the fields

    public String getFortune() throws DataObjectException {
	// Lazy load: any exception from loadData, SQL and ID errors included, is rewrapped with the
	// OId and only the original message.
	if (data == null) {
	    try {
		this.loadData();
	    } catch (Exception e) {
		throw new DataObjectException("Unable to load data for FortuneDO id=" + this.getOId() + ", error = " + e.getMessage());
	    }
	}
	return this.data.Fortune;
    }

    public void setFortune(String Fortune) throws DataObjectException {
	if (data == null) {
	    try {
		this.loadData();
	    } catch (Exception e) {
		throw new DataObjectException("Unable to load data for FortuneDO id=" + this.getOId() + ", error = " + e.getMessage());
	    }
	}
	// The old and new values both go to markNewValue, and whatever it returns is what the struct
	// keeps.
	this.data.Fortune = this.markNewValue(this.data.Fortune, Fortune, 0, 32, false);
    }

    public BigDecimal getFortuneNumber() throws DataObjectException {
	if (data == null) {
	    try {
		this.loadData();
	    } catch (Exception e) {
		throw new DataObjectException("Unable to load data for FortuneDO id=" + this.getOId() + ", error = " + e.getMessage());
	    }
	}
	return this.data.FortuneNumber;
    }

    public void setFortuneNumber(BigDecimal FortuneNumber) throws DataObjectException {
	if (data == null) {
	    try {
		this.loadData();
	    } catch (Exception e) {
		throw new DataObjectException("Unable to load data for FortuneDO id=" + this.getOId() + ", error = " + e.getMessage());
	    }
	}
	this.data.FortuneNumber = this.markNewValue(this.data.FortuneNumber, FortuneNumber);
    }

    public boolean getHasBeenUsed() throws DataObjectException {
	if (data == null) {
	    try {
		this.loadData();
	    } catch (Exception e) {
		throw new DataObjectException("Unable to load data for FortuneDO id=" + this.getOId() + ", error = " + e.getMessage());
	    }
	}
	return this.data.HasBeenUsed;
    }

    public void setHasBeenUsed(boolean HasBeenUsed) throws DataObjectException {
	if (data == null) {
	    try {
		this.loadData();
	    } catch (Exception e) {
		throw new DataObjectException("Unable to load data for FortuneDO id=" + this.getOId() + ", error = " + e.getMessage());
	    }
	}
	this.data.HasBeenUsed = this.markNewValue(this.data.HasBeenUsed, HasBeenUsed);
    }

    // used to populate data from a ResultSet 
    protected FortuneDO(ResultSet rs)
	    throws SQLException, ObjectIdException, DataObjectException, DatabaseManagerException {

	super(rs); // The super class will set up the Object ID.

        // The row itself is the data: the struct is created here, so the setters write these
        // values into it without going through loadData.
	data = new FortuneDataStruct();
        this.setFortune( rs.getString("Fortune")
	);
        // The two-argument getBigDecimal asks JDBC for a scale of 0 digits after the decimal
        // point.
        this.setFortuneNumber( rs.getBigDecimal("FortuneNumber", 0)
	);
        this.setHasBeenUsed( rs.getBoolean("HasBeenUsed")
	);

	// the object was just loaded from the database,
	// so clear the changed fields.
	this.markClean();
    }

    // get the standard prepared statement for insert operation
    public PreparedStatement getInsertStatement(DBConnection conn)
	    throws SQLException {
        // Without a column list the values must follow the table's column order; the five calls
        // below fill them in the order written: text, number, used flag, OId, version.
        PreparedStatement stmt = conn.prepareStatement("insert into Fortune values ( ?, ?, ?, ?, ? )");


	// A one-element array holds the next placeholder index, starting at 1, and is shared by every
	// setPrepStmtParam call on this statement.
	this.param = new int[1];
	this.param[0] = 1;

	try {
	    this.setPrepStmtParam_String(stmt, this.param, getFortune());
	    this.setPrepStmtParam_java_math_BigDecimal(stmt, this.param, getFortuneNumber());
	    this.setPrepStmtParam_boolean(stmt, this.param, getHasBeenUsed());
	    this.setPrepStmtParam_BigDecimal(stmt, this.param, this.getOId().toBigDecimal());
	    // Insert writes getNewVersion, while update matches on getVersion, the version the object
	    // currently holds.
	    this.setPrepStmtParam_int(stmt, this.param, this.getNewVersion());

	    return stmt;
	} catch (Exception e) {
	    // Errors from the getters, such as a failed lazy load, surface as SQLException carrying
	    // only the message.
	    stmt.close();
	    throw new SQLException("Data Object error: " + e.getMessage());
	}
    }

    // get the standard prepared statement for update operation
    public PreparedStatement getUpdateStatement(DBConnection conn)
	    throws SQLException {
        // The where clause matches both OId and version, so if the stored row's version differs
        // the update changes no rows.
        PreparedStatement stmt = conn.prepareStatement("update Fortune set Fortune = ?, FortuneNumber = ?, HasBeenUsed = ? where oId = ? and version = ?");


	this.param = new int[1];
	this.param[0] = 1;

	try {
	    this.setPrepStmtParam_String(stmt, this.param, getFortune());
	    this.setPrepStmtParam_java_math_BigDecimal(stmt, this.param, getFortuneNumber());
	    this.setPrepStmtParam_boolean(stmt, this.param, getHasBeenUsed());
	    this.setPrepStmtParam_BigDecimal(stmt, this.param, this.getOId().toBigDecimal());
	    this.setPrepStmtParam_int(stmt, this.param, this.getVersion());

	    return stmt;
	} catch (Exception e) {
	    stmt.close();
	    throw new SQLException("Data Object error: " + e.getMessage());
	}
    }

    // get the standard prepared statement for delete operation
    public PreparedStatement getDeleteStatement(DBConnection conn)
	    throws SQLException {
	String sql = "delete from Fortune \n" +
		"where oId = ?";
	PreparedStatement stmt = conn.prepareStatement(sql);
	// Deletes by OId alone, without the version check that update uses.
	stmt.setBigDecimal(1, this.getOId().toBigDecimal());
	return stmt;
    }


    public String toString() {
	// Reads the struct directly, without the lazy load the getters do.
	if (this.data == null) {
	    return "FortuneDO dump:  not loaded.";
	}
	return "FortuneDO dump:  Fortune=" + this.data.Fortune +
	       " FortuneNumber=" + this.data.FortuneNumber +
	       " HasBeenUsed=" + this.data.HasBeenUsed + ".";
    }

}
