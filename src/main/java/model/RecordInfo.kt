package model

/** One of the day's records that MainActivity hands to DailyRecordStore; a new one is empty. */
class RecordInfo
