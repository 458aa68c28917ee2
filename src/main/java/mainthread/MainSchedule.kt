package mainthread

/**
 * Base of the executors that run their work on the main thread (MainScheduleExecutor).
 */
abstract class MainSchedule
