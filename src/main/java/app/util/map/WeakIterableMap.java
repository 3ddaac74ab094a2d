/*
 * Insertion-ordered map built as a doubly linked list of immutable Node entries, with lookups done
 * by a linear equals scan from the head. Every iterator it hands out is registered as a weak key
 * in a WeakHashMap. remove notifies each live iterator before unlinking, so the iterator can step
 * over the removed node. Iterators nobody references drop out of the registry on their own. There
 * is no overwrite: putIfAbsent adds or keeps, and remove deletes.
 */
package app.util.map;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按插入顺序链接的映射，迭代期间删除元素时迭代器会随之调整
 */
public class WeakIterableMap implements Iterable {
    /**
     * First (eldest) node, or null when empty. Package-visible so IteratorWithAdditions can start
     * from it.
     */
    Node head;
    private Node tail;
    /**
     * Iterator-to-flag registry. Only the keys are used, and the weak keys mean registered
     * iterators do not keep themselves alive.
     */
    private final WeakHashMap iterators = new WeakHashMap();
    private int count = 0;

    /**
     * Scans from the head and returns the first node whose key equals k, or null after passing the
     * tail.
     */
    protected Node findNode(Object k) {
        Node node = head;

        while(true) {
            if (node != null) {
                if (!node.key.equals(k)) {
                    node = node.next;
                    continue;
                }
            }

            return node;
        }
    }

    /**
     * Always appends at the tail, so iteration order is insertion order. It does not check for
     * duplicates, which putIfAbsent handles.
     */
    Node pushNode(Object k, Object v) {
        Node mEndOfDeque = new Node(k, v);
        ++this.count;
        if (this.tail == null) {
            this.head = mEndOfDeque;
            this.tail = this.head;
            return mEndOfDeque;
        } else {
            this.tail.next = mEndOfDeque;
            mEndOfDeque.prev = this.tail;
            this.tail = mEndOfDeque;
            return mEndOfDeque;
        }
    }

    /**
     * Returns the existing value when the key is present and leaves it unchanged. Otherwise it
     * appends and returns null.
     */
    public Object putIfAbsent(Object k, Object v) {
        Node entry = this.findNode(k);
        if (entry != null) {
            return entry.value;
        } else {
            this.pushNode(k, v);
            return null;
        }
    }

    public Object remove(Object k) {
        Node toRemove = this.findNode(k);
        if (toRemove == null) {
            return null;
        } else {
            --this.count;
            // Iterators are told before the node is unlinked, because their onRemove reads its
            // prev/next to move past it.
            if (!this.iterators.isEmpty()) {
                Iterator iter = this.iterators.keySet().iterator();

                while(iter.hasNext()) {
                    ((SupportRemove) iter.next()).onRemove(toRemove);
                }
            }

            // Unlinks the node. When it was the head or tail, the map's head or tail moves to its
            // neighbour.
            if (toRemove.prev != null) {
                toRemove.prev.next = toRemove.next;
            } else {
                this.head = toRemove.next;
            }

            if (toRemove.next != null) {
                toRemove.next.prev = toRemove.prev;
            } else {
                this.tail = toRemove.prev;
            }

            // Clears the removed node's links so that an iterator still holding it cannot reach
            // the list through it.
            toRemove.next = null;
            toRemove.prev = null;
            return toRemove.value;
        }
    }

    /**
     * Both return null on an empty map.
     */
    public Map.Entry eldest() {
        return this.head;
    }

    public Map.Entry newest() {
        return this.tail;
    }

    @Override
    public Iterator iterator() {
        // Fixed range from the current head to the current tail. Nodes appended later fall outside
        // it and are not visited.
        AscendingIterator it = new AscendingIterator(this.head, this.tail);
        this.iterators.put(it, Boolean.FALSE);
        return it;
    }

    public Iterator descendingIterator() {
        // Walks from tail to head over the nodes present now.
        DescendingIterator it = new DescendingIterator(this.tail, this.head);
        this.iterators.put(it, Boolean.FALSE);
        return it;
    }

    public IteratorWithAdditions iteratorWithAdditions() {
        // Follows live links, so nodes appended while iterating are visited.
        IteratorWithAdditions it = this.new IteratorWithAdditions();
        this.iterators.put(it, Boolean.FALSE);
        return it;
    }

    public int size() {
        return this.count;
    }

    /**
     * Equal when both maps hold the same size and pairwise equal entries in the same order. Key
     * order matters.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof WeakIterableMap)) {
            return false;
        } else {
            WeakIterableMap map = (WeakIterableMap)obj;
            if (this.size() != map.size()) {
                return false;
            } else {
                Iterator iterator1 = this.iterator();
                Iterator iterator2 = map.iterator();

                while (iterator1.hasNext() && iterator2.hasNext()) {
                    Map.Entry next1 = (Map.Entry)iterator1.next();
                    Object next2 = iterator2.next();
                    // next1 comes from a Node iterator and is never null, so this reduces to
                    // Node.equals on the pair.
                    if (next1 == null && next2 != null || next1 != null && !next1.equals(next2)) {
                        return false;
                    }
                }

                return !iterator1.hasNext() && !iterator2.hasNext();
            }
        }
    }

    /**
     * Sum of the entry hashes, matching the order-sensitive equals only in one direction: equal
     * maps give equal hashes.
     */
    public int hashCode() {
        int h = 0;

        Map.Entry e;
        for(Iterator iterator = this.iterator(); iterator.hasNext(); h += e.hashCode()) {
            e = (Map.Entry)iterator.next();
        }

        return h;
    }

    /**
     * Prints the entries in order, for example [a=1, b=2].
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            builder.append(((Map.Entry)iterator.next()).toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    /**
     * Mirrors the ascending iterator: successor steps back towards the head and predecessor steps
     * forward.
     */
    private static class DescendingIterator extends WeakIterableMap.BaseIterator {
        DescendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        Node successor(Node node) {
            return node.prev;
        }

        Node predecessor(Node node) {
            return node.next;
        }
    }

    static class AscendingIterator extends WeakIterableMap.BaseIterator {
        AscendingIterator(Node start, Node expectedEnd) {
            super(start, expectedEnd);
        }

        Node successor(Node node) {
            return node.next;
        }

        Node predecessor(Node node) {
            return node.prev;
        }
    }

    /**
     * Walks from next up to end inclusive, with successor and predecessor setting the direction.
     */
    private abstract static class BaseIterator extends WeakIterableMap.SupportRemove implements Iterator {
        Node next;
        Node end;

        BaseIterator(Node start, Node expectedEnd) {
            this.end = expectedEnd;
            this.next = start;
        }

        /**
         * Returns null after the end node has been handed out, which ends the walk.
         */
        private Node forward() {
            if (this.next == this.end || this.end == null) {
                return null;
            }

            return this.successor(this.next);
        }

        public boolean hasNext() {
            return this.next != null;
        }

        @Override
        public void onRemove(Node entry) {
            // Removing the only node left in range ends the iteration at once.
            if (this.end == entry && entry == this.next) {
                this.end = null;
                this.next = null;
            }

            // If the last node in range goes, the range shrinks by one. For A,B,C with next=B,
            // removing C makes B the end.
            if (this.end == entry) {
                this.end = this.predecessor(this.end);
            }

            // If the node about to be returned goes, the iterator moves past it. Removing B from
            // A,B,C with next=B makes next C.
            if (this.next == entry) {
                this.next = this.forward();
            }

        }

        public Map.Entry next() {
            // Returns the pending node, or null once hasNext is false, rather than throwing.
            Node result = this.next;
            this.next = this.forward();
            return result;
        }

        abstract Node successor(Node node);

        abstract Node predecessor(Node node);
    }

    /**
     * Cursor-based iterator that reads head and next links when it is used instead of fixing an
     * end. Entries added during the walk are included.
     */
    public class IteratorWithAdditions extends WeakIterableMap.SupportRemove implements Iterator {
        private Node cursor;
        private boolean beforeStart = true;

        IteratorWithAdditions() {
        }

        @Override
        void onRemove(Node entry) {
            // When the current node is removed, the cursor backs up to its predecessor. If it was
            // the head, the iterator goes back to before the start so that next() returns the new
            // head.
            if (entry == this.cursor) {
                this.cursor = this.cursor.prev;
                this.beforeStart = this.cursor == null;
            }

        }

        public boolean hasNext() {
            if (this.beforeStart) {
                return WeakIterableMap.this.head != null;
            } else {
                return this.cursor != null && this.cursor.next != null;
            }
        }

        @Override
        public Map.Entry next() {
            if (this.beforeStart) {
                this.beforeStart = false;
                this.cursor = WeakIterableMap.this.head;
            } else {
                // Steps to the node after the cursor. This is null past the tail.
                this.cursor = this.cursor != null ? this.cursor.next : null;
            }

            return this.cursor;
        }
    }

    /**
     * Common base for everything stored in the iterator registry, so that remove can notify each
     * one.
     */
    public abstract static class SupportRemove {
        abstract void onRemove(Node node);
    }

    /**
     * Entry node. key and value are final, so a mapping changes only by remove followed by
     * putIfAbsent.
     */
    static class Node implements Map.Entry {
        final Object key;
        final Object value;
        Node next;
        Node prev;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Object setValue(Object newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Node)) {
                return false;
            } else {
                Node mapEntry = (Node)obj;
                // Compares by key and value with equals, so both must be non-null. hashCode also
                // dereferences both.
                return this.key.equals(mapEntry.key) && this.value.equals(mapEntry.value);
            }
        }

        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }
}
