/*
 * Hands each thread its own statement, built lazily through createStatement and stored under the
 * thread id behind a WeakReference so that a statement no longer used elsewhere can be collected.
 * All map access is synchronized on the map itself. A live statement has its args reset to the
 * initial values before it is returned; when it has been collected, cleared entries are purged and
 * a fresh one is built.
 */
package app.db.query;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import dao.AbstractDao;

// Keeps one statement per thread id, held weakly
abstract class StatementCache {

    final AbstractDao database;
    final String sql;
    final String[] args;

    final Map cache;

    StatementCache(AbstractDao database, String origSql, String[] initialArgs) {

        this.database = database;
        this.sql = origSql;
        this.args = initialArgs;
        this.cache = new HashMap();
    }

    protected abstract BaseStatement createStatement();

    BaseStatement getStatement() {

        long threadId = Thread.currentThread().getId();
        BaseStatement statement = null;

        synchronized (cache) {

            // The long thread id is autoboxed to a Long key; a missing key and a collected
            // referent both leave statement null.
            Reference reference = (WeakReference) cache.get(threadId);

            if (reference != null) {
                statement = (BaseStatement) reference.get();
            }

            if (statement == null) {

                // Stale entries are purged only when a new statement has to be created.
                removeClearedEntries();

                statement = createStatement();

                cache.put(threadId, new WeakReference(statement));
                
            } else {

                // reset args
                System.arraycopy(args, 0, statement.args, 0, args.length);
            }

            return statement;
        }
    }

    void removeClearedEntries() {

        // This is also called from inside getStatement's synchronized block; Java monitors are
        // reentrant, so locking the same map again does not block.
        synchronized (cache) {

            for (Iterator iterator = cache.entrySet().iterator(); iterator.hasNext(); ) {

                Map.Entry entry = (Map.Entry) iterator.next();
                if (((WeakReference) entry.getValue()).get() == null) {
                    iterator.remove();
                }
            }
        }
    }
}
