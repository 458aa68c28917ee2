/*
 * Base for runnable scheduler work, carrying its submission timestamp and task context.
 */
package dispatch

abstract class Task(
    var submissionTime: Long,
    var taskContext: TaskContext
) : Runnable {

    constructor() : this(0, TaskDefaults.DEFAULT_CONTEXT)
}
