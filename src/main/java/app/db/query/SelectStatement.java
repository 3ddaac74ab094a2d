/*
 * Runs a SELECT on the DAO's readable database and hands the cursor to the query builder, which
 * turns it into a list or a single object. create builds a cache for this SQL and returns the
 * calling thread's instance from it, and every instance the cache creates gets its own clone of
 * the initial arguments.
 */
package app.db.query;

import android.database.Cursor;

import java.util.List;

import dao.AbstractDao;

// Select statement; each thread gets its own instance from the cache
public class SelectStatement extends LimitedStatement {

    private final SelectStatementCache cache;

    private SelectStatement(SelectStatementCache cache, AbstractDao database, String sql, String[] initialArgs, int limit, int offset) {

        super(database, sql, initialArgs, limit, offset);
        this.cache = cache;
    }

    static SelectStatement create(AbstractDao database, String sql, Object[] initialValues, int limit, int offset) {
        return (SelectStatement) new SelectStatementCache(database, sql, toStringArray(initialValues), limit, offset).getStatement();
    }

    public List list() {

        // The owner check runs before the database is touched, so a call from another thread fails
        // with DatabaseException instead of running the query.
        assertOwnerThread();

        Cursor cursor = database.getReadableDatabase().rawQuery(sql, args);
        return queryBuilder.readList(cursor);
    }

    public Object single() {

        assertOwnerThread();

        Cursor cursor = database.getReadableDatabase().rawQuery(sql, args);
        return queryBuilder.readSingle(cursor);
    }

    private static final class SelectStatementCache extends StatementCache {

        private final int limit;
        private final int offset;

        SelectStatementCache(AbstractDao database, String origSql, String[] initialArgs, int limit, int offset) {

            super(database, origSql, initialArgs);
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        protected SelectStatement createStatement() {
            // The clone keeps the cache's original args separate, so the reset in getStatement,
            // which copies them into statement.args, can always restore the initial values.
            return new SelectStatement(this, database, sql, args.clone(), limit, offset);
        }
    }
}
