/*
 * Empty abstract class that only extends ProgressUpdate and adds no members.
 */
package tasks;

public abstract class SuspendTaskBase extends ProgressUpdate {
}
