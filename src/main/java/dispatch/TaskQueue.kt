/*
 * Concrete queue of Task items, specialising r_2 and constructed with false.
 */
package dispatch

import kotlinx.coroutines.internal.r_2

class TaskQueue : r_2<Task>(false)
