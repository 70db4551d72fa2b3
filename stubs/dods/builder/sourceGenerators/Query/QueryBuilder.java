/*
 * Stand-in for the generated code's query builder: select <selectList> from <table>, with one
 * "column = ?" for each where clause, the values passed as parameters.
 */
package dods.builder.sourceGenerators.Query;

import com.lutris.appserver.server.sql.DBConnection;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final String table;
    private final String selectList;
    private final List<String> columns = new ArrayList<>();
    private final List<BigDecimal> values = new ArrayList<>();

    public QueryBuilder(String table, String selectList) {
        this.table = table;
        this.selectList = selectList;
    }

    // Plain JDBC serves every vendor alike here.
    public void setDatabaseVendor(String vendor) {
    }

    public void addWhereClause(String column, BigDecimal value, boolean nullOk) {
        columns.add(column);
        values.add(value);
    }

    public void reset() {
        columns.clear();
        values.clear();
    }

    public ResultSet executeQuery(DBConnection conn) throws SQLException {
        StringBuilder sql = new StringBuilder("select " + selectList + " from " + table);
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? " where " : " and ").append(columns.get(i)).append(" = ?");
        }
        PreparedStatement stmt = conn.prepareStatement(sql.toString());
        for (int i = 0; i < values.size(); i++) {
            stmt.setBigDecimal(i + 1, values.get(i));
        }
        return stmt.executeQuery();
    }
}
