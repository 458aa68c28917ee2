package model

/** One of the day's records that DailyRecordStore keeps; a new one is empty. */
class RecordInfo
