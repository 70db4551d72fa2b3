/*
 * Does the application server's part for the Fortune data layer: gets a connection from the
 * (stub) database manager, runs the statements that the DOs build and prints what comes back.
 * Each command-line argument is a fortune to store.
 */
import com.lutris.appserver.server.Enhydra;
import com.lutris.appserver.server.sql.DBConnection;

import java.math.BigDecimal;

import root.FortuneBDO;
import root.FortuneDO;
import root.FortuneQuery;

public class FortuneExample {

    /**
     * Stores each argument, lists the rows, marks the first fortune used, deletes the last one,
     * lists again, then looks the first one up in the cache.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: FortuneExample FORTUNE...");
            return;
        }
        try (DBConnection conn = Enhydra.getDatabaseManager().openConnection()) {
            String first = null;
            String last = null;
            for (int i = 0; i < args.length; i++) {
                FortuneDO fortune = FortuneDO.createVirgin();
                fortune.setFortune(args[i]);
                // Numbers follow the argument order from 1: for the arguments a and b, a gets 1
                // and b gets 2.
                fortune.setFortuneNumber(BigDecimal.valueOf(i + 1));
                fortune.setHasBeenUsed(false);
                fortune.getInsertStatement(conn).executeUpdate();
                last = fortune.getHandle();
                // first is set only on the first pass. With a single argument, first and last name
                // the same row, so that row is updated and then deleted.
                first = first == null ? last : first;
            }
            listAll("stored:");

            // The handle is the object id's digits, so it parses back to the id that
            // createExisting takes.
            FortuneDO loaded = FortuneDO.createExisting(new BigDecimal(first));
            FortuneBDO business = FortuneBDO.createExisting(loaded);
            // The business object writes through to loaded, so the update below stores the new
            // flag.
            business.setHasBeenUsed(true);
            int updated = loaded.getUpdateStatement(conn).executeUpdate();
            System.out.println("updated " + updated + " row: " + first + " "
                    + FortuneDO.createExisting(new BigDecimal(first)));

            FortuneDO.createExisting(new BigDecimal(last)).getDeleteStatement(conn).executeUpdate();
            listAll("after deleting " + last + ":");

            FortuneDO.refreshCache();
            // The cache is refreshed after the delete, so the deleted row is not in it. With a
            // single argument this prints null.
            System.out.println("cached " + first + ": " + FortuneDO.findCachedObjectByHandle(first));
        }
    }

    private static void listAll(String title) throws Exception {
        System.out.println(title);
        FortuneQuery query = new FortuneQuery();
        FortuneDO fortune;
        // getNextDO returns null once the rows run out, which ends the loop.
        while ((fortune = query.getNextDO()) != null) {
            System.out.println("  " + fortune.getHandle() + " " + fortune);
        }
    }
}
