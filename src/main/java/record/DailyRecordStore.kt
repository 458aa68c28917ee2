package record

import app.storage.PrefsAccessor
import model.RecordInfo

/**
 * The day's two records and their count; save() stores the count with the current time, which
 * getLastRecordTime() reads back on the next start.
 */
object DailyRecordStore {
    private const val KEY_TIME = "daily_record_time"
    private const val KEY_COUNT = "daily_record_count"

    private var firstRecord = RecordInfo()
    private var secondRecord = RecordInfo()
    private var recordCount = 0

    fun getLastRecordTime(): Long = PrefsAccessor.getLong(KEY_TIME, 0L)

    fun setFirstRecord(record: RecordInfo) {
        firstRecord = record
    }

    fun setSecondRecord(record: RecordInfo) {
        secondRecord = record
    }

    fun setRecordCount(count: Int) {
        recordCount = count
    }

    fun save() {
        PrefsAccessor.hasIntValue(KEY_COUNT, recordCount)
        PrefsAccessor.hasLongValue(KEY_TIME, System.currentTimeMillis())
    }
}
