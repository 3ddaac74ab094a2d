/*
 * Collects WHERE conditions for one DAO and writes them into SQL joined by AND, appending each
 * condition's bound arguments right after its text so placeholders and arguments stay in the same
 * order. Property conditions are checked when they are added, against the DAO's own property
 * array.
 */
package app.db.query;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import dao.AbstractDao;
import dao.DatabaseException;
import dao.Property;

class Conditions {

    private final AbstractDao database;
    private final String table;
    /**
     * This is a raw list of WhereCondition kept in insertion order; that order decides both the
     * SQL text and the argument order.
     */
    private final List clauses;

    Conditions(AbstractDao database, String table) {

        this.database = database;
        this.table = table;
        this.clauses = new ArrayList();
    }

    void add(WhereCondition cond, WhereCondition... condMore) {

        checkClause(cond);
        clauses.add(cond);
        for (WhereCondition whereCondition : condMore) {
            checkClause(whereCondition);
            clauses.add(whereCondition);
        }
    }

    void appendTo(StringBuilder selectBuilder, String tablePrefix, List allArgs) {

        for (ListIterator iter = clauses.listIterator(); iter.hasNext(); ) {
            // hasPrevious is true for every element after the first, so " AND " goes only between
            // conditions; three conditions give "c1 AND c2 AND c3".
            if (iter.hasPrevious()) {
                selectBuilder.append(" AND ");
            }

            WhereCondition cond = (WhereCondition) iter.next();
            cond.appendTo(selectBuilder, tablePrefix);
            cond.addArgs(allArgs);
        }
    }

    void checkClause(WhereCondition cond) {

        if (cond instanceof WhereCondition.PropertyCondition) {

            checkProperty(((WhereCondition.PropertyCondition) cond).property);
        }
    }

    void checkProperty(Property property) {

        // With a null database the check is skipped and any property is accepted.
        if (database != null) {

            Property[] properties = database.getProperties();

            boolean found = false;
            for (Property property2 : properties) {
                // Properties are compared by identity, so an equal but distinct Property instance
                // still fails with DatabaseException.
                if (property == property2) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DatabaseException("Property '" + property.name + "' is not part of " + database);
            }
        }
    }

    boolean isEmpty() {
        return clauses.isEmpty();
    }
}
