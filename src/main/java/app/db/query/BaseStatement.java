/*
 * Base for query statements: holds the DAO, a query builder made from it, the SQL text and its
 * string arguments, and records the thread that built the instance so that subclass methods can
 * refuse calls from any other thread.
 */
package app.db.query;

import dao.AbstractDao;
import dao.DatabaseException;
import dao.QueryBuilder;

// Statement that may only be used from the thread that created it
abstract class BaseStatement {

    protected final AbstractDao database;
    protected final QueryBuilder queryBuilder;
    protected final String sql;
    protected final String[] args;

    protected final Thread ownerThread;

    protected BaseStatement(AbstractDao database, String sql, String[] initialArgs) {

        this.database = database;
        this.queryBuilder = new QueryBuilder(database);
        this.sql = sql;
        this.args = initialArgs;
        // This is captured once, in the constructor, so only the thread that ran the constructor
        // passes assertOwnerThread, which compares threads by identity.
        this.ownerThread = Thread.currentThread();
    }
    
    /**
     * values must not be null. Null entries stay null and every other entry becomes its toString
     * form, e.g. {5, null, "x"} gives {"5", null, "x"}.
     */
    protected static String[] toStringArray(Object[] values) {
        String[] strings;
        final int length = values.length;
        strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object o = values[i];
            if (o != null) {
                strings[i] = o.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    protected void assertOwnerThread() {

        if (Thread.currentThread() != ownerThread) {
            throw new DatabaseException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }
}
