package record

import app.storage.PrefsAccessor
import model.RecordInfo

/**
 * The day's record count; save() stores it with the current time, which getLastRecordTime() reads
 * back on the next start. No file in this tree reads the day's two records, so they are not kept.
 */
object DailyRecordStore {
    private const val KEY_TIME = "daily_record_time"
    private const val KEY_COUNT = "daily_record_count"

    private var recordCount = 0

    fun getLastRecordTime(): Long = PrefsAccessor.getLong(KEY_TIME, 0L)

    fun setFirstRecord(record: RecordInfo) {}

    fun setSecondRecord(record: RecordInfo) {}

    fun setRecordCount(count: Int) {
        recordCount = count
    }

    fun save() {
        PrefsAccessor.hasIntValue(KEY_COUNT, recordCount)
        PrefsAccessor.hasLongValue(KEY_TIME, System.currentTimeMillis())
    }
}
