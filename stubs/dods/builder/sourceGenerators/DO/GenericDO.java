/*
 * Stand-in for the generated code's base data object: records that a value changed and sets
 * PreparedStatement parameters, each at param[0], which then moves on by one.
 */
package dods.builder.sourceGenerators.DO;

import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectIdException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class GenericDO extends CoreDO {

    private boolean modified;

    public GenericDO() throws ObjectIdException, DatabaseManagerException {
        super();
    }

    public GenericDO(ResultSet rs) throws SQLException, ObjectIdException {
        super(rs);
    }

    // Returns the value to keep: newValue, cut to maxLength characters when longer.
    protected String markNewValue(String current, String newValue, int minLength, int maxLength,
            boolean nullOk) {
        modified = true;
        if (newValue != null && newValue.length() > maxLength) {
            return newValue.substring(0, maxLength);
        }
        return newValue;
    }

    protected BigDecimal markNewValue(BigDecimal current, BigDecimal newValue) {
        modified = true;
        return newValue;
    }

    protected boolean markNewValue(boolean current, boolean newValue) {
        modified = true;
        return newValue;
    }

    protected void markClean() {
        modified = false;
    }

    protected void setPrepStmtParam_String(PreparedStatement stmt, int[] param, String value)
            throws SQLException {
        if (value == null) {
            stmt.setNull(param[0]++, Types.VARCHAR);
        } else {
            stmt.setString(param[0]++, value);
        }
    }

    protected void setPrepStmtParam_java_math_BigDecimal(PreparedStatement stmt, int[] param,
            BigDecimal value) throws SQLException {
        setPrepStmtParam_BigDecimal(stmt, param, value);
    }

    protected void setPrepStmtParam_BigDecimal(PreparedStatement stmt, int[] param,
            BigDecimal value) throws SQLException {
        if (value == null) {
            stmt.setNull(param[0]++, Types.DECIMAL);
        } else {
            stmt.setBigDecimal(param[0]++, value);
        }
    }

    protected void setPrepStmtParam_boolean(PreparedStatement stmt, int[] param, boolean value)
            throws SQLException {
        stmt.setBoolean(param[0]++, value);
    }

    protected void setPrepStmtParam_int(PreparedStatement stmt, int[] param, int value)
            throws SQLException {
        stmt.setInt(param[0]++, value);
    }
}
