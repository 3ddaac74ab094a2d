/*
 * Adds a row limit and offset to the base statement; both are stored exactly as passed.
 */
package app.db.query;

import dao.AbstractDao;

abstract class LimitedStatement extends BaseStatement {

    protected final int limit;
    protected final int offset;

    protected LimitedStatement(AbstractDao database, String sql, String[] initialArgs, int limit, int offset) {

        super(database, sql, initialArgs);

        this.limit = limit;
        this.offset = offset;
    }
}
