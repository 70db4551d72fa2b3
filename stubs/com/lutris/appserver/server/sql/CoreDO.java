/*
 * Stand-in for the application server's base data object: an object id and a version. A new
 * object takes the next id from the counter table that the stub DatabaseManager keeps, so ids stay
 * unique in that database across runs, and starts at version 0.
 */
package com.lutris.appserver.server.sql;

import com.lutris.appserver.server.Enhydra;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CoreDO {

    private ObjectId oId;
    private int version;

    public CoreDO() throws ObjectIdException, DatabaseManagerException {
        oId = new ObjectId(nextObjectId());
    }

    public CoreDO(ResultSet rs) throws SQLException, ObjectIdException {
        oId = new ObjectId(rs.getBigDecimal("oId"));
        version = rs.getInt("version");
    }

    private static synchronized java.math.BigDecimal nextObjectId()
            throws ObjectIdException, DatabaseManagerException {
        try (DBConnection conn = Enhydra.getDatabaseManager().openConnection()) {
            conn.prepareStatement("update ObjectIdCounter set nextOId = nextOId + 1").executeUpdate();
            ResultSet rs = conn.prepareStatement("select nextOId from ObjectIdCounter").executeQuery();
            rs.next();
            return rs.getBigDecimal(1);
        } catch (SQLException e) {
            throw new ObjectIdException("Cannot allocate an object id: " + e.getMessage());
        }
    }

    public ObjectId getOId() {
        return oId;
    }

    public void setOId(ObjectId oId) {
        this.oId = oId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getNewVersion() {
        return version + 1;
    }
}
